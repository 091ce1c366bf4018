/*
 * Shows images one at a time, centred, each for frameTime or until a key is pressed, then hands
 * the game over to nextScreen. load restarts from the first image. loadNextImage releases the
 * previous image before loading the next, so one image is held at a time. fillColors holds a fill
 * colour for each image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends GameState {
    public int index;
    public String[] imageNames;
    public int[] fillColors;
    public Image currentImage = null;
    public GameState nextScreen;
    public int frameTime;
    public int elapsed;
    public int imageX;
    public int imageY;
    
    public SplashScreen(String[] imageNames, int frameTime, GameState nextScreen) {
        this.imageNames = imageNames;
        this.nextScreen = nextScreen;
        this.frameTime = frameTime;
        fillColors = new int[imageNames.length];
        for (int i = 0; i < fillColors.length; i++) {
            // Magenta marks an image whose fill colour is left as it is.
            fillColors[i] = Utils.COLOR_MAGENTA;
        }
    }
    
    public final void load() {
        elapsed = 0;
        index = -1;
        loadNextImage();
    }
    
    public final void unload() {
        currentImage = null;
    }
    
    public final void render(Graphics g) throws java.lang.Exception {
        GameContext.game.clipToScreen(g);
        g.drawImage(currentImage, imageX, imageY, Graphics.TOP | Graphics.LEFT);
    }
    
    public final void update(int elapsedMs) throws java.lang.Exception {
        elapsed += elapsedMs;
        
        // elapsed goes back to 0 rather than being reduced by frameTime, so overshoot is not
        // carried to the next image.
        if ((elapsed > frameTime) || GameContext.game.hasKeyInput()) {
            elapsed = 0;
            if (!this.loadNextImage()) {
                GameContext.game.setScene(nextScreen);
            }
        }
    }
    
    private boolean loadNextImage() {
        currentImage = null;
        System.gc();
        index++;
        // After the last image it returns false with currentImage null, and update then switches
        // scenes.
        if (index == imageNames.length) {
            return false;
        }
        
        if (fillColors[index] != Utils.COLOR_MAGENTA) {
            setFillColor(fillColors[index]);
        }
        
        String imageName = imageNames[index];
        // A leading underscore selects loadMdevImage, and the underscore is stripped from the
        // name.
        if (imageName.charAt(0) == '_') {
            currentImage = Utils.loadMdevImage(imageName.substring(1));
        } else {
            currentImage = Utils.loadImage(imageName);
        }
        
        // Integer centring: a 100-wide image on 132 gives x 16, and an image larger than the
        // screen gets a negative offset.
        imageX = (GameContext.screenWidth - currentImage.getWidth()) / 2;
        imageY = (GameContext.screenHeight - currentImage.getHeight()) / 2;
        
        return true;
    }
}
