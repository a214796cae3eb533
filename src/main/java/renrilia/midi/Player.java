package renrilia.midi;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

/**
 * Sends MIDI messages to a receiver, such as a synthesizer's, on one channel.
 */
public class Player {
	protected Receiver receiver;
	/**
	 * Channel, velocity and duration are 0 until set.
	 */
	protected int channel;
	protected int velocity;
	protected int duration; // how long a note sounds, in milliseconds

	public Player(Receiver receiver) {
		this.receiver = receiver;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setVelocity(int velocity) {
		this.velocity = velocity;
	}

	public void setDuration(int milliseconds) {
		this.duration = milliseconds;
	}

	/**
	 * Sends a control change now.
	 */
	public void controlChange(int controller, int value) throws InvalidMidiDataException {
		// A timestamp of -1 asks the receiver to act at once. ShortMessage rejects a channel
		// outside 0 to 15 or data outside 0 to 127.
		receiver.send(new ShortMessage(ShortMessage.CONTROL_CHANGE, channel, controller, value), -1);
	}
}
