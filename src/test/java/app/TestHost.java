package app;

import javax.microedition.lcdui.Display;

import app.config.GameCanvas;
import app.config.GameConfig;
import app.config.GameScreen;

/**
 * Starts the MIDlet once in MicroEmulator with no screen, as the README's headless command does,
 * and runs input on the display's event thread, where MicroEmulator also paints.
 */
public final class TestHost {

    private TestHost() {
    }

    public static GameCanvas start() {
        if (GameMidlet.getInstance() == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--resizableDevice", "360", "640", "--rms", "memory",
                "--appclassloader", "system", "app.GameMidlet"});
        }
        return GameCanvas.getInstance();
    }

    /**
     * Starts the MIDlet and, on the language screen (state 20) of each start, picks language 0;
     * returns at the title (state 2).
     */
    public static GameCanvas startAtTitle() throws InterruptedException {
        start();
        chooseLanguageRow(0);
        waitForState(2, 60000);
        return GameCanvas.getInstance();
    }

    /** Starts at the title and taps it; returns at the main menu (state 4). */
    public static void startAtMainMenu() throws InterruptedException {
        startAtTitle();
        tap(180, 320);
        waitForState(4, 10000);
    }

    /**
     * Waits for the language screen and taps a row of /language_menu.menuex (0 to 4, top down)
     * until the choice is taken: the first frame of state 20 builds the menu, and a tap before it
     * is not seen.
     */
    public static void chooseLanguageRow(int row) throws InterruptedException {
        waitForState(20, 60000);
        for (int i = 0; i < 100 && GameCanvas.getState() == 20; i++) {
            tap(180, 202 + 84 * row);
            Thread.sleep(100);
        }
    }

    /**
     * From the title, loads the level of that currentLevel index with the unit alone in the loadout, and
     * returns once the battle plays (GameScreen state 21).
     */
    public static void enterLevel(final int level, final int unit) throws InterruptedException {
        startAtTitle();
        onEventThread(new Runnable() {
            public void run() {
                GameConfig.currentLevel = level;
                GameCanvas.setState(5);
                // setState(5) takes the loadout's choice; the level loads the units set after it
                GameConfig.chestTargetIndices[0] = unit;
                GameConfig.chestTargetIndices[1] = -1;
                GameConfig.chestTargetIndices[2] = -1;
            }
        });
        waitForState(9, 60000);
        long end = System.currentTimeMillis() + 30000;
        while (GameScreen.getState() != 21) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("GameScreen stayed in state " + GameScreen.getState());
            }
            Thread.sleep(20);
        }
    }

    /** Waits until GameCanvas reaches the state, or fails after the timeout. */
    public static void waitForState(int state, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (GameCanvas.getState() != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("GameCanvas stayed in state " + GameCanvas.getState() + ", not " + state);
            }
            Thread.sleep(20);
        }
    }

    /** Runs the input on the event thread and waits for it. */
    public static void onEventThread(final Runnable input) throws InterruptedException {
        final Object done = new Object();
        final boolean[] ran = new boolean[1];
        synchronized (done) {
            Display.getDisplay(GameMidlet.getInstance()).callSerially(new Runnable() {
                public void run() {
                    try {
                        input.run();
                    } finally {
                        synchronized (done) {
                            ran[0] = true;
                            done.notifyAll();
                        }
                    }
                }
            });
            while (!ran[0]) {
                done.wait(5000);
            }
        }
    }

    public static void tap(final int x, final int y) throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {
                GameCanvas.getInstance().pointerPressed(x, y);
                GameCanvas.getInstance().pointerReleased(x, y);
            }
        });
    }

    public static void key(final int keyCode) throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {
                GameCanvas.getInstance().keyPressed(keyCode);
                GameCanvas.getInstance().keyReleased(keyCode);
            }
        });
    }
}
