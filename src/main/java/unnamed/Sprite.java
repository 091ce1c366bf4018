/*
 * Wraps an image with a fixed-point position, an anchor and an optional TimedAction that sets
 * visibility. setPosition shifts by fixedPointShift while draw divides by fixedPointScale, so
 * those two settings must agree. tick runs the behavior, then the overridable update hook.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends GameContext
{
    public Sprite()
    {
        // Default image is null
        setImage(null);
    }

    public Sprite(String resName)
    {
        // Load image by resource name
        setImage(Utils.loadImage(resName));
    }

    public void dispose()
    {
        image = null;
        if (behavior != null) {
            behavior.reset();
        }

        behavior = null;
    }

    /**
     * animator must not be null. The old behavior is reset first; the new one gets this sprite as
     * target, is cleared and runs one tick of 1.
     */
    public final void setBehavior(TimedAction animator)
    {
        // Replace existing animator
        if (behavior != null) {
            behavior.reset();
            behavior = null;
        }

        behavior = animator;
        behavior.target = this;
        resetBehavior();
    }

    /**
     * Passes the anchor flags straight to drawImage; anchorX and anchorY are not applied here.
     */
    public void drawAt(Graphics g, int drawX, int drawY) {
        g.drawImage(image, drawX, drawY, anchor);
    }

    public void draw(Graphics g)
    {
        drawAt(g, positionX / GameContext.game.fixedPointScale, positionY / GameContext.game.fixedPointScale);
    }

    private void resetBehavior()
    {
        // Reset animator state
        behavior.clearFinished();
        visible = false;

        // Run an initial tick
        behavior.tick(1);
    }

    /**
     * Pixel offsets come from the current width and height: RIGHT gives -width, HCENTER -width/2
     * and BOTTOM -height. An axis with no matching flag keeps -2000000000.
     */
    public final void setAnchor(int anchor)
    {
        this.anchor = anchor;
        anchorX = -2000000000;
        anchorY = -2000000000;

        if ((this.anchor & Graphics.RIGHT) > 0) anchorX = -width;
        else if ((this.anchor & Graphics.LEFT) > 0) anchorX = 0;
        else if ((this.anchor & Graphics.HCENTER) > 0) anchorX = -(width / 2);

        if ((this.anchor & Graphics.TOP) > 0) anchorY = 0;
        else if ((this.anchor & Graphics.BOTTOM) > 0) anchorY = -height;
        else if ((this.anchor & Graphics.VCENTER) > 0) anchorY = -(height / 2);
    }

    public final void setPosition(int positionX, int positionY)
    {
        this.positionX = positionX << GameContext.game.fixedPointShift;
        this.positionY = positionY << GameContext.game.fixedPointShift;
    }

    public final boolean tick(int dt)
    {
        // Advance animator if attached
        if (behavior != null) {
            visible = behavior.advance(dt);
        }

        // Subclass logic update
        return update(dt);
    }

    public boolean update(int dt)
    {
        return false;
    }

    /**
     * Resets size, offsets, position, visibility and the anchor to TOP|LEFT; a null image leaves
     * width and height at 0.
     */
    private void setImage(Image newImage)
    {
        width = 0;
        height = 0;
        image = newImage;

        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        }

        offsetX = 0;
        offsetY = 0;
        anchor = Graphics.TOP | Graphics.LEFT;
        anchorX = 0;
        anchorY = 0;
        positionX = 0;
        positionY = 0;
        visible = false;
    }

    public TimedAction behavior = null;
    public Image image;
    public int width;
    public int height;
    public int anchor;
    public int anchorX;
    public int anchorY;
    public int offsetX;
    public int offsetY;
    public int positionX;
    public int positionY;
    public boolean visible;
}
