package renrilia;

import java.awt.Rectangle;

/**
 * Holds two rectangles; toggle swaps the active bounds in r with the stored one, so repeated calls
 * alternate between them.
 */
public class MusicalObstacle extends Obstacle {
	private Obstacle other;
	
	public MusicalObstacle(int xmin1, int ymin1, int width1, int height1, int xmin2, int ymin2, int width2, int height2) {
		super(xmin1, ymin1, width1, height1);
		other = new Obstacle(xmin2, ymin2, width2, height2);
	}
	
	public void toggle() {
		Obstacle temp = new Obstacle(this);
		r = new Rectangle(other.r);
		other = temp;
	}
	
	
}
