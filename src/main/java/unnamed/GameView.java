/*
 * Full-screen canvas that passes painting and key events on to the GameBase. The constructor picks
 * the graphics target: an offscreen image of screen size when useBuffer is set, otherwise the
 * canvas's own graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import jbase.core.GameBase;

public final class GameView extends GameCanvas {

    public GameBase game = null;

    public GameView(GameBase game) {
        // false keeps key events delivered to keyPressed and keyReleased.
        super(false);
        setFullScreenMode(true);

        this.game = game;
        if (game.useBuffer) {
            game.bufferImage = Image.createImage(game.screenWidth, game.screenHeight);
            game.bufferGraphics = game.bufferImage.getGraphics();
        } else {
            game.bufferGraphics = getGraphics();
        }
    }

    public final void paint(Graphics g) {
        game.paint(g);
    }

    public final void keyPressed(int keyCode) {
        game.keyPressed(keyCode);
    }

    public final void keyReleased(int keyCode) {
        game.keyReleased(keyCode);
    }
}
