/*
 * Drives one level of the running game, with every test sharing the state left by the @BeforeClass
 * entry and kept in static fields of GameConfig and GameScreen. Tests put their taps, field
 * changes and readings in one TestHost.onEventThread runnable, copy results into arrays and assert
 * afterwards on the test thread, because onEventThread does not pass on what the runnable throws.
 * waitFor repeats a Check the same way until it holds. Each test sets the coins it needs first,
 * since JUnit fixes no order among them.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import anim.SpriteLoader;
import app.TestHost;
import app.game.TimedEffect;
import app.game.throwing.ChainTower;
import app.hud.IconItem;
import game.entity.BaseActor;
import game.entity.EnemyTables;
import game.entity.Turret;
import game.sprite.AbstractActor;
import game.sprite.Soldier;
import gfx.ResourceLoader;

/**
 * Plays level 6 (currentLevel 5: no hints, the extra shop slot is there) with unit 1 in the first
 * shop slot, tapping the running program. Each check runs on the event thread with the taps, so no
 * frame (and no pickup paying out) comes between them.
 */
public class BattleTest {

    @BeforeClass
    public static void enterLevel() throws Exception {
        TestHost.enterLevel(5, 1);
    }

    interface Check {
        boolean holds();
    }

    /**
     * State 21 is the battle playing, the state TestHost.enterLevel waits for; the turret test
     * uses this to wait for play to resume after state 24.
     */
    static void waitForPlay() throws InterruptedException {
        waitFor(new Check() {
            public boolean holds() {
                return GameScreen.getState() == 21;
            }
        });
    }

    /** Polls the check on the event thread, between frames. */
    static void waitFor(final Check check) throws InterruptedException {
        // The array carries the result out of the runnable, and onEventThread returns only after
        // the runnable has set it under a shared lock. The 20 ms sleep frees the event thread for
        // frames, and after 30 seconds the error names the GameScreen state.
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
        // Calls the canvas directly, unlike TestHost.tap, so it is called only inside an
        // onEventThread runnable, which keeps several taps and their readings in one event.
        GameCanvas.getInstance().pointerPressed(x, y);
        GameCanvas.getInstance().pointerReleased(x, y);
    }

    /** The top of the shop bar's boxes, as ShopMenu lays them out. */
    static int shopTop() {
        // panelOriginX is taken off the height as a bottom margin and is also the left edge the
        // taps use, so panelOriginX + 4, shopTop() + 4 lands 4 pixels inside the first box.
        return GameConfig.screenHeight - GameConfig.panelOriginX - GameConfig.bottomLockBoxImage.getImage().getHeight();
    }

    static Vector buildings() throws Exception {
        // The field is private, so reflection opens it; the returned Vector is GameScreen's own
        // object, so later size checks see buildings added after this call.
        Field field = GameScreen.class.getDeclaredField("buildings");
        field.setAccessible(true);
        return (Vector) field.get(GameScreen.getInstance());
    }

    @Test
    public void aSummonWithinTheCoinsAddsASoldierAndPaysAndOneBeyondIsRefused() throws Exception {
        final Vector sprites = GameScreen.getInstance().getSpriteList();
        final int cost = GameConfig.unitCosts[1];
        final Object[] seen = new Object[5];
        TestHost.onEventThread(new Runnable() {
            public void run() {
                // With cost + 10 coins a paid summon must leave exactly 10; the second tap, with
                // those 10, is expected to add no sprite and take no coins.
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
                // Coins are zeroed in the same event as the kill, so any later rise is seen; the
                // drop pays on later frames, hence the second waitFor.
                GameConfig.coins = 0;
                ((AbstractActor) enemies.elementAt(0)).setHealth(0L);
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
                // The tap's x skips one box width and itemGap to hit the second box; with
                // turretCost + 20 coins the game enters state 24, where the next tap places the
                // turret.
                GameConfig.coins = GameConfig.turretCost + 20;
                // the extra slot follows the one unit slot
                tap(GameConfig.panelOriginX + GameConfig.bottomLockBoxImage.getImage().getWidth() + GameConfig.itemGap + 4,
                        shopTop() + 4);
            }
        });
        assertEquals(24, GameScreen.getState());
        // yes, at the bottom right
        TestHost.tap(GameConfig.screenWidth - 4, GameConfig.screenHeight - 4);
        final Vector buildings = buildings();
        final int[] coins = new int[1];
        waitFor(new Check() {
            public boolean holds() {
                // Coins are read in the same event in which the new building is first seen, so
                // pickups paid on later frames cannot change the 20 checked below.
                coins[0] = GameConfig.coins;
                return buildings.size() > count;
            }
        });
        waitForPlay();
        BaseActor placed = (BaseActor) buildings.lastElement();
        assertTrue(placed instanceof Turret);
        assertEquals(GameConfig.allySlots[0][0], placed.getX());
        assertEquals(20, coins[0]);
    }

    @Test
    public void everyEnemyTypeWithAnEffectFileHasItsEffectsLoaded() {
        int withEffects = 0;
        // withEffects must end above 0, so the test fails, not passes, when no enemy type of this
        // level has an effect file.
        for (int i = 0; i < GameConfig.levelEnemyTypeCount; i++) {
            if (EnemyTables.effectFileNames[GameConfig.levelEnemyTypes[i]] != null) {
                assertNotNull("enemy type " + GameConfig.levelEnemyTypes[i], GameConfig.enemyEffects[i]);
                withEffects++;
            }
        }
        assertTrue(withEffects > 0);
    }

    @Test
    public void unitsLeftFromALevelWithMoreUnitsDoNotBreakTheUnitLoading() throws Exception {
        final Throwable[] thrown = new Throwable[1];
        final int[] count = new int[1];
        TestHost.onEventThread(new Runnable() {
            public void run() {
                // The three arrays are restored in finally, so the level keeps its assets for
                // other tests; a Throwable is caught and handed to the test thread.
                ResourceLoader[] resources = GameConfig.unitSheets;
                SpriteLoader[] sprites = GameConfig.unitEffects;
                SpriteLoader[] powers = GameConfig.powerEffects;
                // an earlier level had two units; this one has unit 1 only
                GameConfig.selectedUnits[1] = 2;
                try {
                    GameScreen.getInstance().loadImages(2);
                    GameScreen.getInstance().loadUnitAssets(0);
                    // With unit 1 alone in the loadout, one unit sheet is expected, although
                    // selectedUnits[1] names a second unit.
                    count[0] = GameConfig.unitSheets.length;
                } catch (Throwable e) {
                    thrown[0] = e;
                } finally {
                    GameConfig.unitSheets = resources;
                    GameConfig.unitEffects = sprites;
                    GameConfig.powerEffects = powers;
                }
            }
        });
        assertEquals(null, thrown[0]);
        assertEquals(1, count[0]);
    }

    /** A sheet of 17 frames, 10 by 10 pixels, drawn 5 left and 10 up of the point, and 4 animations. */
    static ResourceLoader sheet() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Going by the method comment, each frame's 10s are its size and -5, -10 its drawing
        // offset; each of the 4 animations writes the shorts 1 and 0, and the /b1.png bytes follow
        // after their length.
        out.writeShort(17);
        for (int i = 0; i < 17; i++) {
            short[] frame = {0, 0, 10, 10, -5, -10, 0, 0, 10, 10};
            for (int j = 0; j < frame.length; j++) {
                out.writeShort(frame[j]);
            }
        }
        out.writeShort(4);
        for (int i = 0; i < 4; i++) {
            out.writeShort(1);
            out.writeShort(0);
        }
        InputStream in = ResourceLoader.open("/b1.png");
        byte[] png = new byte[in.available()];
        new DataInputStream(in).readFully(png);
        out.writeInt(png.length);
        out.write(png);
        ResourceLoader sheet = new ResourceLoader();
        sheet.load(new ByteArrayInputStream(bytes.toByteArray()), true);
        return sheet;
    }

    @Test
    public void aChainStopsAfterFourHitsWhenMoreTargetsCollide() throws Exception {
        final ResourceLoader sheet = sheet();
        final int[] hit = new int[1];
        TestHost.onEventThread(new Runnable() {
            public void run() {
                int x = GameConfig.camera.getPosition() + 20;
                int y = 40;
                // a step of 0 keeps the chain at its start, its box 10 by 10 from (x + 5, y + 5)
                ChainTower chain = new ChainTower(x, y, x + 100, 0, sheet);
                chain.init(5L, null, new Vector(), null);
                Vector enemyTurrets = GameScreen.getInstance().getEnemyTurrets();
                Vector items = new Vector();
                for (int i = 0; i < 6; i++) {
                    IconItem item = new IconItem();
                    // All six targets sit at (x + 10, y + 10), inside the chain's box from x + 5
                    // to x + 15, so all six collide; the expected 4 hits show the limit, a hit
                    // being health below 100.
                    item.init(null, null, x + 10, y + 10, 0, 0, 0, 100, 0);
                    items.addElement(item);
                    enemyTurrets.addElement(item);
                }
                chain.update(null, null);
                for (int i = 0; i < items.size(); i++) {
                    if (((BaseActor) items.elementAt(i)).getHealth() < 100) {
                        hit[0]++;
                    }
                    // The targets were added to GameScreen's enemy turret list for the update to
                    // find, and are taken out so they do not stay in the running level.
                    enemyTurrets.removeElement(items.elementAt(i));
                }
            }
        });
        assertEquals(4, hit[0]);
    }

    @Test
    public void aPickupInitialisedAgainRunsItsFullTimeBeforePaying() throws Exception {
        final int[] paid = new int[2];
        final boolean[] finished = new boolean[1];
        TestHost.onEventThread(new Runnable() {
            public void run() {
                TimedEffect pickup = new TimedEffect();
                // Played to its end, the pickup pays 7 once; initialised again, one update pays
                // nothing and leaves it unfinished, so init restarts its time.
                pickup.init(0, 0, 10, 10, 0, 7, 0);
                int coins = GameConfig.coins;
                while (!pickup.isFinished()) {
                    pickup.update();
                }
                paid[0] = GameConfig.coins - coins;
                pickup.init(0, 0, 10, 10, 0, 7, 0);
                coins = GameConfig.coins;
                pickup.update();
                paid[1] = GameConfig.coins - coins;
                finished[0] = pickup.isFinished();
            }
        });
        assertEquals(7, paid[0]);
        assertEquals(0, paid[1]);
        assertFalse(finished[0]);
    }
}
