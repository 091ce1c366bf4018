/*
 * Edits a fixed-length string one slot at a time, each slot holding an index into a 63-character
 * alphabet whose entry 0 is a dash that stands for a blank. setText loads a starting value and
 * arms input. Each frame, update reads the game's direction, star and fire flags; on fire it
 * builds the string and passes it to the listener's onText. drawAt paints each slot in a 13-pixel
 * cell and highlights the slot under the cursor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class CharInput extends Sprite {
	public NameEntryScene listener;
	public int cursor;
	public int[] chars;
	public int length;
	public int charSpacing = 13;
	public int leftPadding;
	public boolean finished;
	public int maxLength;
	public BitmapFont font, highlightFont;

	/**
	 * Input starts out finished, so update ignores all keys until setText is called. Width is one
	 * cell per slot, and leftPadding centres the cursor underscore inside its cell.
	 */
	public CharInput(BitmapFont highlightFont, BitmapFont font, int length, int maxLength) {
		this.maxLength = maxLength;
		this.listener = null;
		this.length = length;
		this.font = font;
		this.highlightFont = highlightFont;
		this.chars = new int[length];
		this.finished = true;
		this.cursor = 0;
		this.height = this.font.lineHeight();
		this.width = length * this.charSpacing;
		this.leftPadding = (this.charSpacing - this.font.charWidth('_')) / 2;
	}

	public final void setText(String text) {
		this.clearChars();
		this.finished = false;
		this.cursor = 0;
		// Characters past length are dropped. With length 6, "AB 1" becomes the indices 1, 2, 0,
		// 54, 0, 0.
		if (text != null) {
			for(int index = 0; index < text.length(); ++index) {
				if (index < this.length) {
					int charIndex = "-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".indexOf(text.charAt(index));
					// characters outside the alphabet (such as a space) show as the blank slot
					if (charIndex < 0) {
						charIndex = 0;
					}
					this.chars[index] = charIndex;
				}
			}

		}
	}

	private void clearChars() {
		for(int index = 0; index < this.length; ++index) {
			this.chars[index] = 0;
		}

	}

	private String toText() {
		char[] text = new char[this.length];

		for(int index = 0; index < this.length; ++index) {
			text[index] = "-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(this.chars[index]);
		}

		// Blank slots turn into spaces and trim removes the outer ones, so the indices above give
		// "AB 1".
		return (new String(text)).replace('-', ' ').trim();
	}

	public void drawAt(Graphics graphics, int x, int y) {
		x += this.anchorX;
		y += this.anchorY;
		int charX = x;

		for(int index = 0; index < this.length; ++index) {
			char c = "-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(this.chars[index]);
			int charWidth = this.font.charWidth(c);
			// The offset is based on the normal font's width, even in the highlighted slot.
			int offset = (this.charSpacing - charWidth) / 2;
			if (index == this.cursor) {
				this.highlightFont.drawChar(graphics, '_', charX + this.leftPadding, y);
				this.highlightFont.drawChar(graphics, c, charX + offset, y);
			} else {
				this.font.drawChar(graphics, c, charX + offset, y);
			}

			charX += this.charSpacing;
		}

	}

	public final boolean update(int delta) {
		if (this.finished) {
			return true;
		} else {
			// starHeld is not cleared here, so the slots are wiped again on every update while it
			// stays set.
			if (this.game.starHeld) {
				this.cursor = 0;

				for(int slot = 0; slot < this.length; ++slot) {
					this.chars[slot] = 0;
				}
			}

			switch(this.game.dirX) {
			case -1:
				--this.cursor;
				if (this.cursor < 0) {
					this.cursor = this.length - 1;
				}

				// Each direction is consumed after one step, so one press moves the cursor by one
				// slot, wrapping from the first slot to the last and back.
				this.game.dirX = 0;
				break;
			case 1:
				++this.cursor;
				if (this.cursor >= this.length) {
					this.cursor = 0;
				}

				this.game.dirX = 0;
			}

			switch(this.game.dirY) {
			case -1:
				// Up (dirY -1) moves to the next alphabet entry and wraps from 62 to 0, the dash;
				// down moves the other way.
				++this.chars[this.cursor];
				if (this.chars[this.cursor] >= "-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".length()) {
					this.chars[this.cursor] = 0;
				}

				this.game.dirY = 0;
				break;
			case 1:
				--this.chars[this.cursor];
				if (this.chars[this.cursor] < 0) {
					this.chars[this.cursor] = "-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".length() - 1;
				}

				this.game.dirY = 0;
			}

			if (this.game.fireHeld) {
				this.game.fireHeld = false;
				this.finished = true;
				if (this.listener != null) {
					this.listener.onText(this.toText());
				}
			}

			return this.finished;
		}
	}
}
