package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BoxedText extends CharInput
{
    public BoxedText(BitmapFont titlefont, BitmapFont labelfont, int padX, int padY)
    {
        super(titlefont, labelfont, padX, padY);
        height += 6;
        width += 6;
    }

    public final void drawAt(Graphics g, int clearY, int clearW)
    {
        // draw background rect
        int posX = clearY + anchorX;
        int posY = clearW + anchorY;
        g.setColor(Utils.COLOR_BLACK);
        g.fillRect(posX, posY, width, height);
        g.setColor(Utils.COLOR_WHITE);
        g.drawRect(posX, posY, width, height);
        super.drawAt(g, clearY + 3, clearW + 3);
    }
}
