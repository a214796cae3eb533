package renrilia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class OnScreenKeyboard implements Displayable {

	// Notes on the white and black keys, relative to the leftmost key,
	// in the order they are drawn.
	private int[] whiteKeyNotes;
	/**
	 * blackKeyNotes[i] is drawn in the slot blackKeys[i], so these two arrays must stay the same
	 * length and order. For example, note 6 sits in slot 3, skipping slot 2 where there is no
	 * black key.
	 */
	private int[] blackKeyNotes;
	// notes that fall outside the current scale.
	private HashSet<Integer> dissonances;
	// slot of each black key, in white-key widths from the leftmost key.
	// for drawing black keys.
	private int[] blackKeys;
	// alternate black key slots.
	private int[] blackKeys2;

	/** Keyboard map to the computer's keyboard. Note that the value, int note,
	 * is relative to the starting note entry.
	 */
	private HashMap<Character, Integer> keyboardMap;
	/**
	 * The reverse map is built from keyboardMap, so each note 0 to 19 maps back to exactly one
	 * key. drawKeyboard unboxes these values to char, which throws if a note on the keyboard has
	 * no key here.
	 */
	private HashMap<Integer, Character> reverseMap;

	// The note that is represented on the central piano highlight.
	// note, if this is 0, then the leftmost note is considered to be a 0.
	private int centerNote;

	// The current octave.
	private int currentOctave;

	// The tonic note, or -1 if set to no tonic.
	private int tonic;
	// tonic value meaning that no tonic is set.
	public static final int NO_TONIC_LIMIT = -1;

	/**
	 * isDissonant treats any other value as having no dissonances.
	 */
	public static enum Scale {
		MAJOR, MINOR
	};

	private Scale scale;

	/**
	 * Whether or not to display important notes.
	 */
	private boolean showHighlights;

	/**
	 * Creates an on-screen keyboard with the given tonic, octave and scale.
	 */
	public OnScreenKeyboard(int tonic, int currentOctave, Scale scale) {

		whiteKeyNotes = new int[] {
		0, 2, 4, 5, 7, 9, 11, 12, 14, 16, 17, 19, };

		blackKeyNotes = new int[] {
				1, 3, 6, 8, 10, 13, 15, 18 };

		blackKeys = new int[] {
			0, 1, 3, 4, 5, 7, 8, 10 };
		blackKeys2 = new int[] {
			0, 1, 2, 4, 5, 7, 8, 9 };

		keyboardMap = new HashMap< Character, Integer >();
		reverseMap = new HashMap< Integer, Character >();
		initKeyboardMap();

		this.tonic = tonic;
		this.scale = scale;
		this.currentOctave = currentOctave;

		dissonances = new HashSet< Integer >();
		calculateDissonances();

		showHighlights = false;
	}

	public boolean highlightsOn() {
		return showHighlights;
	}

	public void toggleHighlights(boolean on) {
		showHighlights = on;
	}

	private void initKeyboardMap() {
		// Keyboard map to the computer's keyboard. Notice, the int note,
		// is relative to the starting note entry.
		keyboardMap.put('a', 0);
		keyboardMap.put('w', 1);
		keyboardMap.put('s', 2);
		keyboardMap.put('e', 3);
		keyboardMap.put('d', 4);
		keyboardMap.put('f', 5);
		keyboardMap.put('t', 6);
		keyboardMap.put('g', 7);
		keyboardMap.put('y', 8);
		keyboardMap.put('h', 9);
		keyboardMap.put('u', 10);
		keyboardMap.put('j', 11);
		keyboardMap.put('k', 12);
		keyboardMap.put('o', 13);
		keyboardMap.put('l', 14);
		keyboardMap.put('p', 15);
		keyboardMap.put(';', 16);
		keyboardMap.put('\'', 17);
		keyboardMap.put(']', 18);
		keyboardMap.put('\n', 19);

		for (Map.Entry< Character, Integer > entry : keyboardMap.entrySet()) {
			reverseMap.put(entry.getValue(), entry.getKey());
		}
	}

	public void setCenterNote(int note) {
		centerNote = note;
	}

	public void setTonic(int tonic) {
		this.tonic = tonic;
		this.calculateDissonances();
	}

	public void setScale(Scale _scale) {
		scale = _scale;
		// recalculate
		calculateDissonances();
	}

	public void setTonicAndScale(int tonic, Scale _scale) {
		this.tonic = tonic;
		scale = _scale;
		calculateDissonances();
	}

	public int getTonic() {
		return tonic;
	}

	/**
	 * Returns the list of dissonances as notes
	 */
	public HashSet< Integer > getDissonances() {
		return dissonances;
	}

	private void drawKeyboard(Graphics2D g, int x, int y) {
		g.setFont(new Font("Arial", Font.PLAIN, 20));
		g.setStroke(new BasicStroke(1.0f));

		// white keys first, then the black keys drawn over them.
		for (int i = 0; i < 12; i++) {
			boolean fill = false;
			// Red for a dissonant note takes priority over the highlight colours, so a dissonant
			// centre note is outlined, not filled.
			if (dissonances.contains(whiteKeyNotes[i])) {
				g.setColor(Color.red);
			} else if (!showHighlights) {
				g.setColor(Color.black);
			} else {
				if (whiteKeyNotes[i] == centerNote) {
					fill = true;
					g.setColor(Color.CYAN);
				} else if (Math.abs(centerNote - whiteKeyNotes[i]) <= GameController.MAX_INTERVAL) {
					g.setColor(Color.green);
				} else {
					g.setColor(Color.black);
				}
			}

			g.setStroke(new BasicStroke(3.0f));
			if (fill) {
				g.fillRect(x + 180 + i * 40, y + 10, 40, 120);
			} else {
				g.drawRect(x + 180 + i * 40, y + 10, 40, 120);
			}
			g.setStroke(new BasicStroke(1.0f));

			g.setColor(Color.black);
			char q = reverseMap.get(whiteKeyNotes[i]);
			if (q == '\n') {
				// draw a 'carriage return' symbol for the return key
				int nx = x + 208 + i * 40;
				g.drawLine(nx, y + 95, nx, y + 110);
				g.drawLine(nx - 15, y + 110, nx, y + 110);
				g.drawLine(nx - 15, y + 110, nx - 7, y + 103);
				g.drawLine(nx - 15, y + 110, nx - 7, y + 117);
			} else {
				g.drawString(q + "", x + 195 + i * 40, y + 110);
			}
		}

		for (int i = 0; i < blackKeys.length; i++) {
			g.setColor(Color.black);
			// Each black key is first filled black so the white key outlines drawn before it are
			// covered. The coloured outline is then drawn on top.
			g.fillRect(x + 205 + blackKeys[i] * 40, y + 10, 30, 70);
			boolean fill = false;
			if (dissonances.contains(blackKeyNotes[i])) {
				g.setColor(Color.red);
			} else if (!showHighlights) {
				g.setColor(Color.black);
			} else {
				if (blackKeyNotes[i] == centerNote) {
					fill = true;
					g.setColor(Color.CYAN);
				} else if (Math.abs(centerNote - blackKeyNotes[i]) <= GameController.MAX_INTERVAL) {
					g.setColor(Color.green);
				} else {
					g.setColor(Color.black);
				}
			}
			g.setStroke(new BasicStroke(3.0f));
			if (fill) {
				g.fillRect(x + 205 + blackKeys[i] * 40, y + 10, 30, 70);
			} else {
				g.drawRect(x + 205 + blackKeys[i] * 40, y + 10, 30, 70);
			}
			g.setStroke(new BasicStroke(1.0f));
			g.setColor(Color.white);
			char q = reverseMap.get(blackKeyNotes[i]);
			g.drawString(q + "", x + 215 + blackKeys[i] * 40, y + 50);
		}
	}

	public void setOctave(int newOctave) {
		currentOctave = newOctave;
	}

	/**
	 * Get the note that should be currently played by the letter q
	 * 
	 * @return the appropriate note to be played, or -1 if invalid key
	 */
	public int getPlayedNote(char q) {
		// Any key not in the map returns -1. The result is relative to the leftmost key, not an
		// absolute pitch, and is the same in every octave.
		if (!keyboardMap.containsKey(q)) {
			return -1;
		} else {
			return keyboardMap.get(q);
		}
	}

	/**
	 * Recalculate which of the keyboard's notes are dissonant relative to
	 * the tonic and scale, and place them in dissonances.
	 */
	private void calculateDissonances() {
		dissonances.clear();

		for (int i = 0; i < whiteKeyNotes.length; i++) {
			// if dissonant, add
			if (this.isDissonant(whiteKeyNotes[i])) {
				dissonances.add(whiteKeyNotes[i]);
			}
		}

		for (int i = 0; i < blackKeyNotes.length; i++) {
			// if dissonant, add
			if (this.isDissonant(blackKeyNotes[i])) {
				dissonances.add(blackKeyNotes[i]);
			}
		}
	}

	/**
	 * Check if a particular note will be dissonant, relative to tonic and
	 * scale.
	 * 
	 * @param keyNote
	 *            The note in question, relative to the current leftmost note.
	 * @return true if it is dissonant; false if it is not dissonant (or if
	 *         tonic is unset)
	 */
	private boolean isDissonant(int keyNote) {
		if (tonic == NO_TONIC_LIMIT) {
			return false;
		} else {
			// position of the note within the octave starting at the tonic.
			int semitonesAboveTonic = (keyNote - tonic + 12) % 12;

			if (scale == Scale.MAJOR) {
				// Check if it is a major relative or not.

				switch (semitonesAboveTonic) {
				case 0:
				case 2:
				case 4:
				case 5:
				case 7:
				case 9:
				case 11:
					return false;
				}
				return true;

			} else if (scale == Scale.MINOR) {
				// Check if it is a minor relative or not.

				switch (semitonesAboveTonic) {
				case 0:
				case 2:
				// Here the minor set holds 3, 8 and 10 as well as 11, so eight of the twelve notes
				// are treated as in the scale.
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 11:
					return false;
				}
				return true;

			} else {
				return false;
			}
		}
	}

	@Override
	public void drawComponent(Graphics2D g, int x, int y) {
		drawKeyboard(g, x, y);
	}

	@Override
	public void update(long elapsedTime) {

	}
}
