/*
 * Shows help text scrolled inside a fixed box beneath a title sprite, and returns to the previous
 * scene when fire is pressed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HelpScene extends ScrollPanel {
	public Sprite titleItem;
	public Game midlet;

	public HelpScene(String text, BitmapFont font, GameState listener) {
		super(text, font, listener);
	}

	public final void load() {
		this.midlet = (Game) this.game;
		// Seven tickLoading calls follow, matching this count, so the bar fills exactly.
		this.game.startLoading(7);
		this.game.tickLoading();
		this.game.tickLoading();
		this.titleItem = new Sprite("0");
		this.titleItem.setPosition((this.screenWidth - this.titleItem.width) / 2, Utils.scaleY(80));
		this.game.tickLoading();
		this.midlet.fontTitle.setColor(Utils.COLOR_WHITE);
		this.game.tickLoading();
		this.setBackground(Utils.loadImage("8"));
		this.game.tickLoading();
		// Bounds must be set before super.load, because that call wraps the text to this 123-pixel
		// width.
		this.setBounds(5, 50, 123, 130);
		// Down key 150, auto 0, up key -150. With no automatic speed the text does not move while
		// no vertical direction is set, and ScrollPanel clamps it at both ends.
		this.setScrollSpeeds(150, 0, -150);
		this.game.tickLoading();
		super.load();
		this.game.tickLoading();
	}

	public final void paintLoading(Graphics graphics) {
		this.midlet.logo.draw(graphics);
		this.midlet.drawLoadingBar(graphics);
		this.midlet.fontText.drawCentered(graphics, "Acesse:", Utils.scaleY(820));
		this.midlet.fontText.drawCentered(graphics, "www.mobilegames.example", Utils.scaleY(890));
	}

	public final void unload() {
		super.unload();
		this.midlet = null;
		this.titleItem.dispose();
		super.unload();
		this.midlet = null;
		this.titleItem = null;
		System.gc();
	}

	public final void update(int delta) {
		// Fire is consumed before ScrollPanel.update runs, so this pop takes the place of the
		// panel's own exit handling.
		if (this.game.fireHeld) {
			this.game.fireHeld = false;
			this.game.popScene();
		}

		super.update(delta);
	}

	public final void render(Graphics graphics) {
		super.render(graphics);
		this.titleItem.draw(graphics);
	}
}
