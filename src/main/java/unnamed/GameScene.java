/*
 * Runs one play session of a wave-based game: load builds the player, boss, claws, barrel spawner,
 * shots, items and beam and registers each with the shared EventDispatcher. update then advances
 * them every frame, render draws them according to phase and the end flags, and onEvent moves the
 * session between waves. phase 1 shows a wave banner, phase 0 is live play, and phase 2 shows the
 * wave summary. Event 2 starts a wave, event 3 ends it, and event 4 advances to the next banner.
 * The Countdown passed in is shared with the spawner and the shots, and it receives the player's
 * score when the session ends. load must run before update or render, because every actor field
 * stays null until then and unload sets them to null again.
 */
package unnamed;

import game.GameMidlet;

import javax.microedition.lcdui.Display;

public class GameScene implements Scene, EventHandler {

    /**
     * Wave after whose summary a demo build raises event 40 instead of event 4; see onEvent case
     * 3.
     */
    public static int bonusWave = 2;
    /**
     * Counts render calls made during phase 1; when it passes 100, the next wave starts without
     * waiting for the scheduled event 2.
     */
    public int waveTicks = 0;

	/**
	 * Wave whose end sets gameWon instead of showing a summary; setupWave has layouts for waves 1
	 * to 30 only.
	 */
	public static int finalWave = 30;
	public SceneManager screenManager;
	public TextFont smallFont;
	public TextFont mediumFont;
	public ImageCache resources;
	public EventDispatcher scheduler;
	public RandomGenerator random;
	public BarrelSpawner barrels;
	public EffectsScreen shots;
    public ItemScreen items;
    public GameBoard claws;
    public Arm beam;
	public PlayerShip player;
    public Omnibot boss;
	/**
	 * Shared session record: score and wave live here, and so does the sound flag saved by key 6.
	 */
	public Countdown gameState;
	/**
	 * 1 while the "Welle N" banner shows, 0 during play, 2 while the wave summary shows; update
	 * and render both branch on it.
	 */
	public byte phase;
	public int screenWidth;
	public int screenHeight;
	public boolean paused;
	public boolean gameOver;
	/**
	 * Set once the final score has been copied and the scene switched, so update does nothing more
	 * for this session.
	 */
	public boolean scoreSaved;
    public boolean gameWon;
	public boolean demoEnded;
	/**
	 * Width of the digits image, read in load after the image is loaded; drawScore uses it as the
	 * column width of each score digit.
	 */
	public int digitWidth;
	/**
	 * Twelve fixed values, 4 to 48 in steps of 4, filled by load and passed unchanged to every
	 * startRound call.
	 */
	public byte[] spawnIndexes;
	/**
	 * Per-wave lane table; setupWave overwrites only as many leading entries as that wave's count,
	 * so later slots keep values from earlier waves.
	 */
	public byte[] spawnLanes;
	public Display display;
    /**
     * One 5000 timer used for two waits: the pause after game over or win before switching scenes,
     * and the delay after the demo-end event.
     */
    public Cooldown waveTimer;
	public RecordStorage storage;

	/**
	 * Copies shared services from the context, then registers the scene as an event listener so
	 * that scheduled events 2, 3, 4, 10 and 40 reach onEvent. Score is zeroed and wave set to 1
	 * here and again in load.
	 */
	public GameScene(GameContext context, Countdown gameState) {
		this.screenWidth = 0;
		this.screenHeight = 0;
		this.paused = false;
		this.gameOver = false;
		this.scoreSaved = false;
        this.gameWon = false;
		this.demoEnded = false;
		this.digitWidth = 0;
		this.screenManager = context.sceneManager;
		this.smallFont = context.smallFont;
		this.mediumFont = context.mediumFont;
		this.resources = context.assets;
		this.scheduler = context.events;
		this.random = context.random;
		this.screenWidth = context.screenWidth;
		this.screenHeight = context.screenHeight;
		this.display = context.display;
        this.waveTimer = new Cooldown(5000);
		this.scheduler.addListener(this);
		this.storage = context.storage;
		this.gameState = gameState;
		this.gameState.score = 0;
		this.gameState.wave = 1;
	}

	/**
	 * Clamping tpf to 200 keeps a long stall, such as a resume after suspension, from moving
	 * actors one huge step.
	 */
	public final void update(int tpf) {
		if (tpf > 200) {
			tpf = 200;
		}
		// While paused, or once the score has been handed off, nothing advances.
		if (this.paused || this.scoreSaved) {
			return;
		}
		// After a loss or a win, only waveTimer counts. When its accumulate call reports true, the
		// player's score is copied into gameState and the scene switches to 5. scoreSaved then
		// blocks any second switch.
		if (this.gameOver || this.gameWon) {
            if (this.waveTimer.accumulate(tpf)) {
				this.gameState.score = this.player.getScore();
				this.scoreSaved = true;
				this.screenManager.switchScene(5);
				return;
			}
			return;
		}
		// The player moves in every phase. The other actors are frozen during the banner (1) and
		// the summary (2), so barrels and shots wait between waves.
		this.player.update(tpf);
		if (this.phase != 1 && this.phase != 2) {
            this.boss.update(tpf);
            this.claws.update(tpf);
            this.barrels.update(tpf);
            this.shots.update(tpf);
            this.items.update(tpf);
            this.beam.update(tpf);
		}
	}

	/**
	 * Always paints the sky first. Each overlay (paused, game over, won) then fills the screen and
	 * returns before any game object is drawn. Only a running session reaches the layered drawing
	 * of boss, background, actors, player, banner or summary, and HUD.
	 */
	public final void render(Painter painter, boolean clear) {
        painter.drawImage(resources.get("/sky.png"), 0, 0);
		if (this.paused) {
			painter.setColor(7929856);
			painter.fillScreen();
			painter.setColor(16777215);
			painter.setFont(this.mediumFont);
            String txtStr = "Spiel pausiert";
            // Centres the text: with a screen 128 wide and a string 60 wide, x = (128 - 60) / 2 =
            // 34. The same formula centres every line in this method.
            int x = (painter.getWidth() - this.mediumFont.stringWidth(txtStr)) / 2;
			int y = (painter.getHeight() - this.mediumFont.getHeight()) / 2;
			AppResources.drawOutlinedText(painter, txtStr, x, y, 16777215, 6693672, this.mediumFont);
			AppResources.drawLeftSoftKey(painter, "Forts.", this.smallFont);
			AppResources.drawRightSoftKey(painter, "Beenden", this.smallFont);
			return;
		}
		// The game-over overlay stays until update's waveTimer runs out and switches scenes.
		if (this.gameOver) {
			painter.setColor(7929856);
			painter.fillScreen();
			painter.setColor(16777215);
			painter.setFont(this.mediumFont);
			String txtStr = "Spiel beendet ";
			AppResources.drawOutlinedText(painter, txtStr, (painter.getWidth() - this.mediumFont.stringWidth(txtStr)) / 2,
									(painter.getHeight() - this.mediumFont.getHeight()) / 2, 16777215,
									6693672, this.mediumFont);
			return;
		}
        if (this.gameWon) {
            // Render win screen with congratulations message
            painter.setColor(7929856);
            painter.fillScreen();
            painter.setColor(16777215);
            painter.setFont(this.smallFont);
            
            String welcomeText = "Gratuliere! Du bist";
            int wlcX = (painter.getWidth() - this.smallFont.stringWidth(welcomeText)) / 2;
            // Lines start 3 px below the summary margin and are spaced one font height plus 4 px
            // apart; each y adds that step to the previous line's y.
            int wlcY = GameConstants.summaryMarginY + 3;
            painter.drawString(welcomeText, wlcX, wlcY);
            
            String wellDoneText = "dem b\u00f6sen Omni-";
            int wlcX1 = (painter.getWidth() - this.smallFont.stringWidth(wellDoneText)) / 2;
            int wlcY1 = wlcY + (this.smallFont.getHeight() + 4);
            painter.drawString(wellDoneText, wlcX1, wlcY1);
            
            String finishedGameText = "droid entwischt!";
            int wlcX2 = (painter.getWidth() - this.smallFont.stringWidth(finishedGameText)) / 2;
            int wlcY2 = wlcY1 + (this.smallFont.getHeight() + 4);
            painter.drawString(finishedGameText, wlcX2, wlcY2);
            
            String spacerText = "";
            int wlcX5 = (painter.getWidth() - this.smallFont.stringWidth(spacerText)) / 2;
            int wlcY3 = wlcY2 + (this.smallFont.getHeight() + 4);
            painter.drawString(spacerText, wlcX5, wlcY3);

            String gohighText = "Du bist wirklich";
            int wlcX3 = (painter.getWidth() - this.smallFont.stringWidth(gohighText)) / 2;
            int wlcY4 = wlcY3 + (this.smallFont.getHeight() + 4);
            painter.drawString(gohighText, wlcX3, wlcY4);
            
            String goodNightText = "unglaublich!";
            int wlcX4 = (painter.getWidth() - this.smallFont.stringWidth(goodNightText)) / 2;
            int wlcY5 = wlcY4 + (this.smallFont.getHeight() + 4);
            painter.drawString(goodNightText, wlcX4, wlcY5);
            return;
        }
		// The demo end is handled while drawing: it clears GameConstants.exitRequested, switches
		// to scene 6 and draws nothing further.
		if (this.demoEnded) {
			GameConstants.exitRequested = false;
			this.screenManager.switchScene(6);
			return;
		}
		// The boss is drawn before the background image, which is then painted over it starting at
		// GameConstants.backgroundY.
		this.boss.draw(painter);
        painter.drawImage(resources.get("/background.png"), 0, GameConstants.backgroundY);
        // Claws, beam, barrels, shots and items appear only in live play; the banner and the
        // summary show just the boss, background and player.
        if (this.phase == 0) {
            this.claws.render(painter);
            this.beam.draw(painter);
            this.barrels.draw(painter);
            this.shots.render(painter);
            this.items.render(painter);
		}
		this.player.draw(painter);
		if (this.phase == 1) {
			String waveStr = "Welle " + this.gameState.wave;
			// Banner box: the white rectangle is 1 px larger on each side than the black one,
			// which leaves a 1 px white frame. With a text width of 40 and a font height of 10 on
			// 128x128, md1 = 44 and md2 = 59, so the white box is at (39, 56), 50x16, and the
			// black box at (40, 57), 48x14.
			int md1 = (painter.getWidth() - this.mediumFont.stringWidth(waveStr)) / 2;
			int md2 = (painter.getHeight() - this.mediumFont.getHeight()) / 2;
			painter.setColor(16777215);
			painter.fillRect(md1 - 5, md2 - 3, (this.mediumFont.stringWidth(waveStr) + 10),
							 (this.mediumFont.getHeight() + 6));
			painter.setColor(0);
			painter.fillRect(md1 - 4, md2 - 2, (this.mediumFont.stringWidth(waveStr) + 8),
							 (this.mediumFont.getHeight() + 4));
			painter.setColor(16777215);
			painter.setFont(this.mediumFont);
			painter.drawString(waveStr, md1, md2);
            // Post-increment means this fires on the call where waveTicks was already 100, i.e.
            // the 101st banner frame. It then starts the wave through the same path as event 2 and
            // resets the count.
            if (this.waveTicks++ == 100) {
                onEvent(2, 0, null);
                this.waveTicks = 0;
			}
		}
		// Summary panel inset by the summary margins on every side, with a 1 px white border drawn
		// the same way as the banner box.
		if (this.phase == 2) {
			painter.setColor(16777215);
			painter.fillRect(GameConstants.summaryMarginX - 1, GameConstants.summaryMarginY - 1,
							 this.screenWidth - GameConstants.summaryMarginX * 2 + 2, this.screenHeight - GameConstants.summaryMarginY * 2 + 2);
			painter.setColor(0);
			painter.fillRect(GameConstants.summaryMarginX, GameConstants.summaryMarginY, this.screenWidth - GameConstants.summaryMarginX * 2,
							 this.screenHeight - GameConstants.summaryMarginY * 2);
			painter.setColor(16777215);
			painter.setFont(this.smallFont);
			String txtStr = "Welle beendet";
            int x = (painter.getWidth() - this.smallFont.stringWidth(txtStr)) / 2;
            int y = GameConstants.summaryMarginY + 3;
            painter.drawString(txtStr, x, y);
            // Row one: miss count, barrel icon, then misses times 50; 3 misses reads "3 [icon]
            // x50=150". Only the line is drawn here; this method adds nothing to the score.
            String mTxt = "" + this.barrels.getMisses();
            int yPos0 = y + (this.smallFont.getHeight() + 4);
            painter.drawString(mTxt, GameConstants.summaryTextX, yPos0);
            int missPos0 = GameConstants.summaryTextX + this.smallFont.stringWidth(mTxt) + 3;
            painter.drawImage(resources.get("/Barrel.png"), missPos0, yPos0);
            int mScore = 50 * this.barrels.getMisses();
            painter.drawString("x50=" + mScore, missPos0 + resources.get("/Barrel.png").getWidth(), y + (this.smallFont.getHeight() + 4));
            // Row two does the same for hits at 150 each; 4 hits reads "x150=600".
            String hTxt = "" + this.barrels.getHits();
            int hPos0 = y + 2 * (this.smallFont.getHeight() + 4);
            painter.drawString(hTxt, GameConstants.summaryTextX, hPos0);
            int hitPos0 = GameConstants.summaryTextX + this.smallFont.stringWidth(hTxt) + 3;
            painter.drawImage(resources.get("/Barrel_02.png"), hitPos0, hPos0);
            int hScore = 150 * this.barrels.getHits();
            painter.drawString("x150=" + hScore, hitPos0 + resources.get("/Barrel_02.png").getWidth(), y + 2 * (this.smallFont.getHeight() + 4));
            // Each bonus line that applies moves hPos0 down one line step, so bonus lines stack
            // under the hit row with no gaps, whichever of them are shown.
            if (this.shots.isActive()) {
                String st3Txt = "Treffer-Bonus 500";
                hPos0 += (this.smallFont.getHeight() + 4);
                painter.drawString(st3Txt, (painter.getWidth() - this.smallFont.stringWidth(st3Txt)) / 2, hPos0);
			}
            if (this.barrels.isSucceeded()) {
                String stpTxt = "Power-Bonus 500";
                hPos0 += (this.smallFont.getHeight() + 4);
                painter.drawString(stpTxt, (painter.getWidth() - this.smallFont.stringWidth(stpTxt)) / 2, hPos0);
			}
            // The boss bonus line appears on waves 5, 10, 15 and so on, the same waves on which
            // setupWave starts the boss.
            if (this.gameState.wave % 5 == 0) {
                String sboTxt = "Boss-Bonus " + this.boss.getScore();
                hPos0 += (this.smallFont.getHeight() + 4);
                painter.drawString(sboTxt, (painter.getWidth() - this.smallFont.stringWidth(sboTxt)) / 2, hPos0);
			}
		}
		// The score and life icons show during play and the banner, but not on the summary panel.
		if (this.phase == 0 || this.phase == 1) {
			drawScore(painter);
            // Life icons are placed from x = 1 rightward, one icon width apart; with 3 lives and 8
            // px icons they sit at x 1, 9 and 17.
            for (int i = 0; i < this.player.getLives(); i++) {
                painter.drawImage(resources.get("/health_icon.png"), 1 + i * resources.get("/health_icon.png").getWidth(),
								  1);
			}
		}
	}
	/**
	 * Right-aligns the score: the digit that is k-th from the right is drawn at screenWidth - k *
	 * digitWidth. Subtracting 48 turns each digit character into 0..9. Score 305 with digitWidth 7
	 * on a 128 screen puts 3 at 107, 0 at 114 and 5 at 121. Only strings of 1 to 6 characters are
	 * handled, so a longer score draws no digits.
	 */
	private final void drawScore(Painter g) {
		String scoreStr = "" + this.player.getScore();
		int dig0 = 0;
		int dig1 = 0;
		int dig2 = 0;
		int dig3 = 0;
		int dig4 = 0;
		int dig5 = 0;
		if (scoreStr.length() == 6) {
			dig0 = scoreStr.charAt(0) - 48;
			dig1 = scoreStr.charAt(1) - 48;
			dig2 = scoreStr.charAt(2) - 48;
			dig3 = scoreStr.charAt(3) - 48;
			dig4 = scoreStr.charAt(4) - 48;
			dig5 = scoreStr.charAt(5) - 48;
			drawDigit(g, dig0, this.screenWidth - 6 * this.digitWidth);
			drawDigit(g, dig1, this.screenWidth - 5 * this.digitWidth);
			drawDigit(g, dig2, this.screenWidth - 4 * this.digitWidth);
			drawDigit(g, dig3, this.screenWidth - 3 * this.digitWidth);
			drawDigit(g, dig4, this.screenWidth - 2 * this.digitWidth);
			drawDigit(g, dig5, this.screenWidth - this.digitWidth);
		}
		else if (scoreStr.length() == 5) {
			dig1 = scoreStr.charAt(0) - 48;
			dig2 = scoreStr.charAt(1) - 48;
			dig3 = scoreStr.charAt(2) - 48;
			dig4 = scoreStr.charAt(3) - 48;
			dig5 = scoreStr.charAt(4) - 48;
			drawDigit(g, dig1, this.screenWidth - 5 * this.digitWidth);
			drawDigit(g, dig2, this.screenWidth - 4 * this.digitWidth);
			drawDigit(g, dig3, this.screenWidth - 3 * this.digitWidth);
			drawDigit(g, dig4, this.screenWidth - 2 * this.digitWidth);
			drawDigit(g, dig5, this.screenWidth - this.digitWidth);
		}
		else if (scoreStr.length() == 4) {
			dig2 = scoreStr.charAt(0) - 48;
			dig3 = scoreStr.charAt(1) - 48;
			dig4 = scoreStr.charAt(2) - 48;
			dig5 = scoreStr.charAt(3) - 48;
			drawDigit(g, dig2, this.screenWidth - 4 * this.digitWidth);
			drawDigit(g, dig3, this.screenWidth - 3 * this.digitWidth);
			drawDigit(g, dig4, this.screenWidth - 2 * this.digitWidth);
			drawDigit(g, dig5, this.screenWidth - this.digitWidth);
		}
		else if (scoreStr.length() == 3) {
			dig3 = scoreStr.charAt(0) - 48;
			dig4 = scoreStr.charAt(1) - 48;
			dig5 = scoreStr.charAt(2) - 48;
			drawDigit(g, dig3, this.screenWidth - 3 * this.digitWidth);
			drawDigit(g, dig4, this.screenWidth - 2 * this.digitWidth);
			drawDigit(g, dig5, this.screenWidth - this.digitWidth);
		}
		else if (scoreStr.length() == 2) {
			dig4 = scoreStr.charAt(0) - 48;
			dig5 = scoreStr.charAt(1) - 48;
			drawDigit(g, dig4, this.screenWidth - 2 * this.digitWidth);
			drawDigit(g, dig5, this.screenWidth - this.digitWidth);
		}
		else if (scoreStr.length() == 1) {
			dig5 = scoreStr.charAt(0) - 48;
			drawDigit(g, dig5, this.screenWidth - this.digitWidth);
		}
	}
    // Draws one digit from the vertical digits strip, clipped to a 7x9 cell
	private final void drawDigit(Painter g, int number, int x) {
		g.setClip(x, 1, 7, 9);
		g.drawImage(resources.get("/digits.png"), x, 1 - 9 * number);
		g.setClip(0, 0, 128, 128);
	}

	/**
	 * Handles the session events from the scheduler; type numbers not listed here are ignored.
	 */
	public final void onEvent(int eventType, int parameter, Object token) {
		switch (eventType) {
			case 2:
				// The wave layout is installed before phase becomes 0, so the first play frame
				// already has its barrels, shots, boss and claws set up.
				setupWave(this.gameState.wave);
				this.phase = 0;
				return;
			case 3:
                // The last wave is done: the game is won
				if (this.gameState.wave == finalWave) {
					this.waveTimer.reset();
					this.gameWon = true;
					this.screenManager.markDirty();
					return;
				}
                // With demoEnabled, the summary after bonusWave leads to event 40 instead of the next wave
                if (GameMidlet.demoEnabled && this.gameState.wave == bonusWave) {
                    this.phase = 2;
                    this.scheduler.scheduleEvent(40, 5000);
                    return;
				}
                // Show the wave summary, then start the next wave
                this.phase = 2;
                this.scheduler.scheduleEvent(4, 5000);
				return;
			case 4:
				// wave is incremented here and not at event 3, so the summary drawn in phase 2
				// still shows the wave that just ended, including its boss bonus line.
				this.gameState.wave++;
				this.phase = 1;
                // The counter restarts so that the render fallback also gives this banner a fresh
                // 101 frames.
                waveTicks = 0;
                this.scheduler.scheduleEvent(2, 2000);
				return;
			case 10:
				// Game over: the timer restarts so that update waits its full period before
				// copying the score and switching scenes.
				this.screenManager.markDirty();
				this.waveTimer.reset();
				this.gameOver = true;
				return;
			case 40:
				// Marks the demo as over; render performs the scene switch on its next pass.
				this.waveTimer.reset();
				this.demoEnded = true;
				this.screenManager.markDirty();
				return;
			default:
				return;
		}
	}

    // Each case in this method can be considered a wave of enemies
	private final void setupWave(int waveNumber) {
		// Every wave calls barrels.startRound with a first argument of 35 to 60 rising every five
		// waves, third and fourth arguments swapping 1000/1500 between odd and even waves, a sixth
		// argument falling by 15 per wave (1125 at wave 1, 690 at wave 30), and as its seventh
		// argument the number of lane entries just written. shots.start gets a second argument
		// falling by 5 per wave. A wave number outside 1..30 matches no case and changes nothing.
		switch (waveNumber) {
            case 1: {
                // Waves 1 to 5 use 7 lane entries; every shown table holds only values 1 to 4.
                this.spawnLanes[0] = 2;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 3;
                this.spawnLanes[3] = 2;
                this.spawnLanes[4] = 1;
                this.spawnLanes[5] = 3;
                this.spawnLanes[6] = 1;
                this.barrels.startRound(35, 0, 1000, 1500, 20, 1125, 7, this.spawnIndexes, this.spawnLanes);
                this.shots.start(60, 1250);
                return;
            }          
            case 2: {
                this.spawnLanes[0] = 1;
                this.spawnLanes[1] = 3;
                this.spawnLanes[2] = 2;
                this.spawnLanes[3] = 1;
                this.spawnLanes[4] = 4;
                this.spawnLanes[5] = 2;
                this.spawnLanes[6] = 3;
                this.barrels.startRound(35, 0, 1500, 1000, 20, 1110, 7, this.spawnIndexes, this.spawnLanes);
                this.shots.start(60, 1245);
                return;
            }
            case 3: {
                this.spawnLanes[0] = 3;
                this.spawnLanes[1] = 1;
                this.spawnLanes[2] = 4;
                this.spawnLanes[3] = 2;
                this.spawnLanes[4] = 3;
                this.spawnLanes[5] = 2;
                this.spawnLanes[6] = 1;
                this.barrels.startRound(35, 0, 1000, 1500, 20, 1095, 7, this.spawnIndexes, this.spawnLanes);
                this.shots.start(60, 1240);
                return;
            }
            case 4: {
                this.spawnLanes[0] = 2;
                this.spawnLanes[1] = 1;
                this.spawnLanes[2] = 3;
                this.spawnLanes[3] = 2;
                this.spawnLanes[4] = 3;
                this.spawnLanes[5] = 4;
                this.spawnLanes[6] = 1;
                this.barrels.startRound(35, 0, 1500, 1000, 20, 1080, 7, this.spawnIndexes, this.spawnLanes);
                this.shots.start(60, 1235);
                return;
            }
            case 5: {
                this.spawnLanes[0] = 1;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 3;
                this.spawnLanes[3] = 2;
                this.spawnLanes[4] = 4;
                this.spawnLanes[5] = 2;
                this.spawnLanes[6] = 3;
                this.barrels.startRound(35, 0, 1000, 1500, 20, 1065, 7, this.spawnIndexes, this.spawnLanes);
                this.shots.start(60, 1230);
                // Waves divisible by 5 also start the boss and the claws. The boss arguments step
                // from (6, 2000) here through (9, 1700) and (12, 1200); the claws start value
                // drops by 250 per boss wave until wave 25.
                this.boss.start(6, 2000);
                this.claws.start(3000, (byte)(1));
                return;
            }
            case 6: {
                this.spawnLanes[0] = 3;
                this.spawnLanes[1] = 2;
                this.spawnLanes[2] = 4;
                this.spawnLanes[3] = 1;
                this.spawnLanes[4] = 3;
                this.spawnLanes[5] = 2;
                this.spawnLanes[6] = 4;
                // From wave 6 the lane table grows to 8 entries. spawnLanes must hold at least 12
                // entries, because wave 26 onward writes index 11.
                this.spawnLanes[7] = 1;
                this.barrels.startRound(40, 0, 1500, 1000, 20, 1050, 8, this.spawnIndexes, this.spawnLanes);
                this.shots.start(61, 1225);
                return;
            }
            case 7: {
                this.spawnLanes[0] = 3;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 2;
                this.spawnLanes[3] = 3;
                this.spawnLanes[4] = 4;
                this.spawnLanes[5] = 1;
                this.spawnLanes[6] = 2;
                this.spawnLanes[7] = 1;
                this.barrels.startRound(40, 0, 1000, 1500, 20, 1035, 8, this.spawnIndexes, this.spawnLanes);
                this.shots.start(61, 1220);
                return;
            }
            case 8: {
                this.spawnLanes[0] = 2;
                this.spawnLanes[1] = 3;
                this.spawnLanes[2] = 4;
                this.spawnLanes[3] = 2;
                this.spawnLanes[4] = 1;
                this.spawnLanes[5] = 3;
                this.spawnLanes[6] = 4;
                this.spawnLanes[7] = 1;
                this.barrels.startRound(40, 0, 1500, 1000, 20, 1020, 8, this.spawnIndexes, this.spawnLanes);
                this.shots.start(61, 1215);
                return;
            }
            case 9: {
                this.spawnLanes[0] = 4;
                this.spawnLanes[1] = 1;
                this.spawnLanes[2] = 3;
                this.spawnLanes[3] = 2;
                this.spawnLanes[4] = 4;
                this.spawnLanes[5] = 2;
                this.spawnLanes[6] = 3;
                this.spawnLanes[7] = 1;
                this.barrels.startRound(40, 0, 1000, 1500, 20, 1005, 8, this.spawnIndexes, this.spawnLanes);
                this.shots.start(61, 1210);
                return;
            }
            case 10: {
                this.spawnLanes[0] = 3;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 2;
                this.spawnLanes[3] = 3;
                this.spawnLanes[4] = 4;
                this.spawnLanes[5] = 1;
                this.spawnLanes[6] = 2;
                this.spawnLanes[7] = 1;
                // Wave 10 is the first call with a nonzero second argument to startRound; waves
                // 15, 20 and 30 pass 12, 15 and 6.
                this.barrels.startRound(40, 6, 1500, 1000, 20, 990, 8, this.spawnIndexes, this.spawnLanes);
                this.shots.start(61, 1205);
                this.boss.start(6, 1850);
                this.claws.start(2750, (byte)(1));
                return;
            }
            case 11: {
                this.spawnLanes[0] = 1;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 3;
                this.spawnLanes[3] = 2;
                this.spawnLanes[4] = 1;
                this.spawnLanes[5] = 3;
                this.spawnLanes[6] = 4;
                this.spawnLanes[7] = 3;
                // Waves 11 to 15 use 9 lane entries.
                this.spawnLanes[8] = 2;
                this.barrels.startRound(45, 0, 1000, 1500, 20, 975, 9, this.spawnIndexes, this.spawnLanes);
                this.shots.start(61, 1200);
                return;
            }
            case 12: {
                this.spawnLanes[0] = 3;
                this.spawnLanes[1] = 2;
                this.spawnLanes[2] = 4;
                this.spawnLanes[3] = 3;
                this.spawnLanes[4] = 2;
                this.spawnLanes[5] = 1;
                this.spawnLanes[6] = 3;
                this.spawnLanes[7] = 4;
                this.spawnLanes[8] = 1;
                this.barrels.startRound(45, 0, 1500, 1000, 20, 960, 9, this.spawnIndexes, this.spawnLanes);
                this.shots.start(61, 1195);
                return;
            }
            case 13: {
                this.spawnLanes[0] = 1;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 3;
                this.spawnLanes[3] = 2;
                this.spawnLanes[4] = 3;
                this.spawnLanes[5] = 4;
                this.spawnLanes[6] = 3;
                this.spawnLanes[7] = 2;
                this.spawnLanes[8] = 1;
                this.barrels.startRound(45, 0, 1000, 1500, 20, 945, 9, this.spawnIndexes, this.spawnLanes);
                this.shots.start(61, 1190);
                return;
            }
            case 14: {
                this.spawnLanes[0] = 4;
                this.spawnLanes[1] = 3;
                this.spawnLanes[2] = 2;
                this.spawnLanes[3] = 3;
                this.spawnLanes[4] = 4;
                this.spawnLanes[5] = 1;
                this.spawnLanes[6] = 2;
                this.spawnLanes[7] = 3;
                this.spawnLanes[8] = 1;
                this.barrels.startRound(45, 0, 1500, 1000, 20, 930, 9, this.spawnIndexes, this.spawnLanes);
                this.shots.start(61, 1185);
                return;
            }
            case 15: {
                this.spawnLanes[0] = 3;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 1;
                this.spawnLanes[3] = 3;
                this.spawnLanes[4] = 4;
                this.spawnLanes[5] = 2;
                this.spawnLanes[6] = 3;
                this.spawnLanes[7] = 4;
                this.spawnLanes[8] = 2;
                this.barrels.startRound(45, 12, 1000, 1500, 20, 915, 9, this.spawnIndexes, this.spawnLanes);
                this.shots.start(61, 1180);
                this.boss.start(9, 1700);
                this.claws.start(2500, (byte)(1));
                return;
            }
            case 16: {
                this.spawnLanes[0] = 1;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 3;
                this.spawnLanes[3] = 2;
                this.spawnLanes[4] = 3;
                this.spawnLanes[5] = 4;
                this.spawnLanes[6] = 1;
                this.spawnLanes[7] = 4;
                this.spawnLanes[8] = 3;
                // Waves 16 to 20 use 10 lane entries, and shots.start's first argument rises to
                // 62.
                this.spawnLanes[9] = 2;
                this.barrels.startRound(50, 0, 1500, 1000, 20, 900, 10, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1175);
                return;
            }
            case 17: {
                this.spawnLanes[0] = 4;
                this.spawnLanes[1] = 3;
                this.spawnLanes[2] = 4;
                this.spawnLanes[3] = 2;
                this.spawnLanes[4] = 3;
                this.spawnLanes[5] = 4;
                this.spawnLanes[6] = 1;
                this.spawnLanes[7] = 2;
                this.spawnLanes[8] = 1;
                this.spawnLanes[9] = 3;
                this.barrels.startRound(50, 0, 1000, 1500, 20, 885, 10, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1170);
                return;
            }
            case 18: {
                this.spawnLanes[0] = 1;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 3;
                this.spawnLanes[3] = 2;
                this.spawnLanes[4] = 3;
                this.spawnLanes[5] = 4;
                this.spawnLanes[6] = 2;
                this.spawnLanes[7] = 3;
                this.spawnLanes[8] = 4;
                this.spawnLanes[9] = 1;
                this.barrels.startRound(50, 0, 1500, 1000, 20, 870, 10, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1165);
                return;
            }
            case 19: {
                this.spawnLanes[0] = 2;
                this.spawnLanes[1] = 3;
                this.spawnLanes[2] = 4;
                this.spawnLanes[3] = 1;
                this.spawnLanes[4] = 3;
                this.spawnLanes[5] = 4;
                this.spawnLanes[6] = 3;
                this.spawnLanes[7] = 2;
                this.spawnLanes[8] = 4;
                this.spawnLanes[9] = 1;
                this.barrels.startRound(50, 0, 1000, 1500, 20, 855, 10, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1160);
                return;
            }
            case 20: {
                this.spawnLanes[0] = 4;
                this.spawnLanes[1] = 3;
                this.spawnLanes[2] = 2;
                this.spawnLanes[3] = 4;
                this.spawnLanes[4] = 3;
                this.spawnLanes[5] = 1;
                this.spawnLanes[6] = 1;
                this.spawnLanes[7] = 4;
                this.spawnLanes[8] = 3;
                this.spawnLanes[9] = 2;
                this.barrels.startRound(50, 15, 1500, 1000, 20, 840, 10, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1155);
                this.boss.start(9, 1550);
                this.claws.start(2250, (byte)(1));
                return;
            }
            case 21: {
                this.spawnLanes[0] = 1;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 3;
                this.spawnLanes[3] = 2;
                this.spawnLanes[4] = 4;
                this.spawnLanes[5] = 1;
                this.spawnLanes[6] = 2;
                this.spawnLanes[7] = 3;
                this.spawnLanes[8] = 4;
                this.spawnLanes[9] = 2;
                // Waves 21 to 25 use 11 lane entries.
                this.spawnLanes[10] = 3;
                this.barrels.startRound(55, 0, 1000, 1500, 20, 825, 11, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1150);
                return;
            }
            case 22: {
                this.spawnLanes[0] = 4;
                this.spawnLanes[1] = 3;
                this.spawnLanes[2] = 2;
                this.spawnLanes[3] = 4;
                this.spawnLanes[4] = 3;
                this.spawnLanes[5] = 1;
                this.spawnLanes[6] = 2;
                this.spawnLanes[7] = 3;
                this.spawnLanes[8] = 4;
                this.spawnLanes[9] = 2;
                this.spawnLanes[10] = 1;
                this.barrels.startRound(55, 0, 1500, 1000, 20, 810, 11, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1145);
                return;
            }
            case 23: {
                this.spawnLanes[0] = 3;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 2;
                this.spawnLanes[3] = 3;
                this.spawnLanes[4] = 4;
                this.spawnLanes[5] = 1;
                this.spawnLanes[6] = 2;
                this.spawnLanes[7] = 4;
                this.spawnLanes[8] = 3;
                this.spawnLanes[9] = 2;
                this.spawnLanes[10] = 1;
                this.barrels.startRound(55, 0, 1000, 1500, 20, 795, 11, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1140);
                return;
            }
            case 24: {
                this.spawnLanes[0] = 1;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 3;
                this.spawnLanes[3] = 4;
                this.spawnLanes[4] = 2;
                this.spawnLanes[5] = 1;
                this.spawnLanes[6] = 4;
                this.spawnLanes[7] = 2;
                this.spawnLanes[8] = 3;
                this.spawnLanes[9] = 2;
                this.spawnLanes[10] = 3;
                this.barrels.startRound(55, 0, 1500, 1000, 20, 780, 11, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1135);
                return;
            }
            case 25: {
                this.spawnLanes[0] = 1;
                this.spawnLanes[1] = 3;
                this.spawnLanes[2] = 2;
                this.spawnLanes[3] = 4;
                this.spawnLanes[4] = 3;
                this.spawnLanes[5] = 1;
                this.spawnLanes[6] = 4;
                this.spawnLanes[7] = 2;
                this.spawnLanes[8] = 3;
                this.spawnLanes[9] = 4;
                this.spawnLanes[10] = 2;
                this.barrels.startRound(55, 0, 1000, 1500, 20, 765, 11, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1130);
                this.boss.start(12, 1200);
                // From wave 25 the claws get 2 as their byte argument instead of 1, and their
                // start value resets to 3000.
                this.claws.start(3000, (byte)(2));
                return;
            }
            case 26: {
                this.spawnLanes[0] = 3;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 1;
                this.spawnLanes[3] = 4;
                this.spawnLanes[4] = 3;
                this.spawnLanes[5] = 2;
                this.spawnLanes[6] = 1;
                this.spawnLanes[7] = 4;
                this.spawnLanes[8] = 2;
                this.spawnLanes[9] = 4;
                this.spawnLanes[10] = 3;
                // Waves 26 to 30 use the full 12-entry table.
                this.spawnLanes[11] = 2;
                this.barrels.startRound(60, 0, 1500, 1000, 20, 750, 12, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1125);
                return;
            }
            case 27: {
                this.spawnLanes[0] = 2;
                this.spawnLanes[1] = 3;
                this.spawnLanes[2] = 4;
                this.spawnLanes[3] = 3;
                this.spawnLanes[4] = 2;
                this.spawnLanes[5] = 4;
                this.spawnLanes[6] = 1;
                this.spawnLanes[7] = 4;
                this.spawnLanes[8] = 2;
                this.spawnLanes[9] = 3;
                this.spawnLanes[10] = 4;
                this.spawnLanes[11] = 1;
                this.barrels.startRound(60, 0, 1000, 1500, 20, 735, 12, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1120);
                return;
            }
            case 28: {
                this.spawnLanes[0] = 4;
                this.spawnLanes[1] = 3;
                this.spawnLanes[2] = 2;
                this.spawnLanes[3] = 4;
                this.spawnLanes[4] = 2;
                this.spawnLanes[5] = 1;
                this.spawnLanes[6] = 2;
                this.spawnLanes[7] = 4;
                this.spawnLanes[8] = 3;
                this.spawnLanes[9] = 1;
                this.spawnLanes[10] = 4;
                this.spawnLanes[11] = 3;
                this.barrels.startRound(60, 0, 1500, 1000, 20, 720, 12, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1115);
                return;
            }
            case 29: {
                this.spawnLanes[0] = 3;
                this.spawnLanes[1] = 4;
                this.spawnLanes[2] = 2;
                this.spawnLanes[3] = 3;
                this.spawnLanes[4] = 4;
                this.spawnLanes[5] = 1;
                this.spawnLanes[6] = 2;
                this.spawnLanes[7] = 4;
                this.spawnLanes[8] = 3;
                this.spawnLanes[9] = 2;
                this.spawnLanes[10] = 4;
                this.spawnLanes[11] = 1;
                this.barrels.startRound(60, 0, 1000, 1500, 20, 705, 12, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1110);
                return;
            }
            case 30: {
                this.spawnLanes[0] = 4;
                this.spawnLanes[1] = 3;
                this.spawnLanes[2] = 2;
                this.spawnLanes[3] = 3;
                this.spawnLanes[4] = 4;
                this.spawnLanes[5] = 1;
                this.spawnLanes[6] = 2;
                this.spawnLanes[7] = 4;
                this.spawnLanes[8] = 3;
                this.spawnLanes[9] = 4;
                this.spawnLanes[10] = 2;
                this.spawnLanes[11] = 1;
                this.barrels.startRound(60, 6, 1500, 1000, 20, 690, 12, this.spawnIndexes, this.spawnLanes);
                this.shots.start(62, 1105);
                // The final wave repeats wave 25's boss arguments; its end triggers the win in
                // onEvent.
                this.boss.start(12, 1200);
                this.claws.start(2750, (byte)(2));
                return;
            }

		}

	}

	/**
	 * Starts a fresh session: it shows the wave 1 banner and schedules event 2 to begin play. It
	 * then clears every end flag, so a replay starts clean, and resets the wave counter.
	 */
	public final void load() {
        this.phase = 1;
        waveTicks= 0;
        this.scheduler.scheduleEvent(2, 2000);
        this.screenManager.markDirty();
		this.paused = false;
		this.gameOver = false;
		this.scoreSaved = false;
        this.gameWon = false;
		this.demoEnded = false;
		this.gameState.wave = 1;
		// Images must be loaded before digitWidth is read from the digits image and before any
		// actor is built with the cache.
		loadResources();
		this.digitWidth = this.resources.get("/digits.png").getWidth();
        // The order of construction matters: the player, boss and claws come before shots, items
        // and beam, which take them as arguments, and Arm also receives the claws' arms and the
        // boss. Each actor is registered right after it is created so that it receives scheduler
        // events.
        this.player = new PlayerShip(this.resources, this.scheduler, this.screenWidth, this.screenHeight);
		this.scheduler.addListener(this.player);
        this.boss = new Omnibot(this.resources, this.scheduler, this.screenWidth);
        this.scheduler.addListener(this.boss);
        this.claws = new GameBoard(this.resources, this.scheduler);
        this.scheduler.addListener(this.claws);
		this.barrels = new BarrelSpawner(this.resources, this.random, this.scheduler, this.screenWidth, this.gameState);
		this.scheduler.addListener(this.barrels);
		this.shots = new EffectsScreen(this.resources, this.random, this.scheduler, this.player, this.barrels, this.screenWidth, this.screenHeight, this.display, this.gameState);
		this.scheduler.addListener(this.shots);
        this.items = new ItemScreen(this.resources, this.scheduler, this.player, this.screenHeight);
		this.scheduler.addListener(this.items);
		this.beam = new Arm(this.resources, this.scheduler, this.player, this.boss, this.screenWidth, this.screenHeight, this.random, this.claws.getArms());
		this.scheduler.addListener(this.beam);
		// Both tables are sized by GameConstants.spawnTableSize, and the twelve index values
		// written next require a size of at least 12.
		this.spawnIndexes = new byte[GameConstants.spawnTableSize];
		this.spawnLanes = new byte[GameConstants.spawnTableSize];
		this.spawnIndexes[0] = 4;
		this.spawnIndexes[1] = 8;
		this.spawnIndexes[2] = 12;
		this.spawnIndexes[3] = 16;
		this.spawnIndexes[4] = 20;
		this.spawnIndexes[5] = 24;
		this.spawnIndexes[6] = 28;
		this.spawnIndexes[7] = 32;
		this.spawnIndexes[8] = 36;
		this.spawnIndexes[9] = 40;
		this.spawnIndexes[10] = 44;
		this.spawnIndexes[11] = 48;
	}

	/**
	 * Each actor frees its own contents first, then is removed from the dispatcher and dropped, so
	 * no removed actor still receives events. Images are released last, after nothing holds the
	 * actors. The scene itself stays registered as a listener.
	 */
	public final void unload() {
		this.barrels.releaseBarrels();
		this.shots.dispose();
        this.claws.releaseArms();
		this.items.clear();
		this.scheduler.removeListener(this.barrels);
		this.barrels = null;
		this.scheduler.removeListener(this.shots);
		this.shots = null;
		this.scheduler.removeListener(this.items);
		this.items = null;
        this.scheduler.removeListener(this.claws);
        this.claws = null;
		this.scheduler.removeListener(this.player);
		this.player = null;
        this.scheduler.removeListener(this.boss);
        this.boss = null;
		this.scheduler.removeListener(this.beam);
		this.beam = null;
		this.spawnIndexes = null;
		this.spawnLanes = null;
		releaseResources();
	}

	/**
	 * While paused, only the resume key (4) and the quit key (5) do anything. Quitting zeroes the
	 * score, drops pending events and resumes the dispatcher before leaving for scene 1, so the
	 * dispatcher is not left paused.
	 */
	public final void onKeyPressed(int key) {
		if (this.paused) {
			switch (key) {
				case 4:
					this.paused = false;
					this.scheduler.resume();
					this.screenManager.markDirty();
					return;
				case 5:
					this.gameState.score = 0;
					this.scheduler.clearEvents();
					this.scheduler.resume();
					this.screenManager.switchScene(1);
					return;
			}
			return;
		}
		// Keys are ignored on the end screens; update alone moves the session on from there.
		if (this.gameOver || this.gameWon) {
            return;
		}
		// Keys 4 and 5 both pause, and they stop the dispatcher so that scheduled wave events wait
		// too. Every key not handled here is passed to the player as a move start.
		switch (key) {
			case 5:
			case 4:
				this.scheduler.pause();
				this.paused = true;
				this.screenManager.markDirty();
				return;
            case 6:
                // Toggle the setting and save it to /settings.dat
                this.gameState.soundOn = !this.gameState.soundOn;
                DataWriter os = new DataWriter();
                os.writeBoolean(this.gameState.soundOn);
                this.storage.save("/settings.dat", os);
                return;
		}
		this.player.startMove(key);
	}

	/**
	 * The pause keys are not forwarded, so the player only gets a stopMove for keys that reached
	 * startMove.
	 */
	public final void onKeyReleased(int key) {
		switch (key) {
			case 5:
			case 4:
				return;
		}
		this.player.stopMove(key);
	}

	/**
	 * When the host suspends the scene, it shows the pause overlay and sends a release of key 2 to
	 * the player. Unlike the pause key, it does not call scheduler.pause; the later resume key
	 * still calls scheduler.resume.
	 */
	public final void onPause() {
		this.paused = true;
		this.screenManager.markDirty();
		onKeyReleased(2);
	}

	/**
	 * Nothing is done here: the scene stays paused until the player presses the resume key.
	 */
	public final void onResume() {
	}

	/**
	 * Every image that render or the actors fetch from the cache must be loaded here first, since
	 * load builds the actors right after this call.
	 */
	private final void loadResources() {
		this.resources.load("/Barrel.png");
		this.resources.load("/Barrel_02.png");
		this.resources.load("/violet.png");
		this.resources.load("/violet1.png");
		this.resources.load("/violet2.png");
		this.resources.load("/violet00.png");
		this.resources.load("/violet01.png");
		this.resources.load("/violet02.png");
		this.resources.load("/shot.png");
		this.resources.load("/Omnibot.png");
		this.resources.load("/Arm.png");
		this.resources.load("/claw.png");
		this.resources.load("/health_icon.png");
		this.resources.load("/digits.png");
		this.resources.load("/Omnibot_fade_00.png");
		this.resources.load("/Omnibot_fade_01.png");
		this.resources.load("/Omnibot_fade_02.png");
        this.resources.load("/pup_fast.png");
        this.resources.load("/pup_slow.png");
        this.resources.load("/pup_health.png");
        this.resources.load("/pup_sticky.png");
		this.resources.load("/bullet_explode00.png");
		this.resources.load("/bullet_explode01.png");
		this.resources.load("/Arm_eplode_00.png");
		this.resources.load("/Arm_eplode_01.png");
		this.resources.load("/Arm_D.png");
		this.resources.load("/background.png");
		this.resources.load("/shield00.png");
		this.resources.load("/shield01.png");
		this.resources.load("/shield02.png");
        this.resources.load("/sky.png");
	}

	/**
	 * Unloads the same paths that loadResources loads; a new image must be added to both lists.
	 */
	private final void releaseResources() {
		this.resources.unload("/Barrel.png");
		this.resources.unload("/Barrel_02.png");
		this.resources.unload("/violet.png");
		this.resources.unload("/violet1.png");
		this.resources.unload("/violet2.png");
		this.resources.unload("/violet00.png");
		this.resources.unload("/violet01.png");
		this.resources.unload("/violet02.png");
		this.resources.unload("/shot.png");
		this.resources.unload("/Omnibot.png");
        this.resources.unload("/Arm.png");
		this.resources.unload("/claw.png");
        this.resources.unload("/health_icon.png");
        this.resources.unload("/digits.png");
        this.resources.unload("/Omnibot_fade_00.png");
        this.resources.unload("/Omnibot_fade_01.png");
        this.resources.unload("/Omnibot_fade_02.png");
        this.resources.unload("/pup_fast.png");
        this.resources.unload("/pup_slow.png");
        this.resources.unload("/pup_health.png");
        this.resources.unload("/pup_sticky.png");
        this.resources.unload("/bullet_explode00.png");
        this.resources.unload("/bullet_explode01.png");
        this.resources.unload("/Arm_eplode_00.png");
        this.resources.unload("/Arm_eplode_01.png");
        this.resources.unload("/Arm_D.png");
        this.resources.unload("/background.png");
        this.resources.unload("/shield00.png");
        this.resources.unload("/shield01.png");
        this.resources.unload("/shield02.png");
        this.resources.unload("/sky.png");
	}
}
