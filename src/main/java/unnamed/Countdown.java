package unnamed;

public class Countdown {

	public boolean running;

	public int remaining;

	public int total;

	public Countdown() {
		running = true;
	}
}
