/*
 * Plays each job from start to end on the real MIDlet through Harness. Every test starts its own
 * emulator session, drives keys with press or hold, and moves time in 20 ms frames with run. It
 * then reads scene, game and storage fields directly. While the engine stays paused, time moves
 * only in the steps given to run, so waits such as the title's three seconds or the 2000 ms wave
 * banner are counted exactly. Tests that need a boss or a late wave set the JumpCheat attribute
 * and skip waves with cheatToWave.
 */
package game;

import static game.Harness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.*;

/** One test for each job of JOBS.md, played on the real GameMidlet. */
public class JobsTest {

    @Test
    public void startShowsTheTitleForThreeSecondsThenTheMenu() throws Exception {
        Harness h = Harness.start();
        assertSame(h.engine.canvas, Display.getDisplay(h.midlet).getCurrent());
        ImageScene title = (ImageScene) h.scene();
        assertEquals("/title.png", title.imagePath);
        assertNotNull(title.image);
        // 2800 ms is 140 frames and the title is still shown. The next 200 ms bring the total to
        // the three seconds at which the menu replaces it.
        h.run(2800);
        assertSame(title, h.scene());
        h.run(200);
        assertTrue(h.scene() instanceof MenuScreen);
    }

    @Test
    public void menuHighlightWrapsAndLeftSoftKeyChooses() throws Exception {
        Harness h = Harness.atMenu();
        MenuScreen menu = (MenuScreen) h.scene();
        assertArrayEquals(new String[] {"Spielen", "Rekorde", "Ton Ein", "Anleitung", "Info"}, menu.items);
        // UP on the first of the five items wraps to the last, index 4. Two DOWN presses then wrap
        // past the end to 0 and on to 1, the scores item that SOFT1 opens.
        h.press(UP);
        assertEquals(4, menu.selected);
        h.press(DOWN, DOWN);
        assertEquals(1, menu.selected);
        h.press(SOFT1);
        assertTrue(h.scene() instanceof HighScoreScreen);
    }

    @Test
    public void waveShowsBannerMovesVioletAndEndsOnTheSummary() throws Exception {
        Harness h = Harness.inGame();
        GameScene g = h.game();
        // inGame stops on the banner, which is phase 1. Its 2000 ms end in phase 0, where Violet
        // can move.
        assertEquals(1, g.phase);
        h.run(2000);
        assertEquals(0, g.phase);
        // One second of LEFT brings Violet to the left edge. Holding the '6' digit key for 400 ms
        // then carries her past x 20, so that digit steers right as well.
        h.hold(LEFT);
        h.run(1000);
        assertTrue(FixedMath.toInt(g.player.getX()) <= 4);
        h.hold(NUM0 + 6);
        h.run(400);
        assertTrue(FixedMath.toInt(g.player.getX()) > 20);
        h.hold(0);
        // play steers under the lowest falling shot until phase 2, the summary, with two minutes
        // as the limit.
        h.play(() -> g.phase == 2, 120000);
        assertEquals(2, g.phase);
        // The score is 150 per hit and 50 per miss, plus 500 for each of the two bonuses. For
        // example, 10 hits and 4 misses with both bonuses give 1500 + 200 + 1000 = 2700.
        assertTrue(g.barrels.getHits() > 0 && g.barrels.getMisses() > 0);
        int bonus = (g.shots.isActive() ? 500 : 0) + (g.barrels.isSucceeded() ? 500 : 0);
        assertEquals(150 * g.barrels.getHits() + 50 * g.barrels.getMisses() + bonus, g.player.getScore());
        // The summary lasts 5000 ms, after which the banner of wave 2 comes up.
        h.run(5000);
        assertEquals(1, g.phase);
        assertEquals(2, g.gameState.wave);
    }

    @Test
    public void caughtPowerUpsFireTheirEvents() throws Exception {
        Harness h = Harness.inGame();
        GameScene g = h.game();
        h.run(2000);
        h.engine.events.fireEvent(9); // a shot reached the ground
        // shieldFrame counts down with each ground shot, here to 1. The shield power-up below
        // raises it to 2 again.
        assertEquals(1, g.player.shieldFrame);
        Barrel gold = g.barrels.barrels[15];
        // Styles 1 to 4 are launched in turn on the same barrel, 12 pixels right of Violet. Each
        // is followed by 2000 ms for the drop to be caught, and the checks at the end pair the
        // styles with events 17 to 20.
        for (byte style = 1; style <= 4; style++) {
            gold.launch(0, FixedMath.toFixed(45), 100000, (byte) 1, (byte) 1, style);
            gold.x = g.player.getX() + FixedMath.toFixed(12);
            h.engine.events.fireEvent(1, gold); // a bounced shot hit it
            h.run(2000);
        }
        // The first three effects are read from the first shot slot.
        Missile shot = g.shots.bubbles[0];
        assertTrue(shot.guided);     // 17 slow
        assertTrue(shot.fast);  // 18 fast
        assertTrue(shot.split);    // 19 split
        assertEquals(2, g.player.shieldFrame); // 20 shield
    }

    @Test
    public void bossWaveIsFoughtToTheEnd() throws Exception {
        Harness h = Harness.inGame("JumpCheat: on");
        GameScene g = h.game();
        h.cheatToWave(5);
        h.run(2000);
        assertTrue(g.boss.visible);
        // The tenth claw arm starts at 98 pixels, stored as 98 << 8 = 25088.
        assertEquals(FixedMath.toFixed(98), g.claws.arms[9].getX());
        h.play(() -> g.boss.tallying, 90000);
        assertSame(h.engine.assets.get("/Omnibot.png"), g.boss.getImage());
        h.play(() -> g.boss.complete, 5000);
        assertEquals(2, g.boss.remainingHits);
        assertTrue(g.claws.leftActive && g.claws.rightActive);
        h.play(() -> g.phase == 2, 90000);
        assertEquals(15, g.boss.flickers);
        assertEquals(6 * 250, g.boss.getScore());
        h.run(5000);
        assertEquals(6, g.gameState.wave);
    }

    @Test
    public void lostLivesEndTheGameOnTheHighScores() throws Exception {
        Harness h = Harness.inGame();
        GameScene g = h.game();
        h.run(2000);
        // Holding LEFT parks Violet at the left edge, where she does not follow the falling shots.
        // Frames then run until gameOver or two minutes have passed.
        h.hold(LEFT);
        for (int t = 0; t < 120000 && !g.gameOver; t += 20) {
            h.run(20);
        }
        assertTrue(g.gameOver);
        assertEquals(0, g.player.getLives());
        h.run(5000);
        assertTrue(h.scene() instanceof HighScoreScreen);
    }

    @Test
    public void afterWave30TheGameIsWon() throws Exception {
        Harness h = Harness.inGame("JumpCheat: on");
        GameScene g = h.game();
        // After the banner of wave 30, one more jump wins the game within a single frame.
        h.cheatToWave(30);
        h.run(2000);
        h.press(POUND, POUND, NUM0 + 1);
        h.run(20);
        assertTrue(g.gameWon);
        int score = g.player.getScore();
        h.run(5000);
        HighScoreScreen scores = (HighScoreScreen) h.scene();
        // Five seconds later the scores screen shows, with the final score in index 4, the last of
        // the five rows.
        assertEquals(score, scores.scores[4]);
    }

    @Test
    public void highScoresShowTheTopFiveAndTakeANewName() throws Exception {
        Harness h = Harness.atMenu();
        h.press(DOWN, SOFT1);
        HighScoreScreen hs = (HighScoreScreen) h.scene();
        assertFalse(hs.editing);
        assertEquals("Violet", new String(hs.names[0]));
        assertEquals("Helen ", new String(hs.names[4]));
        assertArrayEquals(new int[] {50000, 40000, 30000, 20000, 10000}, hs.scores);
        h.press(SOFT2);
        assertTrue(h.scene() instanceof MenuScreen);

        // The menu item then opens the scores in editing mode instead of just showing them.
        AppResources.settings.score = 35000; // as a game that ends hands on its score
        h.press(DOWN, SOFT1);
        assertTrue(hs.editing);
        // 35000 falls between 40000 and 30000, so the new entry takes row 2 and the rows below it
        // move down one.
        assertEquals(2, hs.row);
        h.engine.canvas.keyPressed(UP);
        assertEquals('A', hs.names[2][0]);
        // UP held for 540 ms repeats its step, so the letter has moved past 'B' instead of
        // stopping at 'A'.
        h.run(540);
        h.engine.canvas.keyReleased(UP);
        assertTrue(hs.names[2][0] > 'B');
        h.press(RIGHT, UP);
        assertEquals('A', hs.names[2][1]);
        // SOFT2 ends editing and writes the table.
        h.press(SOFT2);
        assertFalse(hs.editing);
        // Each row takes ten bytes, so after twenty the reader stands on the first letter of the
        // new row 2.
        DataReader saved = h.engine.storage.openReader("/highscores.dat");
        for (int i = 0; i < 2 * 10; i++) {
            saved.readByte(); // Violet, Dash and their scores
        }
        assertEquals(hs.names[2][0], saved.readByte());
        assertEquals('A', saved.readByte());
        h.press(SOFT2);
        assertTrue(h.scene() instanceof MenuScreen);
    }

    @Test
    public void soundSettingIsToggledSavedAndReadAtStart() throws Exception {
        Harness h = Harness.atMenu();
        MenuScreen menu = (MenuScreen) h.scene();
        // The third menu item toggles sound, and its label and saved value change at once.
        h.press(DOWN, DOWN, SOFT1);
        assertEquals("Ton Aus", menu.items[2]);
        assertFalse(h.engine.storage.openReader("/settings.dat").readBoolean());
        // From "Ton Aus", UP twice reaches "Spielen". After the banner, STAR switches sound in the
        // game and saves it too.
        h.press(UP, UP, SOFT1);
        h.run(2000);
        h.press(STAR);
        assertTrue(AppResources.settings.soundOn);
        assertTrue(h.engine.storage.openReader("/settings.dat").readBoolean());
        // The second STAR switches sound off again. prepare then reads the settings back as a
        // start would, and the value read is off.
        h.press(STAR);
        h.engine.sceneManager.prepare(h.engine.context); // as the MIDlet's start does
        assertFalse(AppResources.settings.soundOn);
    }

    @Test
    public void softKeysAndTheHostPauseTheGame() throws Exception {
        Harness h = Harness.inGame();
        GameScene g = h.game();
        h.run(1000);
        // SOFT2 pauses during the banner. Three seconds pass without the banner ending, and after
        // SOFT1 another 1000 ms completes its 2000.
        h.press(SOFT2);
        assertTrue(g.paused);
        h.run(3000);
        assertEquals(1, g.phase); // the banner's time stands still
        h.press(SOFT1);
        assertFalse(g.paused);
        h.run(1000);
        assertEquals(0, g.phase);

        // The harness keeps the engine paused. It is unpaused here so that pauseApp and hideNotify
        // can be seen setting the flag, and it is paused again afterwards so the MIDlet's own
        // frame loop stops moving time.
        h.engine.paused = false;
        h.midlet.pauseApp();
        assertTrue(h.engine.paused);
        assertTrue(g.paused);
        h.midlet.startApp();
        assertFalse(h.engine.paused);
        h.engine.canvas.hideNotify();
        assertTrue(h.engine.paused);
        h.engine.canvas.showNotify();
        assertFalse(h.engine.paused);
        h.engine.paused = true;

        // This time SOFT2 ends on the menu, unlike the pause seen at the start of the test.
        h.press(SOFT2);
        assertTrue(h.scene() instanceof MenuScreen);
    }

    @Test
    public void helpScrollsAndShowsIconsForTaggedLines() throws Exception {
        Harness h = Harness.atMenu();
        h.press(DOWN, DOWN, DOWN, SOFT1);
        HelpScreen help = (HelpScreen) h.scene();
        // UP at the top leaves the offset at 0.
        h.press(UP);
        assertEquals(0, help.scrollOffset);
        int line = 0;
        while (!help.lines[line].startsWith("<reg_podcar>")) {
            line++;
        }
        for (int i = 0; i < line; i++) {
            h.press(DOWN);
        }
        // The offset follows the DOWN presses up to maxScroll. For example, with the tagged line
        // at 7 and maxScroll 5, the offset is 5 and the line shows on row 2.
        assertEquals(Math.min(line, HelpScreen.maxScroll), help.scrollOffset);
        h.run(20);
        int[] pixel = new int[1];
        int row = line - help.scrollOffset;
        // One rendered frame later, the pixel 2 pixels in from the left and 2 down from the top of
        // that row lies inside the icon drawn for the tag.
        h.screen.getRGB(pixel, 0, 1, 2, row * help.font.getHeight() + 2, 1, 1);
        assertEquals(0x8B4513, pixel[0] & 0xFFFFFF); // the brown barrel
        h.press(SOFT2);
        assertTrue(h.scene() instanceof MenuScreen);
    }

    @Test
    public void infoShowsTheMidletVersion() throws Exception {
        Harness h = Harness.atMenu();
        // UP wraps from the first item to the last, Info.
        h.press(UP, SOFT1);
        InfoScreen info = (InfoScreen) h.scene();
        assertEquals("Version: 1.0.0", info.lines[info.lines.length - 1]);
        // Nine DOWN presses reach maxScroll, and the offset stops there.
        for (int i = 0; i < 9; i++) {
            h.press(DOWN);
        }
        assertEquals(InfoScreen.maxScroll, info.scrollOffset);
        h.press(SOFT2);
        assertTrue(h.scene() instanceof MenuScreen);
    }

    @Test
    public void quitAsksAndEndsTheMidlet() throws Exception {
        Harness h = Harness.atMenu();
        MenuScreen menu = (MenuScreen) h.scene();
        // SOFT2 on the menu asks before quitting, and a second SOFT2 withdraws the question.
        h.press(SOFT2);
        assertTrue(menu.confirming);
        h.press(SOFT2);
        assertFalse(menu.confirming);
        // SOFT2 followed by SOFT1 confirms: the engine stops and the emulator no longer holds this
        // MIDlet.
        h.press(SOFT2, SOFT1);
        assertFalse(h.engine.isRunning());
        assertNotSame(h.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void demoEndsAfterWaveTwoAndOnQuit() throws Exception {
        Harness h = Harness.inGame("Demo-Version: enabled", "JumpCheat: on");
        // With Demo-Version enabled, ending wave 2 leads to the demo screen instead of the banner
        // of wave 3.
        h.cheatToWave(2);
        h.run(2000);
        h.press(POUND, POUND, NUM0 + 1);
        // 5100 ms covers the jump and the 5000 ms summary, with a few frames to spare.
        h.run(5100);
        DemoScreen demo = (DemoScreen) h.scene();
        assertEquals("Demo-Version", demo.lines[0]);
        assertEquals("Vollversion!", demo.lines[DemoScreen.lineCount - 1]);
        assertFalse(GameConstants.exitRequested); // Fertig
        // Reached from the game, SOFT2 on the demo screen goes to the menu without ending
        // anything.
        h.press(SOFT2);
        assertTrue(h.scene() instanceof MenuScreen);
        // Confirming quit from the menu shows the same demo screen again, this time with the exit
        // flag set, and SOFT2 then ends the MIDlet.
        h.press(SOFT2, SOFT1);
        assertSame(demo, h.scene());
        assertTrue(GameConstants.exitRequested); // Beenden
        h.press(SOFT2);
        assertNotSame(h.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void jumpCheatEndsTheWaveAtOnce() throws Exception {
        Harness h = Harness.inGame("JumpCheat: on");
        GameScene g = h.game();
        h.run(2000);
        // #, # and 1 during play bring the summary within one frame.
        h.press(POUND, POUND, NUM0 + 1);
        h.run(20);
        assertEquals(2, g.phase);
    }
}
