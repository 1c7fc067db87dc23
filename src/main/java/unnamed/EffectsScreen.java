/*
 * Manages two pools of Missile objects, bubbles and sparks, which are created once, registered
 * with the dispatcher, and updated and drawn every frame. Event 0 launches a free bubble from
 * above a Barrel, then blocks further launches until reloadTimer elapses. Events 17, 18 and 19
 * switch guided, fast and split modes on for a fixed time, and update switches each mode off when
 * its Cooldown fires. Event 26 fires a group of three sparks. start must prepare power and reload
 * time before play, and dispose unregisters and drops every missile.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public class EffectsScreen implements EventHandler {
    public Missile[] bubbles = new Missile[GameConstants.bubbleCount];
    /**
     * Event 26 indexes sparks 0 to 8, so sparkCount must be at least 9.
     */
    public Missile[] sparks = new Missile[GameConstants.sparkCount];
    public EventDispatcher listener;
    public Cooldown guidedTimer;
    public Cooldown fastTimer;
    public Cooldown splitTimer;
    public Cooldown reloadTimer;
    /**
     * ready allows the next event-0 launch. pending means the reload timer is counting toward
     * making ready true again.
     */
    public boolean ready;
    public boolean pending;
    public boolean active;
    public boolean guidedOn;
    public boolean splitOn;
    public boolean fastOn;

    public EffectsScreen(ImageCache imageCache, RandomGenerator random,
                         EventDispatcher dispatcher, PlayerShip ship,
                         BarrelSpawner spawner, int baseX, int baseY,
                         Display display, Countdown countdown) {
        listener = dispatcher;
        // Each power-up mode lasts 15000 of the elapsed units. The 1000 for reloadTimer is
        // replaced by start.
        guidedTimer = new Cooldown(15000);
        fastTimer = new Cooldown(15000);
        splitTimer = new Cooldown(15000);
        reloadTimer = new Cooldown(1000);

        for (int i = 0; i < GameConstants.bubbleCount; i++) {
            // Each missile gets a distinct byte id: bubbles take 0 to bubbleCount-1, and sparks
            // continue after them. For example, with 4 bubbles, spark 0 gets id 4.
            bubbles[i] = new Missile(imageCache, random, dispatcher, ship, spawner.getBarrels(),
                            baseX, baseY, (byte) i, display, countdown);
            listener.addListener(bubbles[i]);
        }

        for (int i = 0; i < GameConstants.sparkCount; i++) {
            sparks[i] = new Missile(imageCache, random, dispatcher, ship, spawner.getBarrels(),
                            baseX, baseY, (byte) (i + GameConstants.bubbleCount), display, countdown);
            listener.addListener(sparks[i]);
        }
    }

    public final void update(int elapsed) {
        // The reload only counts while pending. Resetting the timer here means the next reload
        // starts from zero.
        if (pending && reloadTimer.accumulate(elapsed)) {
            reloadTimer.reset();
            ready = true;
            pending = false;
        }

        // Each mode runs until its Cooldown accumulates past the limit since it was reset in
        // onEvent; then the flag is cleared and the missiles are switched back.
        if (splitOn && splitTimer.accumulate(elapsed)) {
            splitTimer.reset();
            splitOn = false;

            for (int i = 0; i < GameConstants.bubbleCount; i++) {
                bubbles[i].setSplit(false);
            }
        }

        if (guidedOn && guidedTimer.accumulate(elapsed)) {
            guidedTimer.reset();
            guidedOn = false;

            for (int i = 0; i < GameConstants.bubbleCount; i++) {
                bubbles[i].setGuided(false);
            }
        }

        // Fast mode is the only one that also affects sparks, so both pools are switched off here.
        if (fastOn && fastTimer.accumulate(elapsed)) {
            fastTimer.reset();
            fastOn = false;

            for (int i = 0; i < GameConstants.bubbleCount; i++) {
                bubbles[i].setFast(false);
            }

            for (int i = 0; i < GameConstants.sparkCount; i++) {
                sparks[i].setFast(false);
            }
        }

        // Missiles are updated after the expiry checks, so a mode that ends this frame is already
        // off for this frame's movement.
        for (int i = 0; i < GameConstants.bubbleCount; i++) {
            bubbles[i].update(elapsed);
        }

        for (int i = 0; i < GameConstants.sparkCount; i++) {
            sparks[i].update(elapsed);
        }
    }

    public final void render(Painter painter) {
        for (int i = 0; i < GameConstants.bubbleCount; i++) {
            bubbles[i].draw(painter);
        }

        for (int i = 0; i < GameConstants.sparkCount; i++) {
            sparks[i].draw(painter);
        }
    }

    public final void onEvent(int event, int arg, Object data) {
        switch (event) {
            case 0: {
                // Only one launch is allowed per reload period. ready is cleared even when no
                // bubble is free, so that shot is lost and the reload still starts.
                if (ready) {
                    ready = false;
                    Barrel barrel = (Barrel) data;
                    // The launch point is the barrel's x minus half its image width, and its y
                    // minus its full image height. For a 20×10 image at pixel (50,40), this gives
                    // (40,30).
                    int x = FixedMath.subFixed(barrel.getX(),
                                    FixedMath.toFixed(barrel.getImage().getWidth() / 2));
                    int y = FixedMath.subFixed(barrel.getY(),
                                    FixedMath.toFixed(barrel.getImage().getHeight()));

                    // The first inactive bubble is used; later bubbles are not checked.
                    for (int i = 0; i < GameConstants.bubbleCount; i++) {
                        if (!bubbles[i].isActive()) {
                            bubbles[i].launch(x, y, barrel.getDirection());
                            break;
                        }
                    }

                    pending = true;
                }
                break;
            }
            case 3: {
                // All missiles stop on event 3 in every case; event 8 with 500 is fired first only
                // while active.
                if (active) {
                    listener.fireEvent(8, 500);
                }
                stopAll();
                break;
            }
            case 9: {
                // Clearing active means a later event 3 no longer fires event 8.
                active = false;
                break;
            }
            case 17: {
                // A repeat of the power-up while it is already on does nothing, so its timer is
                // not extended.
                if (!guidedOn) {
                    for (int i = 0; i < GameConstants.bubbleCount; i++) {
                        bubbles[i].setGuided(true);
                    }
                    guidedTimer.reset();
                    guidedOn = true;
                }
                break;
            }
            case 18: {
                if (!fastOn) {
                    for (int i = 0; i < GameConstants.bubbleCount; i++) {
                        bubbles[i].setFast(true);
                    }

                    for (int i = 0; i < GameConstants.sparkCount; i++) {
                        sparks[i].setFast(true);
                    }
                    fastTimer.reset();
                    fastOn = true;
                }
                break;
            }
            case 19: {
                if (!splitOn) {
                    for (int i = 0; i < GameConstants.bubbleCount; i++) {
                        bubbles[i].setSplit(true);
                    }
                    splitTimer.reset();
                    splitOn = true;
                }
                break;
            }
            case 26: {
                // pickLane returns 3 when all three groups are busy. No case matches 3, so nothing
                // fires. Otherwise the group's three sparks go to arg+768, arg and arg-768, a
                // spread around arg.
                int lane = pickLane();

                switch (lane) {
                    case 0: {
                        sparks[0].bounceOff(FixedMath.addFixed(arg, 768), true);
                        sparks[1].bounceOff(arg, true);
                        sparks[2].bounceOff(FixedMath.subFixed(arg, 768), true);
                        break;
                    }
                    case 1: {
                        sparks[3].bounceOff(FixedMath.addFixed(arg, 768), true);
                        sparks[4].bounceOff(arg, true);
                        sparks[5].bounceOff(FixedMath.subFixed(arg, 768), true);
                        break;
                    }
                    case 2: {
                        sparks[6].bounceOff(FixedMath.addFixed(arg, 768), true);
                        sparks[7].bounceOff(arg, true);
                        sparks[8].bounceOff(FixedMath.subFixed(arg, 768), true);
                        break;
                    }
                }
                break;
            }
        }
    }

    // Returns the first group of three sparks with none active, or 3 if all are busy.
    private final byte pickLane() {
        // For example, if spark 1 is active and sparks 3 to 8 are idle, the first test passes, the
        // second fails, and 1 is returned.
        if (sparks[0].isActive() || sparks[1].isActive() || sparks[2].isActive()) {
            if (sparks[3].isActive() || sparks[4].isActive() || sparks[5].isActive()) {
                if (sparks[6].isActive() || sparks[7].isActive() || sparks[8].isActive()) {
                    return 3;
                }
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * duration becomes the reload time between launches, and power is applied to every missile in
     * both pools.
     */
    public final void start(int power, int duration) {
        guidedOn = false;
        splitOn = false;
        fastOn = false;
        active = true;
        ready = true;
        pending = false;

        reloadTimer.setLimit(duration);
        reloadTimer.reset();

        for (int i = 0; i < GameConstants.bubbleCount; i++) {
            bubbles[i].setPower(power);
        }

        for (int i = 0; i < GameConstants.sparkCount; i++) {
            sparks[i].setPower(power);
        }
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * The mode timers are not reset here; onEvent resets each one when its mode is switched on
     * again, so leftover time does not carry over.
     */
    private final void stopAll() {
        guidedOn = false;
        fastOn = false;
        splitOn = false;

        for (int i = 0; i < GameConstants.bubbleCount; i++) {
            bubbles[i].reset();
        }

        for (int i = 0; i < GameConstants.sparkCount; i++) {
            sparks[i].reset();
        }
    }

    /**
     * This leaves both arrays full of nulls, so update, render or onEvent on missiles must not be
     * called afterwards.
     */
    public final void dispose() {
        for (int i = 0; i < GameConstants.bubbleCount; i++) {
            listener.removeListener(bubbles[i]);
            bubbles[i] = null;
        }

        for (int i = 0; i < GameConstants.sparkCount; i++) {
            listener.removeListener(sparks[i]);
            sparks[i] = null;
        }
    }
}
