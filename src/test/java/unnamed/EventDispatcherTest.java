/*
 * Tests EventDispatcher with one listener that records each event as id:arg in firing order.
 * dispatchDue counts scheduled delays down by the milliseconds it is given, and pause, resume and
 * clearEvents decide what may fire.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class EventDispatcherTest {
    EventDispatcher events = new EventDispatcher();
    Vector fired = new Vector();

    {
        events.addListener(new EventHandler() {
            public void onEvent(int eventId, int arg, Object data) {
                fired.addElement(eventId + ":" + arg);
            }
        });
    }

    @Test
    public void scheduledEventsFireOnceWhenTheirDelayHasPassed() {
        events.scheduleEvent(5, 100);
        events.scheduleEvent(21, 7, 300);
        // 60 and then 40 ms make the 100 due for event 5. Event 21 fires once its 300 ms have
        // passed and not again, and an event scheduled without an argument reports -1.
        events.dispatchDue(60);
        assertEquals(0, fired.size());
        events.dispatchDue(40);
        assertEquals("[5:-1]", fired.toString());
        events.dispatchDue(200);
        events.dispatchDue(500);
        assertEquals("[5:-1, 21:7]", fired.toString());
    }

    @Test
    public void pausedOrClearedEventsDoNotFire() {
        events.scheduleEvent(3, 0);
        events.pause();
        events.dispatchDue(1000);
        assertEquals(0, fired.size());
        events.resume();
        events.dispatchDue(20);
        assertEquals("[3:-1]", fired.toString());
        events.scheduleEvent(4, 50);
        events.clearEvents();
        events.dispatchDue(1000);
        assertEquals(1, fired.size());
    }
}
