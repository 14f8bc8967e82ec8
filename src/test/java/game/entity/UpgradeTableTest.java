package game.entity;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import app.config.GameConfig;

/**
 * The bought upgrade tiers as refreshStats applies them to the stats the battle reads.
 */
public class UpgradeTableTest {

    @After
    public void clearTiers() {
        UpgradeTable.damageupgrade[6] = 0;
    }

    /** The combo cost of unit 7 after refreshStats with damage slot 6 at the given tier. */
    private static int comboCostAtTier(int tier) {
        GameConfig.heroHealthLevels = new int[EnemyTables.heroHealth.length];
        GameConfig.heroCooldownLevels = new int[EnemyTables.heroCooldowns.length];
        GameConfig.comboRangeLevels = new int[EnemyTables.comboRange.length];
        GameConfig.comboCostLevels = new int[EnemyTables.comboCost.length];
        UpgradeTable.damageupgrade[6] = tier;
        new UpgradeTable().refreshStats(0);
        return GameConfig.comboCostLevels[7];
    }

    @Test
    public void theThirdDamageTierOfSlotSixMakesTheComboCheaperThanTheSecond() {
        int second = comboCostAtTier(2);
        int third = comboCostAtTier(3);
        assertTrue("third tier " + third + ", second " + second, third < second);
    }
}
