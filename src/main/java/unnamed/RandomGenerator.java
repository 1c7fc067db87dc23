package unnamed;

public class RandomGenerator {

	/**
	 * The 'current number'
	 */
	public int cn;
	
	public RandomGenerator() {
		cn = 0;
	}

	/**
	 * Retorna un numero pseudo-aleatorio entre 0 y 32767
	 * @return Un pseudo-aleatorio
	 */
	public final int nextRandom() {
		// Linear congruential step; int overflow wraps around.
		cn *= 1103515245;
		cn += 12345;
		cn = Math.abs(cn);
		return (cn / 65536) % 32768;
	}
}
