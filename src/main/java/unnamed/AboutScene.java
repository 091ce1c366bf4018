/*
 * Shows a scrolling about screen: load fills the scene in seven progress steps, render draws a
 * centred title sprite over the ScrollPanel content, and a fire press returns to the previous
 * scene. load must run before update, render, paintLoading or unload, because those use midlet and
 * titleItem, which load sets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Scrolling scene that shows the sprite "2" centred above a fixed background.
public final class AboutScene extends ScrollPanel
{
    public Sprite titleItem;
    public Game midlet;

    public AboutScene(String text, BitmapFont font, GameState listener)
    {
        super(text, font, listener);
    }

    public final void load()
    {
        midlet = (Game) GameContext.game;
        // The count of seven matches the seven tickLoading calls in this method, so the bar is
        // full when load returns.
        GameContext.game.startLoading(7);

        GameContext.game.tickLoading();
        GameContext.game.tickLoading();

        titleItem = new Sprite("2");
        // The sprite is centred by halving the spare width: a 240-wide screen and a 40-wide sprite
        // give x = 100. The y value is 8% of the screen height.
        titleItem.setPosition((GameContext.screenWidth - titleItem.width) / 2, Utils.scaleY(80));

        GameContext.game.tickLoading();
        midlet.fontTitle.setColor(Utils.COLOR_WHITE);

        GameContext.game.tickLoading();
        setBackground(Utils.loadImage("8"));

        GameContext.game.tickLoading();
        setBounds(5, 50, 123, 130);
        setScrollSpeeds(150, 0, -150);

        GameContext.game.tickLoading();
        super.load();

        GameContext.game.tickLoading();
    }

    public final void paintLoading(Graphics g)
    {
        midlet.logo.draw(g);
        midlet.drawLoadingBar(g);
        midlet.fontText.drawCentered(g, "Acesse:", Utils.scaleY(820));
        midlet.fontText.drawCentered(g, "www.gamestudio.example", Utils.scaleY(890));
    }

    public final void unload()
    {
        super.unload();
        midlet = null;

        titleItem.dispose();
        super.unload();
        midlet = null;
        titleItem = null;
        System.gc();
    }

    public final void update(int dt)
    {
        // The shared flag is cleared before popScene so the scene that comes back does not act on
        // the same press.
        if (GameContext.game.fireHeld)
        {
            GameContext.game.fireHeld = false;
            GameContext.game.popScene();
        }
        super.update(dt);
    }

    public final void render(Graphics g)
    {
        // The panel is drawn first so the title sprite appears on top of it.
        super.render(g);
        titleItem.draw(g);
    }
}
