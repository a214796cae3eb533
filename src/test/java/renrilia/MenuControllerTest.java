/*
 * Checks the menu by drawing it into an 800 × 600 image and looking for the red of the highlight
 * inside a row's box after key presses sent through Play. The rows tested are those of the main
 * menu, the How To Play and Credits screens, and Settings.
 */
package renrilia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class MenuControllerTest {
	private final Play play;

	/**
	 * JUnit makes a new instance for each test, so every test starts on the main menu with Start
	 * Game highlighted.
	 */
	MenuControllerTest() throws Exception {
		play = new Play();
	}

	/** Whether the menu, as drawn now, shows red in the box from x, y to x + w, y + h. */
	private boolean redIn(int x, int y, int w, int h) {
		BufferedImage screen = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = screen.createGraphics();
		play.menu.drawComponent(g, 0, 0);
		g.dispose();
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				// Only an exact match with red counts as highlighted.
				if (screen.getRGB(i, j) == Color.red.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether the main menu's row (0 Start Game ... 4 Quit) is highlighted. */
	private boolean mainRowRed(int row) {
		// Rows lie 65 px apart from y 255, each in a 300 × 40 box from x 250.
		return redIn(250, 255 + 65 * row, 300, 40);
	}

	@Test
	void upAndDownMoveTheHighlightWithinTheMainMenu() {
		assertTrue(mainRowRed(0));
		play.key(KeyEvent.VK_UP);
		// Up on the first row stays there.
		assertTrue(mainRowRed(0));
		play.key(KeyEvent.VK_DOWN);
		assertTrue(mainRowRed(1));
		assertFalse(mainRowRed(0));
		for (int i = 0; i < 5; i++) {
			play.key(KeyEvent.VK_DOWN);
		}
		// Six downs from row 0 stop on Quit, the last row, without wrapping.
		assertTrue(mainRowRed(4));
		assertFalse(mainRowRed(3));
	}

	@Test
	void howToPlayAndCreditsShowBackAndReturnToTheMainMenu() {
		play.key(KeyEvent.VK_DOWN);
		play.key(KeyEvent.VK_ENTER);
		assertTrue(redIn(350, 495, 100, 35), "How To Play's Back");
		assertFalse(mainRowRed(1));
		play.key(KeyEvent.VK_SPACE);
		// Back returns to the main menu with Start Game highlighted, not the row it was opened
		// from.
		assertTrue(mainRowRed(0));

		play.key(KeyEvent.VK_DOWN);
		play.key(KeyEvent.VK_DOWN);
		play.key(KeyEvent.VK_DOWN);
		// Left on row 3 opens Credits.
		play.key(KeyEvent.VK_LEFT);
		assertTrue(redIn(550, 515, 110, 40), "Credits' Back");
		play.key(KeyEvent.VK_RIGHT);
		assertTrue(mainRowRed(0));
	}

	@Test
	void settingsRowsToggleOnAndOffAndTheRowAfterThemGoesBack() {
		play.key(KeyEvent.VK_DOWN);
		play.key(KeyEvent.VK_DOWN);
		play.key(KeyEvent.VK_SPACE);
		for (int row = 0; row < 4; row++) {
			int y = 255 + 65 * row;
			// Each setting starts on, drawn red in the On box at x 590, and Space moves the red to
			// the Off box at x 690.
			assertTrue(redIn(590, y, 90, 40), "On, row " + row);
			play.key(KeyEvent.VK_SPACE);
			assertFalse(redIn(590, y, 90, 40), "On, row " + row);
			assertTrue(redIn(690, y, 90, 40), "Off, row " + row);
			play.key(KeyEvent.VK_DOWN);
		}
		// The row after the four settings goes back to the main menu.
		play.key(KeyEvent.VK_SPACE);
		assertTrue(mainRowRed(0));
	}
}
