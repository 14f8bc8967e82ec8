package game.entity;

import app.config.GameConfig;

/**
 * The enemy waves and enemy tower waves of one level, read from the per-level table below.
 * GameScreen queues a wave with SpriteFactory.createSprites(list, getWaveSize(), getWaveTypes(),
 * getHealthBonuses(), getDamageBonuses(), getWaveDelays()) once the field is empty, then calls nextWave.
 * <p>
 * Wave w of a level (counted from 0) holds the level's first-wave count plus w enemies. Enemy i of
 * wave w has the type (i + w) modulo the level's type count, so every type from 0 up to the type
 * count less one takes part, and each wave starts one type further on. Tower wave k (counted from
 * 0) places k + 1 towers, on the rows 0 to k of GameConfig.enemySlots.
 */
public final class WaveManager {
    private static final int WAVES = 0;
    private static final int FIRST_COUNT = 1;
    private static final int TYPE_COUNT = 2;
    private static final int HEALTH_BONUS = 3;
    private static final int DAMAGE_BONUS = 4;
    private static final int DELAY = 5;
    private static final int TOWER_WAVES = 6;
    private static final int COINS = 7;

    /**
     * One row per level, 25 levels: the number of enemy waves, the enemies in the first wave, the
     * number of enemy types (EnemyTables types 0 to this less one), the health and the damage
     * added to every enemy's table values, the updates each enemy waits before it enters the
     * field, the number of tower waves, and the coins paid at 100 percent. Levels 1, 11 and 21
     * have no tower waves, which is why GameScreen's tower health switch leaves them out.
     */
    private static final int[][] LEVELS = {
        {2, 2, 1, 0, 0, 40, 1, 100},
        {3, 2, 2, 0, 0, 40, 0, 110},
        {3, 3, 2, 0, 0, 38, 1, 120},
        {3, 3, 3, 5, 0, 38, 1, 130},
        {4, 3, 3, 5, 1, 36, 1, 140},
        {4, 3, 4, 10, 1, 36, 1, 160},
        {4, 4, 4, 10, 1, 34, 2, 170},
        {4, 4, 4, 15, 2, 34, 2, 180},
        {5, 4, 5, 15, 2, 32, 2, 190},
        {5, 4, 5, 20, 2, 32, 2, 200},
        {5, 5, 5, 20, 3, 30, 2, 220},
        {5, 5, 6, 25, 3, 30, 0, 230},
        {5, 5, 6, 25, 3, 30, 2, 240},
        {6, 5, 6, 30, 3, 29, 2, 260},
        {6, 5, 6, 35, 4, 29, 2, 280},
        {6, 6, 6, 40, 4, 28, 2, 300},
        {6, 6, 6, 45, 4, 28, 2, 320},
        {6, 6, 6, 50, 5, 27, 2, 340},
        {7, 6, 6, 55, 5, 27, 2, 360},
        {7, 6, 6, 60, 5, 26, 2, 380},
        {7, 7, 6, 65, 6, 26, 2, 400},
        {7, 7, 6, 70, 6, 25, 0, 420},
        {7, 7, 6, 75, 7, 24, 2, 440},
        {8, 7, 6, 80, 8, 23, 2, 470},
        {8, 7, 6, 85, 9, 22, 2, 500}
    };

    private int[] level;
    private int waveIndex;
    private int towerIndex;
    private int total;

    private int waveCount;
    private int[] waveTypes;
    private int[] healthBonuses;
    private int[] damageBonuses;
    private int[] delays;

    /**
     * Picks the level's row and rewinds to its first enemy wave and first tower wave, so a
     * restarted level runs all its waves again.
     */
    public final void setLevel(int levelNumber) {
        this.level = LEVELS[levelNumber];
        this.waveIndex = 0;
        this.towerIndex = 0;
        this.total = 0;
        for (int wave = 0; wave < this.level[WAVES]; wave++) {
            this.total += this.level[FIRST_COUNT] + wave;
        }
        buildWave();
    }

    /**
     * Publishes the level's enemy types in GameConfig.levelEnemyTypes, ascending, so the loading
     * steps find the sheets of the low types first.
     */
    public final void init() {
        int[] types = new int[this.level[TYPE_COUNT]];
        for (int i = 0; i < types.length; i++) {
            types[i] = i;
        }
        GameConfig.levelEnemyTypes = types;
    }

    private void buildWave() {
        this.waveCount = this.level[FIRST_COUNT] + this.waveIndex;
        this.waveTypes = new int[this.waveCount];
        this.healthBonuses = new int[this.waveCount];
        this.damageBonuses = new int[this.waveCount];
        this.delays = new int[this.waveCount];
        for (int i = 0; i < this.waveCount; i++) {
            this.waveTypes[i] = (i + this.waveIndex) % this.level[TYPE_COUNT];
            this.healthBonuses[i] = this.level[HEALTH_BONUS];
            this.damageBonuses[i] = this.level[DAMAGE_BONUS];
            this.delays[i] = this.level[DELAY];
        }
    }

    /**
     * True once every enemy wave has been queued.
     */
    public final boolean isFinished() {
        return this.waveIndex >= this.level[WAVES];
    }

    /**
     * Moves on to the next enemy wave; GameScreen calls it right after queuing the current one.
     */
    public final void nextWave() {
        this.waveIndex++;
        if (!isFinished()) {
            buildWave();
        }
    }

    /**
     * The number of enemies in the current wave (createSprites' count).
     */
    public final int getWaveSize() {
        return this.waveCount;
    }

    /**
     * The enemy type of each enemy of the current wave.
     */
    public final int[] getWaveTypes() {
        return this.waveTypes;
    }

    /**
     * The health each enemy of the current wave gets on top of its table health.
     */
    public final int[] getHealthBonuses() {
        return this.healthBonuses;
    }

    /**
     * The damage each enemy of the current wave gets on top of its table damage.
     */
    public final int[] getDamageBonuses() {
        return this.damageBonuses;
    }

    /**
     * The updates each enemy of the current wave waits before it enters the field.
     */
    public final int[] getWaveDelays() {
        return this.delays;
    }

    /**
     * The number of enemies of all the level's waves.
     */
    public final int getTotal() {
        return this.total;
    }

    /**
     * The enemies not yet beaten: those still on the field or queued (the argument) plus those of
     * the waves not yet queued.
     */
    public final int countRemaining(int present) {
        int remaining = present;
        for (int wave = this.waveIndex; wave < this.level[WAVES]; wave++) {
            remaining += this.level[FIRST_COUNT] + wave;
        }
        return remaining;
    }

    /**
     * True once every tower wave of the level has been placed.
     */
    public final boolean isTowerWaveDone() {
        return this.towerIndex >= this.level[TOWER_WAVES];
    }

    /**
     * The number of towers of the current tower wave (createTurrets' count).
     */
    public final int getTowerCount() {
        return this.towerIndex + 1;
    }

    /**
     * The GameConfig.enemySlots row of each tower of the current tower wave.
     */
    public final int[] getTowerRows() {
        int[] rows = new int[this.towerIndex + 1];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i;
        }
        return rows;
    }

    public final void advanceTowers() {
        this.towerIndex++;
    }

    /**
     * The level's coins scaled by a percentage: the base's health on a win, the share of enemies
     * beaten otherwise. For example, 240 coins at 50 percent give 120.
     */
    public final int getCoins(int percent) {
        return this.level[COINS] * percent / 100;
    }
}
