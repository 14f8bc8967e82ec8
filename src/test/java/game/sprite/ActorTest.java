/*
 * Enters a running level once for the class, then builds soldiers, monsters and a player character
 * against the live GameScreen singleton and advances them one collect at a time. Each case checks
 * one behaviour: a state change, a hit, a pickup drop, a power overlay, a shield frame or a
 * collector drain. onEventThread runs each case on the event thread and rethrows whatever it threw
 * on the test thread, so JUnit reports failures from inside the case. GameScreen's shared vectors
 * are swapped for test contents and restored in finally blocks.
 */
package game.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.TestHost;
import app.config.GameConfig;
import app.config.GameScreen;
import app.game.ActorBase;
import game.entity.EnemyTables;
import game.scene.Collector;
import game.scene.Scene;

/**
 * Actors and power scenes built in a running level 6 (currentLevel 5) with unit 4 (ranged) in the
 * loadout; unit 0 (a hero) is the one the base sends. Each case runs on the event thread, so no frame comes between its steps, and
 * puts back whatever of the level it borrows.
 */
public class ActorTest {

    @BeforeClass
    public static void enterLevel() throws Exception {
        TestHost.enterLevel(5, 4);
    }

    /**
     * Unlike Runnable, a case may throw checked exceptions.
     */
    interface Case {
        void run() throws Exception;
    }

    /** Runs the case on the event thread and rethrows what it threw. */
    static void onEventThread(final Case body) throws Exception {
        // A one-element array is used because the anonymous Runnable can only capture final
        // locals.
        final Throwable[] thrown = new Throwable[1];
        TestHost.onEventThread(new Runnable() {
            public void run() {
                try {
                    body.run();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            }
        });
        // Exceptions are rethrown as they are. A failed assert is an AssertionError, an Error, and
        // comes out through the second branch.
        if (thrown[0] instanceof Exception) {
            throw (Exception) thrown[0];
        }
        if (thrown[0] != null) {
            throw (Error) thrown[0];
        }
    }

    /** A soldier of type 0 as the base sends one, or of type 4 as the shop places one. */
    static Soldier soldier(int type, int x) {
        // Type 0 is built from the base sheet and effect, any other type from the first unit sheet
        // and effect. Both stand at groundY plus laneMargin, and the walk step is indexed by type,
        // so type must lie within heroWalkSteps.
        Soldier soldier = new Soldier(type);
        if (type == 0) {
            soldier.init(GameConfig.baseSheet, GameConfig.baseEffect, x, GameConfig.groundY + GameConfig.laneMargin,
                    EnemyTables.heroWalkSteps[type]);
        } else {
            soldier.init(GameConfig.unitSheets[0], GameConfig.unitEffects[0], x,
                    GameConfig.groundY + GameConfig.laneMargin, EnemyTables.heroWalkSteps[type]);
        }
        return soldier;
    }

    static Monster monster(int x) {
        Monster monster = new Monster(0, 0, 0, 10);
        // Only the x position is set, so the tests can place the monster next to a soldier or far
        // away.
        monster.posX = x;
        return monster;
    }

    static Vector list(Object item) {
        Vector list = new Vector();
        list.addElement(item);
        return list;
    }

    static void collect(AbstractActor actor, Vector enemies) {
        // Only the enemies list carries content; every other list passed is empty.
        actor.collect(false, new Vector(), new Vector(), enemies, new Vector(), new Vector());
    }

    static PlayerCharacter player() {
        PlayerCharacter player = new PlayerCharacter(GameConfig.heroFrameSet, GameConfig.heroAttackEffectColor);
        player.init(GameConfig.heroSheet, GameConfig.heroEffect, 100, GameConfig.groundY, GameConfig.heroWalkStep);
        // The GameScreen singleton serves as both the player's game screen and its state info.
        player.setGameScreen(GameScreen.getInstance());
        player.setStateInfo(GameScreen.getInstance());
        return player;
    }

    /** Puts the items in place of the list's contents and gives back the old contents. */
    static Vector swap(Vector list, Vector items) {
        // The Vector object itself is kept and only its contents change, so GameScreen keeps
        // seeing the same list. The clone holds the old contents for restoring.
        Vector old = (Vector) list.clone();
        list.removeAllElements();
        for (int i = 0; i < items.size(); i++) {
            list.addElement(items.elementAt(i));
        }
        return old;
    }

    @Test
    public void anActorWhoseShadowFailedToLoadStillPaints() throws Exception {
        onEventThread(new Case() {
            public void run() {
                int id = GameConfig.shadowAnimId;
                // The shadow id is bad only while the soldier is built, and it is restored before
                // painting so later tests get the real one. Painting onto an off-screen 360 by 640
                // image must not throw.
                GameConfig.shadowAnimId = 9999;
                Soldier soldier;
                try {
                    soldier = soldier(0, 100);
                } finally {
                    GameConfig.shadowAnimId = id;
                }
                soldier.paint(Image.createImage(360, 640).getGraphics());
            }
        });
    }

    @Test
    public void anAttackLandsOnceTheAttackerIsSetPaused() throws Exception {
        onEventThread(new Case() {
            public void run() {
                Soldier soldier = soldier(0, 100);
                Monster monster = monster(101);
                // The monster at 101 is next to the soldier at 100, so targeting succeeds.
                assertTrue(soldier.tryTarget(list(monster), new Vector(), false));
                ActorBase hit = soldier.createEffect();
                long before = monster.getHealth();
                // The effect is processed only after the strike is marked pending, and only then
                // must health have dropped.
                soldier.setStrikePending(true);
                hit.process(null, null);
                assertTrue(monster.getHealth() < before);
            }
        });
    }

    @Test
    public void aDeadEnemyWhoseFlagIsClearedDropsAnotherPickup() throws Exception {
        final Method removeDead = GameScreen.class.getDeclaredMethod("removeDead");
        removeDead.setAccessible(true);
        // removeDead and debris are private, so both are reached by reflection.
        Field field = GameScreen.class.getDeclaredField("debris");
        field.setAccessible(true);
        final Vector debris = (Vector) field.get(GameScreen.getInstance());
        onEventThread(new Case() {
            public void run() throws Exception {
                Vector enemies = GameScreen.getInstance().getEnemies();
                Monster monster = monster(200);
                monster.setHealth(0L);
                enemies.addElement(monster);
                removeDead.invoke(GameScreen.getInstance());
                // The first removeDead may already have taken the monster out; it is added back so
                // the second pass sees it again, with its dropped flag cleared. That pass must add
                // exactly one pickup, and the monster is removed again afterwards.
                monster.setDropped(false);
                if (!enemies.contains(monster)) {
                    enemies.addElement(monster);
                }
                int pickups = debris.size();
                removeDead.invoke(GameScreen.getInstance());
                enemies.removeElement(monster);
                assertEquals(pickups + 1, debris.size());
            }
        });
    }

    @Test
    public void aRangedSoldierDropsANeighbourThatLeavesItsRangeAndWalksOn() throws Exception {
        onEventThread(new Case() {
            public void run() {
                Soldier soldier = soldier(4, 100);
                Monster monster = monster(101);
                Vector enemies = list(monster);
                collect(soldier, enemies);
                // Right after the first collect the soldier is in state 3 beside the monster.
                // After the monster moves to 2000, the loop is capped at 200 collects so a soldier
                // stuck in state 3 fails the assertion instead of hanging.
                assertEquals(3, soldier.getState());
                monster.posX = 2000;
                for (int i = 0; i < 200 && soldier.getState() == 3; i++) {
                    collect(soldier, enemies);
                }
                assertEquals(1, soldier.getState());
            }
        });
    }

    @Test
    public void aSoldierInStateElevenIdlesBeforeItWalksOn() throws Exception {
        onEventThread(new Case() {
            public void run() {
                Soldier soldier = soldier(0, 100);
                soldier.changeState(11);
                // State 11 must last through at least one collect, then change to 1 within 50.
                collect(soldier, new Vector());
                assertEquals(11, soldier.getState());
                for (int i = 0; i < 50 && soldier.getState() == 11; i++) {
                    collect(soldier, new Vector());
                }
                assertEquals(1, soldier.getState());
            }
        });
    }

    @Test
    public void aPowerOverlaysOnlyTheFirstSpriteWhenFinishingAndNoneOnceItEnds() throws Exception {
        onEventThread(new Case() {
            public void run() {
                PlayerCharacter player = player();
                Soldier first = soldier(0, 100);
                Soldier second = soldier(0, 120);
                Soldier late = soldier(0, 140);
                Vector sprites = GameScreen.getInstance().getSprites();
                // The sprite list holds only first, and second is appended after it. With the
                // power active and finishing, only the first sprite gets an overlay.
                Vector old = swap(sprites, list(first));
                try {
                    sprites.addElement(second);
                    player.setSceneData(GameConfig.heroEffect);
                    player.setPowerActive(true);
                    player.setFinished(true);
                    collect(player, new Vector());
                    assertTrue(first.getOverlay() != null);
                    assertEquals(null, second.getOverlay());

                    // Once the power is off, a sprite added later gets no overlay.
                    player.setFinished(false);
                    player.setPowerActive(false);
                    sprites.addElement(late);
                    collect(player, new Vector());
                    assertEquals(null, late.getOverlay());
                } finally {
                    swap(sprites, old);
                }
            }
        });
    }

    @Test
    public void aShieldWithoutItsAnimationUpdatesAndAShieldTurnedOffStops() throws Exception {
        onEventThread(new Case() {
            public void run() {
                PlayerCharacter player = player();
                Vector enemies = GameScreen.getInstance().getEnemies();
                Vector old = swap(enemies, list(monster(100)));
                try {
                    // With no shield animation set and one enemy present, a collect must not
                    // throw.
                    player.setShielded(true);
                    collect(player, new Vector());
                } finally {
                    swap(enemies, old);
                }

                old = swap(enemies, new Vector());
                try {
                    player.setShieldAnim(GameConfig.heroEffect.getAnimation(0));
                    player.setShielded(true);
                    collect(player, new Vector());
                    // With an animation and no enemies, one shielded collect moves it to frame 1.
                    // After the shield is turned off the frame stays at 1.
                    assertEquals(1, player.getShieldAnim().getFrame());
                    player.setShielded(false);
                    collect(player, new Vector());
                    assertEquals(1, player.getShieldAnim().getFrame());
                } finally {
                    swap(enemies, old);
                }
            }
        });
    }

    @Test
    public void aCollectedActorLeavesTheCollectorWhenItDiesAndIsNotDrainedOnceRespawnedOutOfRange()
            throws Exception {
        onEventThread(new Case() {
            public void run() {
                Collector collector = new Collector();
                collector.init(0, GameConfig.heroEffect);
                // The collector is updated thresholds[0] times before it is used.
                for (int i = 0; i < GameConfig.thresholds[0]; i++) {
                    collector.update();
                }
                // A monster at the player's x is in range and loses health on the first process.
                int x = Scene.player.getPosX();
                Monster monster = monster(x);
                long full = monster.getHealth();
                Vector enemies = list(monster);
                collector.process(enemies);
                assertTrue(monster.getHealth() < full);

                // With health at zero the collector lets the monster go. Moved to x - 1 and given
                // full health again, it must keep that health through the next process.
                monster.setHealth(0L);
                collector.process(enemies);
                monster.update();
                monster.posX = x - 1;
                monster.setHealth(full);
                collector.process(enemies);
                assertEquals(full, monster.getHealth());
            }
        });
    }
}
