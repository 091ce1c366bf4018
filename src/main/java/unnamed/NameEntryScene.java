/*
 * Runs the high-score name prompt. load builds a boxed text input and a gradient caption, and the
 * input reports its text through onText. The first fire press ends editing, which hides the input
 * and the caption. The next press stores playerName with GameSettings.score in the table for
 * GameSettings.mode, saves the records and switches to a new MainGameScreen. load must run first
 * because every other method uses the fields it sets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Handles high-score name entry via an on-screen text input.
public final class NameEntryScene extends GameState implements TextCallback
{
    public Game midlet;
    public CharInput inputBox;
    public boolean editing;
    public String playerName;
    public WrappedText prompt;

    public final void load()
    {
        midlet = (Game) GameContext.game;
        // Thirteen matches the tickLoading calls that follow in this method.
        GameContext.game.startLoading(13);

        editing = true;
        GameContext.game.tickLoading();
        midlet.fontTitle.setColor(Utils.COLOR_WHITE);
        GameContext.game.tickLoading();
        setBackground(Utils.loadImage("4"));

        GameContext.game.tickLoading();
        inputBox = new BoxedText(midlet.fontText, midlet.fontTitle, 8, GameSettings.mode);
        GameContext.game.tickLoading();
        inputBox.setPosition(Utils.scaleX(80), Utils.scaleY(850));
        GameContext.game.tickLoading();
        // Setting this scene as listener lets the box pass its text to onText.
        inputBox.listener = this;
        GameContext.game.tickLoading();
        inputBox.setText("");

        GameContext.game.tickLoading();
        prompt = new GradientBar("Digite seu nome:", midlet.fontTitle, Utils.scaleX(850), Utils.rgb(0, 0, 0), Utils.rgb(255, 255, 255));
        GameContext.game.tickLoading();
        GameContext.game.tickLoading();
        prompt.setPosition(Utils.scaleX(150), Utils.scaleY(750));
        GameContext.game.tickLoading();
        prompt.computeFinished(0);
        GameContext.game.tickLoading();
        // The caption is first placed at 15% width and runs computeFinished(0). It is then moved
        // to the horizontal centre at 75% height and anchored on its centre.
        prompt.setPosition(GameContext.screenWidth / 2, Utils.scaleY(750));
        GameContext.game.tickLoading();
        prompt.setAnchor(Graphics.HCENTER | Graphics.VCENTER);
        GameContext.game.tickLoading();
    }

    public final void unload()
    {
        inputBox.dispose();
        inputBox = null;
        midlet = null;
    }

    public final void paintLoading(Graphics g)
    {
        midlet.logo.draw(g);
        midlet.drawLoadingBar(g);
        midlet.fontText.drawCentered(g, "Acesse:", Utils.scaleY(820));
        midlet.fontText.drawCentered(g, "www.gamestudio.example", Utils.scaleY(890));
    }

    public final void update(int dt) throws Exception
    {
        if (GameContext.game.fireHeld)
        {
            // the first press only dismisses the entry screen's initial state
            if (!editing)
            {
                // Clearing the shared flag keeps the new scene from acting on this same press.
                GameContext.game.fireHeld = false;
                // Modes 0, 1 and 2 pick the easy, medium and hard tables. Any other mode stores
                // nothing, but the records are still saved and the scene still changes.
                switch (GameSettings.mode)
                {
                    case 0:
                        midlet.records.addEasyScore(playerName, GameSettings.score);
                        break;
                    case 1:
                        midlet.records.addMediumScore(playerName, GameSettings.score);
                        break;
                    case 2:
                        midlet.records.addHardScore(playerName, GameSettings.score);
                        break;
                    default:
                        break;
                }
                midlet.records.save();
                GameContext.game.setScene(new MainGameScreen());
            }
            editing = false;
        }
        // The box keeps updating after editing ends, even though it is no longer drawn.
        inputBox.update(dt);
    }

    public final void render(Graphics g) throws Exception
    {
        if (editing)
        {
            inputBox.draw(g);
        }
        if (editing)
        {
            prompt.draw(g);
        }
    }

    // Stores the entered text with all spaces removed.
    public final void onText(String s)
    {
        // The name is rebuilt one character at a time: "a b c" gives "abc", and an empty input
        // gives an empty name.
        String filtered = "";
        for (int i = 0; i < s.length(); i++)
        {
            char c;
            if ((c = s.charAt(i)) != ' ')
            {
                filtered = filtered + c;
            }
        }
        playerName = filtered;
    }
}
