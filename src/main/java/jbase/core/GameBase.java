/*
 * Runs a MIDP game: a MIDlet that owns one canvas, one game thread and a current scene
 * (GameState), and allows only one instance. startApp calls initialize, which builds the font and
 * canvas, calls the subclass hooks and installs the first scene at once; only then does it start
 * the thread whose run loop repeats repaint, scene.update, pending scene change, input clear and
 * sleep. Scene changes requested through pushScene, popScene and setScene are only recorded in
 * pendingScene and sceneOp, and are applied by the loop after update so a scene never swaps
 * mid-frame. Key callbacks fill a per-frame key buffer and held-state flags that clearInput resets
 * at the end of each frame. Any exception from paint, update or a scene change becomes
 * errorMessage, which replaces the scene on screen, and the loop is paused.
 */
package jbase.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.GameContext;
import unnamed.TextLines;
import unnamed.TextWrapper;
import unnamed.GameState;
import unnamed.FontTextRenderer;
import unnamed.Utils;

public abstract class GameBase extends MIDlet implements Runnable {
    /**
     * Set by the constructor; a second construction throws instead of replacing it.
     */
    private static GameBase instance = null;
    public static boolean memoryLeakCheck = false;
    public Graphics bufferGraphics = null;
    public Canvas canvas;
    /**
     * Four ints per saved clip (x, y, width, height), so 64 slots hold the 16 levels pushClip
     * allows.
     */
    public int[] clipStack = new int[64];
    public int clipDepth = 0;
    public boolean fireHeld;
    public String appVersion;
    /**
     * Indexed by digit 0 to 9. Set from the raw key code, not the game action, so a key like
     * KEY_NUM2 can set both a digit here and a direction.
     */
    public boolean[] digitKeys = new boolean[10];
    public FontTextRenderer font;
    public int fps;
    public int fpsFraction;
    public long frameCount;
    public long frameTime;
    public boolean hashHeld;
    /**
     * -1, 0 or 1. clearInput zeroes these at each frame end, so a direction is seen by one update
     * only, not for as long as the key is held.
     */
    public int dirX;
    public int dirY;
    /**
     * Number of valid entries in keyCodes and gameActions for the current frame, at most
     * keyBufferSize.
     */
    public int keyCount;
    public int[] gameActions;
    /**
     * Read once by the constructor to size keyCodes and gameActions; changing it later does not
     * resize them.
     */
    public int keyBufferSize = 10;
    public int[] keyCodes;
    /**
     * One flag each for GAME_A to GAME_D, indexed by the game action minus GAME_A.
     */
    public boolean[] extraActions = new boolean[4];
    // Key codes that are mapped to RIGHT, UP, LEFT and DOWN before the canvas mapping is asked
    public int[] softKeyMap = new int[4];
    public boolean loading = false;
    public int loadedCount;
    public long loadStartTime = 0L;
    /**
     * Milliseconds from startLoading to the latest tickLoading call, printed by finishLoading.
     */
    public int loadElapsedTime = 0;
    public int loadTotal;
    /**
     * Upper and lower clamps for the per-frame delta, derived from the frame-rate bounds in
     * setFrameRate.
     */
    public int maxFrameMs;
    public int minFrameMs;
    public int tickRate;
    public int targetFps;
    public String overlayText = null;
    public String errorMessage = null;
    /**
     * Volatile because the platform thread sets it through pauseApp and startApp while the game
     * thread reads it each loop pass.
     */
    public volatile boolean paused;
    private int frameDelta;
    public long lastFrameTime;

    public GameBase() {
        // At most 40 frames per second gives minFrameMs 1000/40 = 25. A floor of 3 gives
        // maxFrameMs 1000/3 = 333.
        setFrameRate(3, 40);
        pendingScene = null;
        System.out.println("Initial Free Mem");
        logMemory();
        appVersion = getAppProperty("MIDlet-Version");
        getAppProperty("MIDlet-Name");
        initialized = true;
        if (instance != null) {
            throw new RuntimeException("BASE ALLREADY CREATED");
        }
        instance = this;
        GameContext.game = this;
        paused = false;
        stopped = false;
        gameThread = new Thread(this);
        keyCodes = new int[keyBufferSize];
        gameActions = new int[keyBufferSize];
        // -1 tells initialize to take the size from the canvas when getScreenWidth or
        // getScreenHeight does not override it.
        Display.getDisplay(this);
        screenHeight = -1;
        screenWidth = -1;
    }

    public final boolean hasKeyInput() {
        return keyCount > 0;
    }

    /**
     * Synchronized with keyPressed so a key arriving during the reset is not half-lost. fireHeld
     * and extraActions are left alone and stay set until their key is released.
     */
    public final synchronized void clearInput() {
        keyCount = 0;
        dirX = 0;
        dirY = 0;
        for (int i = 0; i < 10; i++) {
            digitKeys[i] = false;
        }
        starHeld = false;
        hashHeld = false;
    }

    public final void requestExit() {
        stopped = true;
    }

    public boolean showStats = false;

    public int screenWidth;
    public int screenHeight;
    public int versionWidth;
    public abstract int getScreenWidth();

    public abstract int getScreenHeight();

    public abstract Canvas createCanvas();

    public abstract void init();

    /**
     * Draws in layers: error screen, scene (or its loading screen), stats, then the top overlay
     * bar. With useBuffer set, everything goes to bufferGraphics and the finished bufferImage is
     * copied to the real canvas at the end.
     */
    public final void paint(Graphics g) {
        Graphics canvasGraphics = g;
        if (useBuffer) {
            g = bufferGraphics;
        }
        if (overlayText != null) {
            // Shifts the scene down below the overlay bar. The translate is undone before
            // drawOverlayText, so the bar itself is drawn at the top.
            g.translate(0, statusBarHeight);
        }
        if (errorMessage != null) {
            // The error texts built in this class put '.' after each part, and '.' is the first
            // separator handed to the wrapper. Only the first result of the wrap is drawn, one
            // line per font line height.
            TextLines lines = TextWrapper.wrap(errorMessage, '.', '^', font, screenWidth)[0];
            clipToScreen(g);
            g.setColor(Utils.COLOR_BLACK);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(Utils.COLOR_WHITE);
            for (int i = 0; i < lines.count; i++) {
                font.drawString(g, lines.lines[i].text, 0, i * font.lineHeight());
            }
        }
        if (scene != null) {
            if (loading) {
                scene.paintLoading(g);
            } else if (scene.ready && errorMessage == null) {
                scene.paintState(g);
                try {
                    scene.render(g);
                } catch (Exception exception) {
                    handleError(exception);
                    if (errorMessage != null) {
                        errorMessage = new StringBuffer("PAINT ERROR:.").append(errorMessage).toString();
                    }
                    // Pausing stops the run loop from updating a scene that just failed to draw.
                    paused = true;
                }
            }
        }
        drawDebugInfo(g);
        if (overlayText != null) {
            g.translate(0, -statusBarHeight);
        }
        drawOverlayText(g);
        if (useBuffer) {
            canvasGraphics.drawImage(bufferImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Example: width 102, height 10, percent 50, totalPercent 100 gives an inner bar of (102 - 2)
     * * 50 / 100 = 50 px, inset 1 px inside the fillColor box. The bar color moves from color1
     * toward color2 as percent nears totalPercent. totalPercent must not be zero.
     */
    public final void drawProgressBar(Graphics g, int x, int y, int width, int height, int percent, int totalPercent, int borderColor, int fillColor, int color1, int color2) {
        // The clip covers the 1 px border around the box and is restored by popClip before
        // returning.
        pushClip(g, x - 1, y - 1, width + 2, height + 2);
        int fillWidth = (width - 2) * percent / totalPercent;
        g.setColor(borderColor);
        g.fillRect(x - 1, y - 1, width + 2, height + 2);
        g.setColor(fillColor);
        g.fillRect(x, y, width, height);
        g.setColor(Utils.blendRatio(color1, color2, percent, totalPercent));
        g.fillRect(x + 1, y + 1, fillWidth, height - 2);
        popClip(g);
    }

    /**
     * totalPercent is the number of tickLoading calls the scene load must make. finishLoading
     * throws if the count differs.
     */
    public final void startLoading(int totalPercent) {
        loading = true;
        loadTotal = totalPercent;
        loadedCount = 0;
        loadStartTime = System.currentTimeMillis();
    }

    public abstract GameState createScene();

    /**
     * softKeyMap is checked first, so a device-specific code listed there overrides what the
     * canvas would report for it. Codes not listed go through Canvas.getGameAction.
     */
    private int mapKeyCode(int keyCode) {
        int gameAction;
        if (keyCode == softKeyMap[0]) {
            gameAction = Canvas.RIGHT;
        } else {
            if (keyCode == softKeyMap[1]) {
                gameAction = Canvas.UP;
            } else {
                if (keyCode == softKeyMap[2]) {
                    gameAction = Canvas.LEFT;
                } else {
                    if (keyCode == softKeyMap[3]) {
                        gameAction = Canvas.DOWN;
                    } else {
                        gameAction = canvas.getGameAction(keyCode);
                    }
                }
            }
        }
        return gameAction;
    }

    public final void tickLoading() {
        if (!loading) {
            return;
        }
        loadedCount++;
        long nowTime = System.currentTimeMillis();
        loadElapsedTime = ((int) (nowTime - loadStartTime));
        // Example: loadTotal 8 after the second tick gives 2 * 100 / 8 = 25 percent.
        int percent = loadedCount * 100 / loadTotal;
        System.out.println(new StringBuffer().append(percent).append("% complete").toString());
        logMemory();
        // repaint plus serviceRepaints draws the loading screen right away, while the scene's load
        // is still running on this thread.
        repaintCanvas();
    }

    public final synchronized void keyPressed(int keyCode) {
        int gameKey = mapKeyCode(keyCode);
        // Presses beyond keyBufferSize in one frame are dropped from the buffer but still update
        // the held flags below.
        if (keyCount < keyBufferSize) {
            keyCodes[keyCount] = keyCode;
            gameActions[keyCount] = gameKey;
            keyCount++;
        }
        switch (gameKey) {
            case Canvas.LEFT:
                dirX = -1;
                break;
            case Canvas.UP:
                dirY = -1;
                break;
            case Canvas.RIGHT:
                dirX = 1;
                break;
            case Canvas.DOWN:
                dirY = 1;
                break;
            case Canvas.FIRE:
                fireHeld = true;
                break;
            case Canvas.GAME_A:

            case Canvas.GAME_B:

            case Canvas.GAME_C:

            case Canvas.GAME_D:
                // GAME_A to GAME_D are consecutive in Canvas, so the fall-through cases share this
                // one index calculation.
                extraActions[gameKey - Canvas.GAME_A] = true;
                break;
        }
        switch (keyCode) {
            case Canvas.KEY_NUM0:
                digitKeys[0] = true;
                break;
            case Canvas.KEY_NUM1:
                digitKeys[1] = true;
                break;
            case Canvas.KEY_NUM2:
                digitKeys[2] = true;
                break;
            case Canvas.KEY_NUM3:
                digitKeys[3] = true;
                break;
            case Canvas.KEY_NUM4:
                digitKeys[4] = true;
                break;
            case Canvas.KEY_NUM5:
                digitKeys[5] = true;
                break;
            case Canvas.KEY_NUM6:
                digitKeys[6] = true;
                break;
            case Canvas.KEY_NUM7:
                digitKeys[7] = true;
                break;
            case Canvas.KEY_NUM8:
                digitKeys[8] = true;
                break;
            case Canvas.KEY_NUM9:
                digitKeys[9] = true;
                break;
            case Canvas.KEY_STAR:
                starHeld = true;
                break;
            case Canvas.KEY_POUND:
                hashHeld = true;
                break;
        }
    }

    /**
     * Not synchronized, unlike keyPressed. Releasing either LEFT or RIGHT zeroes dirX even if the
     * other is still held, and the same holds for UP and DOWN with dirY.
     */
    public final void keyReleased(int keyCode) {
        int gameKey = mapKeyCode(keyCode);
        switch (gameKey) {
            case Canvas.LEFT:
                dirX = 0;
                break;
            case Canvas.UP:
                dirY = 0;
                break;
            case Canvas.RIGHT:
                dirX = 0;
                break;
            case Canvas.DOWN:
                dirY = 0;
                break;
            case Canvas.FIRE:
                fireHeld = false;
                break;
            case Canvas.GAME_A:

            case Canvas.GAME_B:

            case Canvas.GAME_C:

            case Canvas.GAME_D:
                extraActions[gameKey - Canvas.GAME_A] = false;
                break;
        }
        switch (keyCode) {
            case Canvas.KEY_NUM0:
                digitKeys[0] = false;
                break;
            case Canvas.KEY_NUM1:
                digitKeys[1] = false;
                break;
            case Canvas.KEY_NUM2:
                digitKeys[2] = false;
                break;
            case Canvas.KEY_NUM3:
                digitKeys[3] = false;
                break;
            case Canvas.KEY_NUM4:
                digitKeys[4] = false;
                break;
            case Canvas.KEY_NUM5:
                digitKeys[5] = false;
                break;
            case Canvas.KEY_NUM6:
                digitKeys[6] = false;
                break;
            case Canvas.KEY_NUM7:
                digitKeys[7] = false;
                break;
            case Canvas.KEY_NUM8:
                digitKeys[8] = false;
                break;
            case Canvas.KEY_NUM9:
                digitKeys[9] = false;
                break;
            case Canvas.KEY_STAR:
                starHeld = false;
                break;
            case Canvas.KEY_POUND:
                hashHeld = false;
                break;
        }
    }

    public final void clipToScreen(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Fills a black band of statusBarHeight at the top and centers overlayText in it.
     */
    private void drawOverlayText(Graphics g) {
        if (overlayText != null) {
            clipToScreen(g);
            g.setColor(Utils.COLOR_BLACK);
            g.fillRect(0, 0, screenWidth, statusBarHeight);
            g.setColor(Utils.COLOR_WHITE);
            font.drawCentered(g, overlayText, 0);
        }
    }

    /**
     * Clips to the full screen even with stats off, so the overlay drawn next starts from a known
     * clip. Version text is right-aligned using versionWidth from initialize, and the three stat
     * lines stack up from the bottom-left.
     */
    private void drawDebugInfo(Graphics g) {
        clipToScreen(g);
        if (showStats) {
            g.setColor(255, 255, 255);
            int lineHeight = font.lineHeight();
            font.drawString(g, appVersion, screenWidth - versionWidth, screenHeight - lineHeight);
            font.drawString(g, new StringBuffer("Diftime: ").append(frameDelta).toString(), 0, screenHeight - 3 * lineHeight);
            font.drawString(g, new StringBuffer("FPS: ").append(fps).append(".").append(fpsFraction).toString(), 0, screenHeight - 2 * lineHeight);
            font.drawString(g, new StringBuffer("MEM: ").append(runtime.freeMemory()).toString(), 0, screenHeight - lineHeight);
        }
    }

    /**
     * Must pair with an earlier pushClip on the same Graphics. Entries come back last-in,
     * first-out.
     */
    public final void popClip(Graphics g) {
        clipDepth--;
        if (clipDepth < 0) {
            throw new RuntimeException("CLIP STACK UNDERFLOW");
        }
        int index = clipDepth * 4;
        g.setClip(clipStack[index], clipStack[index + 1], clipStack[index + 2], clipStack[index + 3]);
    }

    /**
     * The current clip is saved before the new one is set, so popClip restores exactly what was in
     * force here. The new clip replaces the old one rather than intersecting with it.
     */
    public final void pushClip(Graphics g, int x, int y, int width, int height) {
        if (clipDepth == 16) {
            throw new RuntimeException("CLIP STACK OVERFLOW");
        }
        int index = clipDepth * 4;
        clipStack[index] = g.getClipX();
        clipStack[index + 1] = g.getClipY();
        clipStack[index + 2] = g.getClipWidth();
        clipStack[index + 3] = g.getClipHeight();
        g.setClip(x, y, width, height);
        clipDepth++;
    }

    private void showCanvas() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public GameState scene;
    public GameState pendingScene;
    // Scene change requested for the end of the current frame: 0 push, 1 pop, 2 set, 3 none
    public int sceneOp;
    /**
     * Only records the request. The run loop makes the previous scene current after this frame's
     * update.
     */
    public final void popScene() {
        // the root scene has nothing beneath it to return to
        if (scene.previous == null) {
            return;
        }
        pendingScene = scene.previous;
        sceneOp = 1;
    }

    /**
     * The current scene is unloaded and leak-checked. The previous scene then becomes current as
     * it is: it is not loaded again and held input is not reset.
     */
    private void applyPopScene()
            throws Exception {
        System.out.println("popScene()");
        deactivateScene();
        scene = pendingScene;
        System.out.println("activating (MALIGNOUS) new scene...");
        logMemory();
        pendingScene = null;
        sceneOp = 3;
    }

    /**
     * Deferred like popScene. The current scene stays loaded underneath and becomes the new
     * scene's previous.
     */
    public final void pushScene(GameState newState) {
        pendingScene = newState;
        sceneOp = 0;
    }

    private void applyPushScene()
            throws Exception {
        GameState newState = pendingScene;
        newState.previous = scene;
        System.out.println("pushScene()");
        activateScene(newState);
        if (loading) {
            // finishLoading checks that the scene's load made exactly loadTotal tickLoading calls,
            // and throws otherwise.
            finishLoading();
        }
        pendingScene = null;
        sceneOp = 3;
    }

    /**
     * A state whose initialized flag is set is pushed instead, keeping the current scene beneath
     * it. With no current scene (the first call from initialize), the change is applied at once,
     * because the run loop has not started yet and needs a scene to update.
     */
    public final void setScene(GameState newState) {
        if (newState.initialized) {
            pushScene(newState);
            return;
        }
        pendingScene = newState;
        sceneOp = 2;
        if (scene == null) {
            try {
                applySetScene();
            } catch (Exception exception) {
                handleError(exception);
                if (errorMessage != null) {
                    errorMessage = new StringBuffer("INITIAL SET SCENE ERROR:.").append(errorMessage).toString();
                }
                repaintCanvas();
                return;
            }
        }
    }

    /**
     * Unlike a push, the old scene is unloaded first and the new scene's previous link is not set,
     * so popScene cannot return past this point.
     */
    private void applySetScene()
            throws Exception {
        System.out.println("setScene()");
        deactivateScene();
        GameState newState = pendingScene;
        activateScene(newState);
        if (loading) {
            finishLoading();
        }
        pendingScene = null;
        sceneOp = 3;
    }

    /**
     * Formats milliseconds as minutes:seconds:hundredths with two-digit fields. Example: 75430
     * gives millis 430, 75 s, 1 minute, 15 s left, 43 hundredths, so "01:15:43". 5 ms gives
     * "00:00:00". Minutes are not wrapped at 60.
     */
    public static String formatTime(int time) {
        int millis = time % 1000;
        time /= 1000;
        int minutes = time / 60;
        time %= 60;
        String string = "";
        String minutesText = minutes >= 10 ? string + minutes : new StringBuffer(String.valueOf(string)).append("0").append(minutes).toString();
        string = new StringBuffer(String.valueOf(minutesText)).append(":").toString();
        string = time >= 10 ? string + time : new StringBuffer(String.valueOf(string)).append("0").append(time).toString();
        string = new StringBuffer(String.valueOf(string)).append(":").toString();
        millis /= 10;
        if (millis >= 10) {
            string += millis;
        } else {
            string = new StringBuffer(String.valueOf(string)).append("0").append(millis).toString();
        }
        return string;
    }

    /**
     * Only sets the stop flag. The run loop calls notifyDestroyed on its next pass.
     */
    public final void destroyApp(boolean unconditional) {
        requestExit();
    }

    public final void pauseApp() {
        paused = true;
    }

    public final void startApp() {
        if (paused) {
            paused = false;
            // Restarting the clock keeps the pause length out of the next frame delta.
            frameTime = System.currentTimeMillis();
        } else {
            try {
                initialize();
                // If the first scene failed, setScene has already stored and drawn the error, so
                // the thread is not started.
                if (errorMessage == null) {
                    gameThread.start();
                    return;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // show what stopped the start on the error screen, as a failed first scene does
                errorMessage = new StringBuffer("INIT ERROR:.").append(exception.toString()).toString();
                showCanvas();
                repaintCanvas();
                return;
            }
        }
    }

    public boolean starHeld;
    /**
     * Called on every scene activation so flags held from the old scene do not fire in the new
     * one.
     */
    private void resetSceneInput() {
        for (int i = 0; i < 4; i++) {
            extraActions[i] = false;
        }
        for (int j = 0; j < 10; j++) {
            digitKeys[j] = false;
        }
        hashHeld = false;
        starHeld = false;
        fireHeld = false;
        dirX = 0;
        dirY = 0;
    }

    private void logMemory() {
        // Collecting first makes the printed free figure leave out garbage that could already be
        // reclaimed.
        System.gc();
        System.out.println(new StringBuffer("free mem = ").append(runtime.freeMemory()).append(" of ").append(runtime.totalMemory()).toString());
    }

    private void setFrameRate(int minFps, int maxFps) {
        targetFps = maxFps;
        tickRate = minFps;
        maxFrameMs = 1000 / tickRate;
        minFrameMs = 1000 / targetFps;
    }

    /**
     * The scene becomes current before load() runs, so handleError can name it if load throws. The
     * free memory recorded before the load is the baseline deactivateScene later compares against.
     */
    private void activateScene(GameState newState)
            throws Exception {
        scene = newState;
        resetSceneInput();
        System.out.println("activating new scene...");
        long beginMem = runtime.freeMemory();
        scene.freeMemoryBeforeLoad = beginMem;
        scene.load();
        // Bytes the load consumed: free memory before minus free memory after.
        long loadMem = beginMem - runtime.freeMemory();
        System.out.println(new StringBuffer().append("scene uses ").append(loadMem).append(" bytes").toString());
        logMemory();
        scene.ready = true;
    }

    private void deactivateScene()
            throws Exception {
        if (scene != null) {
            System.out.println("deactivating old scene...");
            scene.unload();
            scene.clearBackground();
            System.gc();
            long freeMem = runtime.freeMemory();
            // Free memory after unloading compared with free memory before the scene was loaded
            long leakRatio = freeMem * 1000 / scene.freeMemoryBeforeLoad;
            if (leakRatio < 950) {
                if (GameBase.memoryLeakCheck) {
                    // handleError only sets errorMessage and does not throw, so the scene is still
                    // cleared below.
                    handleError(new RuntimeException("MEMORY LEAK"));
                } else {
                    System.out.println("MEMORY LEAK WARNING");
                }
            }
            scene = null;
            logMemory();
        }
    }

    private void finishLoading() {
        loading = false;
        String formattedTime = GameBase.formatTime(loadElapsedTime);
        System.out.println(new StringBuffer().append("load time = ").append(formattedTime).toString());
        // Thrown from inside the scene change, so the run loop or setScene catches it and shows it
        // as a scene change error.
        if (loadedCount != loadTotal) {
            throw new RuntimeException(new StringBuffer("LoadTracker error: (").append(loadedCount).append("/").append(loadTotal).append(")").toString());
        }
    }

    /**
     * Builds "Scene:.<class>.Error:.<detail>", so a current scene must exist. A plain
     * RuntimeException contributes only its message; any other exception contributes its toString,
     * which includes its class name.
     */
    private void handleError(Exception e) {
        e.printStackTrace();
        errorMessage = new StringBuffer("Scene:.").append(scene.getClass().getName()).append(".").toString();
        errorMessage = new StringBuffer(String.valueOf(errorMessage)).append("Error:.").toString();
        String className = e.getClass().getName();
        if (className.equals("java.lang.RuntimeException")) {
            errorMessage = new StringBuffer(String.valueOf(errorMessage)).append(e.getMessage()).toString();
        } else {
            errorMessage = new StringBuffer(String.valueOf(errorMessage)).append(e.toString()).toString();
        }
    }

    /**
     * Each pass: clamp the frame delta, update the FPS stats, draw the last state, update the
     * scene, apply a pending scene change, clear per-frame input, then sleep out the rest of the
     * frame.
     */
    public final void run() {
        int fpsAccumulator = 0;
        int elapsed = 0;
        int currentSecond = 0;
        frameTime = System.currentTimeMillis();
        long lastTime = frameTime;
        currentSecond = (int) (lastTime / 1000);
        for (; ; ) {
            if (stopped) {
                notifyDestroyed();
                break;
            }
            if (paused) {
                continue;
            }
            long currentTime = frameTime;
            lastFrameTime = currentTime;
            long nowTime = System.currentTimeMillis();
            frameTime = nowTime;
            // Measured between the starts of two passes. With the defaults it is clamped to
            // between 25 and 333 ms, so a long stall advances the scene by at most 333 ms.
            frameDelta = (int) (nowTime - currentTime);
            if (frameDelta > maxFrameMs) {
                frameDelta = maxFrameMs;
            }
            if (frameDelta < minFrameMs) {
                frameDelta = minFrameMs;
            }
            if (showStats) {
                // fpsAccumulator counts passes that fall in the same wall-clock second. When the
                // second changes, the count is published as fps and the fraction.
                int second = (int) (frameTime / 1000);
                if (second == currentSecond) {
                    fpsAccumulator++;
                } else {
                    // Count the part of the last frame that fell into the finished second
                    fpsFraction = (int) (second * 1000L - currentTime);
                    fpsFraction = 1000 * fpsFraction / frameDelta + elapsed;
                    fps = fpsAccumulator + fpsFraction / 1000;
                    fpsFraction %= 1000;
                    elapsed = 1000 * fpsFraction / frameDelta % 1000;
                    fpsAccumulator = 0;
                    currentSecond = second;
                }
            }


            // Painting runs before update, so each frame shows the state left by the previous
            // update.
            repaintCanvas();

            try {
                scene.update(frameDelta);
            } catch (Exception exception) {
                handleError(exception);
                if (errorMessage != null) {
                    errorMessage = new StringBuffer("UPDATE ERROR:.").append(errorMessage).toString();
                }
                repaintCanvas();
                paused = true;
            }

            try {
                // Scene changes requested during update or input handling take effect here,
                // between frames. sceneOp 3 or any other value does nothing.
                switch (sceneOp) {
                    case 0:
                        applyPushScene();
                        break;
                    case 1:
                        applyPopScene();
                        break;
                    case 2:
                        applySetScene();
                        break;
                    default:
                        break;
                }

            } catch (Exception exception) {
                handleError(exception);
                if (errorMessage != null) {
                    // sceneOp still holds the failed operation, so the prefix names which change
                    // broke.
                    switch (sceneOp) {
                        case 0:
                            errorMessage = new StringBuffer("PUSHSCENE ERROR:.").append(errorMessage).toString();
                            break;
                        case 1:
                            errorMessage = new StringBuffer("POPSCENE ERROR:.").append(errorMessage).toString();
                            break;
                        case 2:
                            errorMessage = new StringBuffer("SETSCENE ERROR:.").append(errorMessage).toString();
                            break;
                    }
                }

                repaintCanvas();
                paused = true;

            }

            // Runs after update has had its chance to read this frame's keys.
            clearInput();
            try {

                // sleep out what is left of the frame
                Thread.sleep(Math.max(1L, minFrameMs - (System.currentTimeMillis() - frameTime)));
            } catch (InterruptedException exception) {

                exception.printStackTrace();
            }

            frameCount += 1L;
        }
    }

    public Runtime runtime = Runtime.getRuntime();
    public Thread gameThread;
    private volatile boolean stopped;
    public boolean initialized;
    public int fixedPointShift = 10;
    /**
     * With a shift of 10 the scale is 1024, so 1.0 in this fixed-point form is 1024.
     */
    public int fixedPointScale = 1 << fixedPointShift;
    public boolean useBuffer = false;
    /**
     * Order matters: the font comes first because statusBarHeight and versionWidth come from it.
     * The canvas is needed before the -1 screen sizes can be filled in. init() runs before the
     * canvas is shown and the first scene is set.
     */
    private void initialize() {
        frameTime = System.currentTimeMillis();
        frameCount = 0;
        fps = 0;
        dirX = 0;
        dirY = 0;
        fireHeld = false;
        scene = null;
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();

        font = new FontTextRenderer();
        font.setColorRgb(255, 255, 255);
        statusBarHeight = font.lineHeight();
        // "beta" is used when the MIDlet-Version property is absent.
        appVersion = appVersion == null ? "beta" : appVersion;
        versionWidth = font.textWidth(appVersion);

        canvas = createCanvas();
        if (screenHeight == -1) {
            screenHeight = canvas.getHeight();
        }
        if (screenWidth == -1) {
            screenWidth = canvas.getWidth();
        }
        init();
        showCanvas();
        setScene(createScene());
    }

    /**
     * serviceRepaints blocks until the pending paint has finished, so the game thread does not go
     * on while a frame is still drawing.
     */
    private void repaintCanvas() {
        canvas.repaint();
        canvas.serviceRepaints();
    }

    /**
     * Height of the overlay band and of the scene's downward shift. initialize sets it to one font
     * line.
     */
    public int statusBarHeight = 0;
    public Image bufferImage = null;

}
