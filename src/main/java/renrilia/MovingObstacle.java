/*
 * Moves a rectangle or circle obstacle back and forth in a straight line between a path start and
 * end, taking movementTime ms per leg. When sprites are present, it also cycles through them every
 * animationSpeed ms and draws the current frame in place of the plain shape. Each path or timing
 * setter recomputes the velocity and restarts the object at the path start. toCsv and fromCsv
 * write and read the same comma-separated field order, with sprite filenames joined by colons.
 */
package renrilia;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;

public class MovingObstacle extends Obstacle {	
	// x/y start and end points
	private int path_xmin;
	private int path_xmax;
	private int path_ymin;
	private int path_ymax;
	
	// current position
	private double x;
	private double y;
	// instantaneous velocity
	private double dx;
	private double dy;
	
	/**
	 * The filenames are kept alongside the loaded sprites so that toCsv can write them back out.
	 */
	private ArrayList<String> filenameList;
	private ArrayList<Sprite> sprites;
	private int currentFrame;  
	/**
	 * Equals the number of loaded sprites. A value of 0 turns off frame cycling in update.
	 */
	private int maxFrames;
	
	private int animationSpeed;
	
	// ms till next anim frame
	private int timeToNextFrame;
	
	// time to move from x/ymin to x/ymax
	private int movementTime;
	// ms to next point
	private int timeToPathEnd;
	
	/**
	 * Unlike the other constructors, this one takes xmin, xmax, ymin, ymax and a colon-separated
	 * list of sprite files. speed is the ms for one leg. For example, x going from 100 to 300 with
	 * speed 2000 gives dx = 0.1 px per ms. Sprites loaded here are not rescaled, unlike those
	 * added through addSprite.
	 */
	public MovingObstacle(String filenames, int width, int height, int xmin, int xmax, int ymin, int ymax, int speed, int animationSpeed) {
		super(xmin, ymin, width, height);
		
		path_xmin = xmin;
		path_xmax = xmax;
		path_ymin = ymin;
		path_ymax = ymax;
		
		movementTime = speed;
		
		x = xmin;
		y = ymin;
		
		dx = (double)(xmax - xmin) / movementTime;
		dy = (double)(ymax - ymin) / movementTime;
		
		String[] files = filenames.split(":");
		filenameList = new ArrayList<String>(Arrays.asList(files));
		
		currentFrame = 0;
		
		timeToPathEnd = movementTime;
		this.animationSpeed = animationSpeed;
		timeToNextFrame = animationSpeed;
		maxFrames = files.length;
		sprites = new ArrayList<Sprite>();
		for (String file : files) {
			sprites.add(SpriteStore.get().getSprite(GameController.FOREGROUND_FILES + file));
		}
	}
	
	/**
	 * The rectangle form defaults to 1000 ms legs, 1000 ms animation frames and no sprites.
	 * fromCsv then applies the stored values through the setters.
	 */
	public MovingObstacle(int xmin, int ymin, int xmax, int ymax, int width, int height) {
		super(xmin, ymin, width, height);
		path_xmin = xmin;
		path_xmax = xmax;
		path_ymin = ymin;
		path_ymax = ymax;
		x = xmin;
		y = ymin;
		movementTime = 1000;
		// Dividing by 1000.0 keeps the fractional velocity that integer division would drop.
		dx = (xmax - xmin) / 1000.0;
		dy = (ymax - ymin) / 1000.0;
		filenameList = new ArrayList<String>();
		sprites = new ArrayList<Sprite>();
		animationSpeed = 1000;
		maxFrames = 0;
		currentFrame = 0;
		timeToPathEnd = movementTime;
		timeToNextFrame = animationSpeed;
	}
	
	public MovingObstacle(int xmin, int ymin, int xmax, int ymax, int radius) {
		super(xmin, ymin, radius);
		path_xmin = xmin;
		path_xmax = xmax;
		path_ymin = ymin;
		path_ymax = ymax;
		x = xmin;
		y = ymin;
		movementTime = 1000;
		dx = (xmax - xmin) / 1000.0;
		dy = (ymax - ymin) / 1000.0;
		filenameList = new ArrayList<String>();
		sprites = new ArrayList<Sprite>();
		animationSpeed = 1000;
		maxFrames = 0;
		currentFrame = 0;
		timeToPathEnd = movementTime;
		timeToNextFrame = animationSpeed;
	}
	
	/**
	 * New arrays are returned, so changing them does not move the path.
	 */
	public int[] getPathStart() {
		return new int[] { path_xmin, path_ymin };
	}
	
	public int[] getPathEnd() {
		return new int[] { path_xmax, path_ymax };
	}
	
	/**
	 * The object jumps to the new start and begins a fresh forward leg, whatever direction it was
	 * moving in.
	 */
	public void setPathStart(int x, int y) {
		path_xmin = x;
		path_ymin = y;
		this.x = path_xmin;
		this.y = path_ymin;
		dx = (double) (path_xmax - path_xmin) / movementTime;
		dy = (double) (path_ymax - path_ymin) / movementTime;
		timeToPathEnd = movementTime;
	}
	
	/**
	 * Changing the end also resets position and timer to the start of a forward leg.
	 */
	public void setPathEnd(int x, int y) {
		path_xmax = x;
		path_ymax = y;
		this.x = path_xmin;
		this.y = path_ymin;
		dx = (double) (path_xmax - path_xmin) / movementTime;
		dy = (double) (path_ymax - path_ymin) / movementTime;
		timeToPathEnd = movementTime;
	}
	
	/**
	 * Negative values are ignored. The frame already counting down keeps its old length, because
	 * timeToNextFrame is not reset here.
	 */
	public void setAnimationSpeed(int speed) {
		if (speed < 0) {
			return;
		}
		animationSpeed = speed;
	}
	
	public int getAnimationSpeed() {
		return animationSpeed;
	}
	
	/**
	 * The sprite is scaled to the shape's bounds, or to the diameter (radius*2) for a circle, and
	 * maxFrames is set to the sprite count.
	 */
	public void addSprite(String filename) {
		filenameList.add(filename);
		
		Sprite sprite = SpriteStore.get().getSprite(GameController.FOREGROUND_FILES + filename);
		
		
		if (isRectangle()) {
			int[] bounds = getBounds();
			sprite.scaleImage(bounds[0], bounds[1]);
		} else {
			sprite.scaleImage(radius*2, radius*2);
		}
		sprites.add(sprite);
		maxFrames = sprites.size();
	}
	
	/**
	 * Negative times are ignored. A new time restarts the object at the path start with velocity
	 * recomputed for that duration.
	 */
	public void setMovementTime(int time) {
		if (time < 0) {
			return;
		}
		x = path_xmin;
		y = path_ymin;
		movementTime = time;
		dx = (double) (path_xmax - path_xmin) / movementTime;
		dy = (double) (path_ymax - path_ymin) / movementTime;
		timeToPathEnd = movementTime;
	}
	
	public int getMovementTime() {
		return movementTime;
	}
	
	@Override
	public void drawComponent(Graphics2D g, int x, int y) {
		
		if (sprites.isEmpty()) {
			super.drawComponent(g, x, y);
		} else {
			
			if (isRectangle()) {
				// Rectangles are positioned by their top-left corner. Circles store their centre
				// in px,py, so the sprite is shifted up and left by the radius.
				sprites.get(currentFrame).draw(g, x + r.x, y + r.y);
			} else {
				sprites.get(currentFrame).draw(g, x + px - radius, y + py - radius);
			}
		}
	}
	
	@Override
	public void update(long elapsedTime) {
		// simple linear movement.
		x += dx * elapsedTime;
		y += dy * elapsedTime;
		
		timeToPathEnd -= elapsedTime;
		
		if (timeToPathEnd <= 0) {
			// correct position.
			x += dx * timeToPathEnd;
			y += dy * timeToPathEnd;
			
			// Negating both components sends the object back along the same line toward the other
			// end.
			dx *= -1;
			dy *= -1;
			
			// The next leg starts from the endpoint, so it takes a whole movementTime.
			timeToPathEnd = movementTime;
		}
		
		// The rounded position is written into the fields of Obstacle that drawing and collision
		// read: r for rectangles, px,py for circles.
		if (isRectangle()) {
			r.x = (int) Math.round(x);
			r.y = (int) Math.round(y);
		} else {
			px = (int) Math.round(x);
			py = (int) Math.round(y);
		}
		
		if (maxFrames > 0) {
			timeToNextFrame -= elapsedTime;
			// change animation frame if necessary.
			if (timeToNextFrame < 0) {
				// Adding the period instead of resetting it carries leftover time forward. For
				// example, -5 with a period of 100 becomes 95.
				timeToNextFrame += animationSpeed;
				// The frame index wraps around, so with 3 sprites it goes 0, 1, 2, 0.
				currentFrame = (currentFrame + 1) % maxFrames;
			}
		}
	}
	
	@Override
	public String toString() {
		return "MovingObstacle: " + r.toString();
	}
	
	@Override
	public String toCsv() {
		// With no sprites the first field is empty, which fromCsv treats as "no sprites".
		String csv = "";
		for (int i = 0; i < filenameList.size(); i++) {
			csv += filenameList.get(i);
			if (i != filenameList.size() - 1) {
				csv += ":";
			}
		}
		String data = "";
		if (isRectangle()) {
			data = "0,"
					+ path_xmin + "," + path_ymin + ","
					+ path_xmax + "," + path_ymax + ","
					+ r.width + "," + r.height;
		} else {
			data = "1,"
					+ path_xmin + "," + path_ymin + ","
					+ path_xmax + "," + path_ymax + ","
					+ radius;
		}
		// The layout is files, then shape flag (0 rectangle, 1 circle), path, size, movement time
		// and animation speed; fromCsv reads fields in this same order.
		return csv + "," + data + "," + getMovementTime() + "," + animationSpeed;
	}
	
	/**
	 * tokens[1] picks the shape: 0 reads path 2-5, size 6-7, time 8 and animation 9; 1 reads path
	 * 2-5, radius 6, time 7 and animation 8. For example, "a.png:b.png,1,0,0,100,0,10,2000,150"
	 * gives a circle of radius 10 moving from (0,0) to (100,0) in 2000 ms with two frames of 150
	 * ms. Sprites are added last through addSprite, so they are scaled to the shape.
	 */
	public static MovingObstacle fromCsv(String csv) {	
		String[] tokens = csv.split(",");
		MovingObstacle mov = null;
		
		// rectangles...
		if (tokens[1].equals("0")) {
			mov = new MovingObstacle(
						Integer.parseInt(tokens[2]), Integer.parseInt(tokens[3]),
						Integer.parseInt(tokens[4]), Integer.parseInt(tokens[5]),
			
						Integer.parseInt(tokens[6]), Integer.parseInt(tokens[7])
						);
			mov.setMovementTime(Integer.parseInt(tokens[8]));
			mov.setAnimationSpeed(Integer.parseInt(tokens[9]));
		} else if (tokens[1].equals("1")) {
			mov = new MovingObstacle(
					Integer.parseInt(tokens[2]), Integer.parseInt(tokens[3]),
					Integer.parseInt(tokens[4]), Integer.parseInt(tokens[5]),
					
					Integer.parseInt(tokens[6])
					);
			mov.setMovementTime(Integer.parseInt(tokens[7]));
			mov.setAnimationSpeed(Integer.parseInt(tokens[8]));
		}
		
		if (tokens[0].equals("")) {
			return mov;
		}
		
		String[] files = tokens[0].split(":");

		for (int i = 0; i < files.length; i++) {

			mov.addSprite(files[i]);
		}
		
		return mov;
	}
}
