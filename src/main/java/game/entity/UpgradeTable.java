/*
 * Keeps upgrade tiers for weapon units, cooldown, health, two ammo slots and eight damage slots,
 * and turns them into GameConfig values made of an EnemyTables base plus a tier bonus.
 * refreshStats must run first. For each category it picks the current row, for the tier bought
 * next, and the previous row, for the tier already owned, which is all zeros at tier 0. It then
 * writes base plus previous into GameConfig. Each upgrade method charges the current cost from
 * EnemyTables.gems, writes base plus current, raises the static tier and shifts the rows.
 */
package game.entity;

import app.config.GameConfig;

/**
 * Tier counters are static and outlive instances. Per-instance tables hold costs and bonuses.
 * Purchases are charged against EnemyTables.gems.
 */
public final class UpgradeTable {

	/**
	 * Tier per weapon unit, from 0 to tierCount; the tier picks the outer level of tierStats and
	 * the unit picks the entry in that row.
	 */
	public static int[] weapons = new int[9];
	public static int[] ammo = new int[2];
	public static int[] damageupgrade = new int[8];
	public static int cooldownTier = 0;
	public static int healthTier = 0;

	// Each entry: {cost, first stat bonus, second stat bonus}
	private int tierStats[][][] = { { { 100, 2, 1 }, { 100, 3, 2 },
			{ 200, 3, 3 }, { 300, 3, 2 }, { 400, 50, 0 }, { 500, 5, 3 },
			{ 170, 16, 8 }, { 210, 60, 9 }, { 235, 100, 20 } },

	{ { 400, 5, 2 }, { 300, 6, 4 }, { 400, 6, 5 }, { 700, 6, 4 },
			{ 1000, 100, 0 }, { 1500, 10, 6 }, { 1275, 650, 100 }, { 170, 16, 8 }, { 210, 60, 9 }, { 235, 100, 20 } },

	{ { 800, 10, 3 }, { 400, 10, 7 }, { 600, 10, 8 }, { 1000, 10, 7 },
			{ 1600, 150, 0 }, { 2000, 15, 10 }, { 1400, 1000, 140 }, { 170, 16, 8 }, { 210, 60, 9 }, { 235, 100, 20 } }
	};

	/**
	 * Rows by tier, each {cost, distanceLimit bonus, startLives bonus}; row 0 costs 100 and adds
	 * 50 and 2.
	 */
	private int cooldownTiers[][] = { { 100, 50, 2 }, { 300, 100, 3 },
			{ 800, 150, 4 } };

	// Each entry: {cost, stat bonus}
	private int ammoTiers[][][] = { { { 50, 2 }, { 50, 2 } },
			{ { 1000, 5 }, { 800, 5 } }, { { 2000, 8 }, { 1500, 10 } } };
	
	
	/**
	 * Indexed [tier][slot]; refreshStats adds entry 1 to a combo range and subtracts entry 2 from
	 * a combo cost.
	 */
	private int damageTiers[][][] = {
			
			{ { 65, 80, 10 }, { 70, 80, 30 }, { 80, 90, 40 }, { 90, 100, 40 },
				{ 90, 110, 40 }, { 100, 120, 40 }, { 110, 140, 40 }, { 120, 160, 50} },
				{ { 125, 160, 20 }, { 145, 160, 60 }, { 165, 180, 80 }, { 185, 200, 80 },
					{ 185, 220, 80 }, { 205, 240, 80 }, { 225, 280, 80 }, { 250, 320, 100} },
					{ { 185, 240, 30 }, { 220, 240, 90 }, { 250, 270, 120 }, { 280, 300, 120 },
						{ 280, 330, 120 }, { 310, 360, 120 }, { 340, 420, 120 }, { 370, 480, 150} } };

	/**
	 * Rows by tier, each {cost, screenLimitX bonus, screenBorderX bonus}.
	 */
	private int[][] healthTiers = { { 100, 50, 0 }, { 500, 100, 0 }, { 1000, 150, 0 } };

	/**
	 * These stay null until refreshStats runs, so every getter and upgrade method needs it called
	 * first. Current rows hold what the next purchase costs and grants; previous rows hold what is
	 * already owned.
	 */
	private int[][] currentTierStats;
	private int[][] previousTierStats;
	private int[] cooldownCurrent;
	private int[] cooldownPrevious;
	private int[][] ammoCurrent;
	private int[][] ammoPrevious;
	private int[][] damageCurrent;
	private int[][] damagePrevious;
	private int[] healthCurrent;
	private int[] healthPrevious;
	private int tierCount;
	private int cooldownTierCount;
	private int damageTierCount;
	private int ammoTierCount;
	private int healthTierCount;

	public final void refreshStats(int currency) {
		currentTierStats = new int[9][3];
		previousTierStats = new int[9][3];
		ammoCurrent = new int[2][2];
		ammoPrevious = new int[2][2];
		damageCurrent = new int[8][3];
		damagePrevious = new int[8][3];
		cooldownCurrent = new int[3];
		cooldownPrevious = new int[3];
		healthCurrent = new int[3];
		healthPrevious = new int[3];

		// Each count is an outer table length, 3 here; a counter equal to its count means the
		// category is at its top tier.
		tierCount = tierStats.length;
		cooldownTierCount = cooldownTiers.length;
		ammoTierCount = ammoTiers.length;
		damageTierCount = damageTiers.length;
		healthTierCount = healthTiers.length;



		// Example: weapons[0] at 0 gives {100, 2, 1}; weapons[0] at 3 equals tierCount and falls
		// back to the last tier, {800, 10, 3}. Only nine entries of each row are read.
		for (int i = 0; i < this.currentTierStats.length; i++) {
			if (weapons[i] == tierCount) {
				this.currentTierStats[i] = tierStats[(tierCount - 1)][i];

			} else {
				this.currentTierStats[i] = tierStats[weapons[i]][i];
			}
		}

		for (int i = 0; i < previousTierStats.length; i++) {
			// At tier 0 the previous row keeps the zeros of the new array, so no bonus is added.
			if (weapons[i] - 1 != -1) {
				this.previousTierStats[i] = tierStats[(weapons[i] - 1)][i];
			}
		}

		// Each pass repeats the same assignments. Example: cooldownTier 1 gives current {300, 100,
		// 3} and previous {100, 50, 2}.
		for (int i = 0; i < this.cooldownCurrent.length; i++) {
			cooldownCurrent = null;

			if (cooldownTier == cooldownTierCount) {
				this.cooldownCurrent = cooldownTiers[(cooldownTierCount - 1)];
			} else {
				this.cooldownCurrent = cooldownTiers[cooldownTier];
			}

			if (cooldownTier - 1 != -1) {
				this.cooldownPrevious = cooldownTiers[(cooldownTier - 1)];
			}
		}

		for (int i = 0; i < this.ammoCurrent.length; i++) {
			if (ammo[i] == ammoTierCount) {
				this.ammoCurrent[i] = ammoTiers[(ammoTierCount - 1)][i];
			} else {
				this.ammoCurrent[i] = ammoTiers[ammo[i]][i];
			}
		}

		for (int i = 0; i < ammoPrevious.length; i++) {
			if (ammo[i] - 1 != -1) {
				this.ammoPrevious[i] = ammoTiers[(ammo[i] - 1)][i];
			}
		}

		for (int i = 0; i < damageCurrent.length; i++) {
			if (damageupgrade[i] == damageTierCount) {
				this.damageCurrent[i] = damageTiers[(damageTierCount - 1)][i];
			} else {
				this.damageCurrent[i] = damageTiers[damageupgrade[i]][i];
			}
		}

		for (int i = 0; i < damagePrevious.length; i++) {
			if (damageupgrade[i] - 1 != -1) {
				this.damagePrevious[i] = damageTiers[(damageupgrade[i] - 1)][i];
			}
		}

		for (int i = 0; i < this.healthCurrent.length; i++) {
			healthCurrent = null;

			if (healthTier == healthTierCount) {
				this.healthCurrent = healthTiers[(healthTierCount - 1)];
			} else {
				this.healthCurrent = healthTiers[healthTier];
			}

			if (healthTier - 1 != -1) {
				this.healthPrevious = healthTiers[(healthTier - 1)];
			}
		}
		
		// heroHealth and heroCooldowns may have at most nine entries, since each index reads
		// previousTierStats.
		for (int i = 0; i < EnemyTables.heroHealth.length; i++) {
			GameConfig.heroHealthLevels[i] = EnemyTables.heroHealth[i] + previousTierStats[i][1];
		}

		for (int i = 0; i < EnemyTables.heroCooldowns.length; i++) {
			GameConfig.heroCooldownLevels[i] = EnemyTables.heroCooldowns[i] + previousTierStats[i][2];
		}
		
		// Example: at cooldownTier 1, distanceLimit becomes maxDistance + 50 and startLives
		// becomes initialLives + 2.
		GameConfig.distanceLimit = EnemyTables.maxDistance + cooldownPrevious[1];
		GameConfig.startLives = EnemyTables.initialLives + cooldownPrevious[2];
		GameConfig.totalLevels = EnemyTables.totalLevels + ammoPrevious[0][1];
		GameConfig.jumpHeight = EnemyTables.jumpHeight + ammoPrevious[1][1];
		
		for (int i = 0; i < EnemyTables.comboRange.length; i++) {
			// Level 0 takes no bonus and level i uses damage slot i - 1, so comboRange may have at
			// most nine entries.
			if(i == 0) {
				GameConfig.comboRangeLevels[i] = EnemyTables.comboRange[i];
			} else {
				GameConfig.comboRangeLevels[i] = EnemyTables.comboRange[i] + damagePrevious[(i - 1)][1];
			}
		}
		
		for (int i = 0; i < EnemyTables.comboCost.length; i++) {
			if(i == 0) {
				GameConfig.comboCostLevels[i] = EnemyTables.comboCost[i];
			} else {
				// Example: damage slot 0 at tier 1 uses {65, 80, 10}, adding 80 to combo range
				// level 1 and taking 10 off its cost.
				GameConfig.comboCostLevels[i] = EnemyTables.comboCost[i] - damagePrevious[(i - 1)][2];
			}
		}
		
		
		GameConfig.screenLimitX = EnemyTables.screenWidthLimit + healthPrevious[1];
		GameConfig.screenBorderX = EnemyTables.borderMargin + healthPrevious[2];
	}

	public final void upgradeWeapon(int unit) {

		// Nothing happens when gems are short. Example: unit 0 at tier 0 with 150 gems adds 2 to
		// its health level and 1 to its cooldown level. It leaves 50 gems, moves to tier 1 and
		// makes the next cost 400.
		if (currentTierStats[unit][0] <= EnemyTables.gems) {
			GameConfig.heroHealthLevels[unit] = EnemyTables.heroHealth[unit] + currentTierStats[unit][1];
			GameConfig.heroCooldownLevels[unit] = EnemyTables.heroCooldowns[unit] + currentTierStats[unit][2];

			EnemyTables.gems -= currentTierStats[unit][0];

			weapons[unit] = weapons[unit] + 1;

			// Rows shift only while the new tier is below tierCount; at the top tier they are left
			// as they were.
			if (weapons[unit] < tierCount) {
				this.previousTierStats[unit] = currentTierStats[unit];
				this.currentTierStats[unit] = this.tierStats[weapons[unit]][unit];
			}

		}		
	}

	public final void upgradeCooldown() {

		// Same steps as upgradeWeapon on the cooldown rows: tier 0 with 100 gems sets
		// distanceLimit to maxDistance + 50 and startLives to initialLives + 2.
		if (cooldownCurrent[0] <= EnemyTables.gems) {
			GameConfig.distanceLimit = EnemyTables.maxDistance + cooldownCurrent[1];
			GameConfig.startLives = EnemyTables.initialLives + cooldownCurrent[2];

			EnemyTables.gems -= cooldownCurrent[0];
	
			cooldownTier = cooldownTier + 1;

			if (cooldownTier < cooldownTierCount) {
				this.cooldownPrevious = cooldownCurrent;
				this.cooldownCurrent = this.cooldownTiers[cooldownTier];
			}
		}
	}

	public final void upgradeHealth() {

		// Same steps on the health rows, feeding screenLimitX and screenBorderX.
		if (healthCurrent[0] <= EnemyTables.gems) {
			GameConfig.screenLimitX = EnemyTables.screenWidthLimit + healthCurrent[1];
			GameConfig.screenBorderX = EnemyTables.borderMargin + healthCurrent[2];
			
			EnemyTables.gems -= healthCurrent[0];

			healthTier = healthTier + 1;

			if (healthTier < healthTierCount) {
				this.healthPrevious = healthCurrent;
				this.healthCurrent = this.healthTiers[healthTier];
			}
		}
	}

	public final void upgradeSlotOne() {

		if (ammoCurrent[0][0] <= EnemyTables.gems) {
			GameConfig.totalLevels = EnemyTables.totalLevels + ammoCurrent[0][1];

			EnemyTables.gems -= ammoCurrent[0][0];

			// Read before ammo[0] is raised, so the value comes from the tier being bought;
			// slotOneValues needs an entry for each tier bought.
			GameConfig.slotOneValue = GameConfig.slotOneValues[ammo[0]];

			ammo[0] = ammo[0] + 1;

			if (ammo[0] < ammoTierCount) {
				this.ammoPrevious[0] = ammoCurrent[0];
				
				this.ammoCurrent[0] = ammoTiers[ammo[0]][0];
			}
		}

	}

	public final void upgradeSlotTwo() {

		if (ammoCurrent[1][0] <= EnemyTables.gems) {
			GameConfig.jumpHeight = EnemyTables.jumpHeight + ammoCurrent[1][1];

			EnemyTables.gems -= ammoCurrent[1][0];

			// As in upgradeSlotOne, the index is the tier being bought.
			GameConfig.slotTwoValue = GameConfig.slotTwoValues[ammo[1]];
			
			ammo[1] = ammo[1] + 1;

			if (ammo[1] < ammoTierCount) {
				this.ammoPrevious[1] = ammoCurrent[1];
				
				this.ammoCurrent[1] = ammoTiers[ammo[1]][1];
			}
		}

	}

	public static int getWeaponTier(int unit) {
		return weapons[unit];
	}

	/**
	 * This class only reads damageupgrade; its tiers take effect in refreshStats.
	 */
	public static int getDamageTier(int slot) {
		return damageupgrade[slot];
	}

	public static int getCooldownTier() {
		return cooldownTier;
	}

	public static int getHealthTier() {
		return healthTier;
	}

	public static int getSlotOneTier() {
		return ammo[0];
	}

	public static int getSlotTwoTier() {
		return ammo[1];
	}

	public final int getWeaponCost(int unit) {
		return currentTierStats[unit][0];
	}

	/**
	 * Returns {health now, health after the next purchase, cooldown now, cooldown after}. Example:
	 * unit 0 at tier 0 gives heroHealth[0] + 0, heroHealth[0] + 2, heroCooldowns[0] + 0 and
	 * heroCooldowns[0] + 1.
	 */
	public final int[] getWeaponBounds(int unit) {
		int[] bounds = new int[4];

		bounds[0] = EnemyTables.heroHealth[unit] + previousTierStats[unit][1];
		bounds[1] = EnemyTables.heroHealth[unit] + currentTierStats[unit][1];

		bounds[2] = EnemyTables.heroCooldowns[unit] + previousTierStats[unit][2];
		bounds[3] = EnemyTables.heroCooldowns[unit] + currentTierStats[unit][2];

		return bounds;
	}

	public final int getCooldownCost() {
		return cooldownCurrent[0];
	}

	public final int[] getCooldownBounds() {
		int[] bounds = new int[4];

		bounds[0] = EnemyTables.maxDistance + cooldownPrevious[1];
		bounds[1] = EnemyTables.maxDistance + cooldownCurrent[1];

		bounds[2] = EnemyTables.initialLives + cooldownPrevious[2];
		bounds[3] = EnemyTables.initialLives + cooldownCurrent[2];

		return bounds;
	}
	
	public final int getHealthCost() {
		return healthCurrent[0];
	}

	public final int[] getHealthBounds() {
		int[] bounds = new int[4];

		bounds[0] = EnemyTables.screenWidthLimit + healthPrevious[1];
		bounds[1] = EnemyTables.screenWidthLimit + healthCurrent[1];

		bounds[2] = EnemyTables.borderMargin + healthPrevious[2];
		bounds[3] = EnemyTables.borderMargin + healthCurrent[2];

		return bounds;
	}

	/**
	 * Cost of the next slot one purchase; getSlotTwoCost gives the cost for slot two.
	 */
	public final int getAmmoCost() {
		return ammoCurrent[0][0];
	}

	public final int[] getSlotOneBounds() {
		int[] bounds = new int[2];

		bounds[0] = EnemyTables.totalLevels + ammoPrevious[0][1];
		bounds[1] = EnemyTables.totalLevels + ammoCurrent[0][1];

		return bounds;
	}

	public final int[] getSlotTwoBounds() {
		int[] bounds = new int[2];

		bounds[0] = EnemyTables.jumpHeight + ammoPrevious[1][1];
		bounds[1] = EnemyTables.jumpHeight + ammoCurrent[1][1];

		return bounds;
	}

	public final int getSlotTwoCost() {
		return ammoCurrent[1][0];
	}

	public final int getTierCount() {
		return tierCount;
	}

	public final int getDamageTierCount() {
		return damageTierCount;
	}

	public final int getCooldownTierCount() {
		return cooldownTierCount;
	}
	
	public final int getHealthTierCount() {
		return healthTierCount;
	}
	
	public final int getAmmoTierCount() {
		return ammoTierCount;
	}

	/**
	 * True as soon as any tier counter, damage slots included, is nonzero; false only when every
	 * counter is 0.
	 */
	public static boolean hasUpgrades() {
		for (int i = 0; i < weapons.length; i++) {
			if (weapons[i] != 0) {
				return true;
			}

		}

		if (cooldownTier != 0) {
			return true;
		}
		
		for (int i = 0; i < ammo.length; i++) {
			if (ammo[i] != 0) {
				return true;
			}
		}

		for (int i = 0; i < damageupgrade.length; i++) {
			if (damageupgrade[i] != 0) {
				return true;
			}
		}
		
		if (healthTier != 0) {
			return true;
		}
		
		
		return false;
	}
}
