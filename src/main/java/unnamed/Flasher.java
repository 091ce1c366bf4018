/*
 * Runs a timed display of one animation frame at one of six fixed spots chosen by kind. tick
 * advances the time and picks the frame. paint moves the Animation, overwrites its currentFrame
 * and draws it. active turns false once duration has passed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows a frame of an animation at one of six fixed positions for a
 * limited time.
 */

public final class Flasher {
    public int duration;
    public int elapsed;

    public int kind;
    public Animation animation;
    public boolean active;

    public int frame;
    public int pauseFrame;

    public int spriteX;
    public int spriteY;

    /**
     * Indexed by kind, which must be 0 to 5.
     */
    public int[] sourceX = { 8,  57, 103,  8,  58, 103};
    public int[] sourceY = {51,  51,  51, 108, 108, 108};

    public Flasher(int kind, Animation a, int duration, int pauseFrame, int originWidth) {
        this.kind = kind;
        spriteX = sourceX[this.kind];
        spriteY = sourceY[this.kind];

        animation = a;

        frame = 0;
        elapsed = 0;
        this.duration = duration;
        this.pauseFrame = pauseFrame;

        active = true;
    }

    public final void tick(int dt) {
        elapsed += dt;

        // With duration 3000, frame is 0 up to 500 and pauseFrame up to 2500. Between 2500 and
        // 3000 it is not changed, and active ends at 3000.
        if (elapsed < 500) {
            frame = 0;
        } else if (elapsed < (duration - 500)) {
            frame = pauseFrame;
        } else if (elapsed >= duration) {
            active = false;
        }
    }

    public final void paint(Graphics graphics) {
        // Position and frame are written into the Animation on every paint.
        animation.setPosition (spriteX, spriteY);
        animation.currentFrame = frame;
        animation.draw(graphics);
    }
}
