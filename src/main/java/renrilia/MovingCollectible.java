/*
 * A MovingObstacle that also exposes a collected flag. Each constructor passes its arguments
 * unchanged to the matching MovingObstacle constructor, whose parameter orders differ.
 */
package renrilia;

public class MovingCollectible extends MovingObstacle {
	private boolean isCollected;
	
	public MovingCollectible(String filenames, int width, int height, int xmin, int xmax, int ymin, int ymax, int speed, int animationSpeed) {
		super(filenames, width, height, xmin, xmax, ymin, ymax, speed, animationSpeed);
	}
	
	public MovingCollectible(int xmin, int ymin, int xmax, int ymax, int width, int height) {
		super(xmin, ymin, xmax, ymax, width, height);
	}
	
	public MovingCollectible(int xmin, int ymin, int xmax, int ymax, int radius) {
		super(xmin, ymin, xmax, ymax, radius);
	}
	
	public boolean isCollected() {
		return isCollected;
	}
}
