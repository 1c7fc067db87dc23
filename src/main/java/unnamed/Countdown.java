/*
 * Holds shared session values: sound flag, score and wave number.
 */
package unnamed;

public class Countdown {

	public boolean soundOn;

	public int score;

	public int wave;

	public Countdown() {
		soundOn = true;
	}
}
