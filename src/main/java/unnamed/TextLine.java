package unnamed;

public final class TextLine
{
    public TextLine(String buf, int length, int cw, int width)
    {
        text = buf;
        offset = (width - cw) >> 1;
    }

    public String text;
    public int offset;
}
