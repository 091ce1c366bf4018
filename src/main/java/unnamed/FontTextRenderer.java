package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontTextRenderer extends BitmapFont {
	public Font font = null;

	public FontTextRenderer() {
		this.font = Font.getFont(0, 0, 8);
		this.setColor(Utils.COLOR_WHITE);
	}

	public final int charWidth(char c) {
		return this.font.charWidth(c);
	}

	public final void drawChar(Graphics graphics, char c, int x, int y) {
		graphics.setFont(this.font);
		graphics.setColor(this.color);
		graphics.drawChar(c, x, y, 20);
	}

	public final void drawString(Graphics graphics, String text, int x, int y) {
		graphics.setFont(this.font);
		graphics.setColor(this.color);
		graphics.drawString(text, x, y, 20);
	}

	public final int lineHeight() {
		return this.font.getHeight();
	}

	public final int stringWidth(String text) {
		return this.font.stringWidth(text);
	}
}
