/*
 * Holds the game's shared static settings and state: screen size, layout spacings, image surfaces
 * named by resource, animation and part ids, unit and turret statistics, loadout selections and
 * score records. Field initializers and the one static block fill everything when the class first
 * loads, in textual order, so an initializer may read only fields declared above it.
 * applyScreenScale reads screenWidth and screenHeight, so they must be set before it runs. It
 * turns them into scale percentages against a 320x240 base, rescales the layout fields in place
 * and then calls EnemyTables.initArrays. scaleX and scaleY apply the same percentages to other
 * values, and updateHighScore keeps per-level and total scores as decimal text in RandomUtil's
 * byte storage.
 */
package app.config;

import app.lang.LanguageScreen;
import app.menu.CornerTiles;
import anim.SpriteLoader;
import graphics.BitmapFont;
import gfx.ResourceLoader;
import com.appon.util.RandomUtil;
import com.appon.util.Surface;
import com.appon.util.Util;
import game.entity.EnemyTables;
import java.util.Vector;
import ui.motion.AlternateMotion;
import ui.motion.ChasingMotion;
import ui.motion.FixedMotion;
import ui.motion.MotionController;
import ui.motion.NormalMotion;

/**
 * Every member is static, so all screens share one copy of each value, and a change made by one
 * reader is seen by every other.
 */
public final class GameConfig {
   /**
    * Both start at 0 and are read by applyScreenScale; left at 0 they give scaleXPercent = 100 *
    * (0 - 320) / 320 = -100 and scaleYPercent = 100 * (0 - 240) / 240 = -100.
    */
   public static int screenWidth = 0;
   public static int screenHeight = 0;
   /**
    * frameDelay is derived from this once, at class load: 1000 / 13 = 76 by integer division.
    * frameDelay is final and maxScore is fixed in the static block, so assigning frameRate later
    * changes neither of them.
    */
   public static int frameRate = 13;
   public static final int frameDelay = 1000 / frameRate;
   /**
    * The three fonts have no initializer and nothing in this class assigns them, so they hold null
    * until they are set from outside.
    */
   public static BitmapFont numberFont;
   public static BitmapFont textFont;
   public static int fontSpaceWidth = 8;
   public static BitmapFont languageFont;
   public static int gemTextAnimId = 3;
   /**
    * The private margins and sizes below are changed in this class only by applyScreenScale.
    * leftMargin is scaled with the vertical percentage like the others here; of these fields, only
    * cellPadding uses the horizontal one.
    */
   private static int topMargin = 13;
   public static int scoreLabelWidth = 0;
   private static int bottomMargin = 25;
   private static int leftMargin = 6;
   public static int titleBlinkFrames = 5;
   private static int rowHeight = 12;
   private static int columnWidth = 40;
   /**
    * The field is never reassigned here; applyScreenScale only passes this three-entry array to
    * RandomUtil.scaleArray with the vertical percentage.
    */
   private static int[] buttonSizes = new int[]{22, 32, 22};
   private static int cellPadding = 2;
   /**
    * Each Surface is built when the class loads, from a resource name and the byte 0. The string,
    * not the field name, decides which resource is meant, and it has to match that resource
    * exactly, so renaming the field changes nothing.
    */
   public static Surface challengesBoxImage = new Surface("challenges_box", (byte) 0);
   public static Surface challengesBoxLockImage = new Surface("challenges_box_lock", (byte) 0);
   public static Surface challengesBoxSelectImage = new Surface("challenges_box_select", (byte) 0);
   public static Surface arrowImage = new Surface("arrow_02", (byte) 0);
   public static Surface arrowPressImage = new Surface("arrow_02_b", (byte) 0);
   public static Surface arrowDownImage = new Surface("arrow_01_b", (byte) 0);
   public static Surface unselectedDotImage = new Surface("unselecteddot", (byte) 0);
   public static Surface selectedDotImage = new Surface("selecteddot", (byte) 0);
   public static Surface[] starImages = new Surface[]{new Surface("star_d", (byte) 0), new Surface("star", (byte) 0)};
   /**
    * Both preview spacings are rescaled by applyScreenScale with the vertical percentage.
    */
   public static int enemyPreviewGap = 10;
   public static int enemyPreviewBottom = 50;
   public static Surface[] photoImages = new Surface[]{new Surface("photo_0", (byte) 0), new Surface("photo_1", (byte) 0), new Surface("photo_2", (byte) 0)};
   public static Surface buttonBigImage = new Surface("button_big", (byte) 0);
   public static Surface buttonBigPressImage = new Surface("button_big_press", (byte) 0);
   public static Surface buttonSmallImage = new Surface("buttonsmall", (byte) 0);
   public static Surface buttonSmallPressImage = new Surface("buttonsmall_press", (byte) 0);
   public static Surface exitIcon = new Surface("i_exit", (byte) 0);
   public static Surface soundIcon = new Surface("i_sound", (byte) 0);
   public static Surface soundOffIcon = new Surface("i_sound_off", (byte) 0);
   public static Surface playIcon = new Surface("i_play", (byte) 0);
   public static Surface yesIcon = new Surface("i_yes", (byte) 0);
   public static Surface noIcon = new Surface("i_no", (byte) 0);
   public static Surface backIcon = new Surface("i_back", (byte) 0);
   public static Surface challengesIcon = new Surface("i_challengs", (byte) 0);
   public static Surface giftBoxImage1 = new Surface("giftbox1", (byte) 0);
   public static Surface giftBoxImage2 = new Surface("giftbox2", (byte) 0);
   public static Surface popupBackImage1 = new Surface("popup_b1", (byte) 0);
   public static Surface popupBackImage2 = new Surface("popup_b2", (byte) 0);
   public static Surface popupBackImage3 = new Surface("popup_b3", (byte) 0);
   public static Surface popupBackImage4 = new Surface("popup_b4", (byte) 0);
   public static Surface popupDecorImage1 = new Surface("popup_d1", (byte) 0);
   public static Surface popupDecorImage2 = new Surface("popup_d2", (byte) 0);
   public static Surface popupDecorImage3 = new Surface("popup_d3", (byte) 0);
   public static Surface popupDecorImage4 = new Surface("popup_d4", (byte) 0);
   public static Surface pauseButtonImage = new Surface("pause_button", (byte) 0);
   public static Surface homeIcon = new Surface("i_home", (byte) 0);
   public static Surface replayIcon = new Surface("i_replay", (byte) 0);
   public static Surface nextIcon = new Surface("i_next", (byte) 0);
   public static Surface shopIcon = new Surface("i_shop", (byte) 0);
   /**
    * gapX and pauseButtonY are rescaled by applyScreenScale with the vertical percentage; the
    * Surfaces around them are not touched by scaling.
    */
   public static int gapX = 5;
   public static int pauseButtonY = 5;
   public static Surface gemImage = new Surface("gem", (byte) 0);
   public static Surface popBoxImage = new Surface("popbox", (byte) 0);
   public static Surface popBoxPressImage = new Surface("popbox_press", (byte) 0);
   public static Surface lockIcon = new Surface("icon_lock", (byte) 0);
   public static Surface unitIconYellow = new Surface("unit_icon_yellow", (byte) 0);
   public static Surface unitIconTick = new Surface("unit_icon_tick", (byte) 0);
   public static Surface cardSlot1 = new Surface("card_slot_1", (byte) 0);
   public static Surface cardSlot2 = new Surface("card_slot_2", (byte) 0);
   public static Surface cardSlot3 = new Surface("card_slot_3", (byte) 0);
   public static Surface cardSlot4 = new Surface("card_slot_4", (byte) 0);
   public static Surface[] slotFrames = new Surface[]{new Surface("slot_frame_1", (byte) 0), new Surface("slot_frame_2", (byte) 0), new Surface("slot_frame_3", (byte) 0)};
   public static Surface dialogImage1 = new Surface("dialog_1", (byte) 0);
   public static Surface dialogImage2 = new Surface("dialog_2", (byte) 0);
   public static Surface dialogImage3 = new Surface("dialog_3", (byte) 0);
   public static Surface shareImage = new Surface("share", (byte) 0);
   public static Surface hudImage1 = new Surface("hud_1", (byte) 0);
   public static Surface hudImage2 = new Surface("hud_2", (byte) 0);
   public static Surface hudImage3 = new Surface("hud_3", (byte) 0);
   public static Surface hudImage4 = new Surface("hud_4", (byte) 0);
   public static Surface hudImage5 = new Surface("hud_5", (byte) 0);
   public static Surface hudImage6 = new Surface("hud_6", (byte) 0);
   public static Surface hudImage7 = new Surface("hud_7", (byte) 0);
   public static Surface hudImage8 = new Surface("hud_8", (byte) 0);
   public static Surface hudImage9 = new Surface("hud_9", (byte) 0);
   public static Surface tabImage1 = new Surface("tab_1", (byte) 0);
   public static Surface tabImage2 = new Surface("tab_2", (byte) 0);
   public static Surface panelImage = new Surface("panel", (byte) 0);
   public static Surface upgradePanelImage = new Surface("upgrade_panel", (byte) 0);
   public static Surface upgradeCellImage = new Surface("upgrade_cell", (byte) 0);
   public static Surface upgradeCellPressImage = new Surface("upgrade_cell_press", (byte) 0);
   public static Surface upgradeIconImage = new Surface("upgrade_icon", (byte) 0);
   public static Surface upgradeIconAltImage = new Surface("upgrade_icon_alt", (byte) 0);
   public static Surface upgradeLabelImage = new Surface("upgrade_label", (byte) 0);
   public static Surface upgradeIconGreen = new Surface("upgrade_icon_green", (byte) 0);
   public static Surface upgradeCostImage = new Surface("upgrade_cost", (byte) 0);
   public static Surface upgradeFrameImage = new Surface("upgrade_frame", (byte) 0);
   public static Surface upgradeTitleImage = new Surface("upgrade_title", (byte) 0);
   public static Surface upgradeTabImage = new Surface("upgrade_tab", (byte) 0);
   /**
    * None of the values from here through curtainSpeed is rescaled by applyScreenScale, so they
    * keep these pixel counts on every screen size, unlike the margins above.
    */
   public static int startFrameLimit = 16;
   public static int borderPadding = 10;
   public static int textInset = 8;
   public static int frameMargin = 6;
   public static int frameInset = 6;
   public static int edgePadding = 8;
   public static int buttonMargin = 8;
   public static int buttonOffsetX = 16;
   public static int iconOffsetX = 12;
   public static int iconTextPadding = 6;
   public static int textOffsetBase = 6;
   public static int topOffset = 16;
   public static int curtainHeight = 48;
   public static int curtainSpeed = 4;
   /**
    * Updates BoardView waits between its delay ticks.
    */
   public static int delayLimit = 3;
   /**
    * The six item-row and level-grid spacings are rescaled by applyScreenScale with the vertical
    * percentage; chestCount, levelGridRows and levelGridColumns are not and keep these counts.
    */
   public static int itemRowCellPadding = 3;
   public static int itemRowSlotSpacing = 10;
   public static int itemRowPadding = 10;
   public static int levelGridCellSpacing = 7;
   public static int levelGridCellPaddingY = 30;
   public static int levelGridRowSpacing = 5;
   public static int chestCount = 3;
   public static int levelGridRows = 1;
   public static int levelGridColumns = 5;
   /**
    * Both start enabled; this class neither reads nor changes them after that.
    */
   public static boolean soundEnabled = true;
   public static boolean musicEnabled = true;
   public static Surface logoImage2 = new Surface("logo_2", (byte) 0);
   public static Surface applogoImage = new Surface("appon_logo", (byte) 0);
   /**
    * These two motion objects are final, so the references are fixed for the life of the class.
    * playerChase and allySlotsView can be reassigned.
    */
   public static final AlternateMotion cameraRightStop = new AlternateMotion();
   public static final FixedMotion cameraLeftStop = new FixedMotion();
   public static ChasingMotion playerChase = new ChasingMotion();
   public static NormalMotion allySlotsView = new NormalMotion();
   /**
    * camera has no initializer, so it is null until assigned outside this class; the two final
    * motions above, by contrast, exist from class load.
    */
   public static MotionController camera;
   /**
    * Both camera speeds are rescaled by applyScreenScale with the vertical percentage, so each
    * literal is the base-size value.
    */
   public static int cameraFollowSpeed = 15;
   public static int cameraPanSpeed = 70;
   /**
    * The battle map, measured from the backdrop at each level start: its width, the top and the
    * height of the ground strip the units walk on, and the x of the centres of the two bases.
    */
   public static int mapWidth;
   public static int groundY;
   public static int groundHeight;
   public static int allyBaseX;
   public static int enemyBaseX;
   /**
    * A spawned unit's random y runs from groundY + laneMargin; a monster's ends at groundY + monsterLaneEnd.
    */
   public static int laneMargin = 10;
   public static int monsterLaneEnd = 60;
   /**
    * The size of one building slot, measured from the slot image at each level start.
    */
   public static int slotWidth;
   public static int slotHeight;
   public static int slotGap = 6;
   public static int allySlotOffsetY = 16;
   public static int baseOffsetY = 24;
   public static int spawnOffsetY = 12;
   public static int spawnerOffsetX = 12;
   /**
    * The direction code of an actor facing right; 0 is left and -1 none.
    */
   public static int sideRight = 1;
   public static int scrollSpeed = 2;
   public static int flyingSpeed = 1;
   public static int flyingY = 40;
   /**
    * The speed divisor of the deeper backdrop layers; layer 2 scrolls at a sixth of it.
    */
   public static int parallaxDivisor = 12;
   /**
    * Each two-entry array holds two variants of one backdrop layer at index 0 and 1 (for clouds,
    * "cloud" and "cloud_night"). The single Surface fields below with the same stems have no
    * initializer and stay null until they are assigned outside this class.
    */
   public static Surface[] cloudImages = new Surface[]{new Surface("cloud", (byte) 0), new Surface("cloud_night", (byte) 0)};
   public static Surface[] p1Images = new Surface[]{new Surface("p1", (byte) 0), new Surface("p_n_1", (byte) 0)};
   public static Surface[] p2Images = new Surface[]{new Surface("p2", (byte) 0), new Surface("p_n_2", (byte) 0)};
   public static Surface[] p3Images = new Surface[]{new Surface("p3", (byte) 0), new Surface("p_n_3", (byte) 0)};
   public static Surface[] pg1Images = new Surface[]{new Surface("pg1", (byte) 0), new Surface("pg_n_1", (byte) 0)};
   public static Surface[] pg2Images = new Surface[]{new Surface("pg2", (byte) 0), new Surface("pg_n_2", (byte) 0)};
   public static Surface[] pg3Images = new Surface[]{new Surface("pg3", (byte) 0), new Surface("pg_n_3", (byte) 0)};
   public static Surface[] bgTreeImages = new Surface[]{new Surface("bgtree", (byte) 0), new Surface("bgtree_n", (byte) 0)};
   public static Surface[] pg2Images2 = new Surface[]{new Surface("pg_2", (byte) 0), new Surface("pg_2_n_2", (byte) 0)};
   public static Surface pg1Image;
   public static Surface p3Image;
   public static Surface cloudImage;
   public static Surface bgTreeImage;
   public static Surface p1Image;
   public static Surface p2Image;
   public static Surface pg2Image;
   public static Surface pg3Image;
   public static Surface bgUpImage;
   public static Surface pg2Image2;
   public static Surface[] bgUpImages = new Surface[]{new Surface("bgup", (byte) 0), new Surface("bgup_n", (byte) 0)};
   public static Surface splashImage = new Surface("splash", (byte) 0);
   public static Surface menuBg1 = new Surface("menu_bg1", (byte) 0);
   public static Surface menuBg2 = new Surface("menu_bg2", (byte) 0);
   public static Surface menuBg3 = new Surface("menu_bg3", (byte) 0);
   public static Surface menuBg4 = new Surface("menu_bg4", (byte) 0);
   /**
    * Field initializers run top to bottom, so menuBg1 to menuBg4 already hold their Surfaces here;
    * moving this line above them would pass CornerTiles four nulls.
    */
   public static CornerTiles menuBackgrounds = new CornerTiles(menuBg1, menuBg2, menuBg3, menuBg4);
   public static Surface dangerImage = new Surface("danger", (byte) 0);
   /**
    * Rescaled by applyScreenScale with the vertical percentage.
    */
   public static int frameCount = 60;
   public static Surface victoryImage = new Surface("victory", (byte) 0);
   public static Surface allyBaseDamagedImage = new Surface("h_gate_damaged", (byte) 0);
   public static Surface enemyBaseDamagedImage = new Surface("z_gate_damaged", (byte) 0);
   public static Surface turretDamagedImage = new Surface("tower_player_damaged", (byte) 0);
   public static Surface pauseButtonBackImage = new Surface("pause_button_back", (byte) 0);
   public static Surface playButtonImage = new Surface("play_button", (byte) 0);
   public static Surface menuButtonImage = new Surface("menu_button", (byte) 0);
   public static Surface selectionFrameImage = new Surface("selection_frame", (byte) 0);
   public static Surface slotFrameImage = new Surface("slot_frame", (byte) 0);
   public static Surface chargeItemImage = new Surface("charge_item", (byte) 0);
   public static Surface iconItemImage = new Surface("icon_item", (byte) 0);
   public static Surface modeOneIcon = new Surface("board_cursor_1", (byte) 0);
   public static Surface modeTwoIcon = new Surface("board_cursor_2", (byte) 0);
   public static int rowCount = 11;
   public static int colCount = 15;
   /**
    * From here on, fields without an initializer get their values in the static block below; until
    * that block runs they hold the Java defaults 0, false and null.
    */
   public static int padding;
   public static int[][] reviveHitRects;
   public static int speedBase;
   public static int stepSize;
   public static int bottomBarY;
   public static int cellGap;
   public static int waveSpacing;
   public static int defaultTower;
   public static int bestScore;
   public static int bestLevel;
   public static int savedStars;
   public static int lifeBonus;
   private static int hudMargin;
   public static boolean vibrateEnabled;
   public static int ticksPerFrame;
   public static int powerupGap;
   public static int powerupRadius;
   public static int heroSize;
   public static int maxCombo;
   public static int comboWindow;
   public static SpriteLoader tableLoader;
   public static SpriteLoader tableLoader2;
   public static int flashFrame;
   public static int flashCount;
   public static int animStart;
   public static int animEnd;
   public static int panelWidth;
   public static int panelHeight;
   public static int panelGap;
   public static int panelStep;
   public static int panelX;
   public static int panelY;
   public static int lineWidth;
   public static int lineGap;
   public static ResourceLoader lineFont;
   public static SpriteLoader lineLoader;
   public static int boxWidth;
   public static int boxOffset;
   public static int boxX;
   public static ResourceLoader boxFont;
   public static int buttonCount;
   public static int buttonStart;
   public static int buttonMax;
   public static int buttonStep;
   public static int[] closeAttackAnimIds;
   public static int hasBonus;
   public static int[][] closeAttackHitFrames;
   public static int bonusIndex;
   public static int bonusStep;
   public static int bonusLimit;
   public static int hitDelay;
   public static int fallOffset;
   public static int dropCount;
   public static int dropStep;
   public static int dropSpeed;
   public static int dropRange;
   public static int distanceLimit;
   public static int gapHeight;
   public static int extraRows;
   public static int offsetBase;
   public static int offsetStep;
   public static int startLives;
   public static int cardWidth;
   public static int cardHeight;
   public static int cardGap;
   public static int totalLevels;
   public static int jumpHeight;
   public static SpriteLoader spriteLoader1;
   public static SpriteLoader spriteLoader2;
   /**
    * The menu effect set, loaded from /winEffect.effect while the menus load. Menus and the battle
    * HUD take their arrows, banners and flashes from it.
    */
   public static SpriteLoader winEffect;
   public static ResourceLoader heroSheet;
   /**
    * The hero's effect set, loaded from /hero.effect with heroSheet attached at each level load.
    * The battle effects that have no set of their own (paths, overlays, turret effects) come from
    * it too.
    */
   public static SpriteLoader heroEffect;
   public static ResourceLoader baseSheet;
   public static SpriteLoader baseEffect;
   /**
    * The dying overlays of allied units and of monsters, loaded at each level load.
    */
   public static SpriteLoader allyDeathEffect;
   public static SpriteLoader zombieDeathEffect;
   public static ResourceLoader loadingImage;
   /**
    * Animation ids in the hero sheet (/hero.GT), as Animator plays them; 0 walks right.
    */
   public static int heroIdleAnimId = 1;
   public static int idleAnimId = 1;
   public static int walkLeftAnimId = 2;
   public static int walkLeftHoldAnimId = 3;
   public static int rangedAttackAnimId = 4;
   public static int finishAnimId = 5;
   public static int waitAnimId = 6;
   public static int backdropResId = 7;
   /**
    * The tick of the hit animation on which a strike lands.
    */
   public static int rangedStrikeTick = 2;
   /**
    * Animation ids in heroEffect. The code itself also asks that set for animations 0 and 1
    * (closeAttackAnimIds), 5, 7, 9 and 15, and for the parts 463 and 778.
    */
   public static int pathAnimId = 2;
   public static int bigAnimId = 3;
   public static int pathSpriteId = 4;
   public static int turretAnimationId = 8;
   /**
    * Two animations, restAnimId and restAnimId + 1.
    */
   public static int restAnimId = 10;
   public static int chainSpriteId = 12;
   public static int chainEffectSpriteId = 13;
   public static int reviveAnimId = 14;
   public static int explosionAnimationId = 16;
   public static int shadowAnimId = 17;
   public static int startEffectId = 18;
   public static int endEffectId = 19;
   public static int[] effectIds = new int[]{20, 21};
   public static int[] effectAnimIds = new int[]{22, 23};
   public static int linkHitAnimId = 24;
   public static int linkAltAnimId = 25;
   public static int itemIdA = 26;
   public static int itemIdB = 27;
   public static int linkAnimId = 28;
   /**
    * Part ids in heroEffect.
    */
   public static int rangeSpriteId = 0;
   public static int linkFrameId = 1;
   /**
    * The path sprite part an actor starts from, the one the hero uses.
    */
   public static int frameStartOffset = 463;
   public static int frameStartValue = 463;
   /**
    * An actor's pending state names the overlay animation it carries. Monsters draw, and drop once
    * played, the overlays listed in eventIds: 0 is the dying overlay, the rest come from powers.
    * A monster waiting in state stateWaitA or stateWaitB does not walk.
    */
   public static int[] eventIds = new int[]{0, 20, 21, 22, 23, 26, 27};
   public static int stateWaitA = 0;
   public static int stateWaitB = 0;
   /**
    * The frame of each power's animation on which its damage lands, by power 0 to 7.
    */
   public static int[] powerFrames = new int[]{3, 3, 3, 3, 3, 3, 3, 3};
   /**
    * The frame set of the hero's path sprite and the colour of the hero's attack effect, passed to the
    * PlayerCharacter constructor.
    */
   public static int heroFrameSet = 0;
   public static int heroAttackEffectColor = 0;
   public static int heroShadowScale = 0;
   public static int bigAnimFrame = 3;
   /**
    * Ids in each power's own effect set: the animation of each scene type 0 to 7, the frame on
    * which it acts, the parts that size Spawner, ResultScene and MovingTarget, and the animation
    * the shield leaves on the monsters it hits.
    */
   public static int[] resourceIds = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
   public static int[] thresholds = new int[]{4, 4, 4, 4, 4, 4, 4, 4};
   public static int frameSpriteId = 0;
   public static int resultSpriteId = 0;
   public static int movingTargetFrame = 0;
   public static int hitEffectId = 1;
   /**
    * Ids in an actor's own effect set: the rows {frame of the spawn animation, part that is its
    * hit box on that frame}, the stream animation and its part, and the collector animation.
    */
   public static int[][] spawnTable = new int[][]{{3, 0}, {4, 1}, {5, 2}};
   public static int streamAnimId = 1;
   public static int streamFrameId = 3;
   public static int collectorAnimId = 0;
   public static int collectFrame = 3;
   public static int linkDamageFrame = 3;
   /**
    * The animation (attackAnimId) and part (attackPartId) that monster subtypes 7 and 9 take from their own
    * effect set for their attack, and the value passed along with them.
    */
   public static int attackAnimId7 = 1;
   public static int attackPartId7 = 0;
   public static int attackAnimId9 = 1;
   public static int attackPartId9 = 0;
   public static int attackFlySpeed = 1;
   /**
    * Animation and part ids in winEffect. The code itself also asks it for animation 0 (arrows,
    * pointers, button flash), animation 3 and part 778.
    */
   public static int loadingAnimId = 1;
   public static int flashAnimId = 2;
   public static int burstAnimId = 4;
   public static int loadingAnimationId = 5;
   public static int tickAnimationId = 6;
   public static int animationId = 7;
   public static int popupAnimationId = 8;
   public static int gameOverAnimId = 9;
   public static int uiEffectsName = 0;
   public static int gameOverSpriteId = 1;
   public static int spriteId = 2;
   /**
    * The coin sheet animation a paid coin switches to, and the updates a dropped coin lasts.
    */
   public static int paidCoinAnimId = 1;
   public static int coinLifetime = 130;
   /**
    * The loading animation LoseScreen starts with in its animated mode.
    */
   public static int loadingMode = 5;
   public static int finishedFrame = 20;
   public static int bonusScoreA;
   public static int bonusScoreB;
   public static int cloudCount;
   public static int cloudSpeed;
   public static int stageCount;
   public static int stageStep;
   public static int ballCount;
   public static int ballLimit;
   public static int ballSpeed;
   public static int ballRadius;
   public static int ballDelay;
   public static int[] slotOneValues;
   public static int healthBarBackground;
   public static int[] slotTwoValues;
   public static int healthBarStep;
   public static ResourceLoader coinSheet;
   public static int healthBarAlpha;
   /**
    * The health bar and banner sizes from here through textMargin are not rescaled by
    * applyScreenScale, so they stay the same pixel counts on every screen size.
    */
   public static int healthBarWidth = 40;
   public static int healthBarHeight = 5;
   /**
    * The gap between the top of an actor and its health bar.
    */
   public static int healthBarOffset = 6;
   public static int timerRadius = 8;
   public static int progressItemWidth = 48;
   public static int progressItemHeight = 48;
   public static int barX = 12;
   public static int barY = 6;
   public static int panelPadding = 30;
   public static int loadingFrames = 16;
   public static int bannerTop = 8;
   public static int bannerIconWidth = 30;
   public static int bannerOffset = 12;
   public static int panelSpacing = 12;
   public static int pauseTouchPadX = 16;
   public static int pauseTouchPadY = 16;
   public static int textMargin = 8;
   /**
    * The battle's bottom shop bar: x of its first box and its distance from the bottom edge, the
    * gap between boxes, the bottom margin and the lift of the price labels.
    */
   public static int panelOriginX = 12;
   public static int itemGap = 6;
   public static int bottomMarginPx = 6;
   public static int textOffsetY = 4;
   /**
    * Selections in the shop bar count from its first box: the lower slots start firstBlockLength
    * after it and the extra slot secondaryItemCount after it.
    */
   public static int firstBlockLength = 0;
   public static int secondaryItemCount = 3;
   public static Surface healthBarImage;
   public static Surface gemBarImage;
   public static Surface coinBarImage;
   public static int barWidth;
   public static int barGap;
   public static int barRows;
   public static int barHeight;
   public static int barPadding;
   public static int[] barTints;
   public static int barOffsetX;
   public static int barOffsetY;
   public static int barSpacing;
   public static Surface selectBoxImage;
   public static Surface bottomLockBoxImage;
   public static int selectCount;
   public static int selectSpacing;
   private static int headerGap;
   public static int selectOffsetX;
   public static int selectOffsetY;
   public static int selectDelay;
   public static int selectStep;
   public static int selectWidth;
   public static int selectRange;
   public static int scoreTarget;
   public static int scoreStep;
   public static int scoreBase;
   public static int scoreGap;
   public static int scoreLimit;
   public static int[][] enemySlots;
   public static int stepCount;
   public static int scoreBonus;
   public static int scoreSlots;
   public static int scoreRows;
   public static int scoreMaxY;
   public static int[][] allySlots;
   public static int scoreIndex;
   public static int[] slotIndexes;
   public static int[] unitCosts;
   public static int fallDistance;
   public static Surface[] buildIcons;
   public static Surface buildIcon1;
   public static Surface buildIcon2;
   public static Surface buildIcon3;
   public static Surface buildIcon4;
   public static Surface buildIcon5;
   public static Surface buildIcon6;
   private static Surface buildLockIcon2;
   private static Surface buildLockIcon3;
   private static Surface buildLockIcon4;
   private static Surface buildLockIcon5;
   private static Surface buildLockIcon6;
   private static Surface buildLockIcon7;
   private static Surface buildLockIcon8;
   private static Surface buildLockIcon9;
   private static Surface upIcon1;
   private static Surface upIcon2;
   private static Surface upIcon3;
   private static Surface upIcon4;
   private static Surface upIcon5;
   private static Surface upIcon6;
   private static Surface upIcon7;
   private static Surface upIcon8;
   private static Surface upIcon9;
   public static Surface[] buildFrames;
   public static Surface[] buildIconOrder;
   public static Surface[] upIconOrder;
   public static Surface[] upgradeIconList;
   public static Surface[] buildLockList;
   public static Surface unitBuildingIcon;
   public static Surface unitUpgradeIcon;
   public static Surface newIcon;
   public static Surface popupArrow;
   public static int[] heroHealthLevels;
   public static int[] heroCooldownLevels;
   public static int[] comboRangeLevels;
   public static int[] comboCostLevels;
   public static int screenLimitX;
   public static int screenBorderX;
   public static Surface[] buildingImages;
   public static Surface[] buildingByUnitType;
   public static Surface hGateImage;
   public static Surface zGateImage;
   public static Surface bBorderImage;
   public static Surface tBorderImage;
   public static Surface towerPlayerImage;
   public static Surface towerEnemyImage;
   public static Surface towerImage;
   public static Surface towerLockImage;
   public static int towerSpacing;
   public static int towerGap;
   public static int towerWidth;
   public static int towerSlots;
   public static ResourceLoader[] unitSheets;
   public static SpriteLoader[] unitEffects;
   public static ResourceLoader[] enemySheets;
   public static SpriteLoader[] enemyEffects;
   public static int towerState;
   public static int towerRange;
   public static int towerStep;
   public static int[] towerStates;
   public static int allySlotCount;
   public static int scoreCellLimit;
   public static int[][] towerCosts;
   public static int towerCostBase;
   public static int towerCostLimit;
   public static int[] towerIds;
   private static int towerOffset;
   public static int towerIndex;
   public static int[] towerPos;
   public static int[] towerSize;
   public static int[] towerSlotIds;
   public static int towerBase;
   /**
    * The hero: health, damage, strike damage and heal amount in whole units (the readers shift
    * them to fixed point), attack range and close reach in px, walk steps, and its powers' reaches.
    */
   public static int heroHealth = 400;
   public static int heroDamage = 20;
   public static int heroStrikeDamage = 30;
   public static int heroHealAmount = 1;
   public static int heroAttackRange = 48;
   public static int heroCloseReach = 36;
   public static int heroWalkStep = 4;
   public static int heroStartSpeed = 2;
   public static int heroBaseSpeed = 2;
   public static int restCountMax = 3;
   public static int shieldTicksMax = 104;
   public static int hearRange = 90;
   public static int blinkRange = 90;
   public static int attackRange = 120;
   public static int blinkTolerance = 24;
   public static int soldierSpeed = 3;
   public static int monsterSpeed = 2;
   public static int overlayDamage = 3;
   public static int sinkSpeed = 3;
   public static int extendedRange = 300;
   public static int movingTargetSpeed = 5;
   public static int targetSpeed = 5;
   public static int holdFrameDefault = 26;
   public static int hintDurationDefault = 39;
   /**
    * Health and damage of each soldier subtype 0 to 8, in whole units.
    */
   public static int[] soldierHealth = new int[]{100, 60, 80, 100, 120, 140, 160, 180, 200};
   public static int[] soldierDamage = new int[]{10, 12, 14, 16, 18, 20, 22, 24, 26};
   /**
    * The spawn delay and the health of each unit type 0 to 8; type 0 is the player base.
    */
   public static int[] unitSpawnDelays = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
   public static int[] unitHealth = new int[]{600, 200, 240, 280, 320, 360, 400, 440, 480};
   public static int enemyBaseHealth = 1500;
   /**
    * Turrets: the aim range, kind (1 fires missiles) and frame set passed to the Turret
    * constructor, first for enemy turrets, then for the player's; then health, damage and the
    * updates between shots.
    */
   public static int enemyTurretRange = 180;
   public static int enemyTurretKind = 1;
   public static int enemyTurretFrameSet = 0;
   public static int turretRange = 180;
   public static int turretKind = 1;
   public static int turretFrameSet = 0;
   public static int turretHealth = 300;
   public static int turretDamage = 15;
   public static int turretFireDelay = 20;
   public static Surface[] pIconSet;
   public static Surface pIcon1;
   private static Surface pIcon2;
   private static Surface pLockIcon1;
   private static Surface pLockIcon2;
   private static Surface pLockIcon8;
   private static Surface pLockIcon5;
   private static Surface pLockIcon4;
   private static Surface pLockIcon3;
   private static Surface pLockIcon7;
   private static Surface pLockIcon6;
   public static Surface[] pIcons;
   public static Surface[] pFrames;
   public static Surface[] pLockIcons;
   public static SpriteLoader[] powerEffects;
   public static int hudRows;
   public static int hudCols;
   public static int hudStep;
   public static int hudLimit;
   public static int hudSeed;
   public static int hudWidth;
   public static int hudPadding;
   public static int hudHeight;
   public static int hudGap;
   public static int hudOffset;
   public static int hudBase;
   public static int hudTop;
   public static int hudBottom;
   public static int hudLeft;
   public static int hudRight;
   public static int hudSpacing;
   public static int hudIconSize;
   public static int hudIconGap;
   public static int hudTextX;
   public static int hudTextY;
   public static int hudTextGap;
   public static int hudTextBase;
   public static int hudTextWidth;
   public static int hudTextPad;
   public static int hudTextRow;
   private static int hudSideMargin;
   private static int hudMinRows;
   private static int hudMinCols;
   private static int hudMinGap;
   public static int[] hudIndexes;
   public static int[] hudSlotIds;
   public static int hudRowGap;
   public static Surface healthIcon;
   public static Surface damageIcon;
   public static Surface proTimerIcon;
   public static Surface xpIcon;
   public static Surface closeIcon;
   public static Surface upgradeButton;
   public static Surface upgradeButtonGreen;
   public static Surface upgradeSelection;
   public static int upgradeGap;
   public static int upgradeRowGap;
   public static Surface tabBlueImage;
   public static Surface tabWhiteImage;
   public static Surface bottomButton1;
   public static Surface bottomButton2;
   public static Surface bottomButton3;
   public static Surface bottomButton4;
   public static Surface unitArrow1;
   public static Surface unitArrow2;
   public static Surface unitArrow3;
   public static Surface unitArrow4;
   public static Surface unitArrow5;
   public static Surface unitPowerB;
   public static Surface unitPowerC;
   public static Surface unitPowerG;
   public static Surface unitPowerD;
   public static Surface unitHeroIcon;
   /**
    * Blank finals: the static block must assign each of these exactly once, and the compiler
    * rejects the class if an assignment is missing or repeated.
    */
   public static final Surface facebookLikeImage;
   public static final Surface facebookImage;
   public static Surface tapjoyImage;
   public static Surface giftBox1Image;
   public static Surface giftBox2Image;
   public static Surface giftBox3Image;
   public static Surface[] unitArrowList;
   public static Surface[] unitPowerList;
   public static int unitLimit;
   public static LanguageScreen languageScreen;
   public static int[][] exitPopupLabels;
   public static int[][] upgradeLabels;
   public static int[][] popupLabels;
   public static int[][] languageLabels;
   /**
    * Set to null in the static block and never filled in this class, so a reader must handle null.
    */
   public static Vector levelStars;
   public static boolean levelUnlocked;
   public static int currentLevel;
   /**
    * The unit type each loadout chest holds, -1 for none.
    */
   public static int[] chestTargetIndices = new int[]{-1, -1, -1};
   /**
    * The units and powers of the level being played, packed at level load, with the images that
    * go with them.
    */
   public static int[] selectedUnits = new int[]{-1, -1, -1};
   public static int selectedUnitCount;
   public static Surface[] selectedUnitIcons;
   public static Surface[] selectedUnitButtons;
   public static Surface[] selectedUnitCards;
   public static int[] powerSlots = new int[]{-1, -1, -1};
   public static int[] selectedPowers = new int[]{-1, -1, -1};
   public static int selectedPowerCount;
   public static Surface[] selectedPowerIcons;
   public static Surface[] selectedPowerButtons;
   /**
    * The enemy types of the level being played, valid entries first, -1 for none.
    */
   public static int[] levelEnemyTypes = new int[]{-1, -1, -1, -1, -1, -1};
   public static int levelEnemyTypeCount;
   public static int coins;
   public static int turretCost;
   public static int baseSoldierCount;
   public static boolean baseUnderAttack;
   public static boolean refreshHud;
   public static boolean refreshControls;
   public static int slotOneValue;
   public static int slotTwoValue;
   /**
    * Set only by applyScreenScale and read by scaleX and scaleY; until that method runs, both hold
    * 0.
    */
   public static int scaleXPercent;
   public static int scaleYPercent;
   /**
    * Blank final, assigned once at the end of the static block from the frameRate of that moment.
    */
   public static final int maxScore;
   public static int playTicks;
   /**
    * The running total for updateHighScore. Each call reloads it from storage when the total
    * record exists; when the record is missing, the value left in memory is used instead, which is
    * 0 at first or the total from an earlier call.
    */
   private static int totalScore;

   static {
      // The static block runs after every field initializer above, so it can use any Surface or
      // array created there. Assignments that read another field set in this block, such as
      // allySlotCount, must stay below that field.
      int[] rowOffsets = {418, 423, 428, 433, 438, 443, 443};
      padding = 5;
      reviveHitRects = new int[][]{{13, 3611}, {14, 3612}, {15, 3613}, {16, 3614}, {17, 3615}, {18, 3616}, {19, 3617}, {20, 3618}};
      // speedBase, stepSize, bottomBarY and cellGap are rescaled by applyScreenScale with the
      // vertical percentage; waveSpacing and defaultTower are not.
      speedBase = 1;
      stepSize = 1;
      bottomBarY = 30;
      cellGap = 8;
      waveSpacing = 6;
      defaultTower = 0;
      lifeBonus = 5;
      hudMargin = 20;
      vibrateEnabled = false;
      // ticksPerFrame, powerupGap, powerupRadius and heroSize are rescaled by applyScreenScale
      // with the vertical percentage like pixel sizes; maxCombo and comboWindow are not.
      ticksPerFrame = 8;
      powerupGap = 20;
      powerupRadius = 30;
      heroSize = 3;
      maxCombo = 12;
      comboWindow = 14;
      // The loaders created in this block start empty; nothing in this class loads anything into
      // them.
      tableLoader = new SpriteLoader();
      tableLoader2 = new SpriteLoader();
      flashFrame = 0;
      flashCount = 0;
      animStart = 1;
      animEnd = 1;
      // Of these six panel values, only panelHeight and panelGap are rescaled by applyScreenScale;
      // panelWidth, panelStep, panelX and panelY keep these numbers on every screen.
      panelWidth = 188;
      panelHeight = 45;
      panelGap = 20;
      panelStep = 1;
      panelX = 56;
      panelY = 164;
      lineWidth = 4;
      lineGap = 2;
      lineFont = new ResourceLoader();
      lineLoader = new SpriteLoader();
      boxWidth = 8;
      boxOffset = 0;
      boxX = 418;
      boxFont = new ResourceLoader();
      buttonCount = 5;
      buttonStart = 0;
      buttonMax = 4;
      buttonStep = 1;
      // closeAttackHitFrames below has one row for each entry here, two in all, and each row holds
      // a single frame number.
      closeAttackAnimIds = new int[]{0, 1};
      hasBonus = 1;
      closeAttackHitFrames = new int[][]{{5}, {4}};
      bonusIndex = 4;
      bonusStep = 1;
      bonusLimit = 10;
      hitDelay = 3;
      fallOffset = -20;
      dropCount = 3;
      dropStep = 1;
      dropSpeed = 3;
      dropRange = 8;
      // Reading EnemyTables here first runs that class's static initialization if it has not run
      // yet. The value is copied into this field, so a later change to EnemyTables.maxDistance
      // does not show here; the same holds for startLives, totalLevels, jumpHeight, fallDistance,
      // screenLimitX and screenBorderX below.
      distanceLimit = EnemyTables.maxDistance;
      // gapHeight and extraRows are rescaled by applyScreenScale with the vertical percentage;
      // offsetBase and offsetStep are not.
      gapHeight = 10;
      extraRows = 2;
      offsetBase = 0;
      offsetStep = 1;
      startLives = EnemyTables.initialLives;
      // cardWidth, cardHeight and cardGap are all rescaled by applyScreenScale with the vertical
      // percentage, cardWidth included.
      cardWidth = 160;
      cardHeight = 40;
      cardGap = 20;
      totalLevels = EnemyTables.totalLevels;
      jumpHeight = EnemyTables.jumpHeight;
      spriteLoader1 = new SpriteLoader();
      spriteLoader2 = new SpriteLoader();
      heroSheet = new ResourceLoader();
      baseSheet = new ResourceLoader();
      loadingImage = new ResourceLoader();
      bonusScoreA = 1478;
      bonusScoreB = 1479;
      cloudCount = 5;
      cloudSpeed = 1;
      stageCount = 3;
      stageStep = 2;
      ballCount = 5;
      ballLimit = 950;
      ballSpeed = 5;
      ballRadius = 11;
      ballDelay = 0;
      // Both arrays have six entries, and in each the entries at index 3, 4 and 5 are equal, so
      // those three indexes give the same result.
      slotOneValues = new int[]{1, 2, 3, 4, 4, 4};
      healthBarBackground = 13421772;
      slotTwoValues = new int[]{-661742, -15476747, -16384179, -509170, -509170, -509170};
      healthBarStep = 5;
      coinSheet = new ResourceLoader();
      healthBarAlpha = 1;
      healthBarImage = new Surface("healthbar", (byte) 0);
      gemBarImage = new Surface("gembar", (byte) 0);
      coinBarImage = new Surface("coinbar", (byte) 0);
      // barWidth, barGap, barRows, barHeight, barPadding and barSpacing are rescaled by
      // applyScreenScale with the vertical percentage; barOffsetX and barOffsetY are not.
      barWidth = 75;
      barGap = 10;
      barRows = 3;
      barHeight = 22;
      barPadding = 8;
      barTints = new int[]{-65536, -462825, -16711936};
      barOffsetX = 0;
      barOffsetY = 0;
      barSpacing = 10;
      selectBoxImage = new Surface("select_box", (byte) 0);
      bottomLockBoxImage = new Surface("bottom_lock_box", (byte) 0);
      // selectCount, selectSpacing, headerGap, selectOffsetX, selectOffsetY and selectDelay are
      // rescaled by applyScreenScale; selectStep is not.
      selectCount = 2;
      selectSpacing = 5;
      headerGap = 9;
      selectOffsetX = 0;
      selectOffsetY = 0;
      selectDelay = 5;
      selectStep = 3;
      scoreTarget = 500;
      scoreStep = 12;
      scoreBase = 0;
      scoreGap = 0;
      scoreLimit = 10;
      // A new int[3][2] is all zeros, so every enemy slot starts at (0, 0); allySlots below starts
      // the same way with four rows.
      enemySlots = new int[3][2];
      stepCount = 1;
      scoreBonus = 100;
      scoreSlots = 8;
      scoreRows = 5;
      scoreMaxY = 443;
      allySlots = new int[4][2];
      scoreIndex = 0;
      slotIndexes = new int[]{-1, -1, -1};
      // Only the length of EnemyTables.unitCosts is taken; the entries start at 0, and none of
      // that table's values are copied in this class.
      unitCosts = new int[EnemyTables.unitCosts.length];
      fallDistance = EnemyTables.fallDistance;
      buildIcon1 = new Surface("b_u_icon_1", (byte) 0);
      buildIcon2 = new Surface("b_u_icon_2", (byte) 0);
      buildIcon3 = new Surface("b_u_icon_3", (byte) 0);
      buildIcon4 = new Surface("b_u_icon_4", (byte) 0);
      buildIcon5 = new Surface("b_u_icon_5", (byte) 0);
      buildIcon6 = new Surface("b_u_icon_6", (byte) 0);
      buildLockIcon2 = new Surface("b_u_lock_icon_2", (byte) 0);
      buildLockIcon3 = new Surface("b_u_lock_icon_3", (byte) 0);
      buildLockIcon4 = new Surface("b_u_lock_icon_4", (byte) 0);
      buildLockIcon5 = new Surface("b_u_lock_icon_5", (byte) 0);
      buildLockIcon6 = new Surface("b_u_lock_icon_6", (byte) 0);
      buildLockIcon7 = new Surface("b_u_lock_icon_7", (byte) 0);
      buildLockIcon8 = new Surface("b_u_lock_icon_8", (byte) 0);
      buildLockIcon9 = new Surface("b_u_lock_icon_9", (byte) 0);
      upIcon1 = new Surface("b_up_icon_1", (byte) 0);
      upIcon2 = new Surface("b_up_icon_2", (byte) 0);
      upIcon3 = new Surface("b_up_icon_3", (byte) 0);
      upIcon4 = new Surface("b_up_icon_4", (byte) 0);
      upIcon5 = new Surface("b_up_icon_5", (byte) 0);
      upIcon6 = new Surface("b_up_icon_6", (byte) 0);
      upIcon7 = new Surface("b_up_icon_7", (byte) 0);
      upIcon8 = new Surface("b_up_icon_8", (byte) 0);
      upIcon9 = new Surface("b_up_icon_9", (byte) 0);
      // Entries 1 and 2, and entries 4 and 5, are swapped against the resource numbering:
      // buildIconOrder[1] is "b_u_icon_3" and buildIconOrder[2] is "b_u_icon_2". upIconOrder keeps
      // the same swap for its first six entries and leaves 7, 8 and 9 in place. buildIconOrder has
      // only six entries, so indexes 6 to 8, which are valid in upIconOrder, throw
      // ArrayIndexOutOfBoundsException on it.
      buildIconOrder = new Surface[]{buildIcon1, buildIcon3, buildIcon2, buildIcon4, buildIcon6, buildIcon5};
      upIconOrder = new Surface[]{upIcon1, upIcon3, upIcon2, upIcon4, upIcon6, upIcon5, upIcon7, upIcon8, upIcon9};
      // Nine entries with null at index 0, like buildingByUnitType, so a reader drawing
      // buildLockList[0] gets null. Indexes 1 to 5 use the same swap as buildIconOrder, so
      // buildLockList[1] is "b_u_lock_icon_3".
      buildLockList = new Surface[]{null, buildLockIcon3, buildLockIcon2, buildLockIcon4, buildLockIcon6, buildLockIcon5, buildLockIcon7, buildLockIcon8, buildLockIcon9};
      unitBuildingIcon = new Surface("unit_building_icon", (byte) 0);
      unitUpgradeIcon = new Surface("unit_upgrade_icon", (byte) 0);
      newIcon = new Surface("new_icon", (byte) 0);
      popupArrow = new Surface("popup_arrow", (byte) 0);
      // As with unitCosts, only the lengths of the EnemyTables arrays are taken here; all four
      // arrays start filled with 0.
      heroHealthLevels = new int[EnemyTables.heroHealth.length];
      heroCooldownLevels = new int[EnemyTables.heroCooldowns.length];
      comboRangeLevels = new int[EnemyTables.comboRange.length];
      comboCostLevels = new int[EnemyTables.comboCost.length];
      screenLimitX = EnemyTables.screenWidthLimit;
      screenBorderX = EnemyTables.borderMargin;
      buildingImages = new Surface[]{new Surface("building1", (byte) 0), new Surface("building2", (byte) 0), new Surface("building3", (byte) 0)};
      // Types 1 to 3 share buildingImages[2], types 4 and 5 share buildingImages[0], and types 6
      // to 8 share buildingImages[1]; for example type 5 gives the "building1" Surface. The
      // entries are the same objects as in buildingImages, and type 0 maps to null. This line must
      // stay below the buildingImages assignment, or indexing the still-null array throws
      // NullPointerException.
      buildingByUnitType = new Surface[]{null, buildingImages[2], buildingImages[2], buildingImages[2], buildingImages[0], buildingImages[0], buildingImages[1], buildingImages[1], buildingImages[1]};
      hGateImage = new Surface("h_gate", (byte) 0);
      zGateImage = new Surface("z_gate", (byte) 0);
      bBorderImage = new Surface("b_border", (byte) 0);
      tBorderImage = new Surface("t_border", (byte) 0);
      towerPlayerImage = new Surface("tower_player", (byte) 0);
      towerEnemyImage = new Surface("tower_emeny", (byte) 0);
      towerImage = new Surface("t", (byte) 0);
      towerLockImage = new Surface("t_lock", (byte) 0);
      // towerSpacing and towerSlots are rescaled by applyScreenScale with the vertical percentage,
      // and so is towerOffset below; towerGap, towerWidth, towerRange and towerStep are not.
      towerSpacing = 10;
      towerGap = 10;
      towerWidth = 10;
      towerSlots = 4;
      towerRange = 3;
      towerStep = 3;
      // This must come after allySlots is created, because it reads the length (4) at this point.
      // Resizing allySlots later does not update it.
      allySlotCount = allySlots.length;
      // Assigning null here matches the default; any index into powerEffects throws
      // NullPointerException until an array is stored in it.
      powerEffects = null;
      scoreCellLimit = 8;
      towerCosts = new int[][]{{10, 994}, {11, 986}, {12, 979}, {13, 975}};
      towerCostBase = 1;
      towerCostLimit = 1039;
      towerIds = new int[]{13};
      towerOffset = 20;
      towerIndex = 0;
      towerPos = new int[]{0, 0};
      towerSize = new int[]{17, 10};
      towerSlotIds = new int[]{-1, -1, -1};
      towerBase = 18;
      pIcon1 = new Surface("p_icon_1", (byte) 0);
      pIcon2 = new Surface("p_icon_2", (byte) 0);
      pLockIcon1 = new Surface("p_lock_icon_1", (byte) 0);
      pLockIcon2 = new Surface("p_lock_icon_2", (byte) 0);
      pLockIcon8 = new Surface("p_lock_icon_8", (byte) 0);
      pLockIcon5 = new Surface("p_lock_icon_5", (byte) 0);
      pLockIcon4 = new Surface("p_lock_icon_4", (byte) 0);
      pLockIcon3 = new Surface("p_lock_icon_3", (byte) 0);
      pLockIcon7 = new Surface("p_lock_icon_7", (byte) 0);
      pLockIcon6 = new Surface("p_lock_icon_6", (byte) 0);
      // pIcon2 is private, so from outside it can be reached only as pIcons[1].
      pIcons = new Surface[]{pIcon1, pIcon2};
      // Eight entries, the same count as powerFrames, ordered by resource number as 1, 2, 8, 6, 4,
      // 7, 3, 5, so pLockIcons[2] is "p_lock_icon_8".
      pLockIcons = new Surface[]{pLockIcon1, pLockIcon2, pLockIcon8, pLockIcon6, pLockIcon4, pLockIcon7, pLockIcon3, pLockIcon5};
      // Of the HUD values set from here on, only hudPadding, hudTop, hudBottom, hudLeft, hudRight,
      // hudTextX, hudTextY, hudTextGap, hudTextPad, hudSideMargin, hudMinRows, hudMinCols,
      // hudMinGap and hudRowGap are rescaled by applyScreenScale; the rest keep these numbers.
      hudRows = 1;
      hudCols = 1;
      hudStep = 1;
      hudLimit = 2;
      hudSeed = 3232;
      hudWidth = 3246;
      hudPadding = 6;
      hudHeight = 3246;
      hudGap = 28;
      hudOffset = 10;
      hudBase = 0;
      hudTop = 50;
      hudBottom = 110;
      hudLeft = 55;
      hudRight = 40;
      hudSpacing = 7;
      hudIconSize = 45;
      hudIconGap = 24;
      hudTextX = 40;
      hudTextY = 10;
      hudTextGap = 40;
      hudTextBase = 0;
      hudTextWidth = 54;
      hudTextPad = 8;
      hudTextRow = 12;
      hudSideMargin = 20;
      hudMinRows = 2;
      hudMinCols = 8;
      hudMinGap = 15;
      hudIndexes = new int[]{-1, -1, -1};
      hudSlotIds = new int[]{-1, -1, -1};
      hudRowGap = 10;
      healthIcon = new Surface("health_i", (byte) 0);
      damageIcon = new Surface("damge_i", (byte) 0);
      proTimerIcon = new Surface("Pro_timer_i", (byte) 0);
      xpIcon = new Surface("xp_i", (byte) 0);
      closeIcon = new Surface("close", (byte) 0);
      upgradeButton = new Surface("upgrade_button", (byte) 0);
      upgradeButtonGreen = new Surface("upgrade_button_g", (byte) 0);
      upgradeSelection = new Surface("upgrade_selection", (byte) 0);
      upgradeGap = 30;
      upgradeRowGap = 10;
      tabBlueImage = new Surface("tab_blue", (byte) 0);
      tabWhiteImage = new Surface("tab_white", (byte) 0);
      bottomButton1 = new Surface("b1", (byte) 0);
      bottomButton2 = new Surface("b2", (byte) 0);
      bottomButton3 = new Surface("b3", (byte) 0);
      bottomButton4 = new Surface("b4", (byte) 0);
      unitArrow1 = new Surface("unit_icon_arrow1", (byte) 0);
      unitArrow2 = new Surface("unit_icon_arrow2", (byte) 0);
      unitArrow3 = new Surface("unit_icon_arrow3", (byte) 0);
      unitArrow4 = new Surface("unit_icon_arrow4", (byte) 0);
      unitArrow5 = new Surface("unit_icon_arrow5", (byte) 0);
      unitPowerB = new Surface("unit_icon_power3b", (byte) 0);
      unitPowerC = new Surface("unit_icon_power3c", (byte) 0);
      unitPowerG = new Surface("unit_icon_power3g", (byte) 0);
      unitPowerD = new Surface("unit_icon_power3d", (byte) 0);
      unitHeroIcon = new Surface("unit_icon_hero", (byte) 0);
      facebookLikeImage = new Surface("facebook_like", (byte) 0);
      facebookImage = new Surface("facebook", (byte) 0);
      tapjoyImage = new Surface("tapjoy", (byte) 0);
      giftBox1Image = new Surface("g_box_1", (byte) 0);
      giftBox2Image = new Surface("g_box_2", (byte) 0);
      giftBox3Image = new Surface("g_box_3", (byte) 0);
      // Six entries. unitArrow1 is not among them, and indexes 3 to 5 all hold unitArrow5, so any
      // index from 3 to 5 draws the same arrow. unitPowerList below repeats unitPowerD the same
      // way.
      unitArrowList = new Surface[]{unitArrow2, unitArrow3, unitArrow4, unitArrow5, unitArrow5, unitArrow5};
      unitPowerList = new Surface[]{unitPowerB, unitPowerC, unitPowerG, unitPowerD, unitPowerD, unitPowerD};
      Surface[] buildingButtons = new Surface[]{null, bottomButton3, bottomButton3, bottomButton3, bottomButton1, bottomButton1, bottomButton2, bottomButton2, bottomButton2};
      unitLimit = 20;
      languageScreen = null;
      int[][] bonusWave = new int[][]{{5, 1, 1}};
      exitPopupLabels = new int[][]{{2, 82, 2}};
      int[][] spareWave = new int[][]{{3, 38, 1}};
      int[][] extraWaves = new int[][]{{37, 7, 1}, {58, 8, 1}};
      upgradeLabels = new int[][]{{625, 8, 1}, {500, 27, 3}, {3, 85, 3}, {435, 34, 1}, {437, 35, 1}, {442, 35, 1}, {447, 70, 1}, {452, 106, 1}, {457, 107, 1}, {462, 108, 1}, {467, 109, 1}, {472, 110, 1}, {492, 114, 1}};
      popupLabels = new int[][]{{7, 31, 1}, {8, 32, 1}, {50, 33, 1}, {35, 30, 2}, {68, 34, 1}, {103, 35, 1}, {95, 36, 1}};
      languageLabels = new int[][]{{14, 9, 1}, {4, 4, 1}, {7, 6, 1}, {21, 7, 1}, {10, 5, 1}, {13, 8, 1}};
      int[][] unitPairs = new int[][]{{24, 2}, {5, 2}, {9, 2}, {13, 2}, {17, 2}, {22, 2}, {25, 2}, {26, 2}, {27, 2}, {28, 2}};
      levelUnlocked = false;
      levelStars = null;
      currentLevel = 0;
      // With frameRate 13 this is 3600000 / 13 = 276923, then 276923 / 3 = 92307, each step
      // truncating.
      maxScore = 3600000 / frameRate / 3;
   }

   /**
    * Adapts layout values to the real screen size, using a 320x240 base. It sets the scale
    * percentages that scaleX and scaleY use. Every call scales the already-scaled fields once more
    * (and, when rotated, swaps the width and height again), so repeated calls compound.
    */
   public static void applyScreenScale() {
      // The flag is raised before the first scaleValue call, and nothing in this method clears it
      // again.
      RandomUtil.scaleEnabled = true;
      // Drawn rotated a quarter turn, the logical screen is the device's height by its width, so
      // the two captured dimensions swap. Unrotated, they are the logical size as they are.
      if (Util.rotated) {
         int swap = screenWidth;
         screenWidth = screenHeight;
         screenHeight = swap;
      }

      // Integer division truncates toward zero. A 480x320 screen gives 100 * 160 / 320 = 50 and
      // 100 * 80 / 240 = 33; a 176x208 screen gives -45 and -13, so screens below the base give
      // negative percentages. With Util.rotated set, a device reporting 240 by 320 becomes 320 by
      // 240, and both percentages are 0.
      scaleXPercent = 100 * (screenWidth - 320) / 320;
      scaleYPercent = 100 * (screenHeight - 240) / 240;
      // From here on every field uses scaleYPercent except cellPadding and unitLimit, which use
      // scaleXPercent; on a 480x320 screen that is 33 percent for most values and 50 for those
      // two. Counts such as cloudCount, barRows, selectCount and towerSlots go through the same
      // scaling as pixel sizes.
      leftMargin = RandomUtil.scaleValue(leftMargin, scaleYPercent);
      topMargin = RandomUtil.scaleValue(topMargin, scaleYPercent);
      bottomMargin = RandomUtil.scaleValue(bottomMargin, scaleYPercent);
      rowHeight = RandomUtil.scaleValue(rowHeight, scaleYPercent);
      RandomUtil.scaleArray(buttonSizes, scaleYPercent);
      cellPadding = RandomUtil.scaleValue(cellPadding, scaleXPercent);
      gapX = RandomUtil.scaleValue(gapX, scaleYPercent);
      pauseButtonY = RandomUtil.scaleValue(pauseButtonY, scaleYPercent);
      stepSize = RandomUtil.scaleValue(stepSize, scaleYPercent);
      bottomBarY = RandomUtil.scaleValue(bottomBarY, scaleYPercent);
      ticksPerFrame = RandomUtil.scaleValue(ticksPerFrame, scaleYPercent);
      powerupGap = RandomUtil.scaleValue(powerupGap, scaleYPercent);
      powerupRadius = RandomUtil.scaleValue(powerupRadius, scaleYPercent);
      heroSize = RandomUtil.scaleValue(heroSize, scaleYPercent);
      cloudCount = RandomUtil.scaleValue(cloudCount, scaleYPercent);
      ballSpeed = RandomUtil.scaleValue(ballSpeed, scaleYPercent);
      selectSpacing = RandomUtil.scaleValue(selectSpacing, scaleYPercent);
      headerGap = RandomUtil.scaleValue(headerGap, scaleYPercent);
      selectOffsetX = RandomUtil.scaleValue(selectOffsetX, scaleYPercent);
      selectOffsetY = RandomUtil.scaleValue(selectOffsetY, scaleYPercent);
      selectDelay = RandomUtil.scaleValue(selectDelay, scaleYPercent);
      hudTextX = RandomUtil.scaleValue(hudTextX, scaleYPercent);
      hudTextY = RandomUtil.scaleValue(hudTextY, scaleYPercent);
      hudTextPad = RandomUtil.scaleValue(hudTextPad, scaleYPercent);
      hudSideMargin = RandomUtil.scaleValue(hudSideMargin, scaleYPercent);
      hudMinRows = RandomUtil.scaleValue(hudMinRows, scaleYPercent);
      hudMinCols = RandomUtil.scaleValue(hudMinCols, scaleYPercent);
      hudMinGap = RandomUtil.scaleValue(hudMinGap, scaleYPercent);
      hudRowGap = RandomUtil.scaleValue(hudRowGap, scaleYPercent);
      frameCount = RandomUtil.scaleValue(frameCount, scaleYPercent);
      unitLimit = RandomUtil.scaleValue(unitLimit, scaleXPercent);
      columnWidth = RandomUtil.scaleValue(columnWidth, scaleYPercent);
      itemRowPadding = RandomUtil.scaleValue(itemRowPadding, scaleYPercent);
      levelGridCellSpacing = RandomUtil.scaleValue(levelGridCellSpacing, scaleYPercent);
      levelGridCellPaddingY = RandomUtil.scaleValue(levelGridCellPaddingY, scaleYPercent);
      itemRowSlotSpacing = RandomUtil.scaleValue(itemRowSlotSpacing, scaleYPercent);
      itemRowCellPadding = RandomUtil.scaleValue(itemRowCellPadding, scaleYPercent);
      levelGridRowSpacing = RandomUtil.scaleValue(levelGridRowSpacing, scaleYPercent);
      upgradeGap = RandomUtil.scaleValue(upgradeGap, scaleYPercent);
      upgradeRowGap = RandomUtil.scaleValue(upgradeRowGap, scaleYPercent);
      selectCount = RandomUtil.scaleValue(selectCount, scaleYPercent);
      barPadding = RandomUtil.scaleValue(barPadding, scaleYPercent);
      enemyPreviewGap = RandomUtil.scaleValue(enemyPreviewGap, scaleYPercent);
      enemyPreviewBottom = RandomUtil.scaleValue(enemyPreviewBottom, scaleYPercent);
      barRows = RandomUtil.scaleValue(barRows, scaleYPercent);
      towerSpacing = RandomUtil.scaleValue(towerSpacing, scaleYPercent);
      hudTextGap = RandomUtil.scaleValue(hudTextGap, scaleYPercent);
      towerSlots = RandomUtil.scaleValue(towerSlots, scaleYPercent);
      speedBase = RandomUtil.scaleValue(speedBase, scaleYPercent);
      cardHeight = RandomUtil.scaleValue(cardHeight, scaleYPercent);
      hudMargin = RandomUtil.scaleValue(hudMargin, scaleYPercent);
      cellGap = RandomUtil.scaleValue(cellGap, scaleYPercent);
      barWidth = RandomUtil.scaleValue(barWidth, scaleYPercent);
      towerOffset = RandomUtil.scaleValue(towerOffset, scaleYPercent);
      barSpacing = RandomUtil.scaleValue(barSpacing, scaleYPercent);
      barHeight = RandomUtil.scaleValue(barHeight, scaleYPercent);
      barGap = RandomUtil.scaleValue(barGap, scaleYPercent);
      lifeBonus = RandomUtil.scaleValue(lifeBonus, scaleYPercent);
      cardWidth = RandomUtil.scaleValue(cardWidth, scaleYPercent);
      cameraFollowSpeed = RandomUtil.scaleValue(cameraFollowSpeed, scaleYPercent);
      gapHeight = RandomUtil.scaleValue(gapHeight, scaleYPercent);
      cardGap = RandomUtil.scaleValue(cardGap, scaleYPercent);
      extraRows = RandomUtil.scaleValue(extraRows, scaleYPercent);
      scoreLimit = RandomUtil.scaleValue(scoreLimit, scaleYPercent);
      panelHeight = RandomUtil.scaleValue(panelHeight, scaleYPercent);
      panelGap = RandomUtil.scaleValue(panelGap, scaleYPercent);
      hudBottom = RandomUtil.scaleValue(hudBottom, scaleYPercent);
      hudRight = RandomUtil.scaleValue(hudRight, scaleYPercent);
      hudPadding = RandomUtil.scaleValue(hudPadding, scaleYPercent);
      hudTop = RandomUtil.scaleValue(hudTop, scaleYPercent);
      hudLeft = RandomUtil.scaleValue(hudLeft, scaleYPercent);
      cameraPanSpeed = RandomUtil.scaleValue(cameraPanSpeed, scaleYPercent);
      scoreBonus = RandomUtil.scaleValue(scoreBonus, scaleYPercent);
      // Called last, after all of the rescaling above, so any of these fields it reads already
      // hold their scaled values.
      EnemyTables.initArrays();
   }

   /**
    * Converts a base-size value with scaleXPercent, which stays 0 until applyScreenScale has run.
    * A field that applyScreenScale has already rescaled would be scaled a second time if passed
    * through here.
    */
   public static int scaleX(int val) {
      return RandomUtil.scaleValue(val, scaleXPercent);
   }

   /**
    * Works like scaleX but with scaleYPercent, the percentage applyScreenScale uses for all but
    * two of its fields.
    */
   public static int scaleY(int val) {
      return RandomUtil.scaleValue(val, scaleYPercent);
   }

   /**
    * Stores newScore as the current level's score when it beats the stored one, keeps a running
    * total across all levels, and returns that total. The per-level key is "highScore" followed by
    * currentLevel, so level 2 uses "highScore2". The total lives under "highScorealllevel".
    */
   public static int updateHighScore(int newScore) {
      int topScore = 0;
      // The code treats a null from RandomUtil.readBytes as a key with no record, and both null
      // checks below rely on that. Scores are stored as decimal text, which Integer.parseInt turns
      // back into an int; bytes that are not a decimal integer make it throw
      // NumberFormatException, and this method does not catch it.
      byte[] scoreBytes = RandomUtil.readBytes(new StringBuffer().append("highScore").append(currentLevel).toString());
      byte[] savedScoreBytes = RandomUtil.readBytes("highScorealllevel");
      if (scoreBytes != null) {
         topScore = Integer.parseInt(new String(scoreBytes));
      }

      // When the total record is missing, totalScore is not reset but keeps its in-memory value,
      // which is 0 on first use or the total from an earlier call.
      if (savedScoreBytes != null) {
         totalScore = Integer.parseInt(new String(savedScoreBytes));
      }

      // A write happens when the level has no record or its stored score is below newScore, so a
      // lower newScore never replaces a higher one.
      if (scoreBytes == null || topScore < newScore) {
         // A newScore equal to the stored score fails the test above, so neither record is
         // rewritten. With a total of 0, nothing is subtracted even when the level holds a score:
         // a missing total, a level holding 200 and a newScore of 300 give a total of 300.
         if (totalScore > 0) {
            // This removes the level's old score before adding the new one, so the total counts
            // each level once. For example, a total of 500, a level holding 200 and a newScore of
            // 300 give 600. When the level has no record, topScore is 0 and nothing is removed.
            totalScore -= topScore;
         }

         // The new total is worked out before any write. The level record is written first and the
         // total second, each as decimal text; appending the empty string leaves the digits
         // unchanged.
         totalScore += newScore;
         // The write key is built the same way as the read key above, so both refer to the record
         // of the level that currentLevel names during this call.
         RandomUtil.writeBytes(new StringBuffer().append("highScore").append(currentLevel).toString(), new StringBuffer().append(newScore).append("").toString().getBytes());
         RandomUtil.writeBytes("highScorealllevel", new StringBuffer().append(totalScore).append("").toString().getBytes());
      }

      // The total is returned even when nothing was written, so a caller cannot tell from the
      // result whether the record changed.
      return totalScore;
   }
}
