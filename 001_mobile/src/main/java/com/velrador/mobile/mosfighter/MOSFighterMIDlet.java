package com.velrador.mobile.mosfighter;

import com.velrador.mobile.framework.GraphicsUtils;
import com.velrador.mobile.framework.LanguageMenuCanvas;
import com.velrador.mobile.framework.ResourceReader;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Application entry point. It shows the language menu once, loads the chosen text, then runs the
 * fight screen.
 */
public class MOSFighterMIDlet extends MIDlet implements Runnable {

    private boolean firstStart = true;
    public int language = 0;
    public FightCanvas gameScreen;
    boolean finished = false;
    public LanguageMenuCanvas splashScreen;
    Display display;
    public ResourceReader loader = new ResourceReader(66);
    /** Runs the first start, which waits for the language menu, so that startApp returns. */
    Thread menuThread;

    public MOSFighterMIDlet() {
        super();
        gameScreen = new FightCanvas();
    }

    /**
     * Only keeps the thread alive, polling every 100 ms until finished is set.
     */
    public void run() {
        while (!finished) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // do nothing
            }
        }
    }

    /**
     * startApp runs again whenever the application resumes. Only the first call shows the language
     * menu, and it does so on menuThread; a resume while that menu is up is left to menuThread.
     */
    public void startApp() {
        if (menuThread == null) {
            menuThread = new Thread() {
                public void run() {
                    startApp();
                }
            };
            menuThread.start();
            return;
        }
        if (menuThread.isAlive() && Thread.currentThread() != menuThread)
            return;
        // first start: show the language menu
        if (firstStart) {
            firstStart = false;
            // splash screen
            display = Display.getDisplay(this);

            gameScreen.logoImage = GraphicsUtils.loadImage("/frontend/moslogo02.png");
            splashScreen = new LanguageMenuCanvas();
            splashScreen.flagImage = gameScreen.logoImage;
            display.setCurrent(splashScreen);
            // This blocks menuThread, polling every 50 ms until the menu is confirmed. A cancel
            // ends the application instead.
            while (!splashScreen.exitRequested) {
                if (splashScreen.cancelRequested) // handle the cancel request
                {
                    // then exit the application
                    notifyDestroyed();
                    return;
                }
                try {
                    // wait for the user to make up their mind
                    Thread.sleep(50);
                } catch (Exception e) {
                    // in case of exception, loop around and retry
                }
            }
            System.gc();
            try {
                // short pause after garbage collection
                Thread.sleep(50);
            } catch (Exception e) { // if exception thrown, ignore it
            }
            // Indexes 0 to 4 pick a language file. Any other value leaves localizedText unchanged.
            switch (splashScreen.selectedIndex) {
                case 0: {
                    FightCanvas.localizedText = loader.readLines("/en.txt");
                    break;
                }
                case 1: {
                    FightCanvas.localizedText = loader.readLines("/fr.txt");
                    break;
                }
                case 2: {
                    FightCanvas.localizedText = loader.readLines("/it.txt");
                    break;
                }
                case 3: {
                    FightCanvas.localizedText = loader.readLines("/de.txt");
                    break;
                }
                case 4: {
                    FightCanvas.localizedText = loader.readLines("/es.txt");
                    break;
                }
            }
            language = splashScreen.selectedIndex;

        }
        // and make the game screen as active
        if (gameScreen.paused) {
            gameScreen.showNotify();
        }
        else {
        gameScreen.setMidlet(this);

        Display.getDisplay(this).setCurrent(gameScreen);
        gameScreen.start();

        }
        splashScreen = null; // and do not keep references to the screen canvas
    }

    public void pauseApp() {
        // This is skipped when the game is already paused, so hideNotify is not called twice.
        if (!gameScreen.paused) {
            gameScreen.hideNotify();
        }
    }

    public void destroyApp(boolean unconditional) {
        // graceful exit if needed
        gameScreen.stop();
    }

    public void quit() {
        // normal exit before notifying that it is destroyed
        destroyApp(false);
        // notifyDestroyed does not call destroyApp itself, so the cleanup has to happen first.
        notifyDestroyed();
    }
}
