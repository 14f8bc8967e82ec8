/*
 * Tests how level 6 ends on the running program by driving the shared static game state from the
 * test thread. Class setup loads the level once, and before each test the level is restarted if an
 * earlier test ended it. To force an outcome, the tests read private GameScreen fields by
 * reflection, change them inside Runnables handed to TestHost.onEventThread, and then poll
 * GameScreen's state number until the expected end state appears. Tests that move
 * GameConfig.currentLevel put it back inside the same Runnable, so later tests still run against
 * LEVEL.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.appon.util.RandomUtil;

import app.GameMidlet;
import app.TestHost;
import app.hud.IntegerState;
import game.entity.BaseActor;
import game.entity.EnemyTables;
import game.entity.WaveManager;

/**
 * The end of a level on the running program, level 6 (currentLevel 5, no hints): pause and resume,
 * a win by the base's health, a loss when the base falls.
 */
public class LevelEndTest {

    /**
     * Zero-based level index: it is stored in GameConfig.currentLevel, indexes levelStars and
     * forms the record name "highScore5".
     */
    private static final int LEVEL = 5;

    @BeforeClass
    public static void enterLevel() throws Exception {
        TestHost.startAtTitle();
        // currentLevel is set before GameCanvas enters state 5, so that state is entered with the
        // level already chosen.
        TestHost.onEventThread(new Runnable() {
            public void run() {
                GameConfig.currentLevel = LEVEL;
                GameCanvas.setState(5);
            }
        });
        // Waits up to a minute for canvas state 9, then the @Before method waits for game state
        // 21.
        TestHost.waitForState(9, 60000);
    }

    /** Each test starts in play (21); a level that ended is started again. */
    @Before
    public void playing() throws Exception {
        // A restart is requested only from 22 or 23. Any other state must reach 21 on its own
        // within the 30-second wait.
        if (GameScreen.getState() != 21) {
            TestHost.onEventThread(new Runnable() {
                public void run() {
                    if (GameScreen.getState() == 22 || GameScreen.getState() == 23) {
                        GameScreen.getInstance().restartLevel();
                    }
                }
            });
        }
        waitForGameState(21);
    }

    /**
     * Polls every 20 ms. Throwing AssertionError makes a timeout read as a test failure, for
     * example "GameScreen stayed in state 22, not 23".
     */
    static void waitForGameState(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (GameScreen.getState() != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("GameScreen stayed in state " + GameScreen.getState() + ", not " + state);
            }
            Thread.sleep(20);
        }
    }

    /**
     * getDeclaredField finds only fields declared on GameScreen itself, and it throws
     * NoSuchFieldException if the name is not there.
     */
    static Object field(String name) throws Exception {
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(GameScreen.getInstance());
    }

    /** Clears the field and runs out the waves, with the base left at the given percent of its health. */
    static void winWithBaseAt(final int percent) throws Exception {
        // The objects are looked up on the test thread, but they are changed only inside the
        // event-thread Runnable.
        final BaseActor base = (BaseActor) field("allyBase");
        final WaveManager waves = (WaveManager) field("waveManager");
        final Vector pending = (Vector) field("pendingSprites");
        TestHost.onEventThread(new Runnable() {
            public void run() {
                // Runs the wave manager until no waves remain, then empties pending sprites and
                // enemies, so nothing is left to stop the win.
                while (!waves.isFinished()) {
                    waves.nextWave();
                }
                pending.removeAllElements();
                GameScreen.getInstance().getEnemyList().removeAllElements();
                // Integer math that multiplies before dividing: a max health of 1000 at 80 percent
                // gives 800.
                base.setHealth(base.getMaxHealth() * percent / 100);
            }
        });
        waitForGameState(23);
    }

    static IntegerState stars() {
        return (IntegerState) GameConfig.levelStars.elementAt(LEVEL);
    }

    @Test
    public void aWinWithEightyPercentBaseHealthGivesThreeStarsAndOpensTheNextLevel() throws Exception {
        // unlockedLevel equals LEVEL, so the win is expected to raise it by exactly one.
        EnemyTables.unlockedLevel = LEVEL;
        stars().setValue(0);
        winWithBaseAt(80);
        assertEquals(3, stars().getValue());
        assertEquals(LEVEL + 1, EnemyTables.unlockedLevel);
        // The score falls with the frames played, which playTicks counts.
        int score = Integer.parseInt(new String(RandomUtil.readBytes("highScore" + LEVEL)));
        // The record holds the score as decimal text, and the score must equal maxScore minus
        // playTicks for this play.
        assertTrue(score > 0 && score == GameConfig.maxScore - GameConfig.playTicks && GameConfig.playTicks > 0);
    }

    @Test
    public void aWinWithThirtyPercentGivesOneStarKeptOnlyIfBetter() throws Exception {
        stars().setValue(0);
        // From 0 stars, a 30 percent win records 1 star.
        winWithBaseAt(30);
        assertEquals(1, stars().getValue());

        TestHost.onEventThread(new Runnable() {
            public void run() {
                GameScreen.getInstance().restartLevel();
            }
        });
        waitForGameState(21);
        // With 2 stars already stored, the second 30 percent win must leave 2.
        stars().setValue(2);
        winWithBaseAt(30);
        assertEquals(2, stars().getValue());
    }

    @Test
    public void aLowerScoreLeavesTheSlotsHighScoreAndTheTotal() throws Exception {
        // The arrays carry results out of the anonymous Runnable, which can only capture final
        // locals.
        final int[] totals = new int[2];
        final byte[][] stored = new byte[1][];
        TestHost.onEventThread(new Runnable() {
            public void run() {
                // Slot 20 is used so that LEVEL's own record is untouched. Scores of 500 then 300
                // must leave "500" stored and both returned totals equal.
                GameConfig.currentLevel = 20;
                totals[0] = GameConfig.updateHighScore(500);
                totals[1] = GameConfig.updateHighScore(300);
                stored[0] = RandomUtil.readBytes("highScore20");
                GameConfig.currentLevel = LEVEL;
            }
        });
        assertEquals("500", new String(stored[0]));
        assertEquals(totals[0], totals[1]);
    }

    @Test
    public void leavingTheLastLevelUnloadsItAndOpensTheLevelSelect() throws Exception {
        final int[] state = new int[1];
        TestHost.onEventThread(new Runnable() {
            public void run() {
                // exitLevel is called with currentLevel 24, and the canvas state is read before
                // currentLevel is restored.
                GameConfig.currentLevel = 24;
                GameScreen.getInstance().exitLevel();
                state[0] = GameCanvas.getState();
                GameConfig.currentLevel = LEVEL;
            }
        });
        assertEquals(16, state[0]);
        // back into level 6 for the other tests
        TestHost.onEventThread(new Runnable() {
            public void run() {
                // currentLevel is LEVEL again here, so this loads level 6 as class setup did.
                GameCanvas.setState(5);
            }
        });
        TestHost.waitForState(9, 60000);
        waitForGameState(21);
    }

    @Test
    public void aLossWhenTheBaseFallsSavesTheCoins() throws Exception {
        final BaseActor base = (BaseActor) field("allyBase");
        final WaveManager waves = (WaveManager) field("waveManager");
        final Vector pending = (Vector) field("pendingSprites");
        // one wave beaten, so the progress pays some coins
        TestHost.onEventThread(new Runnable() {
            public void run() {
                // Beating one wave gives the loss some progress to pay coins for.
                waves.nextWave();
                pending.removeAllElements();
                GameScreen.getInstance().getEnemyList().removeAllElements();
            }
        });
        // Gives the running game half a second with the emptied field before the coin count is
        // taken.
        Thread.sleep(500);
        int before = EnemyTables.gems;
        TestHost.onEventThread(new Runnable() {
            public void run() {
                base.setHealth(0L);
            }
        });
        waitForGameState(22);
        int after = EnemyTables.gems;
        assertTrue("no coins for the loss", after > before);
        // Zeroing gems and reloading shows that the new count was saved, not just held in memory.
        EnemyTables.gems = 0;
        GameMidlet.loadState();
        assertEquals(after, EnemyTables.gems);
    }

    @Test
    public void aHeroWhoFallsEndsTheLevelOnTheLoseScreen() throws Exception {
        TestHost.onEventThread(new Runnable() {
            public void run() {
                GameScreen.getInstance().getPlayer().setHealth(0L);
            }
        });
        // 31 shows the hero's fall, then the lose screen
        waitForGameState(22);
    }

    @Test
    public void theSoftKeyOrHidingPausesAndResumeReturnsToTheStateBefore() throws Exception {
        // Key code -6 must move play (21) to pause (25).
        TestHost.key(-6);
        assertEquals(25, GameScreen.getState());
        resume();
        assertEquals(21, GameScreen.getState());

        TestHost.onEventThread(new Runnable() {
            public void run() {
                // Hiding and showing again must leave the game in pause, not back in play.
                GameCanvas.getInstance().hideNotify();
                GameCanvas.getInstance().showNotify();
            }
        });
        assertEquals(25, GameScreen.getState());
        resume();
        assertEquals(21, GameScreen.getState());
    }

    /** Fire on the first control of the pause menu, resume. */
    static void resume() throws InterruptedException {
        // DOWN is sent before FIRE, and FIRE is the key that acts on the focused control.
        keyAction(Canvas.DOWN);
        keyAction(Canvas.FIRE);
    }

    static void keyAction(final int gameAction) throws InterruptedException {
        TestHost.onEventThread(new Runnable() {
            public void run() {
                GameCanvas canvas = GameCanvas.getInstance();
                // The game action is turned into this canvas's key code, and press and release are
                // both sent on the event thread.
                canvas.keyPressed(canvas.getKeyCode(gameAction));
                canvas.keyReleased(canvas.getKeyCode(gameAction));
            }
        });
    }
}
