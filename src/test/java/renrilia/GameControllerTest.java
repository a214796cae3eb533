/*
 * Plays levels through Play, which presses keys and advances time on a MenuController, then reads
 * the game's private fields by reflection to check where notes land, which notes the handicaps
 * refuse, how points and collisions change, and what MIDI the game writes and reads back. Each
 * test keeps its Play in the field play so that the after-each hook can close the sequencer it
 * opened. Tests that start a second level close the first one themselves.
 */
package renrilia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiDeviceReceiver;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Levels played from the menu. Level 1 is in C major, 3 screens long; its
 * player starts at x 50 and moves 0.1 px a millisecond; its introduction lasts
 * 3000 ms and its key changes to G major at 12000 ms. A note of octave 4 is
 * drawn at y = 430 - 35 * staff position.
 */
class GameControllerTest {
	private Play play;
	private GameController game;

	/**
	 * JUnit runs this after every test, even a failing one, so no sequencer stays open into the
	 * next test.
	 */
	@AfterEach
	void stopTheMusic() {
		play.close();
	}

	private void level1(boolean noLeaps, boolean maxNotes, boolean noDissonance) throws Exception {
		// The fourth setting, letters, is left on in every level-1 test.
		play = new Play().settings(noLeaps, maxNotes, noDissonance, true);
		game = play.start(1, false);
	}

	private Scoreboard scoreboard() {
		return Play.field(game, "scoreboard");
	}

	private List<Note> notes() {
		return Play.field(game, "footprints");
	}

	private Note lastNote() {
		return notes().get(notes().size() - 1);
	}

	private List<String> flashes() {
		List<String> texts = new ArrayList<String>();
		for (Object flash : Play.<List<?>>field(game, "screenFlashes")) {
			texts.add(Play.field(flash, "text"));
		}
		return texts;
	}

	/** The track's note ons or note offs, as key@tick. */
	private static List<String> notes(Track track, int command, long shift) {
		List<String> notes = new ArrayList<String>();
		for (int i = 0; i < track.size(); i++) {
			MidiMessage m = track.get(i).getMessage();
			if (m instanceof ShortMessage && ((ShortMessage) m).getCommand() == command) {
				// Adding shift to a tick lets note ons, moved by one note's length, be compared as
				// equal lists with the note offs.
				notes.add(((ShortMessage) m).getData1() + "@" + (track.get(i).getTick() + shift));
			}
		}
		return notes;
	}

	private static List<Integer> noteOns(Track track) {
		List<Integer> keys = new ArrayList<Integer>();
		for (String note : notes(track, ShortMessage.NOTE_ON, 0)) {
			keys.add(Integer.valueOf(note.split("@")[0]));
		}
		return keys;
	}

	@Test
	void keysPlayNotesOnTheStaffWhereThePlayerIsWithinTheOctaveRange() throws Exception {
		level1(true, true, true);
		// 3100 ms is just past the 3000 ms introduction, so the player is at 50 + 0.1 × 3100 =
		// 360, the x that the first note gets.
		play.update(3100);
		play.notes("as");
		assertEquals(2, notes().size());
		Receiver synthesizer = Play.field(Play.field(game, "midi"), "receiver");
		// Channel 1 of the synthesizer behind the game's receiver must carry program 4.
		assertEquals(4, ((Synthesizer) ((MidiDeviceReceiver) synthesizer).getMidiDevice()).getChannels()[1].getProgram());
		assertEquals(360, notes().get(0).getX());
		// The key a is staff position 0 of octave 4 at y 430, and s is position 1 at 430 − 35 =
		// 395.
		assertEquals(430, notes().get(0).getY());
		assertEquals(395, notes().get(1).getY());

		play.key(KeyEvent.VK_RIGHT);
		play.key(KeyEvent.VK_RIGHT); // octave 5 is the highest
		play.notes("a");
		// Two presses from octave 4 reach 5, and the second press goes no higher; octave 5 puts
		// position 0 at 430 − 350 = 80, so each octave spans 350 px.
		assertEquals(80, lastNote().getY());
		for (int i = 0; i < 3; i++) {
			play.key(KeyEvent.VK_LEFT); // down to octave 3, the lowest
		}
		play.notes("a");
		// Three presses from octave 5 stop at 3, which puts position 0 350 px below octave 4: 430
		// + 350 = 780.
		assertEquals(780, lastNote().getY());
	}

	@Test
	void escapeSavesTheNotesPlayedWithTheSongAndReturnsToTheMenu() throws Exception {
		File saved = new File("resources/midi/output_level2.midi");
		// The old file is deleted first, so reading it back proves that this Escape wrote it.
		saved.delete();
		play = new Play();
		game = play.start(2, false);
		play.update(3100);
		play.notes("a");
		play.key(KeyEvent.VK_RIGHT);
		// Right raises the octave, so the two presses of a sound keys 60 and 72, twelve apart.
		play.notes("a");
		play.escape();

		assertFalse(Play.<Boolean>field(play.menu, "gameRunning"));
		assertEquals("MAIN", Play.field(play.menu, "state").toString());
		Track[] tracks = MidiSystem.getSequence(saved).getTracks();
		assertEquals(3, tracks.length); // the song's two tracks, then the player's
		// Each note off is added to the track when its note is played, 960 ticks after its note
		// on, so the second one is in the file even though Escape came before its timer sent it.
		assertEquals(List.of(60, 72), noteOns(tracks[2]));
		// the last note was played just before Escape; each note lasts a second, 960 ticks at 120 bpm
		assertEquals(notes(tracks[2], ShortMessage.NOTE_ON, 960), notes(tracks[2], ShortMessage.NOTE_OFF, 0));
		// A Track keeps its events in tick order, so get(0) is the earliest event, and it must lie
		// at tick 480 or later rather than at the start of the sequence.
		assertTrue(tracks[2].get(0).getTick() >= 60 * 8); // the song starts where the player does
	}

	@Test
	void rOnALevelRowPlaysItWithItsSavedPerformance() throws Exception {
		play = new Play();
		game = play.start(3, false);
		// Escape returns to the main menu, which is what start needs, and close stops this run's
		// sequencer before the replay opens another.
		play.update(2100);
		play.notes("h");
		play.escape();
		play.close();

		// Passing true presses R instead of Space on the level's row.
		game = play.start(3, true);
		Sequencer sequencer = Play.field(game, "sequencer");
		Track[] tracks = sequencer.getSequence().getTracks();
		assertEquals(4, tracks.length); // the song, the saved performance, a track for this one
		// tracks[2] comes after the song's two tracks and holds the saved performance: key 69, the
		// h played before.
		assertEquals(List.of(69), noteOns(tracks[2]));
	}

	@Test
	void stepsAndAWholeScaleScorePoints() throws Exception {
		// Max notes is off here, so the twelve quick notes are not cut off at ten.
		level1(true, false, true);
		play.update(3100);
		play.notes("a");
		int before = scoreboard().getPoints();
		for (char key : "sdfghjkl;'".toCharArray()) {
			// Each 110 ms wait keeps the notes far enough apart to score, and the keys walk up one
			// staff position at a time from a, scoring 1 point per step.
			play.update(110);
			play.notes(String.valueOf(key));
		}
		assertEquals(before + 10, scoreboard().getPoints());
		play.update(110);
		play.notes("\n"); // the last staff position of the scale, in a step
		// The twelfth note completes the scale: 1 point for its step plus the 500-point bonus.
		assertEquals(before + 11 + 500, scoreboard().getPoints());
		assertTrue(flashes().contains("Scale bonus!"));

		// The key ' with no wait scores nothing, and k after a wait lies three positions below ',
		// so the points stay at before + 511.
		play.notes("'"); // a step, too soon after the last
		play.update(110);
		play.notes("k"); // not a step
		assertEquals(before + 11 + 500, scoreboard().getPoints());
	}

	@Test
	void aCollectibleHitExactlyGives100AndIsRemoved() throws Exception {
		level1(true, true, false);
		// 50 + 0.1 × 7500 = 800.
		play.update(7500); // the player is at the collectible, x 800 y 290
		// u is position 5, at 430 − 175 = 255, one position above the collectible's 290, which is
		// g at position 4; dissonance is off, so the A# itself is let through.
		play.notes("u"); // A#, at y 255: near, not on it
		assertEquals(0, scoreboard().getPoints());
		play.notes("g");
		assertEquals(100, scoreboard().getPoints());
		assertEquals(new Color(0x8C, 0xFB, 0x8C), Play.field(lastNote(), "color"));
		Level level = Play.field(game, "currentLevel");
		// A hit collectible is taken out of the level's obstacles, and hitting it does not count
		// as a collision.
		assertFalse(level.getObstacles().stream().anyMatch(o -> o instanceof Collectible));
		assertEquals(0, scoreboard().getCollisions());
	}

	@Test
	void obstaclesHitByANoteOrALineCost300AndPointsStopAtZero() throws Exception {
		// With every setting off, the twelve quick notes and the later leap are all accepted.
		level1(false, false, false);
		play.update(3100);
		for (char key : "asdfghjkl;'\n".toCharArray()) {
			play.update(110);
			play.notes(String.valueOf(key));
		}
		int points = scoreboard().getPoints();
		play.update(10490); // the player is at x 1530, in the obstacle from y 340 to 380
		// d is position 2, at y 360, inside the obstacle's 340 to 380.
		play.notes("d");
		assertEquals(Color.red, Play.field(lastNote(), "color"));
		assertEquals(points - 300, scoreboard().getPoints());
		// Points must be below 300 here, so that a second hit would take them below zero; the test
		// then shows that they stop at 0.
		assertTrue(points - 300 < 300);
		assertEquals(1, scoreboard().getPauses());

		play.update(500); // past the obstacle; the line from the last note crosses it
		// The note a at y 430 sits below the obstacle, but the line from 360 to 430 passes through
		// 340 to 380, so it counts as the second collision.
		play.notes("a");
		assertEquals(Color.red, Play.field(lastNote(), "color"));
		assertEquals(0, scoreboard().getPoints());
		assertEquals(2, scoreboard().getCollisions());
	}

	@Test
	void handicapsRefuseNotesWithTheirMessages() throws Exception {
		level1(true, true, true);
		// 1000 ms is still inside the 3000 ms introduction.
		play.update(1000);
		play.notes("a");
		assertTrue(flashes().contains("introduction"));
		// 3100 ms in all, so notes are accepted from here on.
		play.update(2100);
		play.notes("a");
		// k is seven positions above a, a leap.
		play.notes("k");
		assertTrue(flashes().contains("Can't jump"));
		play.notes("w");
		assertTrue(flashes().contains("Not allowed"));
		// Only the first a was stored; a refused note leaves no footprint.
		assertEquals(1, notes().size());

		// Nine more notes with no time passing bring the stored count to ten, the cap while max
		// notes is on.
		play.notes("sasasasas"); // with the first, the 10 stored notes
		assertEquals(10, notes().size());
		play.notes("a");
		assertTrue(flashes().contains("Slow down!"));
		assertEquals(10, notes().size());
	}

	@Test
	void settingsTurnedOffLetTheSameNotesThrough() throws Exception {
		level1(false, false, false);
		play.update(1000);
		play.notes("a");
		// The introduction still refuses notes with every setting off.
		assertEquals(0, notes().size());
		play.update(2100);
		play.notes("akwsasasasasas");
		// The leap, w and twelve quick notes: all 14 are stored.
		assertEquals(14, notes().size());
	}

	@Test
	void aKeyChangeFlashesAndChangesTheNotesAllowed() throws Exception {
		level1(true, true, true);
		// 11900 ms is before the 12000 ms change, so C major with no dissonance refuses F#.
		play.update(11900);
		play.notes("t"); // F#, not in C major
		assertEquals(0, notes().size());
		// 200 ms more crosses 12000 into G major, where F# is allowed and F is not.
		play.update(200);
		assertTrue(flashes().contains("Key change!"));
		play.notes("t");
		assertEquals(1, notes().size());
		play.notes("f"); // F, not in G major
		assertEquals(1, notes().size());
	}

	@Test
	void theLevelEndsOnTheResultsScreenAndEscapeStillSaves() throws Exception {
		level1(true, true, true);
		play.update(3100);
		play.notes("a");
		// 3100 + 21000 = 24100 ms puts the player at 50 + 2410 = 2460, past 2400.
		play.update(21000); // past the end of the third screen, x 2400
		assertTrue(Play.<Boolean>field(game, "resultsScreenShowing"));
		// The results screen refuses notes, so only the first a remains.
		play.notes("s");
		assertEquals(1, notes().size());
		play.escape();
		assertFalse(Play.<Boolean>field(play.menu, "gameRunning"));
	}

	@Test
	void eachLevelFileLoadsWithItsSongAndObjects() throws Exception {
		// Each assertion carries the level number, so a failure names the level file at fault.
		for (int n = 1; n <= 4; n++) {
			play = new Play();
			game = play.start(n, false);
			Level level = Play.field(game, "currentLevel");
			String[] meta = level.getMetadata();
			assertEquals(15, meta.length, "level" + n);
			double speed = Double.parseDouble(meta[6]);
			float start = Float.parseFloat(meta[12]);
			float ticksPerPixel = Float.parseFloat(meta[13]);
			// The introduction ends where the player is after meta[3] ms at meta[6] px a
			// millisecond.
			float introEnd = start + Integer.parseInt(meta[3]) * (float) speed;
			int end = level.getNumScreens() * 800;

			Sequencer sequencer = Play.field(game, "sequencer");
			Sequence song = sequencer.getSequence();
			assertEquals(Integer.parseInt(meta[14]) + 1, song.getTracks().length, "level" + n);
			MetaMessage tempo = (MetaMessage) song.getTracks()[0].get(0).getMessage();
			byte[] t = tempo.getData();
			// The first event of track 0 must be a tempo meta message, whose three data bytes give
			// the microseconds per quarter note, high byte first.
			int microsPerBeat = ((t[0] & 0xFF) << 16) | ((t[1] & 0xFF) << 8) | (t[2] & 0xFF);
			// The start lies one beat of travel in: at 500000 µs a beat and 0.1 px a ms, 0.1 × 500
			// = 50 px.
			assertEquals(speed * microsPerBeat / 1000, start, 0.01, "level" + n); // a beat apart
			// Ticks per pixel is a beat's ticks over a beat's pixels, for example 480 / 50 = 9.6.
			assertEquals(song.getResolution() / (speed * microsPerBeat / 1000), ticksPerPixel, 0.01, "level" + n);
			// The song must outlast the level's last pixel.
			assertTrue(song.getTickLength() > end * ticksPerPixel, "level" + n);

			List<KeyChange> keyChanges = Play.field(game, "keyChanges");
			// A key change at millis falls at x start + millis × speed, and at least one must come
			// before the level ends.
			assertTrue(keyChanges.stream().anyMatch(k -> start + k.millis * speed < end), "level" + n);
			int octave = Integer.parseInt(meta[9]);
			for (Obstacle o : level.getObstacles()) {
				assertTrue(o.getX() > introEnd && o.getX() < end, "level" + n + " " + o.toCsv());
				if (o instanceof Collectible) {
					// Integer division recovers the staff position, so the assertion fails unless
					// y lies exactly on a position of the level's octave.
					int position = (430 - 350 * (octave - 4) - o.getY()) / 35;
					assertEquals(430 - 35 * position - 350 * (octave - 4), o.getY(), "level" + n);
				}
			}
			// getClass() == Obstacle.class matches the exact class only, so collectibles and
			// moving obstacles don't count here.
			assertTrue(level.getObstacles().stream().anyMatch(o -> o.getClass() == Obstacle.class), "level" + n);
			assertTrue(level.getObstacles().stream().anyMatch(o -> o instanceof Collectible), "level" + n);
			assertTrue(level.getObstacles().stream().anyMatch(o -> o instanceof MovingObstacle), "level" + n);
			// Closed on each pass, since every level started opens its own sequencer.
			play.close();
		}
	}
}
