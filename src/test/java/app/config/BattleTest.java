package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import app.TestHost;
import game.entity.BaseActor;
import game.entity.Turret;
import game.sprite.AbstractActor;
import game.sprite.Soldier;

/**
 * Plays level 6 (save slot 5: no hints, the extra shop slot is there) with unit 1 chosen for the
 * first shop slot, through taps on the running program.
 */
public class BattleTest {

    @BeforeClass
    public static void enterLevel() throws Exception {
        TestHost.start();
        TestHost.waitForState(2, 60000);
        TestHost.onEventThread(new Runnable() {
            public void run() {
                GameConfig.saveSlot = 5;
                GameCanvas.setState(5);
                // setState(5) copies the loadout's chests into chestTargetIndices; the level loads
                // the units chosen here
                GameConfig.chestTargetIndices[0] = 1;
                GameConfig.chestTargetIndices[1] = -1;
                GameConfig.chestTargetIndices[2] = -1;
            }
        });
        TestHost.waitForState(9, 60000);
        waitFor(new Check() {
            public boolean holds() {
                return GameScreen.getState() == 21;
            }
        });
    }

    interface Check {
        boolean holds();
    }

    static void waitFor(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out in GameScreen state " + GameScreen.getState());
            }
            Thread.sleep(20);
        }
    }

    static void setCoins(final int coins) throws InterruptedException {
        TestHost.onEventThread(new Runnable() {
            public void run() {
                GameConfig.coins = coins;
            }
        });
    }

    /** The top of the shop bar's boxes, as ShopMenu lays them out. */
    static int shopTop() {
        return GameConfig.screenOffsetY - GameConfig.panelOriginX - GameConfig.bottomLockBoxImage.getImage().getHeight();
    }

    @Test
    public void aSummonWithinTheCoinsAddsASoldierAndPaysAndOneBeyondIsRefused() throws Exception {
        Vector sprites = GameScreen.getInstance().getSpriteList();
        int cost = GameConfig.comboLevels[1];
        setCoins(cost + 10);
        int before = sprites.size();
        TestHost.tap(GameConfig.panelOriginX + 4, shopTop() + 4);
        assertEquals(before + 1, sprites.size());
        assertTrue(sprites.lastElement() instanceof Soldier);
        assertEquals(10, GameConfig.coins);

        TestHost.tap(GameConfig.panelOriginX + 4, shopTop() + 4);
        assertEquals(before + 1, sprites.size());
        assertEquals(10, GameConfig.coins);
    }

    @Test
    public void anEnemyKilledDropsAPickupThatRaisesTheCoins() throws Exception {
        final Vector enemies = GameScreen.getInstance().getEnemyList();
        waitFor(new Check() {
            public boolean holds() {
                return !enemies.isEmpty();
            }
        });
        setCoins(0);
        TestHost.onEventThread(new Runnable() {
            public void run() {
                ((AbstractActor) enemies.elementAt(0)).setTime(0L);
            }
        });
        waitFor(new Check() {
            public boolean holds() {
                return GameConfig.coins > 0;
            }
        });
    }

    @Test
    public void aTurretPlacedOnAFreeSlotStandsThereAndIsPaid() throws Exception {
        setCoins(GameConfig.turretCost + 20);
        // the extra slot follows the one unit slot
        int extraX = GameConfig.panelOriginX + GameConfig.bottomLockBoxImage.getImage().getWidth() + GameConfig.itemGap + 4;
        TestHost.tap(extraX, shopTop() + 4);
        assertEquals(24, GameScreen.getState());
        // yes, at the bottom right
        TestHost.tap(GameConfig.screenOffsetX - 4, GameConfig.screenOffsetY - 4);
        waitFor(new Check() {
            public boolean holds() {
                return GameScreen.getState() == 21;
            }
        });
        Field field = GameScreen.class.getDeclaredField("buildings");
        field.setAccessible(true);
        Vector buildings = (Vector) field.get(GameScreen.getInstance());
        BaseActor placed = (BaseActor) buildings.lastElement();
        assertTrue(placed instanceof Turret);
        assertEquals(GameConfig.scoreCells[0][0], placed.getX());
        assertEquals(20, GameConfig.coins);
    }
}
