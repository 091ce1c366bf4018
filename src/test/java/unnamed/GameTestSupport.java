/*
 * Gives every test class one game to drive. launch starts the MIDlet and stores it in game, so it
 * must run before any other helper reads game. waitFor polls a Condition every 5 ms for up to 30 s
 * and fails at once if the error screen appears. waitForScene and waitFrames build on waitFor.
 * press and the menu helpers send keys to the canvas and wait whole frames, so the game thread
 * sees each key before the next step.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

// Runs the MIDlet under MicroEmulator's headless runner (once a test JVM) and drives it with keys.
public abstract class GameTestSupport {
    /**
     * Shared by all tests in the JVM; it is null until launch has found the running MIDlet.
     */
    public static Game game;

    /**
     * An abstract callback class, built as an anonymous class at each wait, that waitFor polls
     * from the test thread.
     */
    public abstract static class Condition {
        public abstract boolean holds();
    }

    public static void startGame() {
        launch();
        waitForScene(MainGameScreen.class);
    }

    public static void launch() {
        // The game class is loaded by the system class loader, which the test classes share, so
        // the cast to Game and the static fields the tests read refer to the same classes.
        Headless.main(new String[] {"--usesystemclassloader", "unnamed.Game"});
        waitFor("the MIDlet", new Condition() {
            public boolean holds() {
                return GameContext.game != null;
            }
        });
        game = (Game) GameContext.game;
    }

    public static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            String error = game == null ? null : game.errorMessage;
            // The condition is checked again before failing, so a condition that became true just
            // as an error appeared still passes.
            assertTrue("error screen while waiting for " + what + ": " + error, error == null || condition.holds());
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(5);
        }
    }

    public static GameState waitForScene(final Class type) {
        waitFor(type.getName(), new Condition() {
            public boolean holds() {
                GameState scene = game.scene;
                // All four checks must hold, so a scene that has been assigned but not yet loaded
                // does not count.
                return type.isInstance(scene) && scene.ready && !game.loading && game.sceneOp == 3;
            }
        });
        return game.scene;
    }

    public static void waitFrames(int frames) {
        // The target is counted from the frame count at the call. The wait also ends when the game
        // thread has died, so waits in tests that end the MIDlet do not time out.
        final long until = game.frameCount + frames;
        waitFor(frames + " frames", new Condition() {
            public boolean holds() {
                return game.frameCount >= until || !game.gameThread.isAlive();
            }
        });
    }

    // Pressed, held two frames, released: as a player's key reaches the canvas.
    public static void press(int keyCode) {
        // Calls the canvas key handlers directly, as the emulator would on a real key.
        GameView view = (GameView) game.canvas;
        view.keyPressed(keyCode);
        waitFrames(2);
        view.keyReleased(keyCode);
        waitFrames(1);
    }

    public static void pressAction(int gameAction) {
        // getKeyCode maps the game action to this canvas's key code.
        press(game.canvas.getKeyCode(gameAction));
    }

    public static void fire() {
        pressAction(Canvas.FIRE);
    }

    // Opens the menu from the title and waits until the main panel has slid in.
    public static MainGameScreen openMenu() {
        final MainGameScreen shown = (MainGameScreen) waitForScene(MainGameScreen.class);
        // An open menu is replaced with a new title-state MainGameScreen. The wait for a different
        // scene comes first, so the old open menu cannot satisfy the waitForScene below.
        if (shown.menuOpen) {
            game.setScene(new MainGameScreen());
            waitFor("a new menu", new Condition() {
                public boolean holds() {
                    return game.scene != shown;
                }
            });
        }
        final MainGameScreen menu = (MainGameScreen) waitForScene(MainGameScreen.class);
        fire();
        waitFor("the main panel", new Condition() {
            public boolean holds() {
                return menu.leftPanel.visible && !menu.moving;
            }
        });
        return menu;
    }

    // Chooses an item of the main panel and waits until the panel it opens has slid in.
    public static void openPanel(final MainGameScreen menu, int index, final int page) {
        choose(menu, index);
        waitFor("menu page " + page, new Condition() {
            public boolean holds() {
                return menu.menuPage == page && !menu.moving;
            }
        });
    }

    // Moves the cursor to the item and chooses it.
    public static void choose(MainGameScreen menu, int index) {
        // Each press moves the cursor one item, and it is repeated until menuIndex equals index.
        while (menu.menuIndex > index) {
            pressAction(Canvas.UP);
        }
        while (menu.menuIndex < index) {
            pressAction(Canvas.DOWN);
        }
        fire();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e.toString());
        }
    }
}
