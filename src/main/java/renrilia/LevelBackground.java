package renrilia;

import java.awt.Graphics2D;
import java.awt.Image;

public class LevelBackground implements Displayable {
	
	private int numImages;
	private Image[] bgimages;
	private String[] bgImageFilenames;
	private int width;
	private int height;
	
	/**
	 * Constructs a LevelBackground instance with the given width and height, but
	 * sets the background images to null; use setImageFile for locating the right
	 * file for each image drawn.   
	 * @param numImages Number of screen images fit for the track
	 * @param width Width of a single screen
	 * @param height Height of a single screen
	 */
	public LevelBackground(int numImages, int width, int height) {
		this.width = width;
		this.height = height;
		this.numImages = numImages;
		// Slots stay null until setImageFile fills them, and drawComponent skips null slots.
		this.bgimages = new Image[numImages];
		this.bgImageFilenames = new String[numImages];
	}
	
	public int getNumImages(){
		return numImages;
	}
	
	public Image[] getBgImages() {
		return bgimages;
	}
	
	public String[] getBgImageFilenames() {
		return bgImageFilenames;
	}
	
	/**
	 * Sets the filename for a given image in the background,
	 * if any, and also loads in the image to buffer
	 * @param index The screen image number to change
	 * @param filename The name of the file (expects
	 * images to be in 'resources/foreground/')
	 */
	public void setImageFile(int index, String filename) {
		Image img = GuiBase.loadImage(GameController.FOREGROUND_FILES + filename);
		bgImageFilenames[index] = filename;
		bgimages[index] = img.getScaledInstance(width, height, Image.SCALE_SMOOTH);
	}
	
	@Override
	public void drawComponent(Graphics2D g, int x, int y) {
		// make black number images move
		int frame = x / width;
		if(frame == numImages - 1) {
			if(bgimages[frame] != null) {
				// On the last screen the image is pinned at 0, so the view stops scrolling.
				g.drawImage(bgimages[frame], 0, y, null);
			}
		} else {
			if(bgimages[frame] != null) {
				// Two adjacent screens are drawn, offset by x, to cover a view that straddles a
				// boundary.
				g.drawImage(bgimages[frame], frame * width - x, y, null);
			}
			if(bgimages[frame + 1] != null) {
				g.drawImage(bgimages[frame + 1], (frame + 1) * width - x, y, null);
			}
		}
	}

	@Override
	public void update(long elapsedTime) {
		
	}

}
