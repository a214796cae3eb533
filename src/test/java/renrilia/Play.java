package renrilia;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.sound.midi.Sequencer;

/**
 * Drives the game as Driver joins it: key events and update times go into a
 * MenuController, which hands them to the level it starts.
 */
class Play {
	final MenuController menu;
	private final Canvas source = new Canvas();

	Play() throws IOException {
		menu = new MenuController(null);
	}

	/** Presses and releases a key. */
	void key(int code, char ch) {
		// Pressed and then released, as one real keystroke reaches the listener.
		menu.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, code, ch));
		menu.keyReleased(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, code, ch));
	}

	void key(int code) {
		key(code, KeyEvent.CHAR_UNDEFINED);
	}

	/** Plays the notes of the given piano keys, such as "asd". */
	void notes(String keys) {
		for (char ch : keys.toCharArray()) {
			// The extended key code comes from the char, so '\n' gives Enter and punctuation gives
			// its own key.
			key(KeyEvent.getExtendedKeyCodeForChar(ch), ch);
		}
	}

	/** Escape is only pressed: the level has ended by the time it would be released. */
	void escape() {
		menu.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) 27));
	}

	void update(long millis) {
		menu.update(millis);
	}

	/** From the main menu, sets the four rows of Settings and goes back. */
	Play settings(boolean noLeaps, boolean maxNotes, boolean noDissonance, boolean letters) {
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_SPACE);
		// The rows start On, so only the ones turned off get a Space, in row order.
		for (boolean on : new boolean[] { noLeaps, maxNotes, noDissonance, letters }) {
			if (!on) {
				key(KeyEvent.VK_SPACE);
			}
			key(KeyEvent.VK_DOWN);
		}
		// Space on the row after the four settings goes back to the main menu.
		key(KeyEvent.VK_SPACE);
		return this;
	}

	/** From the main menu, selects the level (or R for its replay), then any key begins it. */
	GameController start(int level, boolean replay) {
		key(KeyEvent.VK_SPACE);
		// Level n is n - 1 Downs below the first row.
		for (int i = 1; i < level; i++) {
			key(KeyEvent.VK_DOWN);
		}
		key(replay ? KeyEvent.VK_R : KeyEvent.VK_SPACE);
		// Any key begins the level; 'x' is used here.
		key(KeyEvent.VK_X, 'x');
		return game();
	}

	GameController game() {
		return field(menu, "game");
	}

	/** Stops the level's sequencer and the synthesizer it opened. */
	void close() {
		// This is null when no level was started.
		if (game() != null) {
			Sequencer sequencer = field(game(), "sequencer");
			sequencer.close();
		}
	}

	/** Reads a field that the game keeps to itself. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		// The search walks up the superclasses, because getDeclaredField sees only the class's own
		// fields.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				// The error is rethrown as an AssertionError so the test fails.
				throw new AssertionError(e);
			}
		}
		// No class in the chain declares this field.
		throw new AssertionError("no field " + name);
	}
}
