/*
 * Keeps the player's points, collisions and pauses and draws points and collisions. It awards a
 * 500-point scale bonus once every note position 0 to 11 has been recorded, up to a fixed cap.
 * Each bonus queues two flash messages on a list shared with the caller, guarded by that list's
 * lock.
 */
package renrilia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Tracks points, collisions and pauses, and awards scale bonuses.
 */
public class Scoreboard implements Displayable {

	private int points, collisions, pauses;
	private int scaleBonusesReceived;
	private int MAX_SCALE_BONUSES = 10;

	/**
	 * Positions still missing for the next bonus. recordNotepos removes them, and the set refills
	 * after each bonus.
	 */
	private HashSet< Integer > noteposToPlay;

	private ArrayList< ScreenFlash > screenFlashes;

	/**
	 * Scoreboard constructor
	 */
	public Scoreboard(ArrayList< ScreenFlash > _screenFlashes) {
		points = 0;
		collisions = 0;
		pauses = 0;

		noteposToPlay = new HashSet< Integer >();
		initializeNotepos();

		scaleBonusesReceived = 0;

		screenFlashes = _screenFlashes;
	}

	@Override
	public void drawComponent(Graphics2D g, int x, int y) {
		// Draw stats
		g.setFont(new Font("Arial", Font.PLAIN, 20));
		g.setColor(Color.BLACK);
		g.drawString(points + " points", x, y);
		g.setColor(Color.RED);
		g.drawString(collisions + " collisions", x, y + 30);
	}

	/**
	 * Records a collision and removes points from the user
	 */
	public void collide() {
		collisions += 1;
		// Points never drop below zero: 200 points minus 300 gives 0.
		points -= 300;
		if (points < 0) {
			points = 0;
		}
	}

	public void addPoints(int morePoints) {
		points += morePoints;
	}

	public void pause() {
		pauses += 1;
	}

	public int getPoints() {
		return points;
	}

	public int getCollisions() {
		return collisions;
	}

	public int getPauses() {
		return pauses;
	}

	public void recordNotepos(int notepos) {
		// Repeats and out-of-range positions change nothing.
		noteposToPlay.remove(notepos);
		// After ten bonuses the set is not refilled and stays empty, so no more points are
		// awarded.
		if (noteposToPlay.isEmpty() && scaleBonusesReceived < MAX_SCALE_BONUSES) {
			points += 500;
			initializeNotepos();
			scaleBonusesReceived++;
			synchronized (screenFlashes) {
				screenFlashes.add(new ScreenFlash(680, 15, "Scale bonus!", 1000));
				screenFlashes.add(new ScreenFlash(680, 35, scaleBonusesReceived
					+ "/" + MAX_SCALE_BONUSES, 1000));
			}
		}
	}

	private void initializeNotepos() {
		noteposToPlay.clear();

		for (int i = 0; i <= 11; i++) {
			noteposToPlay.add(i);
		}
	}

	@Override
	public void update(long elapsedTime) {
	}
}
