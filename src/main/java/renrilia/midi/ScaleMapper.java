package renrilia.midi;

import java.util.Arrays;

/**
 * Holds the pitch classes (0 = C ... 11 = B) of a scale given by name.
 */
public class ScaleMapper {
	private static final String[] TONICS = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };
	private static final int[] MAJOR = { 0, 2, 4, 5, 7, 9, 11 };
	private static final int[] MINOR = { 0, 2, 3, 5, 7, 8, 10 };

	private int[] pitchClasses;

	/**
	 * Takes a scale by name, a tonic and a mode, as in "C Major" or "A Minor".
	 */
	public void setScale(String name) {
		String[] parts = name.split(" ");
		// The tonic must match TONICS exactly, spelled with sharps.
		int tonic = Arrays.asList(TONICS).indexOf(parts[0]);
		// Any mode but exactly "Minor" gives the major steps.
		int[] steps = parts[1].equals("Minor") ? MINOR : MAJOR;
		pitchClasses = new int[steps.length];
		for (int i = 0; i < steps.length; i++) {
			// Wraps past B: in G Major, 7 + 5 = 12 becomes 0, which is C.
			pitchClasses[i] = (tonic + steps[i]) % 12;
		}
	}
}
