package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.Test;

import app.config.GameCanvas;
import app.config.GameConfig;
import app.hud.IntegerState;
import game.entity.EnemyTables;
import game.entity.UpgradeTable;

public class GameMidletTest {

    /** The last unlocked level and the stars of all levels as the start left them. */
    private static int firstUnlockedLevel;
    private static int firstStars;

    /**
     * Starts the MIDlet in MicroEmulator with no screen, as the README's headless command does,
     * with an empty record store (memory), and notes the progress that start read.
     */
    @BeforeClass
    public static void startMidlet() {
        if (GameMidlet.getInstance() == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--resizableDevice", "360", "640", "--rms", "memory",
                "--appclassloader", "system", "app.GameMidlet"});
        }
        firstUnlockedLevel = EnemyTables.unlockedLevel;
        for (int i = 0; i < GameConfig.levelStars.size(); i++) {
            firstStars += ((IntegerState) GameConfig.levelStars.elementAt(i)).getValue();
        }
    }

    @Test
    public void aFirstStartWithAnEmptyStoreOpensOnlyTheFirstLevel() {
        assertEquals(0, firstUnlockedLevel);
        assertEquals(0, firstStars);
        assertEquals(25, GameConfig.levelStars.size());
    }

    /**
     * A boot step that throws is retried on the next frame, so the canvas would stay in state 0;
     * after its 16 steps and the logo states the boot waits on the language screen (state 20).
     * MicroEmulator paints the frames itself.
     */
    @Test
    public void startCreatesTheCanvasAndItsFirstFramesBoot() throws Exception {
        assertNotNull(GameCanvas.getInstance());
        TestHost.waitForState(20, 60000);
    }

    @Test
    public void progressIsReadBackAfterASave() {
        EnemyTables.gems = 1234;
        EnemyTables.unlockedLevel = 7;
        UpgradeTable.weapons[3] = 2;
        UpgradeTable.ammo[1] = 1;
        UpgradeTable.damageupgrade[7] = 4;
        UpgradeTable.cooldownTier = 3;
        UpgradeTable.healthTier = 5;
        GameConfig.chestTargetIndices[0] = 4;
        ((IntegerState) GameConfig.levelStars.elementAt(6)).setValue(3);
        GameMidlet.saveGame();

        EnemyTables.gems = 0;
        EnemyTables.unlockedLevel = 0;
        UpgradeTable.weapons[3] = 0;
        UpgradeTable.ammo[1] = 0;
        UpgradeTable.damageupgrade[7] = 0;
        UpgradeTable.cooldownTier = 0;
        UpgradeTable.healthTier = 0;
        GameConfig.chestTargetIndices[0] = -1;
        GameMidlet.loadState();

        assertEquals(1234, EnemyTables.gems);
        assertEquals(7, EnemyTables.unlockedLevel);
        assertEquals(2, UpgradeTable.weapons[3]);
        assertEquals(1, UpgradeTable.ammo[1]);
        assertEquals(4, UpgradeTable.damageupgrade[7]);
        assertEquals(3, UpgradeTable.cooldownTier);
        assertEquals(5, UpgradeTable.healthTier);
        assertEquals(4, GameConfig.chestTargetIndices[0]);
        assertEquals(3, ((IntegerState) GameConfig.levelStars.elementAt(6)).getValue());
        assertEquals(0, ((IntegerState) GameConfig.levelStars.elementAt(5)).getValue());
    }
}
