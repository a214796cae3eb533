package renrilia;

import java.awt.Graphics2D;

/**
 * Minimal implementation of a displayable method
 */
public interface Displayable {
	/**
	 * The two ints are the offsets added to the component's own position when drawing.
	 */
	public void drawComponent(Graphics2D g, int processedx, int processedy);
	public void update(long elapsed);
}
