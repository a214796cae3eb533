/*
 * Checks that obstacles, collectibles and moving obstacles are rebuilt from level-file lines and
 * written back unchanged, that a moving obstacle travels its path and returns, and that
 * collectibles of different sizes do not resize each other's image.
 */
package renrilia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class LevelObjectsTest {

	@Test
	void levelFileLinesAreReadAndWrittenBack() {
		for (String line : new String[] { "0,10,20,30,40", "1,50,60,15" }) {
			// The first field picks the shape: 0 takes four numbers and 1 takes three, while the
			// unknown shape 2 gives null.
			assertEquals(line, Obstacle.fromCsv(line).toCsv());
		}
		assertNull(Obstacle.fromCsv("2,10,20,30"));
		for (String line : new String[] { ",0,10,20,30,40,250", "note.png,1,50,60,15,1000" }) {
			assertEquals(line, Collectible.fromCsv(line).toCsv());
		}
		for (String line : new String[] { ",0,100,200,300,400,20,30,1500,500", "note.png:note.png,1,100,200,300,400,15,1500,500" }) {
			assertEquals(line, MovingObstacle.fromCsv(line).toCsv());
		}
		// The constructor takes its numbers in a different order from the line: 20 and 30 first,
		// then the x values 100 and 300 before the y values 200 and 400.
		assertEquals("note.png:note.png,0,100,200,300,400,20,30,1500,500",
				new MovingObstacle("note.png:note.png", 20, 30, 100, 300, 200, 400, 1500, 500).toCsv());
	}

	@Test
	void aMovingObstacleGoesToTheEndOfItsPathAndBack() {
		MovingObstacle m = MovingObstacle.fromCsv(",0,100,200,300,400,20,30,1500,500");
		// Halfway through 1500 ms the obstacle is midway at 200, 300; at 1500 ms it has reached x
		// 300, and after 1500 ms more it is back at 100, 200.
		m.update(750);
		assertEquals(200, m.getX());
		assertEquals(300, m.getY());
		m.update(750);
		assertEquals(300, m.getX());
		m.update(1500);
		assertEquals(100, m.getX());
		assertEquals(200, m.getY());
	}

	/** Counts the pixels that a collectible, drawn alone, paints. */
	private static int painted(Collectible c) {
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// The offsets 100 − x and 100 − y aim the collectible's own position at the middle of the
		// image, leaving room on every side.
		c.drawComponent(g, 100 - c.getX(), 100 - c.getY());
		g.dispose();
		int count = 0;
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				count += image.getRGB(x, y) == Color.black.getRGB() ? 0 : 1;
			}
		}
		return count;
	}

	@Test
	void eachCircleDrawsTheNoteImageAtItsOwnSize() {
		Collectible small = Collectible.fromCsv(",1,50,60,10,1000");
		// The larger one, made afterwards from the same stored image, must not rescale the smaller
		// one.
		Collectible.fromCsv(",1,50,60,30,1000");
		// A size of 10 paints 20 × 20 pixels.
		assertEquals(20 * 20, painted(small));
	}
}
