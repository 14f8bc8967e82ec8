package game.entity;

import java.util.Vector;

import app.config.GameConfig;
import com.appon.util.RandomUtil;
import game.sprite.AbstractActor;
import game.sprite.Monster;

public final class SpriteFactory {

	/**
	 * Builds count monsters from parallel arrays. Each array needs at least count entries, and
	 * array[i] is the enemy type.
	 */
	public final void createSprites(final Vector vector, final int count,
			final int[] array, final int[] array2, final int[] array3,
			final int[] array4) {
		for (int i = 0; i < count; ++i) {
			final AbstractActor monster = new Monster(array[i], array2[i],
					array3[i], array4[i]);
			final int type = array[i];
			// index of this enemy type in the config tables, -1 if absent
			int n = -1;
			for (int j = 0; j < GameConfig.levelEnemyTypes.length; ++j) {
				if (GameConfig.levelEnemyTypes[j] == type) {
					n = j;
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
				monster.init(GameConfig.enemySheets[n], GameConfig.enemyEffects[n],
						GameConfig.enemyBaseX, RandomUtil.rand(
								GameConfig.groundY + GameConfig.laneMargin,
								GameConfig.groundY + GameConfig.monsterLaneEnd),
						EnemyTables.walkSteps[type]);
				break;
			default:
				break;
			}
			monster.setBarColor(-65536);
			vector.addElement(monster);
		}
	}

	/**
	 * Builds count turrets. array[i] picks a row of turretPositions. n and enemyTurretDamage are shifted
	 * by 14, e.g. 5 << 14 = 81920.
	 */
	public final void createParticles(final Vector vector, final int count, final int[] array, final int n) {
		for (int i = 0; i < count; ++i) {
			final Turret turret = new Turret(GameConfig.enemyTurretRange, GameConfig.enemyTurretKind, GameConfig.enemyTurretFrameSet, GameConfig.towerEnemyImage, 1);
			turret.init(null, null, GameConfig.enemySlots[array[i]][0], GameConfig.enemySlots[array[i]][1], -1, -1, 0, n << 14, EnemyTables.enemyTurretDamage << 14);
			vector.addElement(turret);
		}
	}
}
