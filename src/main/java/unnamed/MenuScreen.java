/*
 * Main menu scene with five entries: entry 2 toggles sound, and the others switch to scenes 2, 5,
 * 3 and 4. Keys 0 and 1 move the selection, wrapping at both ends, key 4 chooses, and key 5
 * toggles an exit confirmation. The constructor loads the sound flag from "/settings.dat" into the
 * shared Countdown, and each toggle writes it back through RecordStorage. load must run before
 * render, because it fills the entry strings and the selection.
 */
package unnamed;

import game.GameMidlet;

public class MenuScreen implements Scene {
    public SceneManager game;
    public TextFont font;
    public String[] items = new String[5];
    public byte selected;
    public boolean confirming;
    public RecordStorage storage;
    public TextFont softKeyFont;
    public Countdown settings;

    public MenuScreen(GameContext context, Countdown settings) {
        game = context.sceneManager;
        font = context.smallFont;
        softKeyFont = context.mediumFont;
        this.settings = settings;
        storage = context.storage;

        // openReader falls back to a bundled resource and returns null when neither exists;
        // soundOn then keeps its current value.
        DataReader reader = storage.openReader("/settings.dat");
        if (reader != null) {
            this.settings.soundOn = reader.readBoolean();
        }

        confirming = false;
    }

    public final void update(int key) {}

    public final void render(Painter painter, boolean overlay) {
        painter.setColor(7929856);
        painter.fillScreen();

        painter.setColor(12687721);
        painter.drawString("Die Unglaublichen",
                        (painter.getWidth() - font.stringWidth(
                                "Die Unglaublichen")) / 2, 3);

        // Rows start at menuTop and step down by the font height plus menuSpacing. For example,
        // menuTop 30, height 12 and spacing 4 give rows at 30, 46, 62, 78 and 94.
        int y = GameConstants.menuTop;

        for (int i = 0; i < 5; i++) {
            painter.drawString(items[i],
                                (painter.getWidth() - font.stringWidth(items[i])) / 2, y);
            y += font.getHeight() + GameConstants.menuSpacing;
        }

        painter.setColor(16777215);
        // The selected entry is redrawn over its row in a second colour, at the y computed the
        // same way from selected.
        painter.drawString(items[selected],
                        (painter.getWidth() - font.stringWidth(items[selected])) / 2,
                        GameConstants.menuTop + selected * (font.getHeight() + GameConstants.menuSpacing));

        // The confirmation fills the whole screen, hiding the menu behind it.
        if (confirming) {
            painter.setColor(7929856);
            painter.fillRect(0, 0, painter.getWidth(), painter.getHeight());
            painter.setColor(16777215);
            painter.drawString("Bist du sicher?",
                            (painter.getWidth() - font.stringWidth(
                                    "Bist du sicher?")) / 2,
                            (painter.getHeight() - font.getHeight()) / 2);
        }

        if (!confirming) {
            AppResources.drawLeftSoftKey(painter, "W\u00e4hlen", softKeyFont);
            AppResources.drawRightSoftKey(painter, "Beenden", softKeyFont);
        } else {
            AppResources.drawLeftSoftKey(painter, "Ja", softKeyFont);
            AppResources.drawRightSoftKey(painter, "Nein", softKeyFont);
        }
    }

    /**
     * Runs each time the scene loads: it rebuilds the sound label from settings and puts the
     * selection back on entry 0.
     */
    public final void load() {
        items[0] = "Spielen";
        items[1] = "Rekorde";

        if (settings.soundOn) {
            items[2] = "Ton Ein";
        } else {
            items[2] = "Ton Aus";
        }

        items[3] = "Anleitung";
        items[4] = "Info";
        selected = 0;
        confirming = false;
    }

    public final void unload() {}

    public final void onKeyPressed(int key) {
        switch (key) {
            // Key 0 moves up, wrapping from 0 to 4; key 1 moves down, wrapping from 4 to 0.
            case 0: {
                if (selected == 0) {
                    selected = 4;
                } else {
                    selected--;
                }
                break;
            }
            case 1: {
                if (selected == 4) {
                    selected = 0;
                } else {
                    selected++;
                }
                break;
            }
            case 4: {
                // While confirming, key 4 exits instead of choosing. If demoEnabled is set, it
                // sets exitRequested and switches to scene 6; otherwise it calls quit.
                if (confirming) {
                    if (GameMidlet.demoEnabled) {
                        GameConstants.exitRequested = true;
                        exitGame();
                    } else {
                        game.quit();
                    }
                    break;
                }

                switch (selected) {
                    case 0: {
                        game.switchScene(2);
                        break;
                    }
                    case 1: {
                        game.switchScene(5);
                        break;
                    }
                    case 2: {
                        if (settings.soundOn) {
                            items[2] = "Ton Aus";
                            settings.soundOn = false;
                        } else {
                            items[2] = "Ton Ein";
                            settings.soundOn = true;
                        }

                        // The new flag is saved at once; the boolean returned by save is not
                        // checked.
                        DataWriter writer = new DataWriter();
                        writer.writeBoolean(settings.soundOn);
                        storage.save("/settings.dat", writer);
                        break;
                    }
                    case 3: {
                        game.switchScene(3);
                        break;
                    }
                    case 4: {
                        game.switchScene(4);
                        break;
                    }
                }
                break;
            }
            case 5: {
                // Pressing key 5 again cancels the confirmation.
                if (confirming) {
                    confirming = false;
                } else {
                    confirming = true;
                }
                break;
            }
        }
    }

    public final void onKeyReleased(int key) {}

    public final void onPause() {}

    public final void onResume() {}

    private final void exitGame() {
        game.switchScene(6);
    }
}
