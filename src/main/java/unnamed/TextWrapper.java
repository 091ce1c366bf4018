/*
 * Greedy word wrapping. A shared static Tokenizer splits the text, and words join a line until the
 * next one would reach the width; each finished line becomes a centered TextLine. Line breaks
 * close lines and a page break closes the page, and the last page is always added at the end.
 */
package unnamed;

import java.util.Vector;

public final class TextWrapper
{
    public static TextLines[] wrap(String text, char lineBreak, char pageBreak, BitmapFont font, int width)
    {
        splitter.reset(text, lineBreak, pageBreak);
        String buffer = "";
        String token = splitter.nextToken();
        Vector lineBuffer = new Vector();
        Vector lines = new Vector();
        int lineWidth = 0;

        while (token != null)
        {
            // flush
            for (int i = 0; i < splitter.delimiterCount; i++) {
                addSegment(lineBuffer, buffer, font, width);
                buffer = "";
            }

            if (splitter.altDelimiterCount > 0) {
                addSegment(lineBuffer, buffer, font, width);
                lines.addElement(new TextLines(lineBuffer));
                lineBuffer.removeAllElements();
                buffer = "";
            }

            // see if we can add token to text
            lineWidth = font.textWidth(buffer);

            String word = token;
            if (lineWidth != 0) {
                token = new StringBuffer(" ").append(token).toString();
            }

            int tokenWidth = font.textWidth(token); 
            // Reaching the width starts a new line with the bare word: at width 100, a 70-wide
            // line plus a 35-wide " word" gives 105, so the line is flushed.
            if (lineWidth + tokenWidth >= width)
            {
                // flush
                addSegment(lineBuffer, buffer, font, width);
                buffer = word;
            }
            else buffer = new StringBuffer(String.valueOf(buffer)).append(token).toString();

            token = splitter.nextToken();
            // add last
            if (token == null && tokenWidth != 0 && lineWidth == 0) {
                addSegment(lineBuffer, word, font, width);
            }
        }
        // flush last
        if (lineWidth != 0) {
            addSegment(lineBuffer, buffer, font, width);
        }
        lines.addElement(new TextLines(lineBuffer)); // add to page
        TextLines[] pages = new TextLines[lines.size()];
        lines.copyInto(pages);
        return pages;
    }

    private static void addSegment(Vector list, String text, BitmapFont font, int width) {
        list.addElement(new TextLine(text, text.length(), font.textWidth(text), width));
    }

    private static Tokenizer splitter = new Tokenizer();

}
