/*
 * Shows the saved high scores as three tabs, switched with left and right. Each tab lists six name
 * and score rows from the records' easy, medium or hard arrays. A title image holding all three
 * tab headers is clipped so that only the selected header shows. An arrow sprite built from a
 * two-by-two cell grid is drawn at each side. Fire returns to the previous scene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HighScoreScreen extends GameState {
	public Game midlet;
	public int footerY;
	public Sprite title;
	public Animation sprite;
	public int baseY, selectedTab;
	public WrappedText popup, helpPanel;
	public boolean showingPopup, showingHelp;

	public final void load() {
		this.midlet = (Game) this.game;
		// Fifteen tickLoading calls follow, matching this count.
		this.game.startLoading(15);
		this.showingHelp = false;
		this.showingPopup = false;
		this.game.tickLoading();
		this.footerY = Utils.scaleY(920);
		this.game.tickLoading();
		this.baseY = Utils.scaleY(45);
		this.game.tickLoading();
		this.setBackground(Utils.loadImage("8"));
		this.game.tickLoading();

		this.game.tickLoading();
		this.title = new Sprite("19");
		this.selectedTab = 0;
		this.game.tickLoading();
		// The white set further down replaces this purple, so the screen draws its text in white.
		// unload later switches the font to pink.
		this.midlet.fontTitle.setColorRgb(104, 44, 145);
		this.game.tickLoading();
		this.game.tickLoading();
		AnimationData animationData = new AnimationData("22", "21");
		this.game.tickLoading();
		this.sprite = new FrameSprite(animationData);
		this.game.tickLoading();
		this.sprite.clearFrames();
		this.game.tickLoading();
		// Frames 0 to 3 are the cells (0,1), (0,0), (1,1) and (1,0) in column, row order, and
		// render selects them by index.
		this.sprite.addFrame(0, 1);
		this.sprite.addFrame(0, 0);
		this.game.tickLoading();
		this.sprite.addFrame(1, 1);
		this.sprite.addFrame(1, 0);
		this.game.tickLoading();
		this.midlet.fontTitle.setColor(Utils.COLOR_WHITE);
		this.game.tickLoading();
		this.game.tickLoading();
	}

	public final void paintLoading(Graphics graphics) {
		this.midlet.logo.draw(graphics);
		this.midlet.drawLoadingBar(graphics);
		this.midlet.fontText.drawCentered(graphics, "Acesse:", Utils.scaleY(820));
		this.midlet.fontText.drawCentered(graphics, "www.mobilegames.example",
				Utils.scaleY(890));
	}

	public final void unload() {
		this.midlet.fontTitle.setColorRgb(255, 0, 128);
		this.showingPopup = false;
		this.showingHelp = false;
		this.popup = null;
		this.helpPanel = null;
		this.sprite.dispose();
		this.midlet = null;
		this.title.dispose();
		this.title = null;
		this.sprite = null;
		System.gc();
	}

	public final void update(int delta) throws Exception {
		this.sprite.update(delta);
		// Tabs stop at 0 and 2 without wrapping. Arrow keys are ignored while the popup or help
		// panel is showing.
		if (this.game.dirX == 1 && this.selectedTab < 2 && !this.showingPopup
				&& !this.showingHelp) {
			++this.selectedTab;
			this.game.dirX = 0;
		}

		if (this.game.dirX == -1 && this.selectedTab > 0 && !this.showingPopup
				&& !this.showingHelp) {
			--this.selectedTab;
			this.game.dirX = 0;
		}

		if (this.game.fireHeld) {
			this.game.fireHeld = false;
			this.game.popScene();
		}

	}

	public final void render(Graphics graphics) throws Exception {
		this.midlet.fontTitle.drawCentered(graphics, "Nome     Pontos",
				Utils.scaleY(330));
		if (!this.showingPopup && !this.showingHelp) {
			this.midlet.fontTitle.drawCentered(graphics, "Press. 5 ou ENTER", this.footerY - 3);
		}

		// Each case clips to a band one third of the title's height and draws the title raised by
		// selectedTab thirds. With a 90-pixel title, tab 2 draws it 60 pixels higher, so the third
		// header fills the band.
		switch (this.selectedTab) {
		case 0:
			this.game.pushClip(graphics, (this.screenWidth - this.title.width) / 2,
					this.baseY + 6, this.title.width, this.title.height / 3);
			this.title.drawAt(graphics, (this.screenWidth - this.title.width) / 2,
					this.baseY + 6 - this.title.height / 3 * this.selectedTab);
			this.game.popClip(graphics);
			// On this tab the left arrow uses frame 2 and the right uses frame 1. Tab 1 uses
			// frames 0 and 1, and tab 2 uses 0 and 3.
			this.sprite.currentFrame = 2;
			this.sprite.drawAt(graphics, 2, 12);
			this.sprite.currentFrame = 1;
			this.sprite.drawAt(graphics, 115, 12);

			// Rows start at 520 scaled units and sit 80 units apart, then are raised 17 pixels.
			// Only indices 0 to 5 of each array are shown.
			for (int row = 0; row < 6; ++row) {
				this.midlet.fontTitle.drawCentered(graphics,
						new StringBuffer(String.valueOf(this.midlet.records.easyNames[row]))
								.append(": ").append(this.midlet.records.easyScores[row])
								.toString(),
						Utils.scaleY(520 + 80 * row) - 17);
			}
			break;
		case 1:
			this.game.pushClip(graphics, (this.screenWidth - this.title.width) / 2,
					this.baseY + 6, this.title.width, this.title.height / 3);
			this.title.drawAt(graphics, (this.screenWidth - this.title.width) / 2,
					this.baseY + 6 - this.title.height / 3 * this.selectedTab);
			this.game.popClip(graphics);
			this.sprite.currentFrame = 0;
			this.sprite.drawAt(graphics, 2, 12);
			this.sprite.currentFrame = 1;
			this.sprite.drawAt(graphics, 115, 12);

			for (int row = 0; row < 6; ++row) {
				this.midlet.fontTitle.drawCentered(graphics,
						new StringBuffer(String.valueOf(this.midlet.records.mediumNames[row]))
								.append(": ").append(this.midlet.records.mediumScores[row])
								.toString(),
						Utils.scaleY(520 + 80 * row) - 17);
			}
			break;
		case 2:
			this.game.pushClip(graphics, (this.screenWidth - this.title.width) / 2,
					this.baseY + 6, this.title.width, this.title.height / 3);
			this.title.drawAt(graphics, (this.screenWidth - this.title.width) / 2,
					this.baseY + 6 - this.title.height / 3 * this.selectedTab);
			this.game.popClip(graphics);
			this.sprite.currentFrame = 0;
			this.sprite.drawAt(graphics, 2, 12);
			this.sprite.currentFrame = 3;
			this.sprite.drawAt(graphics, 115, 12);

			for (int row = 0; row < 6; ++row) {
				this.midlet.fontTitle.drawCentered(graphics,
						new StringBuffer(String.valueOf(this.midlet.records.hardNames[row]))
								.append(": ").append(this.midlet.records.hardScores[row])
								.toString(),
						Utils.scaleY(520 + 80 * row) - 17);
			}
			break;
		default:
			break;
		}

		// Help and popup are drawn last so that they cover the table.
		if (this.showingHelp) {
			this.helpPanel.draw(graphics);
		}

		if (this.showingPopup) {
			this.popup.draw(graphics);
		}

	}
}
