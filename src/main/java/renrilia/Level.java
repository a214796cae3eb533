package renrilia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Class to handle displaying and loading a level.
 *
 */
public class Level implements Displayable {
	
	private enum LevelFileType {METADATA, KEY_CHANGES, MIDI, BACKGROUND, 
		FOREGROUND, STATIC_OBSTACLES, COLLECTIBLES, DYNAMIC_OBSTACLES}; // list of filetypes that can be in the level text file;
		// note: the number of % that is encountered determines what type of file the text should be interpreted as;
	private LevelBackground levelBackground;
	private Sprite background; // background image
	private ArrayList<Obstacle> obstacles; // list of obstacle objects
	private int width; // width of the level displayed
	private int height; // height of level displayed
	private GameController parent; // GameController that owns the level
	private String[] metadata; // data that will specify level details
	private ArrayList<String> keyChanges; // coma separated data that will specify key, time in milliseconds and IsMinor for key changes
	
	/**
	 * Horizontal spacing in pixels between the tick marks,
	 * read from the level metadata.
	 */
	private float NUMBER_SPACING;
	
	/**
	 * Constructs a new Level with a given width and height, as 
	 * well as a parent GameController to communicate with
	 * @param width
	 * @param height
	 * @param parent
	 */
	public Level(int width, int height, GameController parent) {
		this.width = width;
		this.height = height;
		this.parent = parent;
		this.obstacles = new ArrayList<Obstacle>();
		this.keyChanges = new ArrayList<String>();
	}
	
	/**
	 * Draws the background image so that it can move slowly
	 * according to x. Assumes that the Level is only accessed
	 * through its methods (and not directly through the 
	 * background variable)
	 * @param g Graphics2D object
	 * @param x X location to view 
	 * @param y Y location to view
	 */
	public void drawBackground(Graphics2D g, int x, int y) {
		g.setBackground(Color.white);
		g.clearRect(0, 0, width, height);
		
		Sprite background = this.background; // read once; loadLevel may reset the field meanwhile
		if(background != null) {
			// it is assumed that the background is of
			// the same size as the (black) foreground
			// images; x the current and leftmost
			// screen, but this is 0 when on screen #1.
			// however, background also must scroll.
			
			// want: when on first screen, x == 0;
			// when on second, x == (width / 2);
			// when on third, x == (width)'
			// etc. position of background will not
			// change that much
			int w = background.getWidth() - width;
			// Scales the view position into the background's spare width. Example: 3 screens of
			// 800, background 1600 wide gives w = 800, and x = 1200 gives bx = 400.
			int bx = x * w / (levelBackground.getNumImages() * this.width);
			// above complex formula does just this
			background.draw(g, -bx, y); 
		}
	}
	
	/**
	 * Draws the foreground of the level at the given x, y.
	 * Assumes that x is the location of the leftmost part
	 * of the screen (typically, player_x - width/2)
	 */
	public void drawForeground(Graphics2D g, int x, int y) {
		// paint the black level images
		levelBackground.drawComponent(g, x, y);
	}
	
	/**
	 * Draws the collectibles and moving obstacles,
	 * at the given x, y (again, x represents leftmost screen #,
	 * i.e. player_x - width/2)
	 * @param g Graphics2D object
	 * @param x X location of leftmost screen
	 * @param y Y location of top of screen
	 */
	public void drawObstacles(Graphics2D g, int x, int y) {
		// Locked because loadLevel can modify the list while drawing or update iterate over it.
		synchronized(obstacles) {
			for(Obstacle obs: obstacles) {
				if(obs instanceof Collectible) {
					g.setColor(Color.green);
					obs.drawComponent(g, x, y);
				} else if(obs instanceof MovingObstacle) {
					g.setColor(Color.orange);
					obs.drawComponent(g, x, y);
				}
			}
		}
	}
	
	/**
	 * Draws the tick marks (visual "notes") that show where
	 * the music notes line up on the current x.
	 * Assumes x is the left of the screen, as a pixel location
	 * in the entire level; y is ignored and the ticks are
	 * drawn at a fixed height.
	 * @param g Graphics object
	 * @param x X location of leftmost screen
	 * @param y Y location of top of screen
	 */
	public void drawTickMarks(Graphics2D g, int x, int y) {
		g.setColor(Color.black);
		g.setStroke(new BasicStroke(4));
		
		// start at the last multiple of NUMBER_SPACING before x,
		// but never before the first spacing
		double numStart = Math.max(NUMBER_SPACING, Math.floor((x - NUMBER_SPACING) / NUMBER_SPACING) * NUMBER_SPACING);
		for (double i = numStart; i < x + width + NUMBER_SPACING; i+=NUMBER_SPACING){
			g.drawLine((int)Math.round(i - x), 440, (int)Math.round(i - x), 460);
		}
	}
	
	/**
	 * Returns the list of obstacles that currently exist
	 * in the level
	 * @return List of obstacles
	 */
	public List<Obstacle> getObstacles() {
		// Callers get the live list and should lock on it while iterating.
		return obstacles;
	}
	
	/**
	 * Returns the number of images that are part of this
	 * level. Each image has width the same as the width
	 * of the screen, and height the same as the maximum
	 * jump height possible, also plus the height of 
	 * the displayed screen. 
	 * @return Number of images (screens)
	 */
	public int getNumScreens() {
		return levelBackground.getNumImages();
	}
	
	/**
	 * Gets the metadata for this level
	 * @return Comma separated metadata fields
	 */
	public String[] getMetadata() {
		return metadata;
	}
	
	/**
	 * Gets the data for the key changes for this level
	 * @return Lines of key change data
	 */
	public List<String> getKeyChanges() {
		return keyChanges;
	}

	/**
	 * Not used; the level is drawn through drawBackground,
	 * drawForeground, drawObstacles and drawTickMarks.
	 * @param g The Graphics2D to use for drawing
	 * @param x x-location
	 * @param y y-location
	 */
	@Override
	public void drawComponent(Graphics2D g, int x, int y) {
		// not used
	}

	@Override
	public void update(long elapsedTime) {
		synchronized(obstacles) {
			for(Obstacle o: obstacles) {
				o.update(elapsedTime);
			}
		}
	}

	/**
	 * Reads in the given level file, and includes it in
	 * the window.  The filename should point to a text
	 * file with obstacles and background information.
	 * @param levelFile Path to file
	 * @param isReplay True to load the recorded output midi for this level
	 * instead of the one named in the file
	 * @throws IOException If an IO error occurs with the file
	 */
	public void loadLevel(String levelFile, boolean isReplay) throws IOException {
		// Splitting on "\n" only leaves a trailing "\r" on Windows line endings, which trim
		// removes.
		Scanner scan = new Scanner(new FileInputStream(levelFile)).useDelimiter("\n");
		LevelFileType currentType = LevelFileType.METADATA;
		int fgCounter = 0; // foreground counter, for adding images to the list of foreground images
		synchronized(obstacles) {
			obstacles.clear();
		}
		this.background = null;
		this.keyChanges.clear();
		while(scan.hasNext()) {
			String line = scan.next().trim();
			
			// skip lines that are comments, blank spaces, or % signs (increment current)
			if(line.length() == 0)
				continue;
			char firstChar = line.charAt(0);
			String skip = " #\n\r";
			// Lines starting with # are comments; after trim a line cannot start with space, CR or
			// LF.
			if(skip.indexOf(firstChar) != - 1) { // skip bad characters
				continue;
			} else if(firstChar == '%') {
				// Each % line moves to the next section in enum order; a % after DYNAMIC_OBSTACLES
				// only prints a warning and stays there.
				switch(currentType) {
				case METADATA: currentType = LevelFileType.KEY_CHANGES; break;
				case KEY_CHANGES: currentType = LevelFileType.MIDI; break;
				case MIDI: currentType = LevelFileType.BACKGROUND; break;
				case BACKGROUND: currentType = LevelFileType.FOREGROUND; break;
				case FOREGROUND: currentType = LevelFileType.STATIC_OBSTACLES; break;
				case STATIC_OBSTACLES: currentType = LevelFileType.COLLECTIBLES; break;
				case COLLECTIBLES: currentType = LevelFileType.DYNAMIC_OBSTACLES; break;
				default: System.err.println("Too many % in file?");
				}
				continue;
			}
			
			// otherwise, depending on currentType, correspondingly load in the objects
			// (if a certain type is not in the file, that's fine; it just doesn't get 
			// displayed, and so on
			Obstacle o;
			Collectible c;
			MovingObstacle m;
			switch(currentType) {
			case METADATA: // should load metadata about the level, in a strict format
				metadata = line.split(",");
				// The metadata line needs at least 13 comma-separated fields: field 11 is the
				// screen count and field 12 the tick spacing, otherwise this throws.
				int numScreens = Integer.valueOf(metadata[11]);
				this.NUMBER_SPACING = Float.valueOf(metadata[12]);
				// The FOREGROUND section relies on this, so METADATA must come before it in the
				// file.
				this.levelBackground = new LevelBackground(numScreens, width, height);
				break;
				
			case KEY_CHANGES: // contains comma separated data for key changes
				this.keyChanges.add(line);	
				break;
				
			case MIDI:
				// In replay the midi name comes from the level file name after the last '/', not
				// from this line.
				String truncatedLevelFile = levelFile.substring(levelFile.lastIndexOf('/') + 1);
				String midiToLoad;
				if(isReplay)
					midiToLoad = GameController.MIDI_FILES + "output_" + truncatedLevelFile + ".midi";
				else
					midiToLoad = GameController.MIDI_FILES + line;
				
				parent.loadMidiFile(new File(midiToLoad));
				break;
				
			case BACKGROUND:
				background = SpriteStore.get().getSprite(GameController.BACKGROUND_FILES + line);
				break;
				
			case FOREGROUND:
				if(!line.equals("none")) {
					levelBackground.setImageFile(fgCounter, line);
				}
				// Counted even for "none" so each foreground line keeps its screen index; more
				// lines than screens throw ArrayIndexOutOfBoundsException.
				fgCounter++;
				break;	
				
			case STATIC_OBSTACLES:
				o = Obstacle.fromCsv(line);
				synchronized(obstacles) {
					obstacles.add(o);
				}
				break;
				
			case COLLECTIBLES:
				c = Collectible.fromCsv(line);
				synchronized(obstacles) {
					obstacles.add(c);
				}
				break;
				
			case DYNAMIC_OBSTACLES:
				m = MovingObstacle.fromCsv(line);
				synchronized(obstacles) {
					obstacles.add(m);
				}
				break;
				
			default: System.err.println("Enum not valid?");
			}
		}
		
		// close up
		scan.close();
	}
}
