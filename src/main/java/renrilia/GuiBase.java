package renrilia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class GuiBase extends JFrame {
	
	private static int DEFAULT_HEIGHT = 600;
	private static int DEFAULT_WIDTH = 800;
	protected volatile boolean isRunning;		
	private ArrayList<Displayable> componentArray; // stores component
	private ArrayList<Point> componentLocs;
	private BufferedImage bgImage;
	private BufferedImage bgImage2; // two concurrent canvases; for smooth transitions
	private boolean selector; // which canvas to use
	private long currentTime; // the time it was at the last iteration of loop
	
	/**
	 * Creates a new windows with given title, with default size
	 * and visibility of true and resizable is false.
	 * @param title Window title
	 */
	public GuiBase(String title) {
		this(title, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}
	
	/**
	 * Constructor for GuiBase
	 * @param title Title of JFrame
	 * @param width Width of the JFrame
	 * @param height Height of the JFrame
	 */
	public GuiBase(String title, int width, int height) {
		super(title);
		// The extra 4 and 31 pixels cover the window decorations so the drawable area is about
		// width by height.
		setSize(width + 4, height + 31);
		setVisible(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); // program ends when the window is closed
		setResizable(false);
		setBackground(Color.white);
		bgImage = new BufferedImage(width + 2, height + 29, 
				BufferedImage.TYPE_INT_ARGB);
		bgImage2 = new BufferedImage(width + 2, height + 29, 
				BufferedImage.TYPE_INT_ARGB);
		isRunning = false;
		selector = false;
		componentArray = new ArrayList<Displayable>();
		componentLocs = new ArrayList<Point>();
		// init runs last so subclass code sees the canvases and lists already created; subclass
		// fields are not yet initialised at this point.
		init();
	}
	
	/**
	 * To be used when creating subclass; put all codes that
	 * should run when this window opens. 
	 */
	public void init() {

	}

	
	/**
	 * Runs the entire game (should be included in the window).
	 * The two canvases alternate being drawn on, for smooth
	 * transitions.
	 * Also, time difference is measured for the update; always
	 * uses 20 milliseconds or less, with loop running periodically
	 * as needed
	 */
	public final void run() {
		isRunning = true;
		currentTime = System.currentTimeMillis();
		long accumTime = 0; // accumulated time, used for uncounted sections of time
		// aka: actually used to make update method always have 20 milliseconds or 
		// less to run, but have it run multiple times if necessary 
		Graphics2D g1 = bgImage.createGraphics();
		Graphics2D g2 = bgImage2.createGraphics();

		// The loop ends as soon as pause flips isRunning to false, and run must be called again to
		// resume.
		while (isRunning) {
			// draw both graphics; but only draw one of it onto screen
			Graphics g = getGraphics();
			// The canvas drawn and shown alternates each pass, so one image is being filled while
			// the other was last put on screen.
			if (selector) {
				draw(g1);
				// Drawn at (2, 29) to sit inside the frame borders; the canvases are sized width +
				// 2 by height + 29 to match the extra size set on the frame.
				g.drawImage(bgImage, 2, 29, null);
			} else {
				draw(g2);
				g.drawImage(bgImage2, 2, 29, null);
			}
			selector = !selector; // for next iteration
			g.dispose();
			
			// update animation
			long elapsedTime = System.currentTimeMillis() - currentTime;
			// Advancing currentTime by the measured elapsed time rather than re-reading the clock
			// keeps no milliseconds from being lost between the two reads.
			currentTime += elapsedTime;
			accumTime += elapsedTime;
			
			// update until everything is caught up
			long time = 0;
			// Whole 20 ms steps are handed to update at once as one summed time; the remainder
			// under or equal to 20 ms carries into the next frame. Example: 47 ms accumulated
			// gives update(40) and leaves 7.
			while (accumTime > 20) {
				time += 20;
				accumTime -= 20;
			}
			if (time != 0) update(time);

		}
		g1.dispose();
		g2.dispose();
	}

	/**
	 * Adds the given MouseController to the gui.
	 * @param m MouseController to add
	 */
	public void addMouseController(MouseController m) {
		addDisplayable(m, 0, 0);
		addMouseListener(m);
		addMouseMotionListener(m);
	}
	
	/**
	 * Adds the given KeyListener to the gui.
	 * @param k KeyListener to add
	 */
	public void addKeyController(KeyListener k) {
		addKeyListener(k);
	}
	
	/**
	 * Adds the given Displayable to the gui.
	 * @param d Displayable to add
	 */
	public void addDisplayable(Displayable d) {
		addDisplayable(d, 0, 0);
	}
	
	/**
	 * Adds the given Displayable to the gui, at given
	 * location on the gui.
	 * @param d Displayable to add
	 * @param x Location along x-axis
	 * @param y Location along y-axis
	 */
	public void addDisplayable(Displayable d, int x, int y) {
		componentArray.add(d);
		componentLocs.add(new Point(x, y));
	}
	
	/**
	 * Returns the location of the component with the given
	 * number. The component number starts off as the number 
	 * where it was added, but changes when other components
	 * are removed. The returned point is NOT a reference.
	 * @param componentNumber
	 * @return Point where the component is located
	 */
	public Point getLocationOf(int componentNumber) {
		// Throws IndexOutOfBoundsException for a number outside 0 to size - 1.
		Point p = componentLocs.get(componentNumber);
		return new Point(p.x, p.y);
	}
	
	/**
	 * Changes the location of the component with the given number.
	 * @param componentNumber Number of component
	 * @param newX New x-location
	 * @param newY New y-location
	 */
	public void changeLocationOf(int componentNumber, int newX, int newY) {
		Point p = componentLocs.get(componentNumber);
		// The stored Point is changed in place, so draw picks up the new location on the next
		// frame.
		p.setLocation(newX, newY);
	}
	
	/**
	 * Removes the given component number from the display.
	 * Note! Removing a component changes the number of every
	 * component after this component by decrementing 1.
	 * @param componentNumber Number of component to remove
	 */
	public void removeDisplayable(int componentNumber) {
		// Both lists are removed at the same index so each Displayable stays paired with its
		// location.
		componentArray.remove(componentNumber);
		componentLocs.remove(componentNumber);
	}

	/**
	 * Updates all the components in gui (to be modified 
	 * in child classes)
	 * @param elapsedTime Elapsed time in milliseconds since
	 * last update
	 */
	protected void update(long elapsedTime) {
		for (int i = 0; i < componentArray.size(); i++) {
			componentArray.get(i).update(elapsedTime);
		}
	}

	/**
	 * Draws all the components to the graphics object.
	 * Specifically, for each component, it calls drawComponent
	 * with the graphics object and the component's location.
	 * @param g Graphics object to use
	 */
	protected void draw(Graphics2D g) {
		for (int i = 0; i < componentArray.size(); i++) {
			componentArray.get(i)
				.drawComponent(g, componentLocs.get(i).x, componentLocs.get(i).y);
		}
	}

	/**
	 * Pauses the program (or unpauses it, if called when it is
	 * paused)
	 */
	public void pause() {
		isRunning = !isRunning;
		// Resetting the clock keeps the paused time from being counted as one large elapsed time
		// when running again.
		currentTime = System.currentTimeMillis(); // so that update doesn't go crazy
	}

	/**
	 * Loads an image with the given name.
	 * @param filename Name of filename to load as an image.
	 * @return An Image object
	 */
	public static Image loadImage(String filename) {
		return new ImageIcon(filename).getImage();
	}
	
	/**
	 * Loads an image with the given name.
	 * @param filename Name of filename to load as an image.
	 * @return A BufferedImage object
	 */
	public static BufferedImage loadBufferedImage(String filename) {
		Image image = loadImage(filename);
		BufferedImage bimage = null;
		
		// retrieve image's transparency 
		GraphicsEnvironment ge = GraphicsEnvironment
			.getLocalGraphicsEnvironment();
		try {
			int transparency = Transparency.BITMASK;
			GraphicsDevice gs = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gs.getDefaultConfiguration();
			// A BITMASK image keeps only fully opaque or fully transparent pixels, so partial
			// alpha in the source is lost on this path.
			bimage = gc.createCompatibleImage(
					image.getWidth(null), image.getHeight(null), transparency);
			
		} catch (HeadlessException e) {
			// no screen
		}
		
		// Falls back to an ARGB image when no screen is available.
		if (bimage == null) {
			int type = BufferedImage.TYPE_INT_ARGB;
			bimage = new BufferedImage(image.getWidth(null), image.getHeight(null),
					type);
		}
		
		// draw the image onto the BufferedImage
		Graphics g = bimage.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		
		return bimage;
	}

	
}
