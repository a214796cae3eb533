package renrilia;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * An image that can be drawn on screen. Each Sprite holds its own image, so
 * scaling one leaves every other Sprite of the same file as it is.
 */
public class Sprite {
	private BufferedImage image;

	public Sprite(BufferedImage image) {
		this.image = image;
	}

	/**
	 * Draws the sprite with its top-left corner at x, y.
	 */
	public void draw(Graphics2D g, int x, int y) {
		g.drawImage(image, x, y, null);
	}

	public int getWidth() {
		return image.getWidth();
	}

	/**
	 * Scales this sprite's image to the given size, at once.
	 */
	public void scaleImage(int width, int height) {
		// ARGB keeps transparent pixels transparent in the scaled copy.
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		// Only this Sprite's reference changes, so the store's image and other Sprites made over
		// it keep drawing at the old size.
		image = scaled;
	}
}
