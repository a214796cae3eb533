package renrilia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * A circular note drawn on screen, optionally labelled with its keyboard key.
 */
public class Note implements Displayable {

	// points to draw this note at, absolute precision
	private int px, py;

	// while moving into the screen, a note should display a sharp alongside it
	// if it is a black key.
	private boolean displaySharp;

	// default note radius
	public static final int NOTE_RADIUS = 35;

	// tracks what note these are for easy comparison to what is being played
	private int note;

	/**
	 * Fill colour for the circle. The letter and the carriage return symbol are always drawn in
	 * black.
	 */
	private Color color;

	// because we aren't displaying notes flat
	public static final int[] NOTE_POSITION_SHARP = new int[] {
		// indexed by note within the octave
			0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6 };
	public static final String[] NOTE_LETTER = { "a", "w", "s", "e", "d", "f",
		"t", "g", "y", "h", "u", "j", "k", "o", "l", "p", ";", "\'", "]", "*" };
	public static final boolean[] IS_BLACK_KEY = { false, true, false, true,
		false, false, true, false, true, false, true, false };

	private boolean showLetter;

	/**
	 * Creates a circular note at the given location
	 */
	public Note(int x, int y, int note, Color c, boolean _showLetter) {
		// The centre of the circle is (x + px, y + py), and drawComponent offsets the oval by
		// NOTE_RADIUS from it.
		px = x;
		py = y;
		this.note = note;
		displaySharp = false;
		color = c;
		showLetter = _showLetter;
	}

	public void setDisplaySharp(boolean display) {
		displaySharp = display;
	}

	public void setColor(Color c) {
		color = c;
	}

	/**
	 * Draws the component at the given offset.
	 */
	@Override
	public void drawComponent(Graphics2D g, int x, int y) {
		g.setColor(color);
		g.fillOval(x + px - NOTE_RADIUS, y + py - NOTE_RADIUS, NOTE_RADIUS * 2,
				NOTE_RADIUS * 2);
		g.setFont(new Font("Arial", Font.BOLD, 32));
		// The sharp sign is drawn only for black keys. The index is note % 12, so a note of 12
		// lands on index 0 and a note of 13 on index 1, just as on the first octave.
		if (displaySharp && IS_BLACK_KEY[note % 12]) {
			g.drawString("#", x + px - NOTE_RADIUS - 30, y + py + 20);
		}
		g.setColor(Color.black);
		if (!showLetter) {
			return;
		}

		// draw a 'carriage return' symbol if this is a return
		if (note == 19) {
			g.setStroke(new BasicStroke(4.0f));
			g.drawLine(x + px + 5, y + py - 5, x + px + 5, y + py + 5);
			g.drawLine(x + px + 5, y + py + 5, x + px - 15, y + py + 5);
			g.drawLine(x + px - 15, y + py + 5, x + px - 10, y + py);
			g.drawLine(x + px - 15, y + py + 5, x + px - 10, y + py + 10);
		} else {
			// NOTE_LETTER has 20 entries, so note must be in 0 to 19. Only note 19 avoids this
			// lookup, because it takes the carriage return branch above.
			g.drawString(NOTE_LETTER[note], x + px - 15, y + py + 10);
		}
	}

	public int getX() {
		return px;
	}

	public int getY() {
		return py;
	}

	@Override
	public void update(long elapsedTime) {
	}
}
