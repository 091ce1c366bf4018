package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestSupport {

    @Test
    public void startShowsSplashThenMenuAndFireOpensIt() {
        launch();
        waitFor("the first splash", new Condition() {
            public boolean holds() {
                return game.scene instanceof SplashScreen && ((SplashScreen) game.scene).currentImage != null;
            }
        });
        assertEquals(0, ((SplashScreen) game.scene).index);
        waitForScene(MainGameScreen.class);
        assertNull(game.errorMessage);
        assertEquals(game.loadTotal, game.loadedCount);
        MainGameScreen menu = (MainGameScreen) game.scene;
        assertTrue(menu.previous == null);
        assertFalse(menu.menuOpen);
        openMenu();
        assertTrue(menu.menuOpen);
        assertEquals(56 << 10, menu.leftPanel.positionY);
        assertEquals(game.screenHeight << 10, menu.rightPanel.positionY);
        assertNull(game.errorMessage);
    }
}
