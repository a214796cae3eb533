package renrilia;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

/**
 * Represents a obstacle in our game. Can be either rectangular or circular.
 */
public class Obstacle implements Displayable {

	// distinguishing feature: We'll have rectangles and circles, and one can be
	// treated as another by use of r ( rectangular form ) and px, py, and
	// radius ( circular form )
	protected Rectangle r;
	/**
	 * px, py and radius are set only by the circular constructor. A rectangular obstacle leaves
	 * them at 0.
	 */
	protected int px, py, radius;
	private boolean rectangular;
	/**
	 * Only the circular constructor loads this sprite. On a rectangular obstacle setRadius will
	 * throw NullPointerException on note.scaleImage.
	 */
	protected Sprite note;

	/**
	 * Creates a rectangular obstacle at the provided location on the screen
	 * with the provided dimensions.
	 */
	public Obstacle(int xmin, int ymin, int width, int height) {
		r = new Rectangle(xmin, ymin, width, height);
		rectangular = true;
	}

	/**
	 * Creates a circular obstacle at the provided location on the screen with
	 * the provided radius
	 */
	public Obstacle(int centerx, int centery, int radius) {
		px = centerx;
		py = centery;
		this.radius = radius;
		rectangular = false;
		note = SpriteStore.get().getSprite(GameController.FOREGROUND_FILES + "note.png");
		note.scaleImage(radius * 2, radius * 2);
	}

	/**
	 * Requires the given obstacle be rectangular.
	 */
	public Obstacle(Obstacle o) {
		if (!o.rectangular) {
			throw new UnsupportedOperationException(
					"Can't copy non-rectangular Obstacles");
		}
		// The rectangle is copied, so moving the copy leaves the source obstacle where it is.
		r = new Rectangle(o.r);
		rectangular = true;
	}

	/**
	 * (x, y) as appropriate for a rectangular or circular nature.
	 */
	public void setPosition(int x, int y) {
		if (rectangular) {
			r.x = x;
			r.y = y;
		} else {
			px = x;
			py = y;
		}
	}

	/**
	 * Sets radius
	 */
	public void setRadius(int radius) {
		this.radius = radius;
		note.scaleImage(radius * 2, radius * 2);
	}

	/**
	 * Rectangular only.
	 */
	public void setBounds(int width, int height) {
		if (rectangular) {
			r.width = width;
			r.height = height;
		}
	}

	/**
	 * Returns x of the leftmost point if rectangular; else, x of the center.
	 */
	public int getX() {
		if (rectangular) {
			return r.x;
		} else {
			return px;
		}
	}

	/**
	 * Returns y of the topmost point if rectangular; else, y of the center.
	 */
	public int getY() {
		if (rectangular) {
			return r.y;
		} else {
			return py;
		}
	}

	/**
	 * Returns width, height if rectangular; else, returns radius
	 **/
	public int[] getBounds() {
		if (rectangular) {
			return new int[] {
					r.width, r.height
			};
		} else {
			return new int[] {
				radius
			};
		}
	}

	/**
	 * Draws the component at the given offset.
	 */
	@Override
	public void drawComponent(Graphics2D g, int x, int y) {
		if (rectangular) {
			g.fillRect(x + r.x, y + r.y, r.width, r.height);
		} else {
			g.fillOval(x + px - radius, y + py - radius, radius * 2, radius * 2);
		}
	}

	/**
	 * Gets whether rectangular
	 */
	public boolean isRectangle() {
		return rectangular;
	}

	/**
	 * Returns true if point would hit the obstacle, accounting for margin.
	 */
	public boolean pointCollision(int x, int y, int margin) {
		if (rectangular) {
			Rectangle wideRect = new Rectangle(r);
			// Half the margin is applied on each side, for example margin 10 widens a 100x40 box
			// to 110x50 around the same centre. For a circle the full margin is added to the
			// radius instead.
			wideRect.x -= margin / 2;
			wideRect.y -= margin / 2;
			wideRect.height += margin;
			wideRect.width += margin;
			return wideRect.contains(x, y);
		} else {
			return withinCircle(px, py, radius + margin, x, y);
		}
	}

	/**
	 * 
	 * @param line
	 *            assumed to be an untransformed line, with x, y following +y
	 *            down and +x right.
	 * @return true if there is an intersection, false otherwise.
	 */
	public boolean lineCollision(Line2D.Float line) {
		if (rectangular) {
			return r.intersectsLine(line);
		} else {
			// ptSegDistSq measures the distance to the segment, not to the infinite line, so a
			// line that ends before the circle does not hit it.
			double distsq = line.ptSegDistSq(px, py);
			if (distsq <= radius * radius) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Update the obstacle.
	 */
	@Override
	public void update(long elapsedTime) {

	}

	/**
	 * Returns a string representation of the obstacle.
	 */
	@Override
	public String toString() {
		// r is null for a circular obstacle, so this call throws on that kind of obstacle.
		return r.toString();
	}

	/**
	 * Returns whether x, y is within the circle
	 */
	private static boolean withinCircle(int cx, int cy, int radius, int x, int y) {
		// The squares are computed in int before widening to double, so very large coordinates
		// could overflow.
		double distsq = (cx - x) * (cx - x) + (cy - y) * (cy - y);
		if (distsq <= radius * radius) {
			return true;
		}
		return false;
	}

	public String toCsv() {
		String csv = "";

		if (rectangular) {
			// The first field is the shape tag, 0 for rectangle and 1 for circle. fromCsv reads
			// this same order back.
			csv = "0," + r.x + "," + r.y + "," + r.width + "," + r.height;
		} else {
			csv = "1," + px + "," + py + "," + radius;
		}

		return csv;
	}

	public static Obstacle fromCsv(String csv) {
		// Both a wrong field count and a non-numeric field throw an exception here. Only an
		// unknown tag returns null.
		String[] tokens = csv.split(",");

		if (tokens[0].equals("0")) {
			Obstacle obs = new Obstacle(Integer.parseInt(tokens[1]),
					Integer.parseInt(tokens[2]), Integer.parseInt(tokens[3]),
					Integer.parseInt(tokens[4]));

			return obs;
		} else if (tokens[0].equals("1")) {
			Obstacle obs = new Obstacle(Integer.parseInt(tokens[1]),
					Integer.parseInt(tokens[2]), Integer.parseInt(tokens[3]));

			return obs;
		} else {
			return null;
		}

	}
}
