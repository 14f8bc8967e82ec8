package app.menu;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.TestHost;
import app.config.GameCanvas;
import app.config.GameConfig;
import game.entity.EnemyTables;

public class LevelPagerTest {

    @BeforeClass
    public static void bootToMainMenu() throws Exception {
        TestHost.startAtMainMenu();
    }

    /**
     * Levels 0 to 7 are open. A swipe to the left shows page 1 (levels 6 to 11): its middle box of
     * the lower row, level 10, is locked and refused, and that of the upper row, level 7, opens
     * the loadout with currentLevel 7 (on page 0 the same box is level 1).
     */
    @Test
    public void swipeTurnsThePageAndOnlyAnOpenLevelIsTaken() throws Exception {
        TestHost.onEventThread(new Runnable() {
            public void run() {
                EnemyTables.unlockedLevel = 7;
                GameConfig.currentLevel = 0;
                GameCanvas.setState(11);
            }
        });
        TestHost.onEventThread(new Runnable() {
            public void run() {
                GameCanvas.getInstance().pointerPressed(300, 320);
                GameCanvas.getInstance().pointerDragged(180, 320);
                GameCanvas.getInstance().pointerDragged(60, 320);
                GameCanvas.getInstance().pointerReleased(60, 320);
            }
        });
        Thread.sleep(1500);
        int halfBox = GameConfig.challengesBoxImage.getImage().getHeight() / 2;

        TestHost.tap(180, 320 + 5 + halfBox);
        assertEquals(11, GameCanvas.getState());
        assertEquals(0, GameConfig.currentLevel);

        TestHost.tap(180, 320 - 5 - halfBox);
        assertEquals(16, GameCanvas.getState());
        assertEquals(7, GameConfig.currentLevel);
    }

    /**
     * A finger put down while a flip to page 1 still runs, and moved 10 pixels left once it ends,
     * drags page 1 by those 10 pixels: the page neither jumps nor turns back before the release.
     */
    @Test
    public void aTouchDuringAFlipDragsFromWhereItWentDown() throws Exception {
        final LevelPager pager = new LevelPager(360, 640);
        final Graphics g = Image.createImage(360, 640).getGraphics();
        TestHost.onEventThread(new Runnable() {
            public void run() {
                pager.init();
                pager.startDrag(300);
                pager.updateDrag(60);
                pager.releasePointer(60, 320);
                pager.paint(g);
                pager.startDrag(200);
                for (int i = 0; i < 4; i++) {
                    pager.paint(g);
                }
                pager.updateDrag(190);
                for (int i = 0; i < 4; i++) {
                    pager.paint(g);
                }
            }
        });
        assertEquals(1, intField(pager, "currentPage"));
        assertEquals(-10, intField(pager, "dragOffset"));
    }

    private static int intField(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(owner);
    }
}
