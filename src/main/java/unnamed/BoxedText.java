/*
 * Character input drawn inside a black box with a white border and 3 pixels of padding.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BoxedText extends CharInput
{
    public BoxedText(BitmapFont highlightFont, BitmapFont font, int length, int maxLength)
    {
        super(highlightFont, font, length, maxLength);
        height += 6;
        width += 6;
    }

    /**
     * The constructor grows the box by 6, so shifting the contents by 3 leaves equal padding on
     * each side.
     */
    public final void drawAt(Graphics g, int x, int y)
    {
        // draw background rect
        int posX = x + anchorX;
        int posY = y + anchorY;
        g.setColor(Utils.COLOR_BLACK);
        g.fillRect(posX, posY, width, height);
        g.setColor(Utils.COLOR_WHITE);
        g.drawRect(posX, posY, width, height);
        super.drawAt(g, x + 3, y + 3);
    }
}
