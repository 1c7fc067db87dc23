/*
 * Shows the high-score table and lets the player enter a six-character name when the last
 * session's score earns a place. load reads the table from storage or fills in defaults, inserts
 * the score from the shared Countdown at its rank, shifts lower entries down and resets
 * Countdown.score. In editing mode, key presses change the character under the cursor, and update
 * repeats the change while a key is held. Key code 5 saves the table and ends editing, and a later
 * press of 5 returns to scene 1.
 */
package unnamed;

public class HighScoreScreen implements Scene {

	public SceneManager navigator;
	public TextFont font;
	public TextFont labelFont;
	
	/**
	 * One row per rank holding six character bytes; a space (32) is the blank character.
	 */
	public byte[][] names;
	public int[] scores;
	
	public boolean editing;
	public byte row;
	public byte column;
	
	public Cooldown upTimer;
	public Cooldown downTimer;
	public boolean upHeld;
	public boolean downHeld;

	public Countdown countdown;

	public RecordStorage storage;

	public HighScoreScreen(GameContext ctx, Countdown time) {
	navigator = ctx.sceneManager;

	names = new byte[GameConstants.highScoreCount][6];
	scores = new int[GameConstants.highScoreCount];

	storage = ctx.storage;
	font = ctx.mediumFont;
	labelFont = ctx.smallFont;
	upTimer = new Cooldown(500);
	downTimer = new Cooldown(500);
	// load sets the real mode when the screen is shown; this value holds only until then.
	editing = true;
	countdown = time;

	}

	public final void update(int delta) {
		if (editing) {
			// Repeats the step while the key is held and the timer reports that its time has
			// accumulated; the first step already happened in onKeyPressed.
			if (upHeld && upTimer.accumulate(delta)) {
				names[row][column] = next(names[row][column]);
			}

			if (downHeld && downTimer.accumulate(delta)) {
				names[row][column] = prev(names[row][column]);
			}
		}
	}

	public final void render(Painter c, boolean forceFullRepaint) {
		c.setColor(0x790000);
		c.fillScreen();
		int c1;
		int c2;
		// Editing dims the table so only the cursor cell stands out; outside editing, characters
		// are drawn with an outline.
		if (editing) {
			c1 = 0x505050;
			c2 = 0x402020;
		} else {
			c1 = 0xC8C8C8;
			c2 = 0x662328;
		}

		c.setFont(font);
		int y = GameConstants.highScoreTop;
		for (int i = 0; i < GameConstants.highScoreCount; i++) {
			int x = GameConstants.highScoreMargin;
			for (int j = 0; j < 6; j++) {
				if (editing) {
					c.setColor(c1);
					c.drawChar((char) names[i][j], x, y);
				} else {
					AppResources.drawOutlinedChar(c, (char) names[i][j], x, y, c1,
					c2, font);
				}
				// Advances by each character's own width because the font is proportional.
				x += font.charWidth((char) names[i][j]);
			}

			String score = String.valueOf(scores[i]);
			if (editing) {
				c.setColor(c1);
				c.drawString(score, c.getWidth() - GameConstants.highScoreMargin
						- font.stringWidth(score), y);
			} else {
				AppResources.drawOutlinedText(c, score, c.getWidth()
						- GameConstants.highScoreMargin - font.stringWidth(score), y, c1, c2,
				font);
			}

			y += font.getHeight() + GameConstants.highScoreSpacing;
		}

		if (editing) 
		{
			int x = GameConstants.highScoreMargin;
			// The cursor x is the sum of the widths of the characters before it, matching how the
			// row was laid out above.
			for (int i = 0; i < column; i++) {
				x += font.charWidth((char) names[row][i]);
			}

			// Example: row 2 with font height 16 and spacing 4 sits at highScoreTop + 40.
			y = GameConstants.highScoreTop + (font.getHeight() + GameConstants.highScoreSpacing) * row;

			c.setColor(0x600000);
			c.fillRect(x, y, font.charWidth((char) names[row][column]), font
					.getHeight());
			c.setColor(0xFFFFFF);
			c.drawChar((char) names[row][column], x, y);
		}

		if (editing) {
			AppResources.drawRightSoftKey(c, "Fertig", labelFont);
		} else {
			AppResources.drawRightSoftKey(c, "Zur\u00fcck", labelFont);
		}
	}

	public final void load() {
		loadScores(names, scores);
		// A score equal to the lowest entry still qualifies and pushes that entry out.
		if (countdown.score >= scores[GameConstants.highScoreCount - 1]) {
			editing = true;
			row = 0;
			column = 0;
			// Finds the first rank whose score is not above the new one, so a tie places the new
			// score ahead. Example: with default scores 50000 to 10000, a score of 25000 stops at
			// row 3 (20000).
			while (countdown.score < scores[row]) {
				row++;
			}
			// Shifts from the bottom up so each row is copied before it is overwritten; the
			// previous last entry is dropped.
			for (int i = GameConstants.highScoreCount - 2; i >= row; i--) {
				scores[i + 1] = scores[i];
				for (int j = 0; j < 6; j++) {
					names[i + 1][j] = names[i][j];
				}
			}
			for (int i = 0; i < 6; i++) {
				names[row][i] = 32;
			}

			scores[row] = countdown.score;
		} else {
			editing = false;
		}
		// Resets the session score so a later visit to this screen does not insert it again.
		countdown.score = 0;

		upHeld = false;
		downHeld = false;
	}

	public final void unload() {}

	public final void onKeyPressed(int key) {
	// Key codes 0 and 1 step the character and start repeating; 2 and 3 move the cursor, clamped
	// to columns 0..5.
	if (editing) {
		switch (key) {
		case 5:
			saveScores(names, scores);
			editing = false;
			break;
		case 0:
			names[row][column] = next(names[row][column]);
			upTimer.reset();
			upHeld = true;
			break;
		case 1:
			names[row][column] = prev(names[row][column]);
			downTimer.reset();
			downHeld = true;
			break;
		case 2:
			column--;
			if (column < 0) {
				column = 0;
			}
			break;
		case 3:
			column++;
			if (column == 6) {
				column = 5;
			}
			break;
		default:
			break;
		}
	} else {
		switch (key) {
		case 5:
			navigator.switchScene(1);
			break;
		default:
			break;
		}
	}
	}

	/**
	 * Releasing the key clears its held flag, which stops the repeat in update.
	 */
	public final void onKeyReleased(int key) {
		switch (key) {
		case 0:
			upHeld = false;
			break;
		case 1:
			downHeld = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the held flags so a key released while paused does not keep repeating after resume.
	 */
	public final void onPause() {
		upHeld = false;
		downHeld = false;
	}

	public final void onResume() {
	}
	
	/**
	 * Carga los highscores desde la memoria
	 * @param names Nombres de 6 letras por puesto
	 * @param scores Puntos por puesto
	 */
	private final void loadScores(byte[][] names, int[] scores) {
		// A null reader means no table has been saved yet, so rows 0 to 4 get built-in names and
		// scores.
		DataReader dis = storage.openReader("/highscores.dat");
		// Si dis es NULL, entonces no existe el archivo highscores.dat en el rms
		// y se usan los valores por defecto.
		if (dis == null) {
			names[0][0] = 'V';
			names[0][1] = 'i';
			names[0][2] = 'o';
			names[0][3] = 'l';
			names[0][4] = 'e';
			names[0][5] = 't';
			scores[0] = 50000;

			names[1][0] = 'D';
			names[1][1] = 'a';
			names[1][2] = 's';
			names[1][3] = 'h';
			names[1][4] = ' ';
			names[1][5] = ' ';
			scores[1] = 40000;

			names[2][0] = 'J';
			names[2][1] = 'a';
			names[2][2] = 'c';
			names[2][3] = 'k';
			names[2][4] = ' ';
			names[2][5] = ' ';
			scores[2] = 30000;

			names[3][0] = 'B';
			names[3][1] = 'o';
			names[3][2] = 'b';
			names[3][3] = ' ';
			names[3][4] = ' ';
			names[3][5] = ' ';
			scores[3] = 20000;

			names[4][0] = 'H';
			names[4][1] = 'e';
			names[4][2] = 'l';
			names[4][3] = 'e';
			names[4][4] = 'n';
			names[4][5] = ' ';
			scores[4] = 10000;
		} 
		else {
			// Reads in the same order saveScores writes: six name bytes, then an int score, for
			// each rank.
			for (int i = 0; i < GameConstants.highScoreCount; i++) {
				for (int j = 0; j < 6; j++) {
					names[i][j] = dis.readByte();
				}
				scores[i] = dis.readInt();
			}
		}
	}

	/**
	 * Guarda la Highscores
	 * @param names Nombres de 6 letras por puesto
	 * @param scores Puntos por puesto
	 * @return True si se guardaron
	 */
	private final boolean saveScores(byte[][] names, int[] scores) {
		DataWriter dos = new DataWriter();

		for (int i = 0; i < GameConstants.highScoreCount; i++) {
			for (int j = 0; j < 6; j++) {
				dos.writeByte(names[i][j]);
			}
			dos.writeInt(scores[i]);
		}

		boolean success = storage.save("/highscores.dat", dos);
		dos = null;
		return success;
	}
	
	private final byte prev(byte c) {
		// next cycles A–Z, a–z, 0–9, space and back to A; prev walks that cycle backwards, and any
		// byte outside it becomes Z.
		if ((c > 'A' && c <= 'Z') || (c > '0' && c <= '9') || (c > 'a' && c <= 'z')) {
			return (byte) (c - 1);
		} else if (c == 'A') {
			return 32;
		} else if (c == 32) {
			return '9';
		} else if (c == '0') {
			return 'z';
		} else {
			return 'Z';
		}
	}

	private final byte next(byte c) {
		// Any byte outside the cycle becomes A.
		if ((c >= 'A' && c < 'Z') || (c >= '0' && c < '9') || (c >= 'a' && c < 'z')) {
			return (byte) (c + 1);
		} else if (c == 'Z') {
			return 'a';
		} else if (c == 'z') {
			return '0';
		} else if (c == '9') {
			return 32;
		} else {
			return 'A';
		}
	}
}
