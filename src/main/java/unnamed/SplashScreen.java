package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends GameState {
    public int index;
    public String[] imageNames;
    public int[] imageIds;
    public Image currentImage = null;
    public GameState nextScreen;
    public int frameTime;
    public int elapsed;
    public int imageX;
    public int imageY;
    
    public SplashScreen(String[] imageNames, int frameTime, GameState story) {
        this.imageNames = imageNames;
        this.nextScreen = story;
        this.frameTime = frameTime;
        imageIds = new int[imageNames.length];
        for (int i = 0; i < imageIds.length; i++) {
            imageIds[i] = Utils.COLOR_MAGENTA;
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
        if (index == imageNames.length) {
            return false;
        }
        
        if (imageIds[index] != Utils.COLOR_MAGENTA) {
            setFillColor(imageIds[index]);
        }
        
        String colorHint = imageNames[index];
        if (colorHint.charAt(0) == '_') {
            currentImage = Utils.loadMdevImage(colorHint.substring(1));
        } else {
            currentImage = Utils.loadImage(colorHint);
        }
        
        imageX = (GameContext.screenWidth - currentImage.getWidth()) / 2;
        imageY = (GameContext.screenHeight - currentImage.getHeight()) / 2;
        
        return true;
    }
}
