/*
 * Builds the seven scenes, the shared Countdown settings object and two Sound objects, and offers
 * static helpers for reading a bundled resource into bytes and for drawing soft-key labels and
 * shadowed text. init must run before playSound or getScreen, because both read fields that init
 * fills. After release, settings is null, so playSound would then throw.
 */
package unnamed;

import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppResources {
    public static final int SHIP_SPEED = FixedMath.toFixed(80);
    public static final int SHIP_SPEED_NEG = FixedMath.toFixed(-80);
    public static Sound[] sounds;
    /**
     * init fills each slot 0 to 6 exactly once, though not in index order.
     */
    public Scene[] screens = new Scene[7];
    public static Countdown settings;

    public final void init(GameContext context) {
        // Created before the scenes because three of them take it in their constructors, and
        // MenuScreen's constructor writes the stored sound flag into it.
        settings = new Countdown();

        screens[0] = new ImageScene(context, 3000, "/title.png", 1);
        screens[1] = new MenuScreen(context, settings);
        screens[2] = new GameScene(context, settings);
        screens[5] = new HighScoreScreen(context, settings);
        screens[3] = new HelpScreen(context);
        screens[4] = new InfoScreen(context);
        screens[6] = new DemoScreen(context);

        sounds = new Sound[2];
        sounds[0] = new Sound(loadResource("/beep0.ott"), 1);
        sounds[1] = new Sound(loadResource("/beep1.ott"), 1);
    }

    /**
     * Index must be 0 or 1. The soundOn check is read on every call, so a toggle in the menu takes
     * effect at once.
     */
    public static void playSound(int index) {
        if (settings.soundOn) {
            sounds[index].play(1);
        }
    }

    public static byte[] loadResource(String name) {
        byte[] bytes = null;
        // Names passed in start with "/", so they resolve from the root of the bundled resources.
        InputStream stream = Thread.currentThread().getClass().getResourceAsStream(name);

        if (stream != null) {
            try {
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                int count;

                // Copies in 1024-byte chunks until read returns 0 or -1. For example, a 2500-byte
                // resource is read as 1024, 1024 and 452 bytes.
                while ((count = stream.read(buffer)) > 0) {
                    output.write(buffer, 0, count);
                }

                bytes = output.toByteArray();
                output.close();
            } catch (IOException ex) {
                // On a read failure bytes stays null, so the caller gets the same null as for a
                // missing resource.
                ex.printStackTrace();
            } finally {
                // The input stream is closed on every path, and a failure to close is ignored.
                try {
                    stream.close();
                } catch (IOException ex) {
                }
            }
        }

        return bytes;
    }

    public final void release(GameContext context) {
        for (int i = 0; i < 7; i++) {
            screens[i] = null;
        }

        settings = null;
    }

    public final Scene getScreen(int index) {
        return screens[index];
    }

    public final void preloadImages(ImageCache cache) {}

    public final void clearImages(ImageCache cache) {
        cache.clear();
    }

    public final void attachLog(Log log) {}

    public final void flushLog(Log log) {
        log.flush();
    }

    public static void drawLeftSoftKey(Painter painter, String text, TextFont font) {
        painter.setColor(16777215);
        painter.setFont(font);
        // The label's y is the painter height minus the font height, which places it on the bottom
        // text line at the left edge.
        painter.drawString(text, 0, painter.getHeight() - font.getHeight());
    }

    public static void drawRightSoftKey(Painter painter, String text, TextFont font) {
        painter.setColor(16777215);
        painter.setFont(font);
        // Right-aligns the label: with width 128 and a 40-pixel-wide label, x is 88.
        painter.drawString(text, painter.getWidth() - font.stringWidth(text),
                painter.getHeight() - font.getHeight());
    }

    public static void drawOutlinedText(Painter painter, String text,
                                         int x, int y, int textColor, int outlineColor, TextFont font) {
        if (text == null) {
            return;
        }

        painter.setFont(font);
        painter.setColor(outlineColor);
        // The outline colour is drawn first, shifted 2 pixels right and down, and the text colour
        // is painted over it, giving a drop shadow.
        painter.drawString(text, x + 2, y + 2);
        painter.setColor(textColor);
        painter.drawString(text, x, y);
    }

    /**
     * The same two-pass shadow as drawOutlinedText, applied to one character; there is no null
     * check because a char cannot be null.
     */
    public static void drawOutlinedChar(Painter painter, char ch, int x, int y,
                                         int textColor, int outlineColor, TextFont font) {
        painter.setFont(font);
        painter.setColor(outlineColor);
        painter.drawChar(ch, x + 2, y + 2);
        painter.setColor(textColor);
        painter.drawChar(ch, x, y);
    }
}
