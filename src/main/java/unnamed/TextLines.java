package unnamed;

import java.util.Vector;

// One page of wrapped text: the lines TextWrapper made for it.
public final class TextLines
{
    /**
     * The Vector must hold only TextLine objects, or copyInto throws; count always equals the
     * array length.
     */
    public TextLines(Vector list)
    {
        count = list.size();
        lines = new TextLine[count];
        list.copyInto(lines);
    }

    public final void dispose()
    {
        lines = null;
        count = 0;
    }

    public TextLine[] lines;
    public int count;
}
