package renrilia;

public class KeyChange implements Comparable {
	
	public int targetKey;
	public boolean isMinor; // major or minor
	public long millis; // time in milliseconds when the key change will occur
	
	/**
	 * Creates a new KeyChange instance, to be used as
	 * metadata about key changes that will occur in a given .mid
	 * @param _targetKey format is as follows: 0 is C, 1 is C#, 2 is D, 
	 * 3 is D#, 4 is E, 5 is F, 6 is F#, 7 is G, 8 is G#, 9 is A, 10 is A#, 11 is B;
	 * @param _isMinor true = minor, false = major;
	 * @param _millis milliseconds when key change will occur;
	 */
	public KeyChange(int _targetKey, boolean _isMinor, long _millis) {
		targetKey = _targetKey;
		isMinor = _isMinor;
		millis = _millis;
	}
	
	
	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException when compared with anything but a KeyChange.
		KeyChange other = (KeyChange) o;
		// The millisecond difference is cast to int, so two times more than about 24 days apart
		// can overflow and give the wrong sign.
		return (int)(this.millis - other.millis);
	}

}
