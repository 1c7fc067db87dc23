package unnamed;

import java.util.Vector;

/**
 * The four pending vectors are parallel: index i in each belongs to the same queued event, so
 * every add or remove must touch all four.
 */
public class EventDispatcher {

	public Vector listeners;

	/**
	 * Delay timers of the queued events
	 */
	public Vector pendingEvents;

	/**
	 * Ids of the queued events in `this.pendingEvents`
	 */
	public Vector pendingIds;

	/**
	 * Tag arguments for the events in `this.pendingEvents`
	 */
	public Vector pendingTags;

	/**
	 * Data for the events in `this.pendingEvents`
	 */
	public Vector pendingData;

	/**
	 * Dispach paused 
	 */
	public boolean paused;
	
	public EventDispatcher() {
		listeners = new Vector();
		pendingEvents = new Vector();
		pendingIds = new Vector();
		pendingTags = new Vector();
		pendingData = new Vector();
		paused = false;
	}
	
	/**
	 * delta: milisegundos que han transcurrido desde la última vez que se llamó a
	 * dispatchDue().
	 */
	public final void dispatchDue(int delta) {
	
		// While paused, queued delays do not advance, so they stretch by the paused time. Direct
		// fireEvent calls still go out.
		if (paused)
			return;

		// size() is read on every pass, and i-- after a removal keeps the next event from being
		// skipped.
		for (int i = 0; i < pendingEvents.size(); i++) {
			if (((Cooldown) pendingEvents.elementAt(i)).accumulate(delta)) {
				// A null tag means unscheduled-with-tag, so listeners get -1, as with the plain
				// fireEvent.
				int tag = -1;
				Integer tagInt = (Integer) pendingTags.elementAt(i);
				if (tagInt != null) {
					tag = tagInt.intValue();
				}
				// Listeners run before the entry is removed. An event they schedule lands at the
				// end and is checked in this same loop with this same delta.
				fireEvent(((Integer) pendingIds.elementAt(i)).intValue(), tag,
						pendingData.elementAt(i));

				pendingEvents.removeElementAt(i);
				pendingIds.removeElementAt(i);
				pendingTags.removeElementAt(i);
				pendingData.removeElementAt(i);
				i--;
			}
		}
	}

	/**
	 * Para la difusión
	 */
	public final void pause() {
		paused = true;
	}

	/**
	 * Continua la difusión, si estaba pausada.
	 */
	public final void resume() {
		paused = false;
	}

	/**
	 * Agrega un observador
	 * @param l Observador
	 */
	public final void addListener(EventHandler l) {
		// Removing first prevents duplicates. Re-adding an existing listener moves it to the end
		// of the call order.
		listeners.removeElement(l);
		listeners.addElement(l);
	}

	/**
	 * Remueve un observador
	 * @param l Observador
	 */
	public final void removeListener(EventHandler l) {
		listeners.removeElement(l);
	}

	/**
	 * Dispara el evento 'event'
	 */
	public final void fireEvent(int event) {
		// The count is taken once, so listeners added during dispatch are not called for this
		// event.
		int listenerCount = listeners.size();
		EventHandler listener;
		for (int i = 0; i < listenerCount; i++) {
			listener = (EventHandler) listeners.elementAt(i);
			listener.onEvent(event, -1, null);
		}
	}

	/**
	 * Dispara el evento 'event' con message/tag 'data'
	 */
	public final void fireEvent(int event, Object data) {
		int listenerCount = listeners.size();
		EventHandler listener;
		for (int i = 0; i < listenerCount; i++) {
			listener = (EventHandler) listeners.elementAt(i);
			listener.onEvent(event, -1, data);
		}
	}

	/**
	 * Dispara el evento 'event' con el tag/argumento 'arg'
	 */
	public final void fireEvent(int event, int arg) {
		int listenerCount = listeners.size();
		EventHandler listener;
		for (int i = 0; i < listenerCount; i++) {
			listener = (EventHandler) listeners.elementAt(i);
			listener.onEvent(event, arg, null);
		}
	}

	/**
	 * Dispara el evento 'event' con el tag/argumento 'arg' y el message/tag 'data'
	 */
	public final void fireEvent(int event, int arg, Object data) {
		int listenerCount = listeners.size();
		EventHandler listener;
		for (int i = 0; i < listenerCount; i++) {
			listener = (EventHandler) listeners.elementAt(i);
			listener.onEvent(event, arg, data);
		}
	}

	/**
	 * Dispara el evento, 'event', despues de un determinado delay en millis.
	 */
	public final void scheduleEvent(int event, int delay) {
		// A null tag marks this event as untagged for dispatchDue.
		pendingEvents.addElement(new Cooldown(delay));
		pendingIds.addElement(new Integer(event));
		pendingTags.addElement(null);
		pendingData.addElement(null);
	}

	/**
	 * Dispara el evento 'event' con el tag/argumento 'arg' después de un 'delay' 
	 * en milisegundos
	 */
	public final void scheduleEvent(int event, int arg, int delay) {
		pendingEvents.addElement(new Cooldown(delay));
		pendingIds.addElement(new Integer(event));
		pendingTags.addElement(new Integer(arg));
		pendingData.addElement(null);
	}

	/**
	 * Remueve todos los eventos en cola
	 */
	public final void clearEvents() {
		// Empties all four queues together. Registered listeners are kept.
		while (pendingEvents.size() != 0) {
			pendingEvents.removeElement(pendingEvents.lastElement());
			pendingIds.removeElement(pendingIds.lastElement());
			pendingTags.removeElement(pendingTags.lastElement());
			pendingData.removeElement(pendingData.lastElement());
		}

	}

}
