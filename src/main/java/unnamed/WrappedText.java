/*
 * Sprite that wraps text into pages, using '|' for line breaks and '^' for page breaks, inside
 * wrapWidth less a margin on each side, and records the widest line. update finishes it on a key
 * press through the subclass's computeFinished.
 */
package unnamed;

public abstract class WrappedText extends Sprite {
    public WrappedText(String text, BitmapFont font, int wrapWidth, int marginX) {
        maxWidth = 0;
        width = wrapWidth;
        this.font = font;

        // With wrapWidth 120 and marginX 10, the text wraps to 100.
        lines = TextWrapper.wrap(text, '|', '^', font, wrapWidth - (marginX * 2));

        lineCount = lines.length;
        lineHeight = font.lineHeight();

        for (int i = 0; i < lineCount; i++) {
            for (int j = 0; j < lines[i].count; j++) {
                maxWidth = Math.max(maxWidth, font.textWidth(lines[i].lines[j].text));
            }
        }

        finished = false;
    }

    public final void dispose() {
        for (int i = 0; i < lines.length; i++) {
            lines[i].dispose();
            lines[i] = null;
        }

    }

    public final boolean update(int dt) {
        // Input is cleared after each check, so a single press is counted once.
        if (GameContext.game.hasKeyInput() && !finished) {
            finished = computeFinished(frame + 1);
            GameContext.game.clearInput();
        }
        return finished;
    }

    public abstract boolean computeFinished(int i);

    public BitmapFont font;
    public TextLines lines[];
    public int lineCount;
    public int lineHeight;
    public int maxWidth;
    public boolean finished;
    public int frame;
}
