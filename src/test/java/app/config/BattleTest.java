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
 * Plays level 6 (save slot 5: no hints, the extra shop slot is there) with unit 1 in the first
 * shop slot, tapping the running program. Each check runs on the event thread with the taps, so no
 * frame (and no pickup paying out) comes between them.
 */
public class BattleTest {

    @BeforeClass
    public static void enterLevel() throws Exception {
        TestHost.startAtTitle();
        TestHost.onEventThread(new Runnable() {
            public void run() {
                GameConfig.saveSlot = 5;
                GameCanvas.setState(5);
                // setState(5) takes the loadout's choice; the level loads the units set after it
                GameConfig.chestTargetIndices[0] = 1;
                GameConfig.chestTargetIndices[1] = -1;
                GameConfig.chestTargetIndices[2] = -1;
            }
        });
        TestHost.waitForState(9, 60000);
        waitForPlay();
    }

    interface Check {
        boolean holds();
    }

    static void waitForPlay() throws InterruptedException {
        waitFor(new Check() {
            public boolean holds() {
                return GameScreen.getState() == 21;
            }
        });
    }

    /** Polls the check on the event thread, between frames. */
    static void waitFor(final Check check) throws InterruptedException {
        final boolean[] held = new boolean[1];
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            TestHost.onEventThread(new Runnable() {
                public void run() {
                    held[0] = check.holds();
                }
            });
            if (held[0]) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out in GameScreen state " + GameScreen.getState());
            }
            Thread.sleep(20);
        }
    }

    static void tap(int x, int y) {
        GameCanvas.getInstance().pointerPressed(x, y);
        GameCanvas.getInstance().pointerReleased(x, y);
    }

    /** The top of the shop bar's boxes, as ShopMenu lays them out. */
    static int shopTop() {
        return GameConfig.screenOffsetY - GameConfig.panelOriginX - GameConfig.bottomLockBoxImage.getImage().getHeight();
    }

    static Vector buildings() throws Exception {
        Field field = GameScreen.class.getDeclaredField("buildings");
        field.setAccessible(true);
        return (Vector) field.get(GameScreen.getInstance());
    }

    @Test
    public void aSummonWithinTheCoinsAddsASoldierAndPaysAndOneBeyondIsRefused() throws Exception {
        final Vector sprites = GameScreen.getInstance().getSpriteList();
        final int cost = GameConfig.comboLevels[1];
        final Object[] seen = new Object[5];
        TestHost.onEventThread(new Runnable() {
            public void run() {
                GameConfig.coins = cost + 10;
                int before = sprites.size();
                tap(GameConfig.panelOriginX + 4, shopTop() + 4);
                seen[0] = Integer.valueOf(sprites.size() - before);
                seen[1] = sprites.lastElement();
                seen[2] = Integer.valueOf(GameConfig.coins);
                tap(GameConfig.panelOriginX + 4, shopTop() + 4);
                seen[3] = Integer.valueOf(sprites.size() - before);
                seen[4] = Integer.valueOf(GameConfig.coins);
            }
        });
        assertEquals(1, seen[0]);
        assertTrue(seen[1] instanceof Soldier);
        assertEquals(10, seen[2]);
        assertEquals(1, seen[3]);
        assertEquals(10, seen[4]);
    }

    @Test
    public void anEnemyKilledDropsAPickupThatRaisesTheCoins() throws Exception {
        final Vector enemies = GameScreen.getInstance().getEnemyList();
        waitFor(new Check() {
            public boolean holds() {
                return !enemies.isEmpty();
            }
        });
        TestHost.onEventThread(new Runnable() {
            public void run() {
                GameConfig.coins = 0;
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
        final int count = buildings().size();
        TestHost.onEventThread(new Runnable() {
            public void run() {
                GameConfig.coins = GameConfig.turretCost + 20;
                // the extra slot follows the one unit slot
                tap(GameConfig.panelOriginX + GameConfig.bottomLockBoxImage.getImage().getWidth() + GameConfig.itemGap + 4,
                        shopTop() + 4);
            }
        });
        assertEquals(24, GameScreen.getState());
        // yes, at the bottom right
        TestHost.tap(GameConfig.screenOffsetX - 4, GameConfig.screenOffsetY - 4);
        final Vector buildings = buildings();
        final int[] coins = new int[1];
        waitFor(new Check() {
            public boolean holds() {
                coins[0] = GameConfig.coins;
                return buildings.size() > count;
            }
        });
        waitForPlay();
        BaseActor placed = (BaseActor) buildings.lastElement();
        assertTrue(placed instanceof Turret);
        assertEquals(GameConfig.scoreCells[0][0], placed.getX());
        assertEquals(20, coins[0]);
    }
}
