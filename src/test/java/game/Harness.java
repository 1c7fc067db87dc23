package game;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.FixedMath;
import unnamed.GameConstants;
import unnamed.GameEngine;
import unnamed.GameScene;
import unnamed.KeyMapper;
import unnamed.Missile;
import unnamed.Painter;
import unnamed.Scene;

/** Starts the real GameMidlet in MicroEmulator without a display and drives it frame by frame. */
public class Harness {
    /**
     * Negative codes are the arrow, fire and soft keys; 42, 35 and 48 are the character codes of
     * '*', '#' and '0'.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;
    public static final int STAR = 42, POUND = 35, NUM0 = 48;

    public GameMidlet midlet;
    public GameEngine engine;
    public Image screen = Image.createImage(128, 128);
    public Graphics graphics = screen.getGraphics();
    public int held;

    /** Starts the MIDlet with the built JAD, its attributes set as the given lines say. */
    public static Harness start(String... jadLines) throws Exception {
        File jad = File.createTempFile("game", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        BufferedReader in = new BufferedReader(new FileReader("target/die-unglaublichen.jad"));
        for (String line; (line = in.readLine()) != null;) {
            for (String set : jadLines) {
                // The prefix includes the colon, so a set line replaces only the JAD line with
                // exactly that attribute name.
                if (set.startsWith(line.substring(0, line.indexOf(':') + 1))) {
                    line = set;
                }
            }
            out.write(line + "\n");
        }
        in.close();
        out.close();
        // a new JVM would start with these static fields unset
        KeyMapper.jumpCheat = false;
        GameConstants.exitRequested = false;
        Headless.main(new String[] {"--appclassloader", "system",
                "--device", "org/microemu/device/default/nokia128.xml",
                "--propertiesjad", jad.getPath(), "game.GameMidlet"});
        Harness h = new Harness();
        h.midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        h.engine = h.midlet.gameCore;
        // While paused, the MIDlet's own frame loop does not advance the game; only run moves
        // time.
        h.engine.paused = true; // the test, not the frame loop, gives the time
        Thread.sleep(60);
        return h;
    }

    /** Started, past the title, on the menu. */
    public static Harness atMenu(String... jadLines) throws Exception {
        Harness h = start(jadLines);
        // The left soft key leaves the title early.
        h.press(SOFT1);
        return h;
    }

    /** Started, on the "Welle 1" banner of a new game. */
    public static Harness inGame(String... jadLines) throws Exception {
        Harness h = atMenu(jadLines);
        h.press(SOFT1);
        return h;
    }

    /** Runs frames of 20 ms as RepaintTask does: update, due events, render. */
    public void run(int millis) {
        // Time is run in whole 20 ms frames, rounded up: run(30) runs two frames.
        for (int t = 0; t < millis; t += 20) {
            // The order matches RepaintTask: update, then events that have come due, then render.
            engine.sceneManager.updateScene(20);
            engine.events.dispatchDue(20);
            engine.sceneManager.renderScene(Painter.attach(graphics));
        }
    }

    public void press(int... keyCodes) {
        for (int k : keyCodes) {
            engine.canvas.keyPressed(k);
            engine.canvas.keyReleased(k);
        }
    }

    /** Holds a key down (0: none), releasing the one held before. */
    public void hold(int keyCode) {
        // Holding the same key again sends nothing, so no second keyPressed arrives without a
        // release.
        if (keyCode != held) {
            if (held != 0) {
                engine.canvas.keyReleased(held);
            }
            if (keyCode != 0) {
                engine.canvas.keyPressed(keyCode);
            }
            held = keyCode;
        }
    }

    /** Plays until done: Violet runs under the lowest falling shot, and stays in the middle for the boss. */
    public void play(BooleanSupplier done, int maxMillis) {
        for (int t = 0; t < maxMillis && !done.getAsBoolean(); t += 20) {
            GameScene g = game();
            int target = 64;
            int lowest = -1;
            // While the boss tallies or is complete no shot is followed, so the target stays at
            // 64, the middle.
            for (int i = 0; !g.boss.tallying && !g.boss.complete && i < g.shots.bubbles.length; i++) {
                Missile m = g.shots.bubbles[i];
                // Only falling, unexploded shots count, and the one with the largest posY is the
                // lowest on screen.
                if (m.active && !m.exploding && m.dy > 0 && m.posY > lowest) {
                    lowest = m.posY;
                    target = FixedMath.toInt(m.posX) + 2;
                }
            }
            int centre = FixedMath.toInt(g.player.getX()) + g.player.getImage().getWidth() / 2;
            // Within 2 pixels of the target no key is held, so Violet does not jitter around it.
            hold(target < centre - 2 ? LEFT : target > centre + 2 ? RIGHT : 0);
            run(20);
        }
        // Releases the key so the next step does not start with it still down.
        hold(0);
    }

    /** With the jump cheat on: ends waves at once until the banner of the given wave. */
    public void cheatToWave(int wave) {
        GameScene g = game();
        while (g.gameState.wave < wave) {
            // The banner lasts 2000 ms; the summary then takes 5000 ms before the next banner.
            run(2000);
            press(POUND, POUND, NUM0 + 1);
            run(5020);
        }
    }

    public Scene scene() {
        return engine.sceneManager.scene;
    }

    public GameScene game() {
        return (GameScene) scene();
    }
}
