/*
 * Draws the current frame of an animation whose frames share one image. The frame's column and row
 * cell selects a record in the frame table, and the image is clipped to that frame's width and
 * height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FrameSprite extends Animation {
	public int[][] frames2;
	public int frameHeight;

	public FrameSprite(AnimationData data) {
		this.image = data.image;
		this.frames2 = data.frames;
		this.rows = data.rows;
		this.columns = data.columns;
		this.frameHeight = data.frameHeight;
		this.buildFrames();
	}

	public final void drawAt(Graphics graphics, int x, int y) {
		x += this.anchorX;
		y += this.anchorY;
		Point cell = (Point) this.frames.elementAt(this.currentFrame);
		this.drawSegment(graphics, x, y, cell.x, cell.y);
	}

	/**
	 * The record index is column + row × columns. Entry 0 is the frame's x inside the image, 1 its
	 * x offset, 2 its width. For example, {40, 3, 12} clips from x+3 with width 12 and draws the
	 * image at x−37.
	 */
	private void drawSegment(Graphics graphics, int x, int y, int column, int row) {
		this.game.pushClip(graphics,
				x + this.frames2[column + row * this.columns][1], y,
				this.frames2[column + row * this.columns][2],
				this.frameHeight);
		graphics.drawImage(this.image,
				x + this.frames2[column + row * this.columns][1] - this.frames2[column + row * this.columns][0], y,
				Graphics.TOP | Graphics.LEFT);
		this.game.popClip(graphics);
	}
}
