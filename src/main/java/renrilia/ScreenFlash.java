package renrilia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class ScreenFlash implements Displayable {

	private int xPos, yPos;
	private String text;

	// amount of time left on the effect in milliseconds and its total
	// duration.
	private int millisLeft, totalMillis;

	/**
	 * @param _x
	 *            the horizontal distance of the left of the text to the left
	 *            side of the screen
	 * @param _y
	 *            the vertical position of the text's baseline.
	 * @param _text
	 *            The text to flash on the screen.
	 * @param _millisLeft
	 *            The number of milliseconds to live on the page for.
	 */
	public ScreenFlash(int _x, int _y, String _text, int _millisLeft) {
		xPos = _x;
		yPos = _y;
		text = _text;
		millisLeft = _millisLeft;

		totalMillis = _millisLeft;
	}

	@Override
	public void drawComponent(Graphics2D g, int x, int y) {
		g.setFont(new Font("Arial", Font.PLAIN, 20));

		// fade out over the last 500 milliseconds
		float alpha;
		// Above 500 ms the flash is fully opaque. Below that, alpha falls linearly, for example
		// 250 ms left gives 0.5.
		if (millisLeft > 500) {
			alpha = 1.0f;
		} else {
			// isDone allows millisLeft to reach 0 or go negative before the flash is removed. A
			// negative value here would make alpha negative, and the Color constructor throws on
			// that, so a flash must be dropped before it is drawn at that value.
			alpha = millisLeft / 500.0f;
		}

		g.setColor(new Color(1.0f, 1.0f, 1.0f, alpha));
		g.fillRect(x + xPos, y + yPos - 15, 150, 20);

		g.setColor(new Color(1.0f, 0.0f, 0.0f, alpha));

		g.drawString(text, x + xPos, y + yPos);
	}

	@Override
	public void update(long elapsedTime) {
		// elapsedTime is a long and is narrowed back to int by the compound subtraction.
		millisLeft -= elapsedTime;
	}

	public boolean isDone() {
		if (millisLeft < 0) {
			return true;
		}
		return false;
	}
}
