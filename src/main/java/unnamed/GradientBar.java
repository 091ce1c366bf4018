/*
 * A text box that pages wrapped text. computeFinished picks a page and sets the height to its
 * lines plus top and bottom padding. drawAt fills a vertical gradient from gradientStart to
 * gradientEnd, outlines it with borderColor and draws the page's lines inset by offsetX2 and
 * offsetY2. The public constructor passes one colour for both ends, so its fill is solid.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GradientBar extends WrappedText {
    public int gradientStart;
    public int gradientEnd;
    public int borderColor;

    public int offsetX2 = 3;
    public int offsetY2 = 3;

    public GradientBar (String s, BitmapFont font, int minWidth, int color, int darkerColor) {
        this(s, font, minWidth, color, color, darkerColor);
    }

    private GradientBar (String s, BitmapFont font, int minWidth, int topColor, int bottomColor, int borderColor) {
        super(s, font, minWidth, 3);

        gradientStart = topColor;
        gradientEnd = bottomColor;
        this.borderColor = borderColor;
    }

    public final void drawAt(Graphics g, int x, int y) {
        int acc1, i1, i2;
        int mbx, mby, mx2;
        TextLines page;

        int lc, w, h;

        x += anchorX;
        y += anchorY;

        page = lines[frame];
        lc = page.count;
        w = width;
        h = height;

        mbx = x;
        mby = y;
        mx2 = x + w;

        acc1 = 0;
        // fixed-point step per row; the blend factor uses the top 10 bits
        i1 = 1048576 / h;

        for (i2 = 0; i2 < h; i2++) {
            g.setColor(blend(gradientStart, gradientEnd, acc1>>10));
            g.drawLine(mbx, mby + i2, mx2 - 1, mby + i2);

            acc1 += i1;
        }

        g.setColor(borderColor);
        // drawRect covers w + 1 by h + 1 pixels, so the border lies one pixel beyond the fill on
        // the right and bottom.
        g.drawRect(mbx, mby, w, h);

        for (i1 = 0; i1 < lc; i1++) {
            i2 = (i1 * lineHeight);

            font.drawString(g, page.lines[i1].text, page.lines[i1].offset+mbx + offsetX2, i2 + mby + offsetY2);
        }
    }
    /**
     * Returns true once iframe is past the last page. Otherwise it selects that page and sizes the
     * box to it. The anchor is applied again because the height changed.
     */
    public final boolean computeFinished (int iframe) {
        if (iframe >= lineCount) {
            return true;
        }

        TextLines page;
        frame = iframe;

        page = lines[frame];
        height = (page.count * lineHeight) + (2*offsetY2);

        setAnchor(anchor);

        return false;
    }
}
