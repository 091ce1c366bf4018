/*
 * Configures the game on top of GameBase. init loads the high scores and takes the music setting
 * from easyScores[6]. It also registers two tracks and creates the fonts. createCanvas supplies
 * the view. createScene starts with a splash sequence that leads to MainGameScreen. drawLoadingBar
 * paints the progress screen. The screen size is fixed at 132x176.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import jbase.core.GameBase;

public class Game extends GameBase {

    public static final String[] imageNames = {"25", "24"};
    public GlyphFont fontTitle;
    public GlyphFont fontText;
    public SoundPlayer sound;
    public HighScores records;
    public Sprite logo;

    public final void drawLoadingBar(Graphics g) {
        int barX, barY, barWidth, barHeight, lineHeight, percent;
        clipToScreen(g);

        barWidth = Utils.scaleX(800);
        barHeight = Utils.scaleY(80);
        // Centres the bar; shifting by one halves the spare space, so a 132-wide screen and a
        // 100-wide bar give barX 16.
        barX = (screenWidth - barWidth) >> 1;
        barY = (screenHeight - barHeight) >> 1;

        // Integer percent, so 3 of 7 gives 42; loadTotal must be nonzero.
        percent = (loadedCount * 100) / loadTotal;

        drawProgressBar(g, barX, barY, barWidth, barHeight, loadedCount, loadTotal, Utils.COLOR_BLACK, Utils.COLOR_WHITE, Utils.COLOR_GRAY, Utils.COLOR_DARK_GRAY);

        lineHeight = font.lineHeight();
        font.setColor(Utils.COLOR_WHITE);
        font.drawCentered(g, "Carregando...", barY - lineHeight - 2);

        font.drawCentered(g, percent + "%", barY + barHeight + 2);

        if (showStats) {
            String s = formatTime(loadElapsedTime);
            font.drawCentered(g, s, barY + barHeight + lineHeight + 4);
        }
    }

    public final void init() {
        records = new HighScores();
        records.load();
        // Slot 6 is a flag, not a score. load sets it to 1 when it first creates the store, so
        // music starts on.
        GameSettings.musicOn = records.easyScores[6] == 1;
        sound = new SoundPlayer();
        logo = new Sprite("14");
        GameSettings.musicIds[0] = sound.register("10");
        GameSettings.musicIds[1] = sound.register("6");

        fontTitle = new GlyphFont("3");
        // The same filename, so both fonts share one FontData through the GlyphFont cache but keep
        // separate glyph images and colours.
        fontText = new GlyphFont("3");
        fontTitle.setColor(Utils.COLOR_WHITE);
        fontText.setColor(Utils.COLOR_WHITE);
    }

    public final Canvas createCanvas() {
        return new GameView(this);
    }

    public final GameState createScene() {
        SplashScreen s = new SplashScreen(imageNames, 2500, new MainGameScreen());
        s.setFillColor(Utils.COLOR_WHITE);
        return s;
    }

    public final int getScreenWidth() {
        return 132;
    }

    public final int getScreenHeight() {
        return 176;
    }
}
