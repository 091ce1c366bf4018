package unnamed;

import javax.microedition.lcdui.Graphics;

// Scrolling scene that shows the sprite "2" centred above a fixed background.
public final class AboutScene extends ScrollPanel
{
    public Sprite game7;
    public Game game2;

    public AboutScene(String nameHint, BitmapFont font, GameState fallback)
    {
        super(nameHint, font, fallback);
    }

    public final void load()
    {
        game2 = (Game) GameContext.game;
        GameContext.game.startLoading(7);

        GameContext.game.tickLoading();
        GameContext.game.tickLoading();

        game7 = new Sprite("2");
        game7.setPosition((GameContext.screenWidth - game7.width) / 2, Utils.scaleY(80));

        GameContext.game.tickLoading();
        game2.fontTitle.setColor(Utils.COLOR_WHITE);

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
        game2.logo.draw(g);
        game2.drawOverlayText(g);
        game2.fontText.drawCentered(g, "Acesse:", Utils.scaleY(820));
        game2.fontText.drawCentered(g, "www.gamestudio.example", Utils.scaleY(890));
    }

    public final void unload()
    {
        super.unload();
        game2 = null;

        game7.dispose();
        super.unload();
        game2 = null;
        game7 = null;
        System.gc();
    }

    public final void update(int dt)
    {
        if (GameContext.game.fireHeld)
        {
            GameContext.game.fireHeld = false;
            GameContext.game.popScene();
        }
        super.update(dt);
    }

    public final void render(Graphics g)
    {
        super.render(g);
        game7.draw(g);
    }
}
