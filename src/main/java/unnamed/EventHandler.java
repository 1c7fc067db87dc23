package unnamed;

/**
 * Interface class for listeners
 *
 */
public interface EventHandler {
	void onEvent(int eventId, int arg, Object data);
}
