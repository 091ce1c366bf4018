/*
 * Base for game scenes. Subclasses load and unload resources and supply update and render, while
 * this class holds pause state, the font taken from the game at construction and an optional
 * background. paintState fills the screen with nothing, a solid color or a centered image,
 * depending on the last setFillColor, setBackground or clearBackground call. paintLoading draws a
 * default progress screen from the game's loadedCount and loadTotal.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jbase.core.GameBase;

public abstract class GameState extends GameContext
{
    public GameState()
    {
        paused = false;
        font = null;
        ready = false;
        initialized = false;
        previous = null;
        backgroundMode = 0;
        font = GameContext.game.font;
    }

    public abstract void load() throws Exception;

    public abstract void unload() throws Exception;

    /**
     * '*' toggles paused and is consumed either way. '#' is consumed and reported as true only
     * while paused, and is left untouched otherwise.
     */
    public final boolean wasBackPressed()
    {
        // toggle pause on '*', leave on '#' while paused
        if (paused) {
            if (GameContext.game.starHeld) {
                paused = false;
                GameContext.game.starHeld = false;
            }

            if (GameContext.game.hashHeld)
            {
                GameContext.game.hashHeld = false;
                return true;
            }
        } else {
            if (GameContext.game.starHeld) {
                paused = true;
                GameContext.game.starHeld = false;
            }
        }

        return false;
    }

    public abstract void render(Graphics g) throws Exception;

    public final void setFillColor(int color) {
        backgroundMode = 1;
        fillColor = color;
    }

    public final void setBackground(Image img) {
        backgroundMode = 2;
        image = img;
    }

    public abstract void update(int dt) throws Exception;

    /**
     * Resets the clip to the whole screen so full-screen fills are not cut by an earlier clip.
     */
    private static void applyClip(Graphics g) {
        g.setClip(0, 0, GameContext.game.screenWidth, GameContext.game.screenHeight);
    }

    public void paintLoading(Graphics g)
    {
        applyClip(g);

        g.setColor(Utils.COLOR_BLACK);
        g.fillRect(0, 0, GameContext.screenWidth, GameContext.screenHeight);

        int barWidth = Utils.scaleX(800);
        int barHeight = Utils.scaleY(80);
        // Shifting right by one halves the spare space, which centers the bar.
        int barX = (GameContext.screenWidth - barWidth) >> 1;
        int barY = (GameContext.screenHeight - barHeight) >> 1;

        // Integer percent, so loadTotal must be nonzero before this paints; 6 of 13 gives 600 / 13
        // = 46.
        int progress = (100 * GameContext.game.loadedCount) / GameContext.game.loadTotal;

        // Progress bar.
        GameContext.game.drawProgressBar(
            g,
            barX, barY, barWidth, barHeight,
            GameContext.game.loadedCount, GameContext.game.loadTotal,
            Utils.COLOR_BLACK, Utils.COLOR_WHITE,
            Utils.COLOR_GRAY, Utils.COLOR_DARK_GRAY);

        // The title sits one line height plus 2 pixels above the bar, the percent 2 pixels below
        // it, and the optional load time one line further down.
        int fontH = font.lineHeight();

        font.setColor(Utils.COLOR_WHITE);
        font.drawCentered(g, "Carregando...", barY - fontH - 2);
        // Percentage under the bar.
        font.drawCentered(g, (new StringBuffer(String.valueOf(progress))).append("%").toString(), barY + barHeight + 2);

        // Show elapsed time while stats are enabled.
        if (GameContext.game.showStats)
        {
            String elapsed = GameBase.formatTime(GameContext.game.loadElapsedTime);
            font.drawCentered(g, elapsed, barY + barHeight + fontH + 4);
        }
    }

    public final void clearBackground()
    {
        backgroundMode = 0;
        image = null;
        ready = false;
    }

    public final void paintState(Graphics g)
    {
        switch (backgroundMode)
        {
            case 1: // solid fill
                applyClip(g);
                g.setColor(fillColor);
                g.fillRect(0, 0, GameContext.screenWidth, GameContext.screenHeight);
                break;

            case 2: // image fill
                applyClip(g);
                // Centers the image; one larger than the screen gets negative offsets and is
                // cropped evenly. Mode 2 needs a non-null image.
                int imageX = (GameContext.screenWidth - image.getWidth()) / 2;
                int imageY = (GameContext.screenHeight - image.getHeight()) / 2;
                g.drawImage(image, imageX, imageY, Graphics.TOP | Graphics.LEFT);
                break;

            default:
                break;
        }
    }

    public BitmapFont font;
    public Image image;
    public boolean ready;
    public boolean initialized;
    public boolean paused;
    public GameState previous;
    private int backgroundMode;
    public int fillColor;
    public long freeMemoryBeforeLoad;
}
