/*
 * Displays a title line plus wrapped body text inside a clipped box. The text scrolls either
 * automatically until it has left the box, or by keys within clamped limits. load splits and
 * measures the text, update advances a fixed-point scroll position using the speed the vertical
 * direction selects, and render places lines from that position. When the text has run out, or on
 * fire, control goes to the listener scene or back to the previous one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollPanel extends GameState {
	public int x, y, width, height;
	public int scrollPos, scrollSpeed, contentHeight, fontHeight, lineSpacing, autoSpeed, upKeySpeed, downKeySpeed;
	public int color;
	public GameState listener;
	public boolean fitsOnScreen, finished;
	public String title, text;
	public TextLines lines;
	public BitmapFont font = null;

	public ScrollPanel(String text, BitmapFont font, GameState listener) {
		this(text, font);
		this.listener = listener;
	}

	/**
	 * By default the box fills the width below one title line. The speeds are 25 automatic, 45
	 * with up and 10 with down, each in 1/1024 pixel per unit of delta.
	 */
	private ScrollPanel(String text, BitmapFont font) {
		this.lineSpacing = 0;
		this.fitsOnScreen = false;
		this.finished = false;
		this.font = font;
		this.x = 0;
		this.fontHeight = font.lineHeight();
		this.y = this.fontHeight;
		this.width = this.screenWidth;
		this.height = this.screenHeight - this.y;
		this.autoSpeed = 25;
		this.upKeySpeed = 45;
		this.downKeySpeed = 10;
		this.text = text;
	}

	public void load() {
		this.scrollPos = 0;
		this.finished = false;
		TextLines[] wrapped = TextWrapper.wrap(this.text, '\n', '^', this.font, this.width);
		// The first line of the first wrapped part becomes the title, and the second part becomes
		// the body.
		this.title = wrapped[0].lines[0].text;
		this.lines = wrapped[1];
		this.contentHeight = this.lines.count * (this.fontHeight + this.lineSpacing);
		// Short text is centred. A 130-pixel box holding 100 pixels of lines gives -(30<<10)/2,
		// which places the text 15 pixels down.
		if (this.contentHeight < this.height) {
			this.fitsOnScreen = true;
			// scroll position is kept in fixed point with 10 fraction bits
			this.scrollPos = -(this.height - this.contentHeight << 10) / 2;
		}

		// Adding one box height makes automatic mode, where render starts the text a box lower,
		// finish only after the last line has left the top.
		this.contentHeight += this.height;
	}

	public void unload() {
		this.lines = null;
	}

	public void render(Graphics graphics) {
		if (this.finished) {
			this.font.drawCentered(graphics, "Pressione uma tecla", this.screenHeight / 2);
		} else {
			int left = this.x;
			int lineY = this.y - (this.scrollPos >> 10);
			if (this.autoSpeed != 0) {
				lineY += this.height;
			}

			graphics.setColor(this.color);
			this.font.drawCentered(graphics, this.title, 0);
			this.game.pushClip(graphics, this.x, this.y, this.width, this.height);
			TextLine[] items = this.lines.lines;

			for (int row = 0; row < this.lines.count; ++row) {
				if (lineY < this.screenHeight && lineY > 1) {
					this.font.drawString(graphics, items[row].text, items[row].offset + left, lineY);
				}

				lineY += this.font.lineHeight() + this.lineSpacing;
			}

			this.game.popClip(graphics);
		}
	}

	public final void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void setScrollSpeeds(int downKey, int auto, int upKey) {
		this.autoSpeed = auto;
		this.upKeySpeed = upKey;
		this.downKeySpeed = downKey;
	}

	public void update(int delta) {
		if (!this.finished) {
			boolean scrolled = false;
			if (!this.fitsOnScreen) {
				if (this.game.dirY == -1) {
					this.scrollSpeed = this.upKeySpeed;
					scrolled = true;
				}

				if (this.game.dirY == 1) {
					this.scrollSpeed = this.downKeySpeed;
					scrolled = true;
				}

				if (this.game.dirY == 0) {
					this.scrollSpeed = this.autoSpeed;
					scrolled = true;
				}

				if (this.game.dirX != 0) {
					this.scrollSpeed = 0;
					scrolled = true;
				}
			}

			this.scrollPos += this.scrollSpeed * delta;
			int offset;
			if ((offset = this.scrollPos >> 10) > this.contentHeight && this.autoSpeed != 0) {
				this.finished = true;
			}

			// Clamping applies only in manual mode when a speed was just set. It keeps the offset
			// between -1 and contentHeight minus two box heights, which is where the last line
			// reaches the bottom of the box.
			if (this.autoSpeed == 0 && scrolled) {
				int maxOffset = this.contentHeight - 2 * this.height;
				if (this.scrollPos < 0) {
					this.scrollPos = -1;
				} else if (offset > maxOffset) {
					this.scrollPos = maxOffset + 1 << 10;
				}
			}
		}

		// && binds first, so either finished text plus any key, or fire on its own, leaves the
		// panel.
		if (this.game.hasKeyInput() && this.finished || this.game.fireHeld) {
			this.game.fireHeld = false;
			if (this.listener != null) {
				this.game.setScene(this.listener);
			} else if (this.previous != null) {
				this.game.popScene();
			}
		}

	}
}
