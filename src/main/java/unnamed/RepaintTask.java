/*
 * Runs an endless loop on the timer thread. About every 20 ms, while the engine is not paused, it
 * advances the current scene and due events by the elapsed milliseconds, then repaints the canvas
 * and waits for painting to finish.
 */
package unnamed;

import java.util.TimerTask;

public class RepaintTask extends TimerTask {
    public GameEngine owner;

    public RepaintTask(GameEngine game) {
        owner = game;
    }

    public final void run() {
        while (true) {
            if (!owner.paused) {
                long now = System.currentTimeMillis();
                // frameTimeMillis is added to the last tick and then cleared, so that time is
                // taken out of this frame. For example, last 1000, frame time 30 and now 1050 give
                // elapsed 20. An elapsed of zero or less skips the update.
                owner.lastTickMillis += owner.frameTimeMillis;
                owner.frameTimeMillis = 0;
                int elapsed = (int) (now - owner.lastTickMillis);

                if (elapsed > 0) {
                    owner.sceneManager.updateScene(elapsed);
                    owner.events.dispatchDue(elapsed);
                }

                owner.lastTickMillis = now;
                owner.canvas.repaint();
                owner.canvas.serviceRepaints();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
    }
}
