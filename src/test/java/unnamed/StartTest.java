/*
 * Covers start-up and engine pieces in name order. The first test launches the MIDlet itself and
 * watches the splash before the menu, so it must run first. The later tests use the running game.
 * They pause and resume it through the emulator's MIDletAccess, run a chain of Movers on a Sprite,
 * and wrap text with TextWrapper using the game's text font. Positions are read in fixed point
 * with 10 fractional bits.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends GameTestSupport {

    @Test
    public void startShowsSplashThenMenuAndFireOpensIt() {
        // launch alone does not wait for the menu, so the splash can still be observed.
        launch();
        waitFor("the first splash", new Condition() {
            public boolean holds() {
                return game.scene instanceof SplashScreen && ((SplashScreen) game.scene).currentImage != null;
            }
        });
        long shown = System.currentTimeMillis();
        assertEquals(0, ((SplashScreen) game.scene).index);
        waitForScene(MainGameScreen.class);
        // two splash images of 2.5 s each, on the clock
        assertTrue(System.currentTimeMillis() - shown > 4000);
        assertNull(game.errorMessage);
        // Every item the loader counted has been loaded.
        assertEquals(game.loadTotal, game.loadedCount);

        MainGameScreen menu = (MainGameScreen) game.scene;
        assertFalse(menu.menuOpen);
        openMenu();
        assertTrue(menu.menuOpen);
        // In fixed point, the left panel sits at y 56 (57344) and the right panel at the screen
        // height, below the visible area.
        assertEquals(56 << 10, menu.leftPanel.positionY);
        assertEquals(game.screenHeight << 10, menu.rightPanel.positionY);
        assertNull(game.errorMessage);
    }

    // As MicroEmulator does when its window is minimised and restored.
    @Test
    public void theHostsPauseHoldsTheGameAndItsStartResumesIt() throws Exception {
        final MainGameScreen menu = openMenu();
        MIDletAccess host = MIDletBridge.getMIDletAccess(game);
        // pauseApp and startApp are called as the emulator would call them. The 100 ms sleep lets
        // the pause reach the game thread before timer is read.
        host.pauseApp();
        sleep(100);
        final int held = menu.timer;
        sleep(1500);
        assertEquals(held, menu.timer);
        host.startApp();
        waitFor("the menu to run again", new Condition() {
            public boolean holds() {
                return menu.timer != held;
            }
        });
        pressAction(Canvas.DOWN);
        // After resuming, a DOWN press moves the cursor, so input works again.
        assertEquals(1, menu.menuIndex);
    }

    // A panel sent through three moves in a chain ends where the last one leads.
    @Test
    public void timedActionsRunInTheirChainedOrder() {
        // Each Mover leads to the next through its next field. After twenty ticks of 100, the
        // sprite must sit at the third mover's end point, 30 by 20.
        Sprite panel = new Sprite();
        Mover first = new Mover(10, 0, 1000);
        first.next = new Mover(10, 20, 1000);
        first.next.next = new Mover(30, 20, 1000);
        panel.setBehavior(first);
        for (int i = 0; i < 20; i++) {
            panel.tick(100);
            waitFrames(1);
        }
        assertEquals(30 << 10, panel.positionX);
        assertEquals(20 << 10, panel.positionY);
    }

    @Test
    public void wrapSplitsPagesAtCaretAndLinesAtNewlineAndWidth() {
        BitmapFont font = game.fontText;
        // '^' splits the text into pages and '\n' forces a line break. Other breaks come from the
        // width of 60.
        TextLines[] pages = TextWrapper.wrap("Titulo^um dois tres quatro cinco seis sete oito nove dez\nfim", '\n', '^', font, 60);
        assertEquals(2, pages.length);
        assertEquals("Titulo", pages[0].lines[0].text);

        TextLines body = pages[1];
        assertTrue(body.count > 3);
        assertEquals("fim", body.lines[body.count - 1].text);
        StringBuffer words = new StringBuffer();
        for (int i = 0; i < body.count; i++) {
            String line = body.lines[i].text;
            assertTrue(line, font.textWidth(line) < 60);
            assertEquals((60 - font.textWidth(line)) >> 1, body.lines[i].offset);
            words.append(line).append(i < body.count - 1 ? " " : "");
        }
        // Joining the lines with single spaces gives back the original words, so wrapping neither
        // dropped nor split a word.
        assertEquals("um dois tres quatro cinco seis sete oito nove dez fim", words.toString());
    }
}
