/*
 * Seeds the shared Random once and copies the game's screen size into static fields on each
 * construction. game must be set before any subclass is created.
 */
package unnamed;

import java.util.Random;

import jbase.core.GameBase;

public abstract class GameContext extends Utils {
    public static GameBase game;
    public static int screenWidth;
    public static int screenHeight;

    public GameContext() {
        if (random == null) {
            random = new Random();
            random.setSeed(System.currentTimeMillis());
        }
        GameContext.screenWidth = game.screenWidth;
        GameContext.screenHeight = game.screenHeight;
    }
}
