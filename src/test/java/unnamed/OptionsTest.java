/*
 * Tests options, the font and the text scenes on one game started once for the class. The music
 * test shows that the on/off setting is kept in records.easyScores[6], changed on each toggle and
 * read back by game.init from what was last saved. The font test draws on an off-screen image. The
 * help and about tests open their scenes from the menu, scroll the help text and return on fire to
 * the same menu instance. openMenu works from an open or closed menu, so these tests do not depend
 * on each other's order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class OptionsTest extends GameTestSupport {

    @BeforeClass
    public static void start() {
        startGame();
    }

    @Test
    public void musicToggleIsStoredAndAppliedAtTheNextStart() {
        // the very first start plays the menu music
        assertEquals(1, game.records.easyScores[6]);
        assertTrue(GameSettings.musicOn);
        MainGameScreen menu = openMenu();
        assertEquals(GameSettings.musicIds[2], game.sound.currentIndex);

        // Item 2 of the main panel opens page 1, where each fire toggles the music.
        openPanel(menu, 2, 1);
        fire();
        assertFalse(GameSettings.musicOn);
        assertEquals(0, game.records.easyScores[6]);
        fire();
        assertTrue(GameSettings.musicOn);
        assertEquals(1, game.records.easyScores[6]);
        // Turning music on loads the current track's sound object.
        assertNotNull(game.sound.objects[game.sound.currentIndex]);
        fire();
        assertFalse(GameSettings.musicOn);

        // saved off as "Sair" saves, turned on unsaved, then started anew
        game.records.save();
        fire();
        assertTrue(GameSettings.musicOn);
        game.init();
        assertFalse(GameSettings.musicOn);

        // a game starts with the music off
        openPanel(menu, 2, 0);
        openPanel(menu, 0, 2);
        choose(menu, 0);
        waitForScene(GameScreen.class);
        press(Canvas.KEY_STAR);
        press(Canvas.KEY_POUND);
        waitForScene(MainGameScreen.class);
    }

    // A font whose range holds a blank glyph, the space, draws it as nothing.
    @Test
    public void fontDrawsABlankGlyphAsSpace() {
        GlyphFont font = new GlyphFont("font0");
        Image line = Image.createImage(10, 10);
        Graphics g = line.getGraphics();
        g.setColor(Utils.COLOR_BLACK);
        g.fillRect(0, 0, 10, 10);
        // Drawn on black, pixel 0 must stay black where the space falls and pixel 4 must be white
        // from the '!' drawn after it.
        font.drawString(g, " !", 0, 0);
        int[] pixels = new int[5];
        line.getRGB(pixels, 0, 5, 0, 0, 5, 1);
        assertEquals(Utils.COLOR_BLACK, pixels[0]);
        assertEquals(Utils.COLOR_WHITE, pixels[4]);
    }

    @Test
    public void helpAndAboutShowTheirTextAndReturnOnFire() {
        MainGameScreen menu = openMenu();
        choose(menu, 1);
        HelpScene help = (HelpScene) waitForScene(HelpScene.class);
        // previous is the menu that opened the scene, and fire returns to that same instance.
        assertSame(menu, help.previous);
        assertEquals("Ajuda", help.title);
        assertTrue(help.lines.lines[0].text.startsWith("Acerte as garrafas"));
        // The help text is taller than the screen, so it can scroll; the about text below fits.
        assertFalse(help.fitsOnScreen);
        int top = help.scrollPos;
        pressAction(Canvas.DOWN);
        assertTrue(help.scrollPos > top);
        // each press scrolls for one frame, whose length varies: two UPs reach the top, held at -1
        pressAction(Canvas.UP);
        pressAction(Canvas.UP);
        // -1 is where scrolling stops at the top.
        assertEquals(-1, help.scrollPos);
        fire();
        assertSame(menu, waitForScene(MainGameScreen.class));

        choose(menu, 3);
        AboutScene about = (AboutScene) waitForScene(AboutScene.class);
        assertEquals("Sobre", about.title);
        assertTrue(about.lines.lines[0].text.startsWith("Um jogo"));
        assertTrue(about.fitsOnScreen);
        fire();
        assertSame(menu, waitForScene(MainGameScreen.class));
    }
}
