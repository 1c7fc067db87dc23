/*
 * Drives 18 ClawArm objects in two rows of nine that extend one arm at a time. While a row is
 * active, each time its wait Cooldown elapses it fires its next arm, and the previous tip switches
 * to the arm image. When either row fires its last arm, both rows stop, event 24 fires, and both
 * retract to their first arm. A hit from event 15 that finishes an arm makes its row retract down
 * to that arm, blinking it, and then extend again from there. Event 14 restarts both rows from
 * empty; event 7 freezes them and releases the extended arms.
 */
package unnamed;

public class GameBoard implements EventHandler {
    // Arms 0-8 form the left row, arms 9-17 the right row.
    public ClawArm[] arms = new ClawArm[18];
    public EventDispatcher dispatcher;
    public boolean leftActive;
    public boolean rightActive;
    public boolean leftRetracting;
    public boolean rightRetracting;
    public Cooldown leftWait;
    public Cooldown rightWait;
    public Cooldown leftMove;
    public Cooldown rightMove;
    public Cooldown leftFire;
    public Cooldown rightFire;
    /**
     * The counts give the index of each row's next arm to fire: left runs from 0 to 9 and right
     * from 9 to 18, so the arms below the count are extended.
     */
    public int leftCount;
    public int rightCount;
    /**
     * The index at which a retraction stops: 0 or 9 after a full row, or the hit arm.
     */
    public int leftTarget;
    public int rightTarget;
    public byte kind;
    /**
     * Set only for a retraction caused by a hit, when the target arm blinks; a full-row retraction
     * clears it.
     */
    public boolean leftHolding;
    public boolean rightHolding;

    public GameBoard(ImageCache imageCache, EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;

        leftActive = false;
        rightActive = false;
        leftRetracting = false;
        rightRetracting = false;
        leftHolding = false;
        rightHolding = false;

        // The wait limit is replaced by start. Each move step retracts one arm, and each fire step
        // toggles the blink image once.
        leftWait = new Cooldown(2000);
        rightWait = new Cooldown(2000);
        leftMove = new Cooldown(100);
        rightMove = new Cooldown(100);
        leftFire = new Cooldown(50);
        rightFire = new Cooldown(50);

        leftCount = 0;
        // The right row counts from 9, its first arm.
        rightCount = 9;

        for (int i = 0; i < 18; i++) {
            arms[i] = new ClawArm(imageCache, i);
        }

        initArms();
    }

    public final void update(int elapsed) {
        // For example, with leftCount 3, arm 2 switches to its arm image, arm 3 fires, and
        // leftCount becomes 4.
        if (leftActive && leftWait.accumulate(elapsed)) {
            leftWait.reset();

            if (leftCount > 0) {
                arms[leftCount - 1].useArmImage();
            }

            arms[leftCount++].fire(kind);

            // The ninth left arm has fired, so both rows, including a right row that has not
            // finished, retract fully to 0 and 9.
            if (leftCount == 9) {
                leftActive = false;
                rightActive = false;

                dispatcher.fireEvent(24);
                leftTarget = 0;
                rightTarget = 9;
                leftMove.reset();
                rightMove.reset();
                leftRetracting = true;
                rightRetracting = true;
                leftHolding = false;
                rightHolding = false;
            }
        }

        if (rightActive && rightWait.accumulate(elapsed)) {
            rightWait.reset();

            // The right row has a previous tip only once its count is above 9.
            if (rightCount > 9) {
                arms[rightCount - 1].useArmImage();
            }

            arms[rightCount++].fire(kind);

            if (rightCount == 18) {
                leftActive = false;
                rightActive = false;

                dispatcher.fireEvent(24);
                leftTarget = 0;
                rightTarget = 9;
                leftMove.reset();
                rightMove.reset();
                leftRetracting = true;
                rightRetracting = true;
                leftHolding = false;
                rightHolding = false;
            }
        }

        // Each move step stops the top extended arm and shows the claw on the new tip. For
        // example, from leftCount 5 to target 2, three steps stop arms 4, 3 and 2; the row then
        // reactivates and refires arm 2 after a fresh wait.
        if (leftRetracting) {
            if (leftHolding && leftFire.accumulate(elapsed)) {
                leftFire.reset();
                // The hit arm blinks for as long as its row is retracting.
                arms[leftTarget].toggleExplodeImage();
            }

            if (leftMove.accumulate(elapsed)) {
                leftMove.reset();
                if (leftCount > leftTarget) {
                    arms[--leftCount].stop();
                }

                if (leftCount > 0) {
                    arms[leftCount - 1].useClawImage();
                }

                // On arrival the wait timer is reset, so extension resumes one full wait later
                // from the target arm.
                if (leftCount == leftTarget) {
                    leftRetracting = false;
                    leftActive = true;
                    leftWait.reset();
                    arms[leftTarget].useClawImage();
                }
            }
        }

        if (rightRetracting) {
            if (rightHolding && rightFire.accumulate(elapsed)) {
                rightFire.reset();
                arms[rightTarget].toggleExplodeImage();
            }

            if (rightMove.accumulate(elapsed)) {
                rightMove.reset();
                if (rightCount > rightTarget) {
                    arms[--rightCount].stop();
                }

                if (rightCount > 9) {
                    arms[rightCount - 1].useClawImage();
                }

                if (rightCount == rightTarget) {
                    rightRetracting = false;
                    rightActive = true;
                    rightWait.reset();
                    arms[rightTarget].useClawImage();
                }
            }
        }

        // Arms are updated after the row logic, so this frame's fire and stop calls already apply.
        for (int i = 0; i < 18; i++) {
            arms[i].update(elapsed);
        }
    }

    public final void render(Painter painter) {
        for (int i = 0; i < 18; i++) {
            arms[i].paint(painter);
        }
    }

    public final void onEvent(int event, int arg, Object data) {
        switch (event) {
            // Freezes both rows and releases only the extended arms, 0 to leftCount-1 and 9 to
            // rightCount-1; nothing moves again until event 14.
            case 7: {
                leftActive = false;
                rightActive = false;
                leftRetracting = false;
                rightRetracting = false;

                for (int i = 0; i < leftCount; i++) {
                    arms[i].release();
                }

                for (int i = 9; i < rightCount; i++) {
                    arms[i].release();
                }

                break;
            }
            case 14: {
                // Empties both rows and restarts their waits, so the first arms fire one full wait
                // after this event.
                leftCount = 0;
                rightCount = 9;
                leftWait.reset();
                rightWait.reset();

                for (int i = 0; i < 18; i++) {
                    arms[i].useClawImage();
                }

                leftActive = true;
                rightActive = true;

                break;
            }
            case 15: {
                // arg is an arm index. A hit on the most recently fired arm of either row is
                // ignored.
                if (arg == leftCount - 1 || arg == rightCount - 1) {
                    return;
                }

                // Each hit ticks the arm. Once it reports finished, the row that owns it (arg
                // below 9 means the left row) stops extending and retracts to it; otherwise the
                // arm only shows its down image.
                arms[arg].tick();

                if (arms[arg].isFinished()) {
                    if (arg < 9) {
                        leftTarget = arg;
                        leftMove.reset();
                        leftActive = false;
                        leftHolding = true;
                        leftRetracting = true;
                    } else {
                        rightTarget = arg;
                        rightMove.reset();
                        rightActive = false;
                        rightHolding = true;
                        rightRetracting = true;
                    }
                    return;
                }

                arms[arg].useDownArmImage();
            }
        }
    }

    /**
     * Must be called before the rows start: limit sets the wait between extensions, so a row of
     * nine needs nine waits. kind is passed to every fire.
     */
    public final void start(int limit, byte kind) {
        leftWait.setLimit(limit);
        rightWait.setLimit(limit);
        this.kind = kind;
    }

    /**
     * Index i takes GameConstants armiX and armiY, converted to fixed point.
     */
    private final void initArms() {
        for (int i = 0; i < 18; i++) {
            switch (i) {
                case 0: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm0X),
                                    FixedMath.toFixed(GameConstants.arm0Y));
                    break;
                }
                case 1: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm1X),
                                    FixedMath.toFixed(GameConstants.arm1Y));
                    break;
                }
                case 2: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm2X),
                                    FixedMath.toFixed(GameConstants.arm2Y));
                    break;
                }
                case 3: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm3X),
                                    FixedMath.toFixed(GameConstants.arm3Y));
                    break;
                }
                case 4: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm4X),
                                    FixedMath.toFixed(GameConstants.arm4Y));
                    break;
                }
                case 5: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm5X),
                                    FixedMath.toFixed(GameConstants.arm5Y));
                    break;
                }
                case 6: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm6X),
                                    FixedMath.toFixed(GameConstants.arm6Y));
                    break;
                }
                case 7: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm7X),
                                    FixedMath.toFixed(GameConstants.arm7Y));
                    break;
                }
                case 8: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm8X),
                                    FixedMath.toFixed(GameConstants.arm8Y));
                    break;
                }
                case 9: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm9X),
                                    FixedMath.toFixed(GameConstants.arm9Y));
                    break;
                }
                case 10: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm10X),
                                    FixedMath.toFixed(GameConstants.arm10Y));
                    break;
                }
                case 11: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm11X),
                                    FixedMath.toFixed(GameConstants.arm11Y));
                    break;
                }
                case 12: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm12X),
                                    FixedMath.toFixed(GameConstants.arm12Y));
                    break;
                }
                case 13: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm13X),
                                    FixedMath.toFixed(GameConstants.arm13Y));
                    break;
                }
                case 14: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm14X),
                                    FixedMath.toFixed(GameConstants.arm14Y));
                    break;
                }
                case 15: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm15X),
                                    FixedMath.toFixed(GameConstants.arm15Y));
                    break;
                }
                case 16: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm16X),
                                    FixedMath.toFixed(GameConstants.arm16Y));
                    break;
                }
                case 17: {
                    arms[i].setPosition(FixedMath.toFixed(GameConstants.arm17X),
                                    FixedMath.toFixed(GameConstants.arm17Y));
                    break;
                }
            }
        }
    }

    public final ClawArm[] getArms() {
        return arms;
    }

    /**
     * Leaves the array full of nulls, so update, render and the events that touch arms must not
     * run afterwards.
     */
    public final void releaseArms() {
        for (int i = 0; i < 18; i++) {
            arms[i] = null;
        }
    }
}
