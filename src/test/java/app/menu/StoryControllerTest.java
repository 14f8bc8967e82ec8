package app.menu;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import app.TestHost;
import app.config.GameCanvas;
import app.config.GameConfig;

public class StoryControllerTest {

    /** Skip and next as /sotorymodmenu_0..2.menuex place them (tools/res/menus). */
    private static final int SKIP_X = 38;
    private static final int NEXT_X = 322;
    private static final int BUTTON_Y = 607;

    @BeforeClass
    public static void bootToMainMenu() throws Exception {
        TestHost.startAtMainMenu();
    }

    /**
     * The first level (the left box of the upper row of page 0) opens the story. Skip ends it at
     * once; next turns its three pages and ends it after the last one. Both end in state 5.
     */
    @Test
    public void skipAndNextEndTheStoryInTheLevelLoading() throws Exception {
        TestHost.onEventThread(new Runnable() {
            public void run() {
                GameCanvas.setState(11);
            }
        });
        int box = GameConfig.challengesBoxImage.getImage().getHeight();
        TestHost.tap(180 - GameConfig.challengesBoxImage.getImage().getWidth() - 10, 320 - 5 - box / 2);
        assertEquals(40, GameCanvas.getState());
        assertEquals(0, GameConfig.currentLevel);

        final int[] afterSkip = new int[1];
        TestHost.onEventThread(new Runnable() {
            public void run() {
                GameCanvas.getInstance().pointerPressed(SKIP_X, BUTTON_Y);
                GameCanvas.getInstance().pointerReleased(SKIP_X, BUTTON_Y);
                afterSkip[0] = GameCanvas.getState();
                GameCanvas.setState(40);
            }
        });
        assertEquals(5, afterSkip[0]);

        TestHost.tap(NEXT_X, BUTTON_Y);
        TestHost.tap(NEXT_X, BUTTON_Y);
        assertEquals(40, GameCanvas.getState());
        TestHost.tap(NEXT_X, BUTTON_Y);
        assertEquals(5, GameCanvas.getState());
    }
}
