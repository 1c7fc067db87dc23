/*
 * Shows word-wrapped text from the demo.txt resource as a scrollable list, seven rows at a time.
 * The constructor reads the resource, wraps it at "|" markers to the screen width, trims each line
 * and computes the scroll limit. render draws only when forced or after a key press has set
 * redraw, and onKeyPressed keeps scrollOffset within 0..maxScroll. Key code 5 either quits or
 * switches to scene 1, depending on GameConstants.exitRequested.
 */
package unnamed;

import game.GameMidlet;

import java.io.IOException;
import java.io.InputStream;

public class DemoScreen implements Scene {

	public SceneManager navigator;
	public ImageCache images;
	public boolean redraw;
	public String[] lines = new String[lineCount];
	public int scrollOffset;
	
	public static int lineCount;
	public static int visibleRows = 7;
	public static int maxScroll;
	public TextFont font;
	public TextFont smallFont;
	public int screenWidth;
	public int screenHeight;

	
	public static short EOF = -1;
	public DemoScreen(GameContext ctx) {
		navigator = ctx.sceneManager;
		images = ctx.assets;
		font = ctx.smallFont;
		smallFont = ctx.mediumFont;
		scrollOffset = 0;
		screenWidth = ctx.screenWidth;
		screenHeight = ctx.screenHeight;
		String s;
		try {
			InputStream in = getClass().getResourceAsStream("/demo.txt");
			StringBuffer tmp = new StringBuffer();
			byte[] b = new byte[1];
			// Reads one byte at a time until read returns -1, turning each byte into a String with
			// the platform's default encoding.
			while (in.read(b) != EOF) {
				tmp.append(new String(b));
			}
			in.close();

			s = tmp.toString();
			lines = GameMidlet.wrapText(s, "|", screenWidth - 4, font, images);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		lineCount = lines.length;
		
		for (int i = 0; i < lineCount; i++) {
			lines[i] = lines[i].trim();
		}
		maxScroll = lineCount - visibleRows;
		// Its possible that we have more visiblerows than lines.
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		// Clamps the row count so render does not index past the end of lines when the text is
		// short; visibleRows is static, so the clamped value carries into later instances.
		visibleRows = Math.min(lineCount, visibleRows);
	}
	
	public final void update(int delta) {
	}

	public final void render(Painter v, boolean fullRepaint) {
		if (!fullRepaint && !redraw)
			return;
		redraw = false;
		v.setColor(0x790000);
		v.fillScreen();
		v.setColor(0xFFFFFF);

		v.setFont(font);

		int y = 0;
		for (int i = 0; i < visibleRows; i++)
		{
			// scrollOffset + i stays below lineCount because onKeyPressed keeps scrollOffset at or
			// under maxScroll, which is lineCount minus visibleRows.
			v.drawString(lines[scrollOffset + i], 1, y);
			y += font.getHeight();
		}
		paintScrollBar(v);

		if (GameConstants.exitRequested) {
			AppResources.drawRightSoftKey(v, "Beenden", smallFont);
		} else {
			AppResources.drawRightSoftKey(v, "Fertig", smallFont);
		}
	}

	public final void load() {
		redraw = true;
		scrollOffset = 0;
	}

	public final void unload() {}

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
			if (GameConstants.exitRequested) {
				navigator.quit();
			} else {
				navigator.switchScene(1);
			}
			break;
		default:
			break;
		}
	}

	public final void onKeyReleased(int key) {
	}

	private final void paintScrollBar(Painter c) {
		// With every line visible there is nothing to scroll, and maxScroll is 0 then, so
		// returning here keeps it out of the division below.
		if (lineCount <= visibleRows) {
			return;
		}

		int maxBarHeight = screenHeight - 2 - 2 * smallFont.getHeight();
		// Bar length is the visible share of the track. Example: a 100-pixel track with 7 of 20
		// lines gives a 35-pixel bar, and at scrollOffset 13 (equal to maxScroll) its top sits 65
		// pixels below the start of the track.
		int barHeight = maxBarHeight * visibleRows / lineCount;
	int barY = smallFont.getHeight() + 1
			+ ((maxBarHeight - barHeight) * scrollOffset / maxScroll);
		c.setColor(0x999999);
		c.fillRect(screenWidth - 3, barY, 2, barHeight);
	}

	public final void onPause() {}

	public final void onResume() {}
}
