/*
 * Tests engine pieces on one game that is started once for the whole class and shared by its
 * tests. The tests run in name order, so sceneFailureShowsTheErrorScreen runs last and leaves the
 * game paused on its error screen. Checks that touch the clip stack or paint a frame go through
 * onGameThread: a Probe scene runs them inside its update and hands any failure back to the test
 * thread. assertPixels and countWhite read pixels from Images with getRGB.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jbase.core.GameBase;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// One game for the class; the last test leaves it on the error screen.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EngineTest extends GameTestSupport {
    /**
     * Colours are full ARGB ints with opaque alpha, so they can be compared directly with what
     * getRGB returns.
     */
    static final int RED = 0xFFFF0000;
    static final int BLUE = 0xFF0000FF;
    /**
     * Used as a marker in expected arrays: a CLEAR pixel is checked only for zero alpha.
     */
    static final int CLEAR = 0;

    @BeforeClass
    public static void start() {
        // Launches the MIDlet and waits for the title menu, so every test below starts from a
        // running game.
        startGame();
    }

    @Test
    public void formatTimeGivesMinutesSecondsAndHundredths() {
        // The argument is in milliseconds: 65430 is 65.43 s, which is 1 minute, 5 seconds and 43
        // hundredths.
        assertEquals("01:05:43", GameBase.formatTime(65430));
        assertEquals("10:12:07", GameBase.formatTime(612070));
    }

    @Test
    public void mdevImagesOfBothTagsDecodeToTheirPalette() {
        // Here the splash advances on the fire presses, not on its own, and it hands over to the
        // MainGameScreen given as its next scene.
        SplashScreen splash = new SplashScreen(new String[] {"_mdev0", "_mdev1"}, 60000, new MainGameScreen());
        game.setScene(splash);
        assertSame(splash, waitForScene(SplashScreen.class));
        // The six values are a 3x2 block in row order: the top row is RED, CLEAR, BLUE and the
        // bottom row is BLUE, CLEAR, RED.
        assertPixels(splash.currentImage, new int[] {RED, CLEAR, BLUE, BLUE, CLEAR, RED});
        fire();
        assertEquals(1, splash.index);
        assertPixels(splash.currentImage, new int[] {RED, RED, RED, RED, BLUE, CLEAR});
        // Firing on the last image ends the splash and shows the MainGameScreen.
        fire();
        waitForScene(MainGameScreen.class);
    }

    // A scene that runs the test's checks on the game thread, between two frames.
    static class Probe extends GameState {
        /**
         * Set by the test thread and cleared by the game thread once it has run, so a null value
         * tells the waiting test that the check is done.
         */
        Runnable check;
        /**
         * Catches any Throwable, assertion errors included, so a failed check can be rethrown on
         * the test thread.
         */
        Throwable failure;

        public void load() {
        }

        public void unload() {
        }

        public void render(Graphics g) {
        }

        public void update(int dt) {
            if (check != null) {
                try {
                    check.run();
                } catch (Throwable t) {
                    failure = t;
                }
                // Cleared even after a failure; otherwise the waiting test would not see
                // completion and would time out.
                check = null;
            }
        }
    }

    /**
     * The check is handed over only after the Probe is the current, ready scene, so it runs in a
     * Probe update and not during a scene change.
     */
    private static void onGameThread(Runnable check) throws Throwable {
        final Probe probe = new Probe();
        game.setScene(probe);
        waitForScene(Probe.class);
        probe.check = check;
        waitFor("the check", new Condition() {
            public boolean holds() {
                return probe.check == null;
            }
        });
        // Rethrows here so that JUnit reports the failure from the test thread.
        if (probe.failure != null) {
            throw probe.failure;
        }
    }

    @Test
    public void framePaintKeepsTheClipStackAndDrawsStatusBarAndStats() throws Throwable {
        onGameThread(new Runnable() {
            public void run() {
                Image screen = Image.createImage(game.screenWidth, game.screenHeight);
                Graphics g = screen.getGraphics();
                // After two pushes and one pop, the clip is the first pushed rectangle again: x 1,
                // height 4.
                game.pushClip(g, 1, 2, 3, 4);
                game.pushClip(g, 5, 6, 7, 8);
                game.popClip(g);
                assertEquals(1, g.getClipX());
                assertEquals(4, g.getClipHeight());
                // Popping the last pushed clip restores the full-screen clip.
                game.popClip(g);
                assertEquals(game.screenWidth, g.getClipWidth());
                try {
                    game.popClip(g);
                    fail();
                } catch (RuntimeException e) {
                    assertEquals("CLIP STACK UNDERFLOW", e.getMessage());
                }
                // clipDepth is reset by hand so the next pushes start from an empty stack,
                // whatever state the failed pop left.
                game.clipDepth = 0;
                // Sixteen pushes fill the stack; the seventeenth must fail with the overflow
                // message.
                for (int i = 0; i < 16; i++) {
                    game.pushClip(g, 0, 0, 1, 1);
                }
                try {
                    game.pushClip(g, 0, 0, 1, 1);
                    fail();
                } catch (RuntimeException e) {
                    assertEquals("CLIP STACK OVERFLOW", e.getMessage());
                }
                game.clipDepth = 0;

                // The overlay and stats are turned on for this one paint and turned off again, so
                // later frames of other tests do not draw them.
                game.overlayText = "AVISO";
                game.showStats = true;
                game.paint(screen.getGraphics());
                game.overlayText = null;
                game.showStats = false;
                // White pixels along the top statusBarHeight rows show that the status bar was
                // drawn.
                assertTrue(countWhite(screen, 0, game.screenWidth, game.statusBarHeight) > 0);
                // the MEM line sits on the last line of the screen
                assertTrue(countWhite(screen, game.screenHeight - game.font.lineHeight(), 40, game.font.lineHeight()) > 0);
            }
        });
    }

    @Test
    public void poppingTheRootSceneKeepsItRunning() throws Throwable {
        onGameThread(new Runnable() {
            public void run() {
                // popScene is called on the root scene. The game must keep that scene, keep its
                // thread alive and show no error.
                game.popScene();
            }
        });
        GameState root = game.scene;
        // Three more frames show that the game still runs after the pop.
        waitFrames(3);
        assertTrue(game.gameThread.isAlive());
        assertSame(root, game.scene);
        assertNull(game.errorMessage);
    }

    @Test
    public void aClearedBackgroundIsNoLongerPainted() {
        // The Probe is never made current. The test passes if paintState returns without throwing
        // after the background has been cleared.
        Probe scene = new Probe();
        scene.setBackground(Image.createImage(4, 4));
        scene.clearBackground();
        scene.paintState(Image.createImage(game.screenWidth, game.screenHeight).getGraphics());
    }

    @Test
    public void sceneFailureShowsTheErrorScreen() {
        // The image name "missing" makes loading fail, which sends the game to its error screen.
        game.setScene(new SplashScreen(new String[] {"missing"}, 100, new MainGameScreen()));
        waitFor("the error screen", new Condition() {
            public boolean holds() {
                return game.errorMessage != null;
            }
        });
        // the game thread adds the prefix and pauses just after it sets the message
        sleep(200);
        // The parts of the message are joined by '.', which the error screen wraps one part to a
        // line.
        assertEquals("SETSCENE ERROR:.Scene:.unnamed.SplashScreen.Error:.LoadImage error", game.errorMessage);
        assertTrue(game.paused);
        Image screen = Image.createImage(game.screenWidth, game.screenHeight);
        game.paint(screen.getGraphics());
        // one wrapped line a part: "SETSCENE ERROR:", "Scene:", "unnamed", "SplashScreen", "Error:", "LoadImage error"
        int lineHeight = game.font.lineHeight();
        // The sixth line band holds text and the seventh is blank, so the message took exactly six
        // lines.
        assertTrue(countWhite(screen, 5 * lineHeight, game.screenWidth, lineHeight) > 0);
        assertEquals(0, countWhite(screen, 6 * lineHeight, game.screenWidth, lineHeight));
    }

    private static void assertPixels(Image image, int[] expected) {
        int[] pixels = new int[expected.length];
        // getRGB with scanlength 3 reads the 3x2 top-left block row by row, so expected must hold
        // six values.
        image.getRGB(pixels, 0, 3, 0, 0, 3, 2);
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] == CLEAR) {
                // Only the alpha byte is compared for transparent pixels; their colour bits are
                // not checked.
                assertEquals("alpha of pixel " + i, 0, pixels[i] >>> 24);
            } else {
                assertEquals("pixel " + i, expected[i], pixels[i]);
            }
        }
    }

    private static int countWhite(Image image, int y, int width, int height) {
        int[] pixels = new int[width * height];
        // The scanlength equals the width, so the band's rows are packed one after another in
        // pixels.
        image.getRGB(pixels, 0, width, 0, y, width, height);
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            // White is counted on the low 24 bits only, so any alpha counts.
            if ((pixels[i] & 0xFFFFFF) == 0xFFFFFF) {
                count++;
            }
        }
        return count;
    }
}
