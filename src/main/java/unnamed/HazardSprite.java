/*
 * Holds one timed animation placement. The constructor picks screen coordinates from six fixed
 * slots by index. advance adds elapsed milliseconds and clears active once duration is reached.
 * draw moves the given Animation to the slot and sets its frame before drawing. index must be 0 to
 * 5, or the lookup throws.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Animation frame placed at one of six fixed slots, shown until its duration runs out.
public final class HazardSprite
{
    public int spriteX;
    public int spriteY;
    public Animation sprite;
    public int frame;
    public int elapsed;
    public int duration;
    public int delay;
    public int index;
    public boolean active;
    /**
     * Slots 0-2 lie on the upper row and slots 3-5 on the lower row; index 4 gives (58, 108).
     */
    public int[] xOffsets = { 8, 57, 103, 8, 58, 103 };
    public int[] yOffsets = { 51, 51, 51, 108, 108, 108 };

    public HazardSprite(int index, Animation animation, int duration, int delay, int alpha)
    {
        this.index = index;
        spriteX = xOffsets[this.index];
        spriteY = yOffsets[this.index];
        this.sprite = animation;
        frame = 0;
        elapsed = 0;
        this.duration = duration;
        this.delay = delay;
        active = true;
    }

    public final void advance(int dt)
    {
        elapsed += dt;

        // Every branch before the last sets frame 0, so only active changes over time. With
        // duration 2000, active turns false once elapsed reaches 2000.
        if (elapsed < 500) {
            frame = 0;
        } else if (elapsed < duration - 500) {
            frame = 0;
        } else if (elapsed < duration) {
            frame = 0;
        } else {
            active = false;
        }
    }

    public final void draw(Graphics g)
    {
        sprite.setPosition(spriteX, spriteY);
        sprite.currentFrame = frame;
        sprite.draw(g);
    }
}
