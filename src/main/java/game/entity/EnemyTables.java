/*
 * Holds the static balance and asset tables for enemies, heroes, powers and unit slots, plus the
 * routines that load enemy graphics. Enemy tables are parallel and indexed by enemy type 0 to 5 in
 * the order of gtFileNames; hero tables follow heroGtFiles. loadEnemySprites must run before
 * preloadEffects, which registers those sprite sheets while it loads effects. initArrays rescales
 * the distance and step tables by GameConfig.scaleYPercent.
 */
package game.entity;

import anim.AnimationLoader;
import anim.SpriteLoader;
import app.config.GameConfig;
import app.menu2.ResourceCache;
import gfx.ResourceLoader;
import com.appon.util.RandomUtil;

/**
 * Cold/Static enemy, hero, combat, and level config tables.
 */
public final class EnemyTables {

	/* Enemy Attack Properties */
	public static int[] attackFrames = {2, 2, 2, 7, 3, 2};
	public static int[] hitFrames = {2, 2, 2, 7, 3, 2};
	/**
	 * Rescaled by initArrays along with attackRanges and walkSteps.
	 */
	public static int[] radii = {10, 10, 20, 30, 30, 20};
	public static int[] walkAnimIds = {0, 0, 0, 0, 0, 0};

	/* Enemy Animation IDs */
	public static int[] attackAnimIds = {2, 2, 2, 2, 2, 1};
	public static int[] idleAnimIds = {1, 1, 1, 1, 1, 1};
	public static int[] deathAnimIds = {3, 3, 3, 3, 3, 2};

	/* Resource Files */
	public static String[] gtFileNames = {
		"/enemie_hand_blue.GT",
		"/enemie_lathi_gray.GT",
		"/enemie_talwar_green.GT",
		"/enemie_gunman.GT",
		"/enemie_ak57.GT",
		"/enemie_jeep.GT"
	};
	/**
	 * Parallel to gtFileNames; preloadEffects loads the first three by literal path rather than
	 * from this array.
	 */
	public static String[] effectFileNames = {
		"/enemiehandattack.effect",
		"/enemiedanda.effect",
		"/enemietalvar.effect",
		"/enemie_gunman.effect",
		"/enemie_ak57.effect",
		"/enemie_jeep.effect"
	};

	/* Effect Resources */
	public static SpriteLoader[] handEffects = new SpriteLoader[2];
	/**
	 * Two colour variants per melee family; slot i of each effect array pairs with slot i of the
	 * matching sprite array.
	 */
	public static SpriteLoader[] dandaEffects = new SpriteLoader[2];
	public static SpriteLoader[] talwarEffects = new SpriteLoader[2];
	public static ResourceLoader[] handSprites = new ResourceLoader[2];
	public static ResourceLoader[] dandaSprites = new ResourceLoader[2];
	public static ResourceLoader[] talwarSprites = new ResourceLoader[2];

	/* Enemy Properties */
	public static int[] attackEffectIds = {2, 2, 2, 0, 0, 1};
	public static int[] walkEffectIds = {0, 0, 0, -1, -1, 0};
	public static int[] idleEffectIds = {1, 1, 1, -1, -1, -1};
	public static int[] effectKinds = {0, 0, 0, 10, 10, 10};
	/**
	 * The three melee types reach 25 to 30 and the other three 100 to 120, before initArrays
	 * rescales them.
	 */
	public static int[] attackRanges = {25, 25, 30, 100, 100, 120};
	public static int[] deathTints = {0xA59588, 0xFFA59588, 0xFFA59588, 0xFFA59588, 0xFFA59588, 0xFFA59588};
	public static int[] dropAnimIds = {4, 4, 4, 4, 4, 0};
	public static int[] shadowScales = {-50, -40, -40, -40, -50, -99};
	public static int[] walkSteps = {2, 2, 2, 2, 2, 3};
	/**
	 * Whole health units per type, ranging from 35 for type 0 up to 800 for type 5.
	 */
	public static int[] maxHealth = {35, 50, 80, 40, 150, 800};
	public static int[] attackPower = {4, 7, 12, 20, 10, 15};
	public static int[] dropRewards = {5, 10, 15, 20, 40, 40};

	/* Power Ranges */
	public static int[] powerRanges = {150, 150};

	/* Power-up Effects */
	public static String[] powerupEffectFiles = {"/poweruproll.effect", "/powerchilly.effect"};
	/**
	 * Parallel to powerupEffectFiles: index 0 goes with poweruproll and index 1 with powerchilly.
	 */
	public static int[] powerupTimes = {350, 450};
	public static int[] powerupRanges = {40, 80};
	/**
	 * Text ids for the two powers' names and unlock messages, in the same order.
	 */
	public static int[] powerNameTextIds = {0x0A, 0x0B};
	public static int[] powerUnlockTextIds = {0x3E, 0x3F};
	/**
	 * Damage of each power 0-7 in whole health units; readers shift it to fixed point (<< 14).
	 */
	public static int[] powerDamage = {50, 50, 55, 60, 50, 70, 75, 75};

	/* Text IDs and Unit Tables */
	public static int[] unitNameTextIds = {18, 19, 20, 21, 25, 23, 24, 25, 26};
	/**
	 * The text id tables and heroRadii hold nine entries, unlike the six-entry enemy tables.
	 */
	public static int[] unitUnlockTextIds = {70, 71, 72, 73, 77, 75, 76, 77, 78};
	/**
	 * Hero tables have six entries, one per heroGtFiles index.
	 */
	public static int[] heroAttackFrames = {4, 2, 4, 3, 1, 3};
	public static int[] heroHitFrames = {2, 2, 4, 2, 1, 3};
	public static int[] heroRadii = {10, 10, 10, 10, 35, 10, 10, 35, 20};

	/* Player */
	public static int playerRadius = 10;

	/* Hero Properties - GT Files */
	public static String[] heroGtFiles = {
		"/allisegirlbambu.GT",
		"/allisegirlaxe.GT",
		"/allisegirlbhala.GT",
		"/allisegirlhammer.GT",
		"/allisegirlstoper.GT",
		"/allisegirlkoyata.GT"
	};
	/**
	 * Only hero 0 names an effect file; entries 1 to 5 are null.
	 */
	public static String[] heroEffectFiles = {"/allisegirlbambu.effect", null, null, null, null, null};

	/* Hero Offsets */
	public static int[] heroWalkAnimIds = {0, 0, 0, 0, 0, 0};
	public static int[] heroEffectKinds = {0, 0, 0, 0, 0, 0};
	public static int[] heroAttackEffectIds = {2, 2, 2, 2, 2, 2};
	public static int[] heroIdleAnimIds = {1, 1, 1, 1, 1, 1};
	public static int[] heroDeathAnimIds = {3, 3, 3, 4, 3, 4};
	public static int[] heroFrameSkips = {0, 0, 0, 9, 4, 7};
	public static int[] heroAttackRanges = {25, 30, 40, 95, 20, 90};
	public static int[] heroShadowScales = {-50, -10, -40, -30, -30, -36};

	/* Hero Render Modes */
	public static int[] heroWalkSteps = {3, 3, 2, 2, 2, 2};

	/* Hero Combat */
	public static int[] heroHealth = {150, 220, 300, 220, 2000, 400};
	/**
	 * Parallel to heroHealth; hero 4 pairs the highest health, 2000, with the shortest cooldown,
	 * 1.
	 */
	public static int[] heroCooldowns = {12, 8, 12, 15, 1, 30};

	/* Unit Costs, Cooldowns and Combo Upgrades */
	public static int[] unitCosts = {0, 90, 100, 110, 120, 130, 140, 150, 160};
	/**
	 * The unit and combo tables are parallel, nine entries each. Index 0 costs nothing and has no
	 * cooldown.
	 */
	public static int[] unitCooldowns = {0, 50, 50, 55, 60, 50, 70, 75, 75};
	public static int[] comboCost = {200, 500, 600, 700, 850, 950, 950, 950, 1000};
	public static int[] comboRange = {1000, 400, 400, 450, 500, 550, 600, 700, 800};

	/* Misc Arrays */
	public static int[] unitUnlockLevels = {0, 2, 4, 8, 10, 16};
	/**
	 * Level thresholds for the two powers, parallel to the other two-entry power tables.
	 */
	public static int[] powerUnlockLevels = {3, 6};
	public static int[] weaponLevels = {3, 6};
	public static int[] slotUnlockLevels = {2, 4, 8};

	/* Game Constants */
	public static int extraSlotLevel = 5;
	public static int enemyTurretDamage = 5;
	public static int screenWidthLimit = 250;
	public static int borderMargin = 20;
	public static int fallDistance = 100;
	public static int maxDistance = 200;
	public static int initialLives = 2;
	public static int playerHealInterval = 1;
	public static int totalLevels = 5;
	public static int jumpHeight = 15;
	public static int gems = 10;
	public static int startState = 0;
	public static int unlockedLevel = 0;
	/**
	 * Coins a turret costs at the start of every level (GameConfig.turretCost).
	 */
	public static int turretCostDefault = 150;

	/* Effect Preloading */
	public static void preloadEffects() {
		// Each family's two variants load the same effect file, each right after putSheet places
		// that variant's sprite sheet in ResourceCache slot 0, so loadEnemySprites must have
		// filled the sprite arrays first. One try covers all six loads: the first exception is
		// printed and every load after it is skipped.
		try {
			for (int i = 0; i < handEffects.length; i++) {
				ResourceCache.getInstance().putSheet(0, handSprites[i]);
				handEffects[i] = AnimationLoader.load(ResourceLoader.load("/enemiehandattack.effect"));
			}
			for (int i = 0; i < dandaEffects.length; i++) {
				ResourceCache.getInstance().putSheet(0, dandaSprites[i]);
				dandaEffects[i] = AnimationLoader.load(ResourceLoader.load("/enemiedanda.effect"));
			}
			for (int i = 0; i < talwarEffects.length; i++) {
				ResourceCache.getInstance().putSheet(0, talwarSprites[i]);
				talwarEffects[i] = AnimationLoader.load(ResourceLoader.load("/enemietalvar.effect"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Sprite Loading */
	public static void loadEnemySprites() {
		// Slot 0 of each family loads the file that gtFileNames also lists, and slot 1 loads a
		// second colour. One try covers all six, so an exception skips every load after it and
		// leaves the failing slot created but not loaded.
		try {
			handSprites[0] = new ResourceLoader();
			handSprites[0].load(ResourceLoader.load("/enemie_hand_blue.GT"), true);
			handSprites[1] = new ResourceLoader();
			handSprites[1].load(ResourceLoader.load("/enemie_hand_orenge.GT"), true);
			dandaSprites[0] = new ResourceLoader();
			dandaSprites[0].load(ResourceLoader.load("/enemie_lathi_gray.GT"), true);
			dandaSprites[1] = new ResourceLoader();
			dandaSprites[1].load(ResourceLoader.load("/enemie_lathi_yellow.GT"), true);
			talwarSprites[0] = new ResourceLoader();
			talwarSprites[0].load(ResourceLoader.load("/enemie_talwar_green.GT"), true);
			talwarSprites[1] = new ResourceLoader();
			talwarSprites[1].load(ResourceLoader.load("/enemie_talwar_white.GT"), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Initialize Arrays */
	public static void initArrays() {
		// Only these distance and step tables go through RandomUtil.scaleValues with
		// GameConfig.scaleYPercent; powerupRanges, healths and costs keep their raw values.
		RandomUtil.scaleValues(heroAttackRanges, GameConfig.scaleYPercent);
		RandomUtil.scaleValues(powerRanges, GameConfig.scaleYPercent);
		RandomUtil.scaleValues(attackRanges, GameConfig.scaleYPercent);
		RandomUtil.scaleValues(radii, GameConfig.scaleYPercent);
		RandomUtil.scaleValues(heroRadii, GameConfig.scaleYPercent);
		RandomUtil.scaleValues(heroWalkSteps, GameConfig.scaleYPercent);
		RandomUtil.scaleValues(walkSteps, GameConfig.scaleYPercent);
	}
}
