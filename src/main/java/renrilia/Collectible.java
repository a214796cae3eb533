package renrilia;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * 
 * The collectible notes for the game. Extends Obstacle for the same
 * functionality. 2 axes of shape. Collectible.java
 */

public class Collectible extends Obstacle {
	private boolean isCollected;

	// for animation
	private ArrayList<String> filenameList;
	private ArrayList<Sprite> sprites;
	private int currentFrame;
	private int maxFrames;
	private int animationSpeed;
	private int timeToNextFrame;

	/**
	 * Constructs a custom collectible with a Sprite for animation. Uses
	 * Obstacle's constructor.
	 * 
	 * @param filenames
	 * @param xmin
	 * @param ymin
	 * @param width
	 * @param height
	 * @param animationSpeed
	 */
	public Collectible(String filenames, int xmin, int ymin, int width,
			int height, int animationSpeed) {
		super(xmin, ymin, width, height);
		// Frames are given as one colon-separated string, e.g. "a.png:b.png" gives two frames.
		String[] files = filenames.split(":");
		filenameList = new ArrayList<String>();
		currentFrame = 0;
		this.animationSpeed = animationSpeed;
		this.timeToNextFrame = animationSpeed;
		maxFrames = files.length;
		sprites = new ArrayList<Sprite>();
		for (String file : files) {
			filenameList.add(file);
			Sprite sprite = SpriteStore.get().getSprite(
					GameController.FOREGROUND_FILES + file);
			sprites.add(sprite);
		}
	}

	/**
	 * Constructs a rectangular collectible without a sprite :(
	 * 
	 * @param xmin
	 * @param ymin
	 * @param width
	 * @param height
	 */
	public Collectible(int xmin, int ymin, int width, int height) {
		super(xmin, ymin, width, height);
		filenameList = new ArrayList<String>();
		sprites = new ArrayList<Sprite>();
		animationSpeed = 1000;
		maxFrames = 0;
		currentFrame = 0;
		timeToNextFrame = animationSpeed;
	}

	/**
	 * Make a circular collectible
	 * 
	 * @param cx
	 * @param cy
	 * @param radius
	 */
	public Collectible(int cx, int cy, int radius) {
		super(cx, cy, radius);
		filenameList = new ArrayList<String>();
		sprites = new ArrayList<Sprite>();
		animationSpeed = 1000;
		maxFrames = 0;
		currentFrame = 0;
		timeToNextFrame = animationSpeed;
	}

	/**
	 * Adds a single sprite.
	 * 
	 * @param filename
	 */
	public void addSprite(String filename) {
		filenameList.add(filename);
		Sprite sprite = SpriteStore.get().getSprite(GameController.FOREGROUND_FILES + filename);
		// Sprites added here are scaled to the shape's size, unlike those loaded by the first
		// constructor.
		if (isRectangle()) {
			int[] bounds = getBounds();
			sprite.scaleImage(bounds[0], bounds[1]);
		} else {
			sprite.scaleImage(this.radius * 2, this.radius * 2);
		}
		sprites.add(sprite);
		maxFrames = sprites.size();
	}

	public void setAnimationSpeed(int speed) {
		// Negative speeds are ignored and the previous speed is kept.
		if (speed < 0) {
			return;
		}
		animationSpeed = speed;
		return;
	}

	public int getAnimationSpeed() {
		return animationSpeed;
	}

	/**
	 * With no sprites, the fallback draw depends on shape; otherwise the current frame is drawn at
	 * the shape's top-left.
	 */
	public void drawComponent(Graphics2D g, int x, int y) {
		if (sprites.isEmpty()) {
			if (isRectangle()) {
				super.drawComponent(g, x, y);
			} else {
				note.draw(g, x + px - radius, y + py - radius);
			}
		} else {
			if (isRectangle()) {
				sprites.get(currentFrame).draw(g, x + r.x, y + r.y);
			} else {
				sprites.get(currentFrame).draw(g, x + px - radius, y + py - radius);
			}
		}
	}

	/**
	 * Returns true when the collectible is collected
	 * 
	 * @return
	 */
	public boolean isCollected() {
		return isCollected;
	}

	/**
	 * Updates the animation frame according to the time elapsed (milliseconds)
	 */
	public void update(long elapsedTime) {
		if (!sprites.isEmpty()) {
			timeToNextFrame -= elapsedTime;
			// Only one frame is advanced per call, so a long elapsed time skips at most one frame
			// and leaves timeToNextFrame negative to catch up on later calls.
			if (timeToNextFrame < 0) {
				timeToNextFrame += animationSpeed;
				// The modulo wraps the frame index back to 0; maxFrames equals sprites.size()
				// whenever sprites is non-empty, so the index stays in range.
				currentFrame = (currentFrame + 1) % maxFrames;
			}
		}
	}

	public String toString() {
		return "Collectible: " + r.toString();
	}

	/**
	 * Custom CSV with the filenames from the Sprite, then the animationSpeed
	 */
	public String toCsv() {
		String csv = "";
		for (int i = 0; i < filenameList.size(); i++) {
			csv += filenameList.get(i);
			if (i != filenameList.size() - 1) {
				csv += ":";
			}
		}
		String supercsv = super.toCsv();
		// Field order is filenames, then Obstacle's CSV, then the speed; fromCsv reads the same
		// order, so both must change together.
		return csv + "," + supercsv + "," + animationSpeed;
	}

	public static Collectible fromCsv(String csv) {
		String[] tokens = csv.split(",");
		Collectible col;
		// Token 1 selects the shape: "0" is a rectangle with four numbers, "1" a circle with
		// three; the speed follows the shape numbers.
		if (tokens[1].equals("0")) {
			col = new Collectible(Integer.parseInt(tokens[2]),
					Integer.parseInt(tokens[3]), Integer.parseInt(tokens[4]),
					Integer.parseInt(tokens[5]));
			col.setAnimationSpeed(Integer.parseInt(tokens[6]));
		} else if (tokens[1].equals("1")) {
			col = new Collectible(Integer.parseInt(tokens[2]),
					Integer.parseInt(tokens[3]), Integer.parseInt(tokens[4]));
			col.setAnimationSpeed(Integer.parseInt(tokens[5]));
		} else {
			// Any other shape token yields null, and a non-empty filename token then makes
			// addSprite throw on the null.
			col = null;
		}
		if (tokens[0].equals("")) {
			return col;
		}
		String[] files = tokens[0].split(":");
		for (int i = 0; i < files.length; i++) {
			col.addSprite(files[i]);
		}
		return col;
	}
}
