/*
 * Holds a line and its centering offset: width 100 with text 60 gives 20.
 */
package unnamed;

public final class TextLine
{
    public TextLine(String text, int length, int textWidth, int width)
    {
        this.text = text;
        offset = (width - textWidth) >> 1;
    }

    public String text;
    public int offset;
}
