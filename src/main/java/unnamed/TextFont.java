package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 
 * Wrapper around a MIDP font.
 *
 */
public class TextFont {

	public Font f;
	
	/**
	 * Size code 2 gives a bold medium font, 3 a bold large one,
	 * anything else a plain medium one.
	 */
	public TextFont(char size) {
		switch (size) {
		case '\u0002':
			f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			break;
		case '\u0003':
			f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
			break;
		
		default:
			f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		}
	}
	
	public final Font getFont() {
		return f;
	}
	
	public final int stringWidth(String s) {
		return f.stringWidth(s);
	}
	
	public final int charWidth(char ch) {
		return f.charWidth(ch);
	}
	
	public final int getHeight() {
		return f.getHeight();
	}
}
