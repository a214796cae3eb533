package renrilia.midi;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * A Player that also records the notes it plays into a track of the
 * sequencer's sequence, so that the performance can be written out with the
 * song.
 */
public class SchedulingPlayer extends Player {
	private float startPosition; // the player's start position, in level pixels
	private float ticksPerPixel; // sequence ticks of the song per level pixel
	private String outputFile;
	private Sequencer sequencer;
	private Track track; // the player's notes
	/**
	 * This is a daemon timer, so pending note offs don't keep the JVM running.
	 */
	private Timer noteOffs = new Timer(true);

	public SchedulingPlayer(Receiver receiver, float startPosition, float ticksPerPixel) {
		super(receiver);
		this.startPosition = startPosition;
		this.ticksPerPixel = ticksPerPixel;
	}

	public void setOutputFile(String filename) {
		outputFile = filename;
	}

	/**
	 * Adds a track for the player's notes to the sequencer's sequence, and
	 * puts the sequencer at the start position, so the song and the level
	 * line up.
	 */
	public void setUpSequence(Sequencer sequencer) {
		this.sequencer = sequencer;
		// This must run before play, which uses track and sequencer.
		track = sequencer.getSequence().createTrack();
		// The start tick is the start pixels times ticks per pixel, rounded. For example, 50 px at
		// 9.6 ticks/px gives tick 480.
		sequencer.setTickPosition(Math.round(startPosition * ticksPerPixel));
	}

	/**
	 * Plays the key now, recording its note on at the given tick and its note
	 * off the duration's ticks later; the note off is sent once the duration
	 * has passed.
	 */
	public void play(int key, long tick) throws InvalidMidiDataException {
		ShortMessage on = new ShortMessage(ShortMessage.NOTE_ON, channel, key, velocity);
		final ShortMessage off = new ShortMessage(ShortMessage.NOTE_OFF, channel, key, 0);
		receiver.send(on, -1);
		track.add(new MidiEvent(on, tick));
		// Milliseconds to ticks: ms × 1000 gives microseconds, dividing by microseconds per beat
		// gives beats, and multiplying by resolution gives ticks. At 500000 µs per beat and
		// resolution 480, 1000 ms is 960 ticks.
		track.add(new MidiEvent(off, tick + Math.round(duration * 1000.0 * sequencer.getSequence().getResolution() / sequencer.getTempoInMPQ())));
		// The note off goes out on the timer's thread after duration ms, so play returns without
		// waiting.
		noteOffs.schedule(new TimerTask() {
			@Override
			public void run() {
				receiver.send(off, -1);
			}
		}, duration);
	}

	/**
	 * Writes the sequencer's sequence, with the player's track, as a type 1
	 * MIDI file to the output file.
	 */
	public void closeOutputFile(Sequencer sequencer) throws IOException {
		// Type 1 keeps each track separate, so the player's track stays apart from the song's.
		MidiSystem.write(sequencer.getSequence(), 1, new File(outputFile));
	}
}
