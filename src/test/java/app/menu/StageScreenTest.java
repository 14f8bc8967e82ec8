/*
 * Drives the loadout screen through taps on the running program. The StageScreen instance is taken
 * once from GameCanvas's private field and shared by both tests. Before each test the canvas
 * passes through the level select into the loadout with unlockedLevel 2. One test assigns a grid
 * cell to the open chest slot, checks that the locked slot refuses, and saves the choices into
 * GameConfig. The other test taps the bottom corners to leave the screen.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.TestHost;
import app.config.GameCanvas;
import app.config.GameConfig;
import app.game.ChestMarker;
import app.game.LevelMarker;
import game.entity.EnemyTables;

/**
 * The loadout (GameCanvas state 16) through taps on the running program, with levels 0 to 2 won:
 * slot 0 is open and slot 1 locked (EnemyTables.slotUnlockLevels 2 and 4), the first cell is reached.
 */
public class StageScreenTest {

    /**
     * Read once in class setup; each test sees the same screen object and keeps whatever state the
     * previous test left on it.
     */
    private static StageScreen stage;

    @BeforeClass
    public static void boot() throws Exception {
        TestHost.startAtMainMenu();
        Field field = GameCanvas.class.getDeclaredField("loadoutScreen");
        field.setAccessible(true);
        stage = (StageScreen) field.get(GameCanvas.getInstance());
    }

    /** Enters the loadout from the level select, as a tap on a level does. */
    @Before
    public void enterFromLevelSelect() throws Exception {
        TestHost.onEventThread(new Runnable() {
            public void run() {
                // With unlockedLevel 2, slot 0 is open and slot 1 is locked, as the class comment
                // states.
                EnemyTables.unlockedLevel = 2;
                GameCanvas.setState(11);
                GameCanvas.setState(16);
            }
        });
    }

    /**
     * Taps the centre of a widget's bounds, for example x 100, width 40 gives a tap at x 120.
     */
    private static void tapOn(int x, int y, int width, int height) throws InterruptedException {
        TestHost.tap(x + width / 2, y + height / 2);
    }

    @Test
    public void aChosenCellIsKeptByItsSlotAndALockedSlotRefuses() throws Exception {
        ChestMarker open = (ChestMarker) stage.slotRow.getItems().elementAt(0);
        ChestMarker locked = (ChestMarker) stage.slotRow.getItems().elementAt(1);
        LevelMarker cell = (LevelMarker) stage.grid.getCells().elementAt(0);

        // Tapping a locked slot must not activate the slot row.
        tapOn(locked.getX(), locked.getY(), locked.getWidth(), locked.getHeight());
        assertFalse(stage.slotRow.isActive());

        tapOn(open.getX(), open.getY(), open.getWidth(), open.getHeight());
        assertTrue(stage.slotRow.isActive());
        // With the row active, tapping a cell gives the open slot that cell's node index and marks
        // the cell as passed.
        tapOn(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight());
        assertEquals(cell.getNodeIndex(), open.getTargetIndex());
        assertTrue(cell.isPassed());
        assertEquals(-1, locked.getTargetIndex());

        // leaving for the level keeps the choices
        TestHost.onEventThread(new Runnable() {
            public void run() {
                // saveCells copies each slot's target into GameConfig.chestTargetIndices, with -1
                // for a slot that has none.
                stage.saveCells();
            }
        });
        assertEquals(cell.getNodeIndex(), GameConfig.chestTargetIndices[0]);
        assertEquals(-1, GameConfig.chestTargetIndices[1]);
    }

    @Test
    public void backReturnsToTheLevelSelectAndNextOpensTheUpgrades() throws Exception {
        // Two pixels above the bottom edge, so the taps land inside the screen on the bottom-row
        // buttons.
        int bottom = GameConfig.screenHeight - 2;
        TestHost.tap(GameConfig.screenWidth - 4, bottom);
        assertEquals(15, GameCanvas.getState());
        // @Before runs only once per test, so the loadout is entered again by calling the same
        // method directly.
        enterFromLevelSelect();
        TestHost.tap(4, bottom);
        assertEquals(11, GameCanvas.getState());
    }
}
