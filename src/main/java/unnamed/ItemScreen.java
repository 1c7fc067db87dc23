/*
 * Keeps a pool of three PowerUp objects that are updated and drawn every frame. On event 16, the
 * first inactive one is placed above the Barrel passed as data and typed by that barrel's style;
 * event 3 resets all three.
 */
package unnamed;

public class ItemScreen implements EventHandler {
    public PowerUp[] items = new PowerUp[3];

    public ItemScreen(ImageCache imageCache, EventDispatcher dispatcher,
                     PlayerShip ship, int height) {
        for (int i = 0; i < 3; i++) {
            items[i] = new PowerUp(imageCache, dispatcher, ship, height);
        }
    }

    public final void update(int elapsed) {
        for (int i = 0; i < 3; i++) {
            items[i].update(elapsed);
        }
    }

    public final void render(Painter painter) {
        for (int i = 0; i < 3; i++) {
            items[i].draw(painter);
        }
    }

    public final void onEvent(int event, int arg, Object data) {
        switch (event) {
            case 3: {
                hideAll();
                break;
            }
            case 16: {
                Barrel barrel = (Barrel) data;
                // Same offset as a bubble launch: the barrel's x minus half its image width, and
                // its y minus its full image height.
                int x = FixedMath.subFixed(barrel.getX(),
                                FixedMath.toFixed(barrel.getImage().getWidth() / 2));
                int y = FixedMath.subFixed(barrel.getY(),
                                FixedMath.toFixed(barrel.getImage().getHeight()));

                // If all three items are active, the drop is skipped.
                for (int i = 0; i < 3; i++) {
                    if (!items[i].isActive()) {
                        items[i].setType(barrel.getStyle());
                        items[i].activate(x, y);
                        break;
                    }
                }
                break;
            }
        }
    }

    private final void hideAll() {
        for (int i = 0; i < 3; i++) {
            items[i].reset();
        }
    }

    /**
     * Leaves nulls in the pool, so update, render and onEvent must not run afterwards.
     */
    public final void clear() {
        for (int i = 0; i < 3; i++) {
            items[i] = null;
        }
    }
}
