/*
 * Shows a short German credits text with the app version as a scrollable list. The constructor
 * wraps the "|"-delimited text to the screen width and stores the line count and scroll limit in
 * static fields. render draws only when forced or after a key press, then adds a scroll bar and a
 * back soft key. Key codes 0 and 1 scroll by one line within 0..maxScroll, and 5 switches to scene
 * 1.
 */
package unnamed;

import game.GameMidlet;

public class InfoScreen implements Scene {

	public SceneManager navigator;
	public ImageCache images;
	public boolean redraw;
	public String[] lines;
	public int scrollOffset;
	public TextFont font;
	public TextFont smallFont;
	public int screenWidth;
	public int screenHeight;

	public static int lineCount;
	public static int visibleRows = 7;
	public static int maxScroll;

	public InfoScreen(GameContext ctx) {
		navigator = ctx.sceneManager;
	images = ctx.assets;
	font = ctx.smallFont;
	smallFont = ctx.mediumFont;
	screenWidth = ctx.screenWidth;
	screenHeight = ctx.screenHeight;
	scrollOffset = 0;
	// Empty segments between consecutive bars become blank lines after wrapping.
	String text = "Info|"
		+ "|Entwickelt von|Brightfield Games|"
			+ "|(c) Northwind Media.|Alle Rechte|vorbehalten." + "|Version: "
			+ GameMidlet.version;
	lines = GameMidlet.wrapText(text, "|", screenWidth - 4, font, images);
	lineCount = lines.length;
	maxScroll = lineCount - visibleRows;
	visibleRows = Math.min(lineCount, visibleRows);

	}

	/**
	 * Decides if the view has to be redrawn. If so, the redraw flag is
	 * cleared and the view gets drawn.
	 */
	public final void render(Painter chain, boolean hardRedraw) {

	// Drawing happens only on a forced repaint or after a key press has set redraw.
	if (hardRedraw || redraw) {
		redraw = false;
		chain.setColor(0x790000);
		chain.fillScreen();
		chain.setColor(0xFFFFFF);

		chain.setFont(font);

		int y = 0;
		for (int i = 0; i < visibleRows; i++) // Imprime las lineas visibles
		{
			chain.drawString(lines[scrollOffset + i], 1, y);
			y += font.getHeight();
		}
		paintScrollBar(chain);
		AppResources.drawRightSoftKey(chain, "Zurück", smallFont);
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

	public final void onResume() {
	}

	private final void paintScrollBar(Painter c) {
	int maxBarHeight = screenHeight - 2 - 2 * smallFont.getHeight();
	// Bar length is the visible share of the lines, and the bar's top moves in proportion to
	// scrollOffset over maxScroll.
	int barHeight = maxBarHeight * visibleRows / lineCount;
	int barY = smallFont.getHeight() + 1
	+ ((maxBarHeight - barHeight) * scrollOffset / maxScroll);
	c.setColor(0x999999);
	c.fillRect(screenWidth - 3, barY, 2, barHeight);
	}

	public final void load() {
	redraw = true;
	// Each visit starts at the top of the text.
	scrollOffset = 0;
	}

	public final void unload() {
	}

}
