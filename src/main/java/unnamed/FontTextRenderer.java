/*
 * Implements BitmapFont on the device's small, plain system font. Each draw call sets the graphics
 * font and the inherited colour, which starts as white, and anchors the text at its top-left
 * corner, so measuring and drawing rely on the platform's glyphs.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontTextRenderer extends BitmapFont {
	public Font font = null;

	public FontTextRenderer() {
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		this.setColor(Utils.COLOR_WHITE);
	}

	public final int charWidth(char c) {
		return this.font.charWidth(c);
	}

	public final void drawChar(Graphics graphics, char c, int x, int y) {
		graphics.setFont(this.font);
		graphics.setColor(this.color);
		graphics.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final void drawString(Graphics graphics, String text, int x, int y) {
		graphics.setFont(this.font);
		graphics.setColor(this.color);
		graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final int lineHeight() {
		return this.font.getHeight();
	}

	public final int stringWidth(String text) {
		return this.font.stringWidth(text);
	}
}
