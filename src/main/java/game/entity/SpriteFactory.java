package game.entity;

import java.util.Vector;

import app.config.GameConfig;
import com.appon.util.RandomUtil;
import game.sprite.AbstractActor;
import game.sprite.Monster;

public final class SpriteFactory {

	/**
	 * Builds count monsters from parallel arrays. Each array needs at least count entries, and
	 * types[i] is the enemy type.
	 */
	public final void createSprites(final Vector enemies, final int count,
			final int[] types, final int[] healthBonuses, final int[] damageBonuses,
			final int[] spawnDelays) {
		for (int i = 0; i < count; ++i) {
			final AbstractActor monster = new Monster(types[i], healthBonuses[i],
					damageBonuses[i], spawnDelays[i]);
			final int type = types[i];
			// index of this enemy type in the config tables, -1 if absent
			int typeIndex = -1;
			for (int j = 0; j < GameConfig.levelEnemyTypes.length; ++j) {
				if (GameConfig.levelEnemyTypes[j] == type) {
					typeIndex = j;
					break;
				}
			}
			// Types 0–10 must appear in GameConfig.levelEnemyTypes. Otherwise n is -1 and the lookup
			// throws.
			switch (type) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				monster.init(GameConfig.enemySheets[typeIndex], GameConfig.enemyEffects[typeIndex],
						GameConfig.enemyBaseX, RandomUtil.rand(
								GameConfig.groundY + GameConfig.laneMargin,
								GameConfig.groundY + GameConfig.monsterLaneEnd),
						EnemyTables.walkSteps[type]);
				break;
			default:
				break;
			}
			monster.setBarColor(-65536);
			enemies.addElement(monster);
		}
	}

	/**
	 * Builds count turrets. rows[i] picks a row of turretPositions. health and enemyTurretDamage are
	 * shifted by 14, e.g. 5 << 14 = 81920.
	 */
	public final void createTurrets(final Vector turrets, final int count, final int[] rows, final int health) {
		for (int i = 0; i < count; ++i) {
			final Turret turret = new Turret(GameConfig.enemyTurretRange, GameConfig.enemyTurretKind, GameConfig.enemyTurretFrameSet, GameConfig.towerEnemyImage, 1);
			turret.init(null, null, GameConfig.enemySlots[rows[i]][0], GameConfig.enemySlots[rows[i]][1], -1, -1, 0, health << 14, EnemyTables.enemyTurretDamage << 14);
			turrets.addElement(turret);
		}
	}
}
