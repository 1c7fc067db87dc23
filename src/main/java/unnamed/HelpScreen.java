/*
 * Shows a fixed German help text as a scrollable list with inline icons. The constructor wraps a
 * "|"-delimited string to the screen width and sets the static line count, scroll limit and
 * visible row count. load puts six icon images into the shared cache and unload removes them, so
 * render depends on load having run first. Lines starting with a tag such as <reg_podcar> are
 * drawn with an icon at the left and the text after the tag; other lines are drawn plainly. Key
 * code 5 returns to scene 1.
 */
package unnamed;

import game.GameMidlet;

public class HelpScreen implements Scene {

	public SceneManager navigator;
	public ImageCache images;
	public boolean redraw;
	public String[] lines = new String[lineCount];
	public int scrollOffset;
	public TextFont font;
	public TextFont smallFont;
	public int screenWidth;
	public int screenHeight;

	public static int lineCount;
	public static int visibleRows = 7;
	public static int maxScroll;

	public HelpScreen(GameContext ctx) {
		navigator = ctx.sceneManager;
	images = ctx.assets;
	font = ctx.smallFont;
	smallFont = ctx.mediumFont;
	screenWidth = ctx.screenWidth;
	screenHeight = ctx.screenHeight;
	scrollOffset = 0;

	// Each "|" starts a new line for wrapText, so an empty segment between two bars becomes a
	// blank line, and tags like <powerup_fast> mark lines that render pairs with an icon.
	String s = "Anleitung|Hilf Violet gegen|die Velocipods.|" + "|Steuerung"
					+ "|Steuerelement|links/rechts|(oder 4, 6):"
					+ "|Violet nach links|und rechts, wirft|Sch\u00fcsse zur\u00fcck."
					+ "|Fehlschuss|schw\u00e4cht Violets|Schild." + "|"
					+ "|Punktzahl|<reg_podcar>50 Punkte|<powerup_podcar>150 Punkte"
					+ "|Bonus-Leben|bei 10000, 30000|und 50000|Punkten." + "|"
					+ "|Powerups"
					+ "|Bei abgeprallten|Sch\u00fcssen, die einen|<powerup_podcar2>treffen, f\u00e4llt ein|Powerup."
					+ "|<powerup_sticky>Geteilter|Schuss"
					+ "|<powerup_fast>Schnellschuss|<powerup_slow>Langsamer|Schuss"
					+ "|<powerup_health>Schildbooster" + "||Zur Unterbrechung"
					+ "|des Spiels dr\u00fccke|eine der|Auswahltasten."
					+ "|Dr\u00fccke *, um den|Ton umzuschalten.";

					// Split the text into lines that fit the screen width.
					lines = GameMidlet.wrapText(s, "|", screenWidth - 4, font, images);

					lineCount = lines.length;
					maxScroll = lineCount - visibleRows;
					visibleRows = Math.min(lineCount, visibleRows);

	}

	/**
	 * Decides if the view has to be redrawn. If so, the redraw flag is
	 * cleared and the view gets drawn.
	 */
	public final void render(Painter chain, boolean hardRedraw) {

	// Drawing happens only on a forced repaint or after a key press has set redraw; clearing the
	// flag means later frames skip drawing until something changes again.
	if (hardRedraw || redraw) {
		redraw = false;
		chain.setColor(0x790000);
		chain.fillScreen();
		chain.setColor(0xFFFFFF);

		chain.setFont(font);

		int y = 0;
		for (int i = 0; i < visibleRows; i++) // Imprime las lineas visibles
		{
			// Each branch cuts exactly its own tag's length (12 here, 16, 17, 16, 14, 14 and 16
			// below), so the substring offset must match the tag text.
			if (lines[scrollOffset + i].startsWith("<reg_podcar>")) {
				chain.drawImage(images.get("/Barrel.png"), 1, y);
				chain.drawString(lines[scrollOffset + i].substring(12), 30, y);
			} else if (lines[scrollOffset + i].startsWith("<powerup_podcar>")) {
				chain.drawImage(images.get("/Barrel_02.png"), 1, y);
				chain.drawString(lines[scrollOffset + i].substring(16), 30, y);
			} else if (lines[scrollOffset + i].startsWith("<powerup_podcar2>")) {
				// Text is drawn first and the icon second, 2 pixels lower, so the image paints
				// over any text it overlaps.
				chain.drawString(lines[scrollOffset + i].substring(17), 30, y);
				chain.drawImage(images.get("/Barrel_02.png"), 1, y + 2);
			} else if (lines[scrollOffset + i].startsWith("<powerup_sticky>")) {
				chain.drawImage(images.get("/pup_sticky.png"), 1, y);
				// Powerup icons use a text indent of 20, while the pod lines above use 30.
				chain.drawString(lines[scrollOffset + i].substring(16), 20, y);
			} else if (lines[scrollOffset + i].startsWith("<powerup_fast>")) {
				chain.drawImage(images.get("/pup_fast.png"), 1, y);
				chain.drawString(lines[scrollOffset + i].substring(14), 20, y);
			} else if (lines[scrollOffset + i].startsWith("<powerup_slow>")) {
				chain.drawImage(images.get("/pup_slow.png"), 1, y);
				chain.drawString(lines[scrollOffset + i].substring(14), 20, y);
			} else if (lines[scrollOffset + i].startsWith("<powerup_health>")) {
				chain.drawImage(images.get("/pup_health.png"), 1, y);
				chain.drawString(lines[scrollOffset + i].substring(16), 20, y);
			} else {
				chain.drawString(lines[scrollOffset + i], 1, y);
			}
			y += font.getHeight();
		}
		paintScrollBar(chain);
		AppResources.drawRightSoftKey(chain, "Zur\u00fcck", smallFont);
	}

	}

	public final void update(int delta) {
		// Currently, we do not use update for anything.
	}

	/**
	 * Disparada cuando una tecla se libera
	 */
	public final void onKeyReleased(int key) {}

	/**
	 * Disparada cuando una tecla se presiona o se mantiene presionada
	 */
	public final void onKeyPressed(int key) {
		// Key code 0 moves one line back, stopping at 0; key code 1 moves one line forward,
		// clamped at maxScroll; both mark the view for redraw.
		switch (key) {
		case 0:
			if (scrollOffset > 0) {
				scrollOffset--;
			}
			redraw = true;
			break;
		case 1:
			scrollOffset++;
			if (scrollOffset > maxScroll) {
				scrollOffset = maxScroll;
			}
			redraw = true;
			break;
		case 5:
			navigator.switchScene(1);
			break;
		default:
			break;
		}

	}

	public final void onPause() {}

	public final void onResume() {}

	private final void paintScrollBar(Painter c) {
		// The track is the screen height minus two small-font rows and 2 pixels. Example: a
		// 100-pixel track with 7 of 28 lines gives a 25-pixel bar, and at offset 21 of maxScroll
		// 21 its top is 75 pixels below the start of the track.
		int maxBarHeight = screenHeight - 2 - 2 * smallFont.getHeight();
		int barHeight = maxBarHeight * visibleRows / lineCount;
	int barY = smallFont.getHeight() + 1
			+ ((maxBarHeight - barHeight) * scrollOffset / maxScroll);
		c.setColor(0x999999);
		c.fillRect(screenWidth - 3, barY, 2, barHeight);
	}

	public final void load() {
		// The icons must be cached before render asks for them, because ImageCache.get returns
		// null for keys that were never loaded.
		loadBarrelImages();
		redraw = true;
		scrollOffset = 0;
	}

	public final void unload() {
		// Removes the six icons from the shared cache when leaving; load adds them again on the
		// next visit.
		releaseImages();
	}

	private final void loadBarrelImages() {
		// The cache matches keys by reference, and identical string literals are interned, so
		// these keys match the ones render passes to get.
		images.load("/Barrel.png");
		images.load("/Barrel_02.png");
		images.load("/pup_fast.png");
		images.load("/pup_slow.png");
		images.load("/pup_health.png");
		images.load("/pup_sticky.png");
	}

	private final void releaseImages() {
		images.unload("/Barrel.png");
		images.unload("/Barrel_02.png");
		images.unload("/pup_fast.png");
		images.unload("/pup_slow.png");
		images.unload("/pup_health.png");
		images.unload("/pup_sticky.png");
	}

}
