package unnamed;

/**
 * Splits a string into tokens separated by spaces, control characters and
 * two configurable delimiter characters.
 *
 */
public final class Tokenizer {
    public String source;
    /**
     * Codes below 32 and the space separate tokens. Characters at 256 or above always count as
     * token characters.
     */
    public boolean allowed[] = new boolean[256];
    public boolean exhausted;

    public char delimiter;
    public char altDelimiter;

    public int delimiterCount;
    public int tokenStart;
    public int altDelimiterCount;
    public int position;
    public int length;

    public Tokenizer () {
        for (int i = 0; i < allowed.length; i++) {
            allowed[i] = (i >= 32);
        }

        disallow(' ');
    }

    private final void disallow(char c) {
        allowed[c] = false;
    }

    /**
     * Returns the next item from the tokenizer's remaining string, halting
     * and returning the substring when it encounters a separator char.
     *
     * @return the next token in the string, or null if no more tokens remain.
     */
    public final String nextToken() {
        int dc;
        int adc;

        if (exhausted) {
            return null;
        }

        delimiterCount = 0;
        altDelimiterCount = 0;

        // Skips separators, moving tokenStart so the token begins at its first real character. If
        // only separators remain, the tokenizer is exhausted and returns null.
        while (!isTokenChar(source.charAt(position))) {
            position++;
            tokenStart = position;

            if (!(position < length)) {
                exhausted = true;
                return null;
            }
        }

        // The counts here cover the separator run before this token, including the character that
        // ended the previous token. Counts raised by this token's own terminator are discarded
        // below. For "ab,,c" with ',' as delimiter, "ab" reports 0 and "c" reports 2.
        dc = delimiterCount;
        adc = altDelimiterCount;

        // The end-of-string test comes first, so charAt never reads past the end. Reaching the end
        // marks the tokenizer exhausted and sets position back to length.
        while (!(position < length) || isTokenChar(source.charAt(position))) {
            position++;

            if (position > length) {
                exhausted = true;
                position--;

                break;
            }
        }

        delimiterCount = dc;
        altDelimiterCount = adc;

        return source.substring(tokenStart, position);
    }

    public final void reset(String s, char delimiter, char altDelimiter) {
        this.delimiter = delimiter;
        this.altDelimiter = altDelimiter;
        // An empty string is exhausted at once, so nextToken never calls charAt(0) on it.
        exhausted = s.length() == 0;

        source = s;
        tokenStart = 0;
        position = 0;
        length = source.length();
    }
    
    /* counts the delimiters encountered as a side-effect */
    private boolean isTokenChar(char c) {
        // characters past the table are printable, and so part of a token
        boolean result = c >= allowed.length || allowed[c];
    
        if (c == delimiter) {
            result = false;
            delimiterCount++;
        }

        if (c == altDelimiter) {
            result = false;
            altDelimiterCount++;
        }

        return result;
    }
}
