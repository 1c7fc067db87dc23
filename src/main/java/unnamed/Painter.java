/*
 * Wraps an LCDUI Graphics behind one shared instance. attach swaps in a Graphics and returns that
 * same object, so width, height and font persist between attaches while gfx changes. Every
 * anchored draw uses the top-left corner.
 */
package unnamed;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Painter
{

	public static Painter instance = new Painter();

	public static Painter attach(final Graphics graphics)
	{
		instance.setGraphics(graphics);
		return instance;
	}

	public Graphics gfx;
	public TextFont font;
	public int width, height;

	public final void setGraphics(final Graphics g)
	{
		gfx = g;
		// The returned DirectGraphics is not stored.
		DirectUtils.getDirectGraphics(gfx);
	}

	public final void drawChar(final char character, final int x, final int y)
	{
		gfx.drawChar(character, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final void drawImage(final Image img, final int x, final int y)
	{
		gfx.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final void drawRoundRect(final int x, final int y, final int width, final int height, final int arcWidth, final int arcHeight)
	{
		gfx.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public final void drawString(final String string, final int x, final int y)
	{
		gfx.drawString(string, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final void drawLine(final int x1, final int y1, final int x2, final int y2)
	{
		gfx.drawLine(x1, y1, x2, y2);
	}

	public final void fillRect(final int x, final int y, final int width, final int height)
	{
		gfx.fillRect(x, y, width, height);
	}

	/**
	 * Uses width and height, which stay 0 until setWidth and setHeight are called, so until then
	 * this fills nothing.
	 */
	public final void fillScreen()
	{
		gfx.fillRect(0, 0, width, height);
	}

	public final int getHeight()
	{
		return height;
	}

	public final int getWidth()
	{
		return width;
	}

	public final void setClip(final int x, final int y, final int width, final int height)
	{
		gfx.setClip(x, y, width, height);
	}

	public final void setColor(final int colour)
	{
		gfx.setColor(colour);
	}

	public final void setHeight(final int height)
	{
		this.height = height;
	}

	public final void setWidth(final int width)
	{
		this.width = width;
	}

	/**
	 * The font is applied only to the Graphics attached now; setGraphics does not reapply the
	 * stored font.
	 */
	public final void setFont(final TextFont font)
	{
		this.font = font;
		gfx.setFont(this.font.getFont());
	}
}
