package app.menu;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import app.TestHost;
import app.config.GameCanvas;
import app.config.GameConfig;
import app.config.GameScreen;
import game.entity.EnemyTables;

/**
 * The battle's shop bar in level 2 (currentLevel 1, the unit tutorial) with unit 1 in the first shop
 * slot, tapped on the running program.
 */
public class ShopMenuTest {

    @BeforeClass
    public static void enterLevel() throws Exception {
        TestHost.enterLevel(1, 1);
    }

    /** Once the tutorial is past its buy steps, a unit bought in the tutorial level is paid for. */
    @Test
    public void aUnitBoughtPastTheBuyStepsIsPaid() throws Exception {
        final int[] coins = new int[1];
        TestHost.onEventThread(new Runnable() {
            public void run() {
                // The tutorial has moved past its buy steps to the back hint, now hidden.
                GameScreen.getInstance().getHelpBox().selectMessage(10);
                GameScreen.getInstance().getHelpBox().hide();
                int unit = GameConfig.selectedUnits[0];
                GameConfig.unitCosts[unit] = EnemyTables.unitCosts[unit];
                GameConfig.coins = GameConfig.unitCosts[unit] + 10;
                int top = GameConfig.screenHeight - GameConfig.panelOriginX
                        - GameConfig.bottomLockBoxImage.getImage().getHeight();
                GameCanvas.getInstance().pointerPressed(GameConfig.panelOriginX + 4, top + 4);
                GameCanvas.getInstance().pointerReleased(GameConfig.panelOriginX + 4, top + 4);
                coins[0] = GameConfig.coins;
            }
        });
        assertEquals(10, coins[0]);
    }
}
