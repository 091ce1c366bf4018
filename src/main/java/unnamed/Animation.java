/*
 * Plays a sprite-sheet animation. setSheet cuts the sheet into equal cells and records each cell
 * as a column/row Point in frames. update moves currentFrame forward from accumulated time.
 * Drawing clips to one cell and shifts the whole sheet so only that cell shows. width, height and
 * frames must be set, which the filename constructor does through setSheet, before draw is called.
 * Positions are fixed point and are divided by the game's scale before drawing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Animation extends Sprite {
    /**
     * Time per frame, in the units passed to update; zero or less leaves currentFrame unchanged.
     */
    public int frameDuration = 0;
    public int currentFrame = 0;
    public int frameCount;
    public boolean finished = false;
    public int elapsed = 0;
    /**
     * Frame index that a looping animation wraps back to after the last frame.
     */
    public int loopStart = 0;
    /**
     * Point cells as column and row, in play order.
     */
    public Vector frames = new Vector();
    public boolean looping;
    public int columns = 0;
    public int rows = 0;
    
    public Animation() {
    }
    
    public Animation(String filename, int w, int h) {
        setSheet(Utils.loadImage(filename), w, h);
    }
    
    public final void dispose() {
        super.dispose();
        frames.removeAllElements();
        frames = null;
    }
    
    public final void addFrame (int x, int y) {
        frames.addElement (new Point (x, y));
        frameCount = frames.size();
    }
    
    public final void clearFrames() {
        frameCount = 0;
        frames.removeAllElements();
    }
    
    /**
     * Cells are added row by row, so a 3x2 sheet gives (0,0), (1,0), (2,0), (0,1), (1,1), (2,1).
     */
    public final void buildFrames() {
        clearFrames();
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                addFrame(x, y);
            }
        }
    }
    
    public final void draw(Graphics g) {
        drawAt(g, positionX / GameContext.game.fixedPointScale, positionY / GameContext.game.fixedPointScale);
    }
    
    public void drawAt(Graphics g, int x, int y) {
        drawFrame(g, x, y, currentFrame);
    }
    
    private void drawFrame (Graphics g, int x, int y, int f) {
        x += anchorX;
        y += anchorY;

        Point pt = (Point) frames.elementAt(f);
        // The cell's pixel offset in the sheet. For example, cell (2,1) of 16x16 cells gives
        // (32,16). The sheet is drawn shifted back by this amount inside a clip one cell in size.
        offsetX = pt.x * width;
        offsetY = pt.y * height;
        
        GameContext.game.pushClip(g, x, y, width, height);
        g.drawImage(image, x - offsetX, y - offsetY, Graphics.TOP | Graphics.LEFT);
        GameContext.game.popClip(g);
    }
    
    public final boolean update(int i) {
        int ni;
        elapsed += i;
        
        ni = 0;
        
        if (frameDuration > 0) {
            // The test is strictly greater, so a remainder equal to frameDuration stays for the
            // next call. With frameDuration 100 and elapsed 250, two frames pass and 50 remains.
            while (elapsed > frameDuration) {
                ni++;
                elapsed -= frameDuration;
            }
            
            ni += currentFrame;
            
            if (ni >= frameCount) {
                if (looping) {
                    // The loop span frameCount - loopStart must be positive. With frameCount 6,
                    // loopStart 2 and ni 7, the result is 2 + 1 % 4 = 3.
                    ni = loopStart + (ni - frameCount) % (frameCount - loopStart);
                } else {
                    // Holds the last frame. finished is never cleared in this class.
                    ni = frameCount - 1;
                    finished = true;
                }
            }
            
            currentFrame = ni;
        }
        
        return finished;
    }
    
    private void setSheet(Image i, int w, int h) {
        image = i;
        
        frameCount = 0;
        
        looping = false;
        width = w;
        height = h;
        // Integer division, so a partial cell at the right or bottom edge gets no frame.
        columns = image.getWidth() / w;
        rows = image.getHeight() / h;
        
        buildFrames();
    }
}
