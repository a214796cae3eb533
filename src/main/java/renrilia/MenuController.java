/*
 * A keyboard-driven menu with six screens that draws itself on an 800x600 canvas and moves between
 * screens on arrow, select and escape keys. Choosing a level builds a GameController from the four
 * settings flags and a replay flag. The controller then waits on a begin screen until any key is
 * pressed and starts the game. While gameRunning is true, every draw, update, key press and key
 * release goes to that game. levelEnded clears the flag and returns to the main screen.
 */
package renrilia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.Arrays;

public class MenuController implements MouseController, KeyListener, WindowListener {
	private GuiBase parent;
	private GameController game;
	
	public static final String MENU_FILES = "resources/menu/";
	
	/**
	 * BEGIN_LEVEL is entered only after a GameController has been built without throwing, so game
	 * is non-null whenever this state is current.
	 */
	private enum State { MAIN, LEVEL_SELECT, HOW_TO_PLAY, SETTINGS, CREDITS, BEGIN_LEVEL };
	private State state;
	/**
	 * Index of the highlighted entry on the current screen. setState resets it to 0, and UP/DOWN
	 * keep it within 0..maxOptions-1.
	 */
	private int highlightedOption;
	private int maxOptions; // used to determine the last option in the menu
	/**
	 * Four on/off flags toggled on the SETTINGS screen. loadGameController copies them, in order,
	 * into the first four arguments for GameController. Back is hard-coded at index 4 in drawing
	 * and key handling, which matches this length.
	 */
	private boolean[] levelSettings = { true, true, true, true };
	/**
	 * Only the length of this array is read. The level name given to GameController is built from
	 * the highlighted index, so row i loads "level" + (i + 1).
	 */
	private String[] levels = { "level1", "level2", "level3", "level4" };
	
	/**
	 * Used only to clear the menu background before drawing.
	 */
	private static final int width = 800;
	private static final int height = 600;
	
	private boolean gameRunning;
	
	/**
	 * setState(MAIN) here also sets maxOptions to 5. game stays null until a level is loaded.
	 */
	public MenuController(GuiBase _parent) throws IOException {
		parent = _parent;
		
		setState(State.MAIN);
		highlightedOption = 0;
		gameRunning = false;
	}
	
	@Override
	public void drawComponent(Graphics2D g, int x, int y) {
		if (gameRunning) {
			game.drawComponent(g, x, y);
			return;
		}
		
		g.setBackground(Color.white);
		g.clearRect(0, 0, width, height);
		
		// The shared background is drawn first so that each screen's image and text land on top of
		// it.
		Sprite backgroundImage = SpriteStore.get().getSprite(MENU_FILES + "menu_background.png");
		backgroundImage.draw(g, x, y);
		
		switch (state) {
		case MAIN:
			g.setFont(new Font("Arial", Font.PLAIN, 72));
			g.setColor(Color.BLUE);
			g.drawString("Renrilia", 200, 200);
			g.setFont(new Font("Arial", Font.PLAIN, 44));
			g.setColor(highlightedOption == 0 ? Color.red : Color.blue);
			g.drawString("Start Game", 250, 290);
			g.setColor(highlightedOption == 1 ? Color.red : Color.blue);
			g.drawString("How To Play", 250, 355);
			g.setColor(highlightedOption == 2 ? Color.red : Color.blue);
			g.drawString("Settings", 250, 420);
			g.setColor(highlightedOption == 3 ? Color.red : Color.blue);
			g.drawString("Credits", 250, 485);
			// Index 4 (Quit) is the last of the five entries that maxOptions allows on this
			// screen.
			g.setColor(highlightedOption >= 4 ? Color.red : Color.blue);
			g.drawString("Quit", 250, 550);
			break;
		case LEVEL_SELECT:
			Sprite levelSelectImage = SpriteStore.get().getSprite(MENU_FILES + "levelselect.png");
			levelSelectImage.draw(g, x, y);
			g.setFont(new Font("Arial", Font.PLAIN, 44));
			g.setColor(Color.BLUE);
			g.drawString("Select Level", 200, 200);
			int settingYPos = 290;
			// Only the pointer triangle is drawn per row; the level names come from the
			// levelselect image. For row i the triangle spans 290 + 65*i - 30 to - 10. For
			// example, row 2 gives y 390 to 410.
			for (int i = 0; i < levels.length; i++) {
				if (highlightedOption == i) {
					g.setColor(Color.blue);
					g.fillPolygon(new int[] { 150, 175, 150 }, new int[] { settingYPos - 10, settingYPos - 20, settingYPos - 30 }, 3);
				}
				settingYPos += 65;
			}
			if (highlightedOption == 4) {
				g.setColor(Color.blue);
				g.fillPolygon(new int[] { 500, 525, 500 }, new int[] { 540, 530, 520 }, 3);
			}
			g.setColor(highlightedOption == 4 ? Color.red : Color.blue);
			g.setFont(new Font("Arial", Font.PLAIN, 44));
			g.drawString("Back", 550, 550);
			break;
		case HOW_TO_PLAY:
			g.setFont(new Font("Arial", Font.PLAIN, 36));
			Sprite howToPlayImage = SpriteStore.get().getSprite(MENU_FILES + "howtoplay.png");
			howToPlayImage.draw(g, x, y);
			g.setColor(Color.red);
			g.drawString("Back", 350, 525);
			break;
		case SETTINGS:
			Sprite settingsImage = SpriteStore.get().getSprite(MENU_FILES + "settings.png");
			settingsImage.draw(g, x, y);
			g.setFont(new Font("Arial", Font.PLAIN, 44));
			g.setColor(Color.BLUE);
			g.drawString("Settings", 200, 200);
			
			// This reuses the variable declared in the LEVEL_SELECT case, because all cases of a
			// switch share one scope.
			settingYPos = 290;
			g.setFont(new Font("Arial", Font.PLAIN, 44));
			for (int i = 0; i < levelSettings.length; i++) {
				if (i == highlightedOption) {
					g.setColor(Color.blue);
					g.fillPolygon(new int[] { 545, 570, 545 }, new int[] { settingYPos - 10, settingYPos - 20, settingYPos - 30 }, 3);
				}
				
				// The current value of each flag is drawn in red and the other choice in blue.
				g.setColor(levelSettings[i] ? Color.red : Color.blue);
				g.drawString("On", 590, settingYPos);
				g.setColor(!levelSettings[i] ? Color.red : Color.blue);
				g.drawString("Off", 690, settingYPos);
				settingYPos += 65;
			}
			if (highlightedOption == 4) {
				g.setColor(Color.blue);
				g.fillPolygon(new int[] { 500, 525, 500 }, new int[] { 540, 530, 520 }, 3);
			}
			g.setColor(highlightedOption == 4 ? Color.red : Color.blue);
			g.drawString("Back", 550, 550);
			break;
		case CREDITS:
			g.setFont(new Font("Arial", Font.PLAIN, 44));
			g.setColor(Color.BLUE);
			g.drawString("Credits", 200, 200);
			
			Sprite creditsImage = SpriteStore.get().getSprite(MENU_FILES + "credits.png");
			creditsImage.draw(g, x, y);
			g.setColor(Color.red);
			g.drawString("Back", 550, 550);
			break;
		case BEGIN_LEVEL:
			Sprite beginLevelImage = SpriteStore.get().getSprite(MENU_FILES + "beginlevel.png");
			beginLevelImage.draw(g, x, y);
			
			// The begin screen returns early, so it gets no key-hint line.
			return;
		}
		
		g.setFont(new Font("Arial", Font.PLAIN, 20));
		g.setColor(Color.BLUE);
		g.drawString("Use the up and down arrow keys to highlight your choice, spacebar to select", 60, 575);
	}
	
	/**
	 * Each state change resets the highlight to 0 and sets maxOptions to the number of entries on
	 * the new screen. For example, LEVEL_SELECT gets 4 + 1 = 5: rows 0-3 are levels and 4 is Back.
	 * Screens with a value of 1 let UP/DOWN do nothing.
	 */
	private void setState(State s) {
		state = s;
		highlightedOption = 0;
		
		switch (state) {
		case MAIN:
			maxOptions = 5;
			break;
		case LEVEL_SELECT:
			maxOptions = levels.length + 1;
			break;
		case HOW_TO_PLAY:
			maxOptions = 1;
			break;
		case SETTINGS:
			maxOptions = levelSettings.length + 1;
			break;
		case CREDITS:
			maxOptions = 1;
		case BEGIN_LEVEL:
			maxOptions = 1;
			break;
		}
	}
	
	/**
	 * The level name is read from highlightedOption before setState resets it. For example,
	 * highlight 2 loads "level3". gcArgs has five entries: the four settings copied by
	 * Arrays.copyOf, which pads the fifth with false, and then the replay flag at index 4. If
	 * construction throws, the exception is printed, game stays null and the state stays
	 * LEVEL_SELECT.
	 */
	private void loadGameController(boolean _isReplay) {
		try {
			game = null;
			System.gc();
			boolean[] gcArgs = Arrays.copyOf(levelSettings, 5);
			gcArgs[4] = _isReplay;
			game = new GameController(parent, "level" + (highlightedOption + 1), gcArgs, this);
			setState(State.BEGIN_LEVEL);
		} catch (Exception ioe) {
			System.out.println(ioe);
		}
	}
	
	/**
	 * Clearing gameRunning sends drawing and keys back to the menu, which reopens at the main
	 * screen.
	 */
	public void levelEnded() {
		gameRunning = false;
		setState(State.MAIN);
	}
	
	@Override
	public void update(long elapsedTime) {
		// The menu has no timed behaviour of its own; only a running game advances.
		if (gameRunning) {
			game.update(elapsedTime);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (gameRunning) {
			game.keyPressed(e);
			return;
		}
		
		// Any key on the begin screen starts the game that loadGameController already built.
		if (state == State.BEGIN_LEVEL) {
			gameRunning = true;
			game.start();
			return;
		}
		
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ESCAPE:
			
			System.exit(0);
			break;
		case KeyEvent.VK_ENTER:
		// Enter, space, left and right all act as "select" on the highlighted entry.
		case KeyEvent.VK_SPACE:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_LEFT:
			
			switch (state) {
			case MAIN:
				switch (highlightedOption) {
				case 0:
					setState(State.LEVEL_SELECT);
					break;
				case 1:
					setState(State.HOW_TO_PLAY);
					break;
				case 2:
					setState(State.SETTINGS);
					break;
				case 3:
					setState(State.CREDITS);
					break;
				case 4:
					System.exit(0);
					break;
				}
				break;
			case LEVEL_SELECT:
				switch (highlightedOption) {
				case 0:
				case 1:
				case 2:
				case 3:
					loadGameController(false);
					break;
				case 4:
					setState(State.MAIN);
					break;
				}
				break;
			case HOW_TO_PLAY:
			case CREDITS:
				setState(State.MAIN);
				break;
			case SETTINGS:
				switch (highlightedOption) {
				case 0:
					// Selecting a settings row flips its flag; the highlight stays on the same
					// row.
					levelSettings[0] = !levelSettings[0];
					break;
				case 1:
					levelSettings[1] = !levelSettings[1];
					break;
				case 2:
					levelSettings[2] = !levelSettings[2];
					break;
				case 3:
					levelSettings[3] = !levelSettings[3];
					break;
				case 4:
					setState(State.MAIN);
					break;
				}
			}
			break;
		case KeyEvent.VK_UP:
			if (highlightedOption > 0) {
				highlightedOption--;
			}
			break;
		case KeyEvent.VK_DOWN:		
			if (highlightedOption < maxOptions - 1) {
				highlightedOption++;
			}
			break;
		case KeyEvent.VK_R:
			if (state == State.LEVEL_SELECT) {
				// R works only on a level row and not on Back (index maxOptions - 1). It loads
				// that level with the replay flag set to true.
				if (highlightedOption < maxOptions - 1) {
					loadGameController(true);
				}
			}
			break;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Key releases matter only to a running game; the menu acts on presses alone.
		if (gameRunning) {
			game.keyReleased(e);
			return;
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		
	}

	@Override
	public void windowActivated(WindowEvent e) {
		
	}

	@Override
	public void windowClosed(WindowEvent e) {
		
	}

	@Override
	public void windowClosing(WindowEvent e) {
		
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		
	}

	@Override
	public void windowIconified(WindowEvent e) {
		
	}

	@Override
	public void windowOpened(WindowEvent e) {
		
	}

}
