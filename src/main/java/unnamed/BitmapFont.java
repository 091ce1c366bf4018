/*
 * Base for bitmap fonts: subclasses supply character width, glyph drawing and line height. String
 * drawing, measuring and centering are built from the same charWidth calls, so the advance used
 * when drawing matches the width that textWidth measures.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BitmapFont extends GameContext {

    public BitmapFont()  {
        color = Utils.COLOR_WHITE;
        kerning = -1;
    }

    public abstract int charWidth(char ch);

    public abstract void drawChar(Graphics g, char glyph, int x, int y);

    public void drawString(Graphics g, String str, int startX, int posY)
    {
        int offsetX = startX;
        for (int i = 0; i < str.length(); i++)
        {
            char letter = str.charAt(i);
            drawChar(g, letter, offsetX, posY);
            offsetX += charWidth(letter);
        }
    }

    public abstract int lineHeight();

    public final void drawCentered(Graphics g, String text, int y)
    {
        int width = textWidth(text);
        // Centers on the full screen width. A 40-pixel string on a 176-pixel screen starts at 68,
        // and an empty string starts at half the screen.
        int startX = (GameContext.screenWidth - width) / 2;
        drawString(g, text, startX, y);
    }

    public void setColor(int newColor)
    {
        color = newColor;
    }

    public final void setColorRgb(int r, int g, int b)
    {
        setColor(Utils.rgb(r, g, b));
    }

    public int textWidth(String text)
    {
        int totalWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            totalWidth += charWidth(text.charAt(i));
        }
        return totalWidth;
    }

    public int color;
    public int kerning;
}
