/*
 * Runs one battle level: the staged loaders loadImages, loadUnitAssets and loadEnemyAssets fill
 * the shared GameConfig images, sheets and effects, and startLevel then lays out the map, slots,
 * bases, player and controls. Each update moves the camera, queues the items on screen into the
 * shared SortedItemList and runs the logic of the current state, which the static setState
 * switches and other classes read through getState. paint draws the world layers and then the
 * overlays for that state. Key and pointer events go, by state, to the controls, the placement
 * board, the menus or the player. Actors reach these lists through the getters and the static back
 * references set in startLevel and revive.
 */
package app.config;

import anim.Animation;
import anim.AnimationLoader;
import anim.SpriteLoader;
import anim.FrameSet;
import anim.Sprite;

import app.audio.SoundManager;
import app.game.ActorBase;
import app.game.BoardView;
import app.game.ItemCollector;
import app.game.LinkSpot;
import app.game.MovingTarget;
import app.game.ProjectileTask;
import app.game.SpawnTask;
import app.game.StreamSpot;
import app.game.Task;
import app.game.TimedEffect;
import app.game.UnitTrigger;
import app.game.throwing.BurstTower;
import app.game.throwing.FreezeTower;
import app.game.throwing.MissileTower;
import app.game.throwing.ThrowHitTest;
import app.hud.ChargeItem;
import app.hud.IconItem;
import app.hud.IntegerState;
import app.hud.ProgressItem;
import app.lang.LanguageScreen;
import app.menu.Counter;
import app.menu.Curtain;
import app.menu.HelpBox;
import app.menu.IngameMenuScreen;
import app.menu.LoadingBar;
import app.menu.LoseScreen;
import app.menu.MenuBackdrop;
import app.menu.MenuFlash;
import app.menu.ResultScreen;
import app.menu.ReviewPopup;
import app.menu.ShopMenu;
import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.menu2.ResourceCache;

import com.appon.util.RandomUtil;
import com.appon.util.SortedItemList;
import com.appon.util.Surface;
import app.GameMidlet;

import game.entity.BaseActor;
import game.entity.EnemyTables;
import game.entity.SpriteFactory;
import game.entity.Turret;
import game.entity.WaveManager;
import game.scene.Scene;
import game.scene.SpawnPoint;
import game.sprite.AbstractActor;
import game.sprite.PlayerCharacter;

import gfx.ResourceLoader;

import ui.contract.Paintable;
import ui.motion.AlternateMotion;
import ui.motion.FixedMotion;
import ui.motion.MotionController;
import ui.motion.StoppedMotion;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The instance initializer stores every new object in the static instance field, so the static
 * setState and getInstance always act on the screen created last.
 */
public final class GameScreen {
    /**
     * Written only through setState, which first copies the old value into previousState.
     */
    private static int currentState;
    /**
     * Holds the state that was current before the latest setState call, even when the same state
     * is set twice.
     */
    private static int previousState;
    /**
     * Needed by setState, which reaches the pause menu and drawControls through this reference.
     */
    private static GameScreen instance;

    /**
     * layout and build give the ground top, ground height and map width that startLevel and revive
     * copy into GameConfig.
     */
    private MenuBackdrop backdrop;
    /**
     * Only its value field is used, flipped between 0 and 1 on every paint call while the base is
     * under attack.
     */
    private Counter alertBlink;

    /**
     * Allied actors, with the player added first by startLevel, so state 39 treats index 0 as the
     * player; removeDead drops an entry once its death sequence is done.
     */
    private Vector sprites;
    /**
     * Enemies on the field; updateSpawning moves them in one at a time from pendingSprites.
     */
    private Vector enemies;
    private SortedItemList sortedItems;
    /**
     * Enemies created for the current wave but not yet on the field, kept in spawn order; the head
     * leaves once spawnCounter reaches its spawn delay.
     */
    private Vector pendingSprites;

    /**
     * Overwritten from the head of pendingSprites on every spawning update, so the random value
     * set at a new wave is replaced before any compare.
     */
    private int spawnInterval;
    /**
     * Counts updates since the last enemy entered the field; reset to 0 on each entry and at each
     * new wave.
     */
    private int spawnCounter;

    /**
     * Same object as the first entry of sprites; many checks read its health, power and state
     * directly.
     */
    private PlayerCharacter player;
    /**
     * A ChargeItem kept at index 0 of buildings; its health gives the star rating and its death
     * leads to state 36.
     */
    private BaseActor allyBase;
    /**
     * Painted, collected and updated every frame but never placed in buildings, so removeDead
     * never looks at it.
     */
    private BaseActor enemyBase;

    /**
     * The ally base first, then placed units and turrets, each placed one tagged with its slot
     * number plus 255.
     */
    private Vector buildings;
    /**
     * Filled by waveSpawner.createTurrets only while the list is empty and tower waves remain.
     */
    private Vector enemyTurrets;
    /**
     * MovingTarget entries added through addHazard and dropped once reachedEnd reports true.
     */
    private Vector hazards;
    /**
     * TimedEffect drops, one per dead enemy, removed when finished.
     */
    private Vector debris;
    /**
     * ActorBase entries; updateActors and updateAttackHits pick the target lists for each from its
     * start and end type.
     */
    private Vector attacks;
    /**
     * Task entries added through addProjectile; always queued for painting, whatever their
     * position.
     */
    private Vector projectiles;
    /**
     * Set to the current level at load time; gives wave sizes, types, towers, coin rewards and
     * whether all waves are done.
     */
    private WaveManager waveManager;
    /**
     * Builds the enemy actors and turrets from the wave data; revive replaces it with a new
     * object.
     */
    private SpriteFactory waveSpawner;

    /**
     * Makes state 36 point the camera at the player's position only on its first update.
     */
    private boolean cameraFocused;

    /**
     * Chooses slots while placing or removing; revive creates a new one.
     */
    private BoardView placementBoard;
    /**
     * Shows health, coins and level progress; its percent feeds awardCoins and the tutorial hint
     * 19 check.
     */
    private LoadingBar hud;
    /**
     * Unit and power buttons; null until the first startLevel, which is why startLevel checks it
     * before clearing.
     */
    private ShopMenu controls;
    private IngameMenuScreen pauseMenu;
    private ResultScreen resultScreen;
    private LoseScreen loseScreen;
    private ReviewPopup revivePopup;

    /**
     * First frame set of the game over animation, painted in state 22 just above the lose card.
     */
    private FrameSet gameOverFrames;
    private Sprite gameOverSprite;
    private Animation gameOverAnim;
    /**
     * Menu of the result screen whose y gives where the victory image is drawn in state 23.
     */
    private Menu resultCard;
    private Menu loseCard;
    /**
     * Coins for this run, shown on the result and lose screens; recomputed by awardCoins and
     * checkLevelComplete.
     */
    private int earnedCoins;
    /**
     * Passed to allied actors on each update and replaced by revive.
     */
    private Vector bonusList;
    /**
     * Camera target that stays at one position; used to hold the view in states 36 and 37.
     */
    private StoppedMotion cameraFollow;
    /**
     * How many enemy sheets steps 1 to 3 of loadEnemyAssets may try in one call.
     */
    private int batchSize = 2;
    /**
     * Next index into the enemy sheet arrays for loadEnemyAssets; counts sheets loaded so far.
     */
    private int loadedCount;
    /**
     * Chosen in state 26 from whether the placement succeeded; selects painting the controls or
     * the board and whether to go to state 21 or back to 24.
     */
    private boolean drawControls;
    /**
     * Update count the opening pan holds at each end before moving on.
     */
    private int holdFrames = GameConfig.holdFrameDefault;
    /**
     * Counts updates in state 37; reset to 0 when the camera starts its pan back.
     */
    private int frameCounter;
    /**
     * Starts moving in state 37 once the hold after the pan is over; its end starts the tutorial
     * in state 39.
     */
    private Curtain fadeTransition;
    /**
     * Tutorial pointer, painted at several spots with different angles.
     */
    private Animation arrowLeft;
    private Animation arrowRight;
    private HelpBox helpBox;
    /**
     * Shared counter for hints 2 and 19 on level 0.
     */
    private int hintTicks;
    /**
     * Number of counted updates a timed hint stays before updateTutorial hides it.
     */
    private int hintDuration = GameConfig.hintDurationDefault;
    /**
     * Next unit sheet index for steps 3 to 5 of loadUnitAssets.
     */
    private int loadIndex;
    /**
     * Last actor built in state 26; if a ProgressItem, its burst animation is stepped while the
     * state lasts.
     */
    private BaseActor lastPlaced;
    /**
     * Counts paint calls for the tutorial frame blink; resetBlink sets it to 0.
     */
    private int blinkTicks;
    private boolean blinkVisible = true;
    /**
     * Counts updates with no enemies, nothing pending and all waves done.
     */
    private int idleTicks;
    /**
     * Updates of an empty field needed before the second completion path in update fires.
     */
    private int idleThreshold = 60;
    /**
     * Keeps coins from being added to EnemyTables.gems more than once per run; cleared by
     * startLevel and revive.
     */
    private boolean coinsAwarded;
    /**
     * Revive animation at the player position, updated in state 34 against enemies and enemy
     * turrets.
     */
    private SpawnPoint reviveBlast;

    {
        // Must happen before any setState call, since setState reaches fields through instance.
        instance = this;
        waveManager = new WaveManager();
        waveSpawner = new SpriteFactory();
        backdrop = new MenuBackdrop();
        new MenuFlash();
        alertBlink = new Counter();
        sprites = new Vector();
        enemies = new Vector();
        pendingSprites = new Vector();
        buildings = new Vector();
        enemyTurrets = new Vector();
        debris = new Vector();
        sortedItems = new SortedItemList();
        attacks = new Vector();
        projectiles = new Vector();
        bonusList = new Vector();
        hazards = new Vector();
        pauseMenu = new IngameMenuScreen();
        resultScreen = new ResultScreen();
        loseScreen = new LoseScreen();
        revivePopup = new ReviewPopup();
        helpBox = new HelpBox();
    }

    public GameScreen() {
    }

    /**
     * Places enemy slots from right to left, starting one slot and one gap left of the enemy
     * gate's left edge. With enemyBaseX 1000, gate width 80, slotGap 4 and slotWidth 40, the first
     * slot is at 1000 - 40 - 4 - 40 = 916 and the next at 872.
     */
    private static void layoutEnemySlots() {
        int x = GameConfig.enemyBaseX - (GameConfig.zGateImage.getImage().getWidth() >> 1) - GameConfig.slotGap
                - GameConfig.slotWidth;
        for (int i = 0; i < GameConfig.enemySlots.length; i++) {
            GameConfig.enemySlots[i][0] = x;
            // All enemy slots share one y, a quarter of the ground height below the ground top.
            GameConfig.enemySlots[i][1] = GameConfig.groundY + (GameConfig.groundHeight >> 2);
            x -= GameConfig.slotWidth + GameConfig.slotGap;
        }
    }

    /**
     * Places ally slots from left to right, starting half a slot past one gap right of the ally
     * gate's right edge. With allyBaseX 40, gate width 80, gap 4 and slotWidth 40, the first slot
     * is at 40 + 40 + 4 + 20 = 104 and the next at 148.
     */
    private static void layoutAllySlots() {
        int x = GameConfig.allyBaseX + (GameConfig.hGateImage.getImage().getWidth() >> 1) + GameConfig.slotGap
                + (GameConfig.slotWidth >> 1);
        for (int i = 0; i < GameConfig.allySlots.length; i++) {
            GameConfig.allySlots[i][0] = x;
            GameConfig.allySlots[i][1] = GameConfig.groundY + GameConfig.allySlotOffsetY;
            x += GameConfig.slotWidth + GameConfig.slotGap;
        }
    }

    /**
     * Prepares a fresh run of the current level; it needs the images, sheets and effects of the
     * staged loaders and ends in state 37 on level 0 or state 21 otherwise.
     */
    public final void startLevel() {
        // Run counters start at zero and a new camera controller replaces the old one.
        GameConfig.baseSoldierCount = 0;
        GameConfig.playTicks = 0;
        GameConfig.camera = new MotionController();
        helpBox.reset();
        if (!sprites.isEmpty()) {
            sprites.removeAllElements();
        }
        if (!buildings.isEmpty()) {
            buildings.removeAllElements();
        }
        if (!enemies.isEmpty()) {
            enemies.removeAllElements();
        }
        if (!enemyTurrets.isEmpty()) {
            enemyTurrets.removeAllElements();
        }
        enemyBase = null;
        if (!debris.isEmpty()) {
            debris.removeAllElements();
        }
        // The sorted paint list is static and shared, so items of the last run are removed here as
        // well.
        if (!SortedItemList.getItems().isEmpty()) {
            SortedItemList.getItems().removeAllElements();
        }
        if (!attacks.isEmpty()) {
            attacks.removeAllElements();
        }
        if (!projectiles.isEmpty()) {
            projectiles.removeAllElements();
        }
        // controls is null before the first start; afterwards its button lists are cleared before
        // a new ShopMenu replaces it.
        if (controls != null) {
            if (!controls.getLowerItems().isEmpty()) {
                controls.clearLowerItems();
            }
            if (!controls.getUpperItems().isEmpty()) {
                controls.clearUpperItems();
            }
        }
        if (!bonusList.isEmpty()) {
            bonusList.removeAllElements();
        }
        if (!hazards.isEmpty()) {
            hazards.removeAllElements();
        }
        if (!pendingSprites.isEmpty()) {
            pendingSprites.removeAllElements();
        }
        // Unit costs are copied from the table each start, so a cost changed on one run does not
        // carry into the next.
        for (int i = 0; i < GameConfig.unitCosts.length; i++) {
            GameConfig.unitCosts[i] = EnemyTables.unitCosts[i];
        }
        // the first unit is free in the unit tutorial level
        if (GameConfig.currentLevel == 1 && GameConfig.selectedUnits[0] != -1) {
            GameConfig.unitCosts[GameConfig.selectedUnits[0]] = 0;
        }
        // Turret price also comes back to the table default each start.
        GameConfig.turretCost = EnemyTables.turretCostDefault;
        // Order matters here: groundY is read after layout, ground height and map width after
        // build, and the slot layouts need slotWidth and both base x values set first.
        backdrop.layout(GameConfig.pg1Image.getImage().getWidth());
        GameConfig.groundY = backdrop.getTop();
        backdrop.build();
        GameConfig.groundHeight = backdrop.getHeight();
        GameConfig.mapWidth = backdrop.getWidth();
        // Slot size is taken from the first building image, which loadImages step 4 must have
        // loaded.
        GameConfig.slotWidth = GameConfig.buildingImages[0].getImage().getWidth();
        GameConfig.slotHeight = GameConfig.buildingImages[0].getImage().getHeight();
        // Each base is centred half a gate width from its map edge; for a map 1000 wide and an
        // enemy gate 80 wide, enemyBaseX is 960.
        GameConfig.allyBaseX = GameConfig.hGateImage.getImage().getWidth() >> 1;
        GameConfig.enemyBaseX = GameConfig.mapWidth - (GameConfig.zGateImage.getImage().getWidth() >> 1);
        layoutEnemySlots();
        layoutAllySlots();
        // The right camera stop sits at the map width, the end the opening pan moves towards.
        GameConfig.cameraRightStop.setPosition(GameConfig.mapWidth);
        // Places the view so five slots and four gaps sit centred on screen. Since minus binds
        // tighter than shift, the centring term is (screenWidth - (4 gaps + 5 slots)) >> 1; with
        // allyBaseX 40, gate 80, gap 4, slot 40 and screen 240 it gives 40 + 40 + 4 - 12 = 72.
        GameConfig.allySlotsView.setPosition(GameConfig.allyBaseX + (GameConfig.hGateImage.getImage().getWidth() >> 1)
                + GameConfig.slotGap
                - (GameConfig.screenWidth - ((GameConfig.slotGap << 2) + GameConfig.slotWidth * 5) >> 1));
        GameConfig.coins = 0;
        // The hero starts a quarter of the screen width from the left and three quarters down the
        // ground band.
        AbstractActor hero = new PlayerCharacter(GameConfig.heroFrameSet, GameConfig.heroAttackEffectColor);
        hero.init(GameConfig.heroSheet, GameConfig.heroEffect, GameConfig.screenWidth >> 2,
                GameConfig.groundY + GameConfig.groundHeight * 3 / 4, GameConfig.heroWalkStep);
        hero.setBarColor(-16776961);
        sprites.addElement(hero);
        // The ally base starts with unit 0's health shifted left by 14 bits, so a table value of
        // 100 becomes 1638400.
        allyBase = new ChargeItem();
        allyBase.init(GameConfig.baseSheet, GameConfig.baseEffect, GameConfig.allyBaseX,
                GameConfig.groundY + GameConfig.baseOffsetY, GameConfig.unitSpawnDelays[0], 0, -1,
                GameConfig.unitHealth[0] << 14, -1);
        buildings.addElement(allyBase);
        // The enemy base gets no sheet or effect and its health is the table value shifted left by
        // 14 bits.
        this.enemyBase = new IconItem();
        this.enemyBase.init(null, null, GameConfig.enemyBaseX, GameConfig.groundY, -1, -1, -1,
                GameConfig.enemyBaseHealth << 14, -1);
        // startLevel keeps the hero both as the first entry of sprites and as player.
        this.player = (PlayerCharacter) hero;
        this.player.setHelpBox(helpBox);
        this.player.setGameScreen(this);
        this.player.setStateInfo(this);
        // These static back references must point at this screen and player before any actor,
        // scene or attack updates. revive sets them again.
        AbstractActor.player = this.player;
        Scene.player = this.player;
        Scene.gameScreen = this;
        ActorBase.gameEngine = this;
        // A new ShopMenu is wired to the base, help box, board, HUD and this screen each start;
        // revive instead rewires the one it has.
        controls = new ShopMenu(this.player);
        controls.setAllyBase(allyBase);
        controls.setHelpBox(helpBox);
        placementBoard = new BoardView(this.player);
        placementBoard.setHelpBox(helpBox);
        // The HUD is also the coin panel for drops through TimedEffect.setCoinPanel.
        hud = new LoadingBar();
        hud.load();
        TimedEffect.setCoinPanel(hud);
        controls.setPlacementBoard(placementBoard);
        controls.setScene(this);
        controls.setCoinPanel(hud);
        controls.setItemPool(this);
        // Game over animation and sprite come from the shared win effect and are reset for each
        // run.
        AnimationLoader.loadSprite(GameConfig.winEffect, GameConfig.uiEffectsName);
        gameOverAnim = GameConfig.winEffect.findAnimation(GameConfig.gameOverAnimId);
        gameOverAnim.reset();
        // Only the first frame set of that animation is painted in state 22.
        gameOverFrames = (FrameSet) gameOverAnim.getFrameSets().elementAt(0);
        gameOverSprite = AnimationLoader.loadSprite(GameConfig.winEffect, GameConfig.gameOverSpriteId);
        earnedCoins = 0;
        frameCounter = 0;
        cameraFollow = new StoppedMotion();
        fadeTransition = new Curtain();
        // Both arrows are taken from animation 0 of the win effect and each is reset.
        arrowLeft = GameConfig.winEffect.getAnimation(0);
        arrowLeft.reset();
        arrowRight = GameConfig.winEffect.getAnimation(0);
        arrowRight.reset();
        hintTicks = 0;
        cameraFocused = false;
        GameConfig.refreshHud = true;
        GameConfig.refreshControls = true;
        idleTicks = 0;
        coinsAwarded = false;
        // On level 1, when no hint has been chosen yet and the first unit is affordable, the unit
        // hint is picked: 6 after a pointer touch, 7 otherwise.
        if (GameConfig.currentLevel == 1 && helpBox.getSelectedMessage() == -1 && !helpBox.isShown()
                && controls.isFirstAffordable()) {
            if (GameCanvas.pointerTouched) {
                helpBox.selectMessage(6);
            } else {
                helpBox.selectMessage(7);
            }
        }
        // The revive blast is created now at the start position; revive creates a new one at the
        // player's position then.
        reviveBlast = new SpawnPoint(GameConfig.heroEffect, GameConfig.reviveAnimId, this.player.getX(),
                this.player.getY());
        if (GameConfig.currentLevel == 0) {
            // the first level starts with a camera pan over the enemy base
            GameConfig.camera.retarget(GameConfig.cameraRightStop);
            setState(37);
            return;
        }
        // Other levels start directly in play with the camera on the player.
        GameConfig.camera.setTarget(this.player);
        setState(21);
    }

    /**
     * Clears the targets of all ally buildings and enemy turrets; only revive calls it.
     */
    private void resetBuildings() {
        for (int i = 0; i < buildings.size(); i++) {
            ((BaseActor) buildings.elementAt(i)).releaseTarget();
        }
        for (int i = 0; i < enemyTurrets.size(); i++) {
            ((BaseActor) enemyTurrets.elementAt(i)).releaseTarget();
        }
    }

    /**
     * Resets each allied actor, player included, for revive.
     */
    private void resetSprites() {
        for (int i = 0; i < sprites.size(); i++) {
            ((AbstractActor) sprites.elementAt(i)).reset();
        }
    }

    /**
     * Resets each enemy on the field for revive; pending ones are left as they are.
     */
    private void resetEnemies() {
        for (int i = 0; i < enemies.size(); i++) {
            ((AbstractActor) enemies.elementAt(i)).reset();
        }
    }

    /**
     * Static, so any class can switch the screen state; it needs a constructed screen because it
     * reaches fields through instance.
     */
    public static void setState(int state) {
        // Even a repeated call overwrites previousState, so it then equals the new state.
        previousState = currentState;
        currentState = state;
        // Entering state 25 hides the pause menu, stops the sound player and refreshes its
        // buttons.
        if (state == 25) {
            instance.pauseMenu.hide();
        }
        // State 26 starts without drawing the controls until the update decides if the placement
        // succeeded.
        if (currentState == 26) {
            instance.drawControls = false;
        }
        if (currentState == 25) {
            SoundManager.getInstance().stopPlayer();
            instance.pauseMenu.refreshButtons();
        }
    }

    /**
     * Loads enemy sheets and effects for the level one step per call, steps 0 to 8. Step 0 must
     * run first since it sets the level and creates the arrays.
     */
    public final void loadEnemyAssets(int step) {
        switch (step) {
            // Counts the enemy type entries that are not -1 and creates one sheet loader and one
            // effect loader per entry.
            case 0:
                {
                    waveManager.setLevel(GameConfig.currentLevel);
                    waveManager.init();
                    int count = 0;
                    for (int i = 0; i < GameConfig.levelEnemyTypes.length; i++) {
                        if (GameConfig.levelEnemyTypes[i] != -1) {
                            count++;
                        }
                    }
                    GameConfig.levelEnemyTypeCount = count;
                    GameConfig.enemySheets = new ResourceLoader[count];
                    GameConfig.enemyEffects = new SpriteLoader[GameConfig.levelEnemyTypeCount];
                    for (int i = 0; i < GameConfig.levelEnemyTypes.length; i++) {
                        if (GameConfig.levelEnemyTypes[i] != -1) {
                            GameConfig.enemySheets[i] = new ResourceLoader();
                            GameConfig.enemyEffects[i] = new SpriteLoader();
                        }
                    }
                    return;
                }
            // Loads sheets for types below 2 among the first batchSize entries. With types {0, 3,
            // 6} and batchSize 2 it loads index 0, skips index 1 and leaves loadedCount at 1.
            case 1:
                this.loadedCount = 0;
                for (int i = 0; i < batchSize; i++) {
                    if (i < GameConfig.enemySheets.length && GameConfig.enemySheets[i] != null
                            && GameConfig.levelEnemyTypes[i] < 2) {
                        GameConfig.enemySheets[i].load(
                                ResourceLoader.open(EnemyTables.gtFileNames[GameConfig.levelEnemyTypes[i]]), true);
                        GameConfig.enemyEffects[i] = loadEnemyEffect(GameConfig.levelEnemyTypes[i],
                                GameConfig.enemySheets[i]);
                        this.loadedCount++;
                    }
                }
                // The colour variants of enemy types 0 to 2 and then their effects are loaded
                // after the first batch of sheets.
                EnemyTables.loadEnemySprites();
                EnemyTables.preloadEffects();
                return;
            // Continuing {0, 3, 6}: starting at 1, index 1 has type 3 below 4 and loads,
            // loadedCount becomes 2, and index 2 with type 6 is passed over.
            case 2:
                // the bound grows with loadedCount, so every remaining match is loaded
                for (int index = this.loadedCount; index < this.loadedCount + batchSize; index++) {
                    if (index < GameConfig.enemySheets.length && GameConfig.enemySheets[index] != null
                            && GameConfig.levelEnemyTypes[index] < 4) {
                        GameConfig.enemySheets[index].load(
                                ResourceLoader.open(EnemyTables.gtFileNames[GameConfig.levelEnemyTypes[index]]), true);
                        GameConfig.enemyEffects[index] = loadEnemyEffect(GameConfig.levelEnemyTypes[index],
                                GameConfig.enemySheets[index]);
                        this.loadedCount++;
                    }
                }
                return;
            // Same walk for types below 6; in the {0, 3, 6} trace nothing loads, since index 2
            // holds type 6.
            case 3:
                for (int index = this.loadedCount; index < this.loadedCount + batchSize; index++) {
                    if (index < GameConfig.enemySheets.length && GameConfig.enemySheets[index] != null
                            && GameConfig.levelEnemyTypes[index] < 6) {
                        GameConfig.enemySheets[index].load(
                                ResourceLoader.open(EnemyTables.gtFileNames[GameConfig.levelEnemyTypes[index]]), true);
                        GameConfig.enemyEffects[index] = loadEnemyEffect(GameConfig.levelEnemyTypes[index],
                                GameConfig.enemySheets[index]);
                        this.loadedCount++;
                    }
                }
                return;
            // Each of steps 4 to 8 loads at most one sheet, at loadedCount, and only if its type
            // is 6 or higher; in the trace step 4 loads index 2.
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // The type test keeps types below 6, handled by the earlier steps, from loading
                // here.
                if (this.loadedCount < GameConfig.enemySheets.length && GameConfig.enemySheets[this.loadedCount] != null
                        && GameConfig.levelEnemyTypes[this.loadedCount] >= 6) {
                    GameConfig.enemySheets[this.loadedCount].load(
                            ResourceLoader.open(EnemyTables.gtFileNames[GameConfig.levelEnemyTypes[this.loadedCount]]),
                            true);
                    GameConfig.enemyEffects[this.loadedCount] = loadEnemyEffect(
                            GameConfig.levelEnemyTypes[this.loadedCount], GameConfig.enemySheets[this.loadedCount]);
                    this.loadedCount++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the hero, coin, base and selected unit sheets and their effects, one step per call
     * from 0 to 9. It needs selectedUnitCount, selectedUnits and powerEffects as set by loadImages
     * step 2.
     */
    public final void loadUnitAssets(int step) {
        switch (step) {
            // Arrays are sized by the selected unit count and get loaders only where the unit
            // entry is not -1.
            case 0:
                GameConfig.unitSheets = new ResourceLoader[GameConfig.selectedUnitCount];
                GameConfig.unitEffects = new SpriteLoader[GameConfig.selectedUnitCount];
                for (int i = 0; i < GameConfig.selectedUnits.length; i++) {
                    if (GameConfig.selectedUnits[i] != -1) {
                        GameConfig.unitSheets[i] = new ResourceLoader();
                        GameConfig.unitEffects[i] = new SpriteLoader();
                    }
                }
                return;
            // Hero and coin sheets are loaded from fixed resource names.
            case 1:
                GameConfig.heroSheet.load(ResourceLoader.open("/hero.GT"), true);
                GameConfig.coinSheet.load(ResourceLoader.open("/coin_ani.GT"), true);
                return;
            // Base sheet and its effect use the table entry for unit type 0.
            case 2:
                GameConfig.baseSheet.load(ResourceLoader.open(EnemyTables.heroGtFiles[0]), true);
                GameConfig.baseEffect = loadUnitEffect(0, GameConfig.baseSheet);
                return;
            // Restarts the unit index and loads the first selected unit's sheet; steps 3, 4 and 5
            // each load one, so indices 0 to 2 are reached.
            case 3:
                loadIndex = 0;
                if (loadIndex < GameConfig.unitSheets.length && GameConfig.unitSheets[loadIndex] != null) {
                    GameConfig.unitSheets[loadIndex].load(
                            ResourceLoader.open(EnemyTables.heroGtFiles[GameConfig.selectedUnits[loadIndex]]), true);
                    loadIndex++;
                    return;
                }
                break;
            // Loads the next unit sheet if the index is in range and has a loader.
            case 4:
            case 5:
                if (loadIndex < GameConfig.unitSheets.length && GameConfig.unitSheets[loadIndex] != null) {
                    GameConfig.unitSheets[loadIndex].load(
                            ResourceLoader.open(EnemyTables.heroGtFiles[GameConfig.selectedUnits[loadIndex]]), true);
                    loadIndex++;
                    return;
                }
                break;
            // Builds the effects only after all unit sheets are loaded, each with its own sheet.
            case 6:
                for (int i = 0; i < GameConfig.unitSheets.length; i++) {
                    if (GameConfig.unitSheets[i] != null) {
                        GameConfig.unitEffects[i] = loadUnitEffect(GameConfig.selectedUnits[i], GameConfig.unitSheets[i]);
                    }
                }
                return;
            // The hero effect reads the hero sheet through cache slot 0, so the sheet is put there
            // first and the cache cleared after.
            case 7:
                try {
                    ResourceCache.getInstance().putSheet(0, GameConfig.heroSheet);
                    GameConfig.heroEffect = AnimationLoader.loadEffects(ResourceLoader.open("/hero.effect"));
                    ResourceCache.getInstance().clear();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Replaces each allocated power effect loader with the effect loaded for that power;
            // null entries are skipped.
            case 8:
                for (int i = 0; i < GameConfig.powerEffects.length; i++) {
                    if (GameConfig.powerEffects[i] != null) {
                        GameConfig.powerEffects[i] = loadPowerEffect(GameConfig.selectedPowers[i]);
                    }
                }
                return;
            // Death effects for both sides are loaded with the cache cleared after each; an
            // exception is printed and the step ends.
            case 9:
                try {
                    GameConfig.allyDeathEffect = AnimationLoader.loadEffects(ResourceLoader.open("/allices_die.effect"));
                    ResourceCache.getInstance().clear();
                    GameConfig.zombieDeathEffect = AnimationLoader.loadEffects(ResourceLoader.open("/zombies_die.effect"));
                    ResourceCache.getInstance().clear();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Drops enemy sheets and effects; arrays keep their length with all entries null, so later
     * steps must recreate them.
     */
    public static void unloadEnemyAssets() {
        if (GameConfig.enemySheets != null) {
            for (int i = 0; i < GameConfig.enemySheets.length; i++) {
                if (GameConfig.enemySheets[i] != null) {
                    // Sheets are unloaded first; effects are only dropped as references.
                    GameConfig.enemySheets[i].unload();
                    GameConfig.enemySheets[i] = null;
                }
            }
        }
        if (GameConfig.enemyEffects != null) {
            for (int i = 0; i < GameConfig.enemyEffects.length; i++) {
                if (GameConfig.enemyEffects[i] != null) {
                    GameConfig.enemyEffects[i] = null;
                }
            }
        }
    }

    /**
     * Frees level images, sheets, effects and screen resources; any exception ends the method at
     * once, leaving later items as they were.
     */
    public final void unloadAssets() {
        try {
            GameConfig.pauseButtonImage.unload();
            GameConfig.playButtonImage.unload();
            GameConfig.menuButtonImage.unload();
            GameConfig.pg2Image.unload();
            GameConfig.pg3Image.unload();
            GameConfig.dangerImage.unload();
            GameConfig.victoryImage.unload();
            GameConfig.bgUpImage.unload();
            GameConfig.pg1Image.unload();
            GameConfig.p3Image.unload();
            GameConfig.cloudImage.unload();
            GameConfig.bgTreeImage.unload();
            GameConfig.p1Image.unload();
            GameConfig.p2Image.unload();
            GameConfig.pg2Image2.unload();
            GameConfig.slotFrameImage.unload();
            // Every building image is unloaded, not only those used by placed actors.
            for (int i = 0; i < GameConfig.buildingImages.length; i++) {
                GameConfig.buildingImages[i].unload();
            }
            GameConfig.allyBaseDamagedImage.unload();
            GameConfig.enemyBaseDamagedImage.unload();
            GameConfig.towerPlayerImage.unload();
            GameConfig.turretDamagedImage.unload();
            GameConfig.hGateImage.unload();
            GameConfig.zGateImage.unload();
            if (GameConfig.selectedUnitIcons != null) {
                for (int i = 0; i < GameConfig.selectedUnitIcons.length; i++) {
                    if (GameConfig.selectedUnitIcons[i] != null) {
                        GameConfig.selectedUnitIcons[i].unload();
                    }
                }
            }
            GameConfig.heroSheet.unload();
            GameConfig.baseSheet.unload();
            GameConfig.coinSheet.unload();
            GameConfig.baseEffect = null;
            // Unit effects are walked with the sheet index, so both arrays are read with the same
            // length.
            if (GameConfig.unitSheets != null) {
                for (int i = 0; i < GameConfig.unitSheets.length; i++) {
                    if (GameConfig.unitSheets[i] != null) {
                        GameConfig.unitSheets[i].unload();
                        GameConfig.unitSheets[i] = null;
                    }
                    if (GameConfig.unitEffects[i] != null) {
                        GameConfig.unitEffects[i] = null;
                    }
                }
            }
            if (GameConfig.powerEffects != null) {
                for (int i = 0; i < GameConfig.powerEffects.length; i++) {
                    if (GameConfig.powerEffects[i] != null) {
                        GameConfig.powerEffects[i] = null;
                    }
                }
            }
            GameConfig.heroEffect = null;
            GameConfig.allyDeathEffect = null;
            GameConfig.zombieDeathEffect = null;
            // Each menu and popup releases its own resources through its own call.
            pauseMenu.destroy();
            resultScreen.releaseScreen();
            loseScreen.dispose();
            revivePopup.release();
            helpBox.release();
            if (GameConfig.selectedPowerButtons != null) {
                for (int i = 0; i < GameConfig.selectedPowerButtons.length; i++) {
                    GameConfig.selectedPowerButtons[i].unload();
                }
            }
            if (GameConfig.selectedUnitButtons != null) {
                for (int i = 0; i < GameConfig.selectedUnitButtons.length; i++) {
                    GameConfig.selectedUnitButtons[i].unload();
                }
            }
            GameConfig.selectionFrameImage.unload();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Loads the effect for one enemy type, or returns null when the table has no file for it or
     * loading throws.
     */
    private static SpriteLoader loadEnemyEffect(int type, ResourceLoader sheet) {
        SpriteLoader effects = null;
        // A null file name skips everything and yields null.
        if (EnemyTables.effectFileNames[type] != null) {
            // Types 0 to 10 read their frames from the given sheet through cache slot 0; other
            // types load with nothing put in the cache.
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
                    ResourceCache.getInstance().putSheet(0, sheet);
                    break;
                default:
                    break;
            }
            // The cache is cleared after each load so the next effect does not see this sheet.
            try {
                effects = AnimationLoader.loadEffects(ResourceLoader.open(EnemyTables.effectFileNames[type]));
                ResourceCache.getInstance().clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return effects;
    }

    /**
     * Same pattern for units: types 0 to 8 use the given sheet through cache slot 0.
     */
    private static SpriteLoader loadUnitEffect(int type, ResourceLoader sheet) {
        SpriteLoader effects = null;
        if (EnemyTables.heroEffectFiles[type] != null) {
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
                    ResourceCache.getInstance().putSheet(0, sheet);
                    break;
                default:
                    break;
            }
            try {
                effects = AnimationLoader.loadEffects(ResourceLoader.open(EnemyTables.heroEffectFiles[type]));
                ResourceCache.getInstance().clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return effects;
    }

    /**
     * Power effects for powers 0 and 1 read from the hero sheet; other powers load with nothing
     * put in the cache.
     */
    private static SpriteLoader loadPowerEffect(int power) {
        SpriteLoader effects = null;
        if (EnemyTables.powerupEffectFiles[power] != null) {
            switch (power) {
                case 0:
                case 1:
                    ResourceCache.getInstance().putSheet(0, GameConfig.heroSheet);
                    break;
                default:
                    break;
            }
            try {
                effects = AnimationLoader.loadEffects(ResourceLoader.open(EnemyTables.powerupEffectFiles[power]));
                ResourceCache.getInstance().clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return effects;
    }

    /**
     * Loads level images, selects powers and units and prepares their surfaces, one step per call
     * from 0 to 7; step 0 must run before step 1, which loads the images it picks.
     */
    public final void loadImages(int step) {
        switch (step) {
            case 0:
                {
                    // the scenery theme alternates every five levels
                    int theme;
                    // Levels 0 to 4 give 0 / 5 + 1 = 1, which is odd, so theme 1; levels 5 to 9
                    // give 2, theme 0; levels 10 to 14 are theme 1 again.
                    if ((GameConfig.currentLevel / 5 + 1) % 2 != 0) {
                        theme = 1;
                    } else {
                        theme = 0;
                    }
                    // Only the picked theme's images are put into the working fields; this step
                    // loads four images and step 1 loads the rest.
                    GameConfig.pg1Image = GameConfig.pg1Images[theme];
                    GameConfig.p3Image = GameConfig.p3Images[theme];
                    GameConfig.cloudImage = GameConfig.cloudImages[theme];
                    GameConfig.bgTreeImage = GameConfig.bgTreeImages[theme];
                    GameConfig.p1Image = GameConfig.p1Images[theme];
                    GameConfig.p2Image = GameConfig.p2Images[theme];
                    GameConfig.pg2Image = GameConfig.pg2Images[theme];
                    GameConfig.pg3Image = GameConfig.pg3Images[theme];
                    GameConfig.bgUpImage = GameConfig.bgUpImages[theme];
                    GameConfig.pg2Image2 = GameConfig.pg2Images2[theme];
                    GameConfig.pg2Image.load();
                    GameConfig.pg3Image.load();
                    GameConfig.dangerImage.load();
                    GameConfig.victoryImage.load();
                    return;
                }
            // Loads the theme images picked in step 0.
            case 1:
                GameConfig.bgUpImage.load();
                GameConfig.pg1Image.load();
                GameConfig.p3Image.load();
                GameConfig.cloudImage.load();
                GameConfig.bgTreeImage.load();
                GameConfig.p1Image.load();
                GameConfig.p2Image.load();
                GameConfig.pg2Image2.load();
                return;
            // Besides loading the buttons and showing the pause menu, this step fixes which powers
            // and units the level uses.
            case 2:
                {
                    GameConfig.pauseButtonImage.load();
                    GameConfig.playButtonImage.load();
                    GameConfig.menuButtonImage.load();
                    pauseMenu.show();
                    // Every entry except the last is enabled when the unlocked level plus one
                    // reaches its unlock level; entries left at -1 stay off.
                    for (int i = 0; i < GameConfig.powerSlots.length - 1; i++) {
                        if (EnemyTables.unlockedLevel + 1 >= EnemyTables.unitUnlockLevels[i]) {
                            GameConfig.powerSlots[i] = i;
                        }
                    }
                    GameConfig.selectedPowerCount = 0;
                    // Enabled entries are packed to the front of selectedPowers; with slots {0,
                    // -1, 2} the list starts {0, 2} and the count is 2.
                    for (int i = 0; i < GameConfig.powerSlots.length; i++) {
                        if (GameConfig.powerSlots[i] != -1) {
                            GameConfig.selectedPowers[GameConfig.selectedPowerCount] = GameConfig.powerSlots[i];
                            GameConfig.selectedPowerCount++;
                        }
                    }
                    GameConfig.selectedUnitCount = 0;
                    // Units are packed the same way from chestTargetIndices, so selectedUnitCount
                    // equals the number of entries that are not -1.
                    for (int i = 0; i < GameConfig.chestTargetIndices.length; i++) {
                        if (GameConfig.chestTargetIndices[i] != -1) {
                            GameConfig.selectedUnits[GameConfig.selectedUnitCount] = GameConfig.chestTargetIndices[i];
                            GameConfig.selectedUnitCount++;
                        }
                    }
                    // entries past the count keep no unit of an earlier level
                    for (int i = GameConfig.selectedUnitCount; i < GameConfig.selectedUnits.length; i++) {
                        GameConfig.selectedUnits[i] = -1;
                    }
                    // Each surface array holds one entry per selected item, picked from the full
                    // tables by unit or power index.
                    GameConfig.selectedUnitCards = new Surface[GameConfig.selectedUnitCount];
                    for (int i = 0; i < GameConfig.selectedUnitCards.length; i++) {
                        GameConfig.selectedUnitCards[i] = GameConfig.buildLockList[GameConfig.selectedUnits[i]];
                    }
                    GameConfig.selectedUnitButtons = new Surface[GameConfig.selectedUnitCount];
                    for (int i = 0; i < GameConfig.selectedUnitButtons.length; i++) {
                        GameConfig.selectedUnitButtons[i] = GameConfig.upIconOrder[GameConfig.selectedUnits[i]];
                    }
                    GameConfig.selectedPowerIcons = new Surface[GameConfig.selectedPowerCount];
                    for (int i = 0; i < GameConfig.selectedPowerIcons.length; i++) {
                        GameConfig.selectedPowerIcons[i] = GameConfig.pLockIcons[GameConfig.selectedPowers[i]];
                    }
                    GameConfig.selectedPowerButtons = new Surface[GameConfig.selectedPowerCount];
                    for (int i = 0; i < GameConfig.selectedPowerButtons.length; i++) {
                        GameConfig.selectedPowerButtons[i] = GameConfig.pIcons[GameConfig.selectedPowers[i]];
                    }
                    GameConfig.selectedUnitIcons = new Surface[GameConfig.selectedUnitCount];
                    for (int i = 0; i < GameConfig.selectedUnitIcons.length; i++) {
                        GameConfig.selectedUnitIcons[i] = GameConfig.buildIconOrder[GameConfig.selectedUnits[i]];
                    }
                    // One effect loader is prepared per selected power; loadUnitAssets step 8
                    // fills them.
                    GameConfig.powerEffects = new SpriteLoader[GameConfig.selectedPowerCount];
                    for (int i = 0; i < GameConfig.selectedPowers.length; i++) {
                        if (GameConfig.selectedPowers[i] != -1) {
                            GameConfig.powerEffects[i] = new SpriteLoader();
                        }
                    }
                    return;
                }
            // Loads the button images picked in step 2, so step 2 must come first.
            case 3:
                for (int i = 0; i < GameConfig.selectedPowerButtons.length; i++) {
                    GameConfig.selectedPowerButtons[i].load();
                }
                for (int i = 0; i < GameConfig.selectedUnitButtons.length; i++) {
                    GameConfig.selectedUnitButtons[i].load();
                }
                GameConfig.selectionFrameImage.load();
                return;
            // Building images must be loaded before startLevel reads the slot size from the first
            // one.
            case 4:
                GameConfig.slotFrameImage.load();
                for (int i = 0; i < GameConfig.buildingImages.length; i++) {
                    GameConfig.buildingImages[i].load();
                }
                return;
            // Gate images are needed before startLevel places the bases and slots.
            case 5:
                GameConfig.allyBaseDamagedImage.load();
                GameConfig.enemyBaseDamagedImage.load();
                GameConfig.towerPlayerImage.load();
                GameConfig.turretDamagedImage.load();
                GameConfig.hGateImage.load();
                GameConfig.zGateImage.load();
                return;
            // Unit icons that are null are skipped.
            case 6:
                GameConfig.healthBarImage.load();
                GameConfig.coinBarImage.load();
                for (int i = 0; i < GameConfig.selectedUnitIcons.length; i++) {
                    if (GameConfig.selectedUnitIcons[i] != null) {
                        GameConfig.selectedUnitIcons[i].load();
                    }
                }
                return;
            // Last step: the lose screen, revive popup and help box get ready.
            case 7:
                loseScreen.loadResources();
                revivePopup.init();
                helpBox.show();
                break;
            default:
                break;
        }
    }

    /**
     * Draws one frame: a cleared screen, the backdrop, the world and overlay of the current state,
     * then HUD, alert, pause button, help box, tutorial arrows and the placement cursor, each only
     * in the states its test allows.
     */
    public final void paint(Graphics graphics) {
        // The whole screen is filled with one colour so nothing of the last frame shows at the
        // edges.
        graphics.setColor(-16777216);
        graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        // The backdrop is drawn before the switch, so even state 33, which paints no world, shows
        // it.
        backdrop.draw(graphics);
        switch (currentState) {
            // Play draws the world, the controls and the blinking tutorial frame.
            case 21:
                paintWorld(graphics);
                controls.paint(graphics);
                paintTutorialHighlight(graphics);
                break;
            // The lose screen draws over the world, then the game over animation above it.
            case 22:
                paintWorld(graphics);
                loseScreen.paint(graphics);
                // The animation is centred and set one sprite height above the top of the lose
                // card, which showLoseScreen stores before entering this state.
                gameOverFrames.paint(graphics, GameConfig.screenWidth >> 1,
                        LayoutUtils.getY(loseCard) - gameOverSprite.getHeight(), 0, true, 0, -25, 0, 0,
                        gameOverAnim);
                break;
            // Victory image is centred and placed directly above the result card.
            case 23:
                paintWorld(graphics);
                resultScreen.paint(graphics);
                // Minus binds tighter than shift, so x is (screenWidth - image width) >> 1; for
                // 240 and 100 that is 70.
                graphics.drawImage(GameConfig.victoryImage.getImage(),
                        GameConfig.screenWidth - GameConfig.victoryImage.getImage().getWidth() >> 1,
                        LayoutUtils.getY(resultCard) - GameConfig.victoryImage.getImage().getHeight(), 0);
                break;
            case 24:
                paintWorld(graphics);
                placementBoard.render(graphics);
                break;
            case 25:
                paintWorld(graphics);
                pauseMenu.paint(graphics);
                break;
            // While state 26 runs the controls show only after a successful placement; until then
            // the board is drawn.
            case 26:
                paintWorld(graphics);
                if (drawControls) {
                    controls.paint(graphics);
                    break;
                }
                placementBoard.render(graphics);
                break;
            case 27:
                paintWorld(graphics);
                controls.paint(graphics);
                break;
            // Victory banner before the result screen, centred and set above the player's head by
            // bannerOffset.
            case 28:
                {
                    paintWorld(graphics);
                    controls.paint(graphics);
                    Image image = GameConfig.victoryImage.getImage();
                    int x = GameConfig.screenWidth - GameConfig.victoryImage.getImage().getWidth() >> 1;
                    // The player's y is its foot line, so subtracting the height gives its top.
                    int y = player.getY() - player.getHeight() - GameConfig.bannerOffset;
                    graphics.drawImage(image, x, y, 0);
                    break;
                }
            case 29:
                paintWorld(graphics);
                placementBoard.render(graphics);
                break;
            case 30:
                paintWorld(graphics);
                controls.paint(graphics);
                break;
            case 31:
                paintWorld(graphics);
                break;
            case 32:
                paintWorld(graphics);
                break;
            // State 33 draws only the revive popup over the backdrop, without the world.
            case 33:
                revivePopup.paint(graphics);
                break;
            // During the revive blast the world keeps drawing, with the blast on top.
            case 34:
                paintWorld(graphics);
                paintTutorialHighlight(graphics);
                reviveBlast.paint(graphics);
                break;
            case 36:
                paintWorld(graphics);
                break;
            // Opening pan: world, curtain, then an arrow and text that show only while
            // frameCounter is below holdFrames.
            case 37:
                paintWorld(graphics);
                fadeTransition.paint(graphics);
                // While the target is still the pan motion, the arrow points at the enemy gate and
                // text 41 sits to its left.
                if (GameConfig.camera.getTarget() instanceof AlternateMotion && frameCounter < holdFrames) {
                    arrowLeft.paint(graphics, GameConfig.screenWidth - GameConfig.zGateImage.getImage().getWidth(),
                            GameConfig.screenHeight >> 1, true, 270, 0, 0, 0);
                    GameConfig.textFont.drawString(graphics, LanguageScreen.getText(41),
                            GameConfig.screenWidth - GameConfig.zGateImage.getImage().getWidth()
                                    - GameConfig.textMargin - GameConfig.textFont.getStringWidth(LanguageScreen.getText(41)),
                            GameConfig.screenHeight - GameConfig.textFont.getStringHeight(LanguageScreen.getText(41)) >> 1, 0);
                }
                // After the pan has been retargeted, the arrow points at the ally gate with text
                // 42 to its right.
                if (!(GameConfig.camera.getTarget() instanceof AlternateMotion) && frameCounter < holdFrames) {
                    GameConfig.textFont.setPalette(0);
                    arrowLeft.paint(graphics, GameConfig.hGateImage.getImage().getWidth(),
                            GameConfig.screenHeight >> 1, true, 90, 0, 0, 0);
                    GameConfig.textFont.drawString(graphics, LanguageScreen.getText(42),
                            GameConfig.hGateImage.getImage().getWidth() + GameConfig.textMargin,
                            GameConfig.screenHeight - GameConfig.textFont.getStringHeight(LanguageScreen.getText(42)) >> 1, 0);
                }
                break;
            case 39:
                paintWorld(graphics);
                paintTutorialHighlight(graphics);
                break;
            default:
                break;
        }
        // HUD is hidden in the opening, tutorial start, result, lose and revive popup states.
        if (currentState != 37 && currentState != 39 && currentState != 23 && currentState != 22 && currentState != 33) {
            hud.paint(graphics, player.getHealth(), player.getMaxHealth());
        }
        // The alert is only drawn in states where play is visible and no overlay covers it.
        if (currentState != 23 && currentState != 22 && currentState != 33 && currentState != 34 && currentState != 25
                && currentState != 37 && currentState != 39) {
            // the alert image flickers while the player base is attacked
            if (GameConfig.baseUnderAttack) {
                int x;
                // Each paint flips the counter, so the image alternates between x 0 and x 3 from
                // frame to frame.
                if (alertBlink.value == 0) {
                    alertBlink.value = 1;
                    x = 0;
                } else {
                    alertBlink.value = 0;
                    x = 3;
                }
                graphics.drawImage(GameConfig.dangerImage.getImage(), x,
                        GameConfig.screenHeight - GameConfig.dangerImage.getImage().getHeight() >> 1, 0);
            }
        }
        // The pause button shows in state 21 and in states not named here, such as 32 and 34.
        if (currentState != 25 && currentState != 22 && currentState != 33 && currentState != 23 && currentState != 24
                && currentState != 26 && currentState != 27 && currentState != 28 && currentState != 31
                && currentState != 29 && currentState != 30 && currentState != 36 && currentState != 37
                && currentState != 39) {
            graphics.drawImage(GameConfig.pauseButtonBackImage.getImage(),
                    GameConfig.screenWidth - GameConfig.pauseButtonImage.getImage().getWidth(), hud.getPauseButtonY(), 20);
            graphics.drawImage(GameConfig.pauseButtonImage.getImage(),
                    GameConfig.screenWidth - GameConfig.pauseButtonImage.getImage().getWidth(), hud.getPauseButtonY(), 20);
        }
        // Help box shows in play, placement, tutorial and other states not excluded here.
        if (currentState != 25 && currentState != 22 && currentState != 33 && currentState != 34 && currentState != 23
                && currentState != 27 && currentState != 28 && currentState != 31 && currentState != 29
                && currentState != 30 && currentState != 36 && currentState != 37) {
            helpBox.paint(graphics);
        }
        // On level 0 hint 19 gets an arrow at the middle of the health bar. With coin bar 60,
        // health bar 80, spacing 4 and screen 240, x is 60 + 4 + 46 + 40 = 150.
        if (currentState == 21) {
            if (GameConfig.currentLevel == 0 && helpBox.getSelectedMessage() == 19 && helpBox.isShown()) {
                arrowLeft.paint(graphics,
                        GameConfig.coinBarImage.getImage().getWidth() + GameConfig.panelSpacing
                                + (GameConfig.screenWidth - GameConfig.coinBarImage.getImage().getWidth()
                                        - GameConfig.healthBarImage.getImage().getWidth()
                                        - (GameConfig.panelSpacing << 1) >> 1)
                                + (GameConfig.healthBarImage.getImage().getWidth() >> 1),
                        GameConfig.healthBarImage.getImage().getHeight(), true, 220, -20, 0, 0);
            }
        }
        // Arrows for hints shown in play and in the tutorial start state.
        if (currentState == 21 || currentState == 39) {
            if (GameConfig.currentLevel == 0 && helpBox.getSelectedMessage() == 0 && helpBox.isShown()) {
                arrowLeft.paint(graphics, GameConfig.screenWidth, GameConfig.screenHeight >> 1, true, 270, 45, 0, 0);
            }
            if (GameConfig.currentLevel == 0 && helpBox.getSelectedMessage() == 1 && helpBox.isShown()) {
                arrowRight.paint(graphics, 0, GameConfig.screenHeight >> 1, true, 90, 45, 0, 0);
            }
            // On level 2 the arrow points at the first upper control while a power hint shows and
            // the first bonus is ready.
            if (GameConfig.currentLevel == 2
                    && (helpBox.getSelectedMessage() == 3 || helpBox.getSelectedMessage() == 4 || helpBox.getSelectedMessage() == 5)
                    && helpBox.isShown() && controls.isFirstBonusReady()) {
                arrowLeft.paint(graphics, controls.getUpperStartX(), controls.getUpperY(), true, 315, 0, 0, 0);
            }
            // On level 1 the arrow points at the end of the lower controls during the unit hints,
            // if the first unit is affordable.
            if (GameConfig.currentLevel == 1
                    && (helpBox.getSelectedMessage() == 6 || helpBox.getSelectedMessage() == 7 || helpBox.getSelectedMessage() == 8)
                    && helpBox.isShown() && controls.isFirstAffordable()) {
                arrowLeft.paint(graphics, controls.getLowerEndX(), controls.getLowerY(), true, 45, 0, 0, 0);
            }
            // On level 4 hint 20 points at the pending item while an extra one can be bought.
            if (GameConfig.currentLevel == 4 && helpBox.getSelectedMessage() == 20 && helpBox.isShown()
                    && controls.canAffordExtra()) {
                arrowLeft.paint(graphics, controls.getPendingEndX(), controls.getBaseY(), true, 45, 0, 0, 0);
            }
        }
        // The board cursor is drawn last so it is above everything else in the placement states.
        if (currentState == 24 || currentState == 29 || currentState == 26) {
            placementBoard.renderCursor(graphics);
        }
    }

    /**
     * Makes the tutorial frame start visible, with the tick counter at 0.
     */
    private void resetBlink() {
        blinkVisible = true;
        blinkTicks = 0;
    }

    // blinking frame around the screen half the first tutorial hints point at
    private void paintTutorialHighlight(Graphics graphics) {
        // Hint 0 frames the right half of the screen, hint 1 the left half.
        if (GameConfig.currentLevel == 0 && helpBox.getSelectedMessage() == 0 && helpBox.isShown()) {
            if (blinkVisible) {
                graphics.setColor(-5632);
                // Three rectangles, each one pixel further in, form a three-pixel border.
                for (int i = 0; i < 3; i++) {
                    graphics.drawRect((GameConfig.screenWidth >> 1) + i, i, (GameConfig.screenWidth >> 1) - (i << 1),
                            GameConfig.screenHeight - (i << 1));
                }
            }
            // Drawing happens before the flip, so after resetBlink the frame shows on call 1,
            // hides on calls 2 to 4 and shows on calls 5 to 7, and so on.
            if (blinkTicks % 3 == 0) {
                blinkVisible = !blinkVisible;
                blinkTicks = 0;
            }
            blinkTicks++;
        }
        // Second hint shares blinkVisible and blinkTicks with the first, which is why resetBlink
        // runs when the hint moves on.
        if (GameConfig.currentLevel == 0 && helpBox.getSelectedMessage() == 1 && helpBox.isShown()) {
            if (blinkVisible) {
                graphics.setColor(-5632);
                for (int i = 0; i < 3; i++) {
                    graphics.drawRect(i, i, (GameConfig.screenWidth >> 1) - (i << 1),
                            GameConfig.screenHeight - (i << 1));
                }
            }
            if (blinkTicks % 3 == 0) {
                blinkVisible = !blinkVisible;
                blinkTicks = 0;
            }
            blinkTicks++;
        }
    }

    /**
     * True while the power hints show on level 2 or the unit hints on level 1; during that the
     * world stops updating, playTicks stops and the player gets no input.
     */
    private boolean isTutorialPaused() {
        if (GameConfig.currentLevel == 2
                && (helpBox.getSelectedMessage() == 3 || helpBox.getSelectedMessage() == 4 || helpBox.getSelectedMessage() == 5)
                && helpBox.isShown()) {
            return true;
        }
        if (GameConfig.currentLevel == 1
                && (helpBox.getSelectedMessage() == 6 || helpBox.getSelectedMessage() == 7 || helpBox.getSelectedMessage() == 8)
                && helpBox.isShown()) {
            return true;
        }
        return false;
    }

    /**
     * Moves tutorial hints on from what the player has done and from time; run every play and
     * tutorial update, even while the world is stopped.
     */
    private void updateTutorial() {
        // On level 0 each hint leads to the next once dismissed: 0 to 1 and 1 to 2.
        if (GameConfig.currentLevel == 0 && helpBox.getSelectedMessage() == 0 && !helpBox.isShown()) {
            resetBlink();
            helpBox.selectMessage(1);
        }
        if (GameConfig.currentLevel == 0 && helpBox.getSelectedMessage() == 1 && !helpBox.isShown()) {
            helpBox.selectMessage(2);
        }
        // Hint 2 shares hintTicks with hint 19. It counts up to hintDuration and hides on the
        // following update, so it stays for hintDuration + 1 updates.
        if (hintTicks < hintDuration && GameConfig.currentLevel == 0 && helpBox.getSelectedMessage() == 2
                && helpBox.isShown()) {
            hintTicks++;
        } else if (hintTicks == hintDuration && GameConfig.currentLevel == 0 && helpBox.getSelectedMessage() == 2
                && helpBox.isShown()) {
            helpBox.hide();
            hintTicks = 0;
        }
        // Level 2 shows a power hint once the first bonus is ready and the first selected power is
        // in range: 3 after a touch, 4 otherwise.
        if (GameConfig.currentLevel == 2 && helpBox.getSelectedMessage() == -1 && !helpBox.isShown()
                && controls.isFirstBonusReady() && player.isInRange(GameConfig.selectedPowers[0])) {
            if (GameCanvas.pointerTouched) {
                helpBox.selectMessage(3);
            } else {
                helpBox.selectMessage(4);
            }
        }
        // Once the HUD reports the last third, hint 19 follows hint 2 or 16 on level 0 as soon as
        // no hint shows.
        if (hud.isLastThirdReached() && GameConfig.currentLevel == 0 && !helpBox.isShown()
                && (helpBox.getSelectedMessage() == 2 || helpBox.getSelectedMessage() == 16)) {
            helpBox.selectMessage(19);
        }
        if (hud.isLastThirdReached() && hintTicks < hintDuration && GameConfig.currentLevel == 0 && helpBox.getSelectedMessage() == 19
                && helpBox.isShown()) {
            hintTicks++;
        } else if (hud.isLastThirdReached() && hintTicks == hintDuration && GameConfig.currentLevel == 0
                && helpBox.getSelectedMessage() == 19 && helpBox.isShown()) {
            helpBox.hide();
            hintTicks = 0;
        }
        // Level 4 shows hint 20 once when an extra can be bought.
        if (GameConfig.currentLevel == 4 && helpBox.getSelectedMessage() == -1 && !helpBox.isShown()
                && controls.canAffordExtra()) {
            helpBox.selectMessage(20);
        }
    }

    /**
     * One game tick: camera and playTicks, queueing visible items for painting, the state's own
     * logic, and the empty-field completion check.
     */
    public final void update() {
        // In the result, lose and revive popup states the camera stands still.
        if (currentState != 23 && currentState != 22 && currentState != 33) {
            GameConfig.camera.advance();
            // playTicks counts only while the game is not paused, stopped by a hint, or in the
            // opening.
            if (currentState != 25 && !isTutorialPaused() && currentState != 37 && currentState != 39) {
                GameConfig.playTicks++;
            }
        }
        // queue everything that is on screen for sorted painting
        for (int i = 0; i < sprites.size(); i++) {
            AbstractActor actor = (AbstractActor) sprites.elementAt(i);
            // An actor is queued once either horizontal edge lies within the screen after
            // subtracting the camera. With camera 100, x 150 and width 40, the left edge gives 130
            // - 100 = 30, so it qualifies.
            if (!SortedItemList.getItems().contains(actor)
                    && (actor.getX() - (actor.getSpriteWidth() >> 1) - GameConfig.camera.getPosition() >= 0
                            && actor.getX() - (actor.getSpriteWidth() >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth
                            || actor.getX() + (actor.getSpriteWidth() >> 1) - GameConfig.camera.getPosition() >= 0
                                    && actor.getX() + (actor.getSpriteWidth() >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
                // Vertically it qualifies if either its top, the foot minus height, or its foot is
                // within the screen.
                int top = actor.getY() - actor.getHeight();
                if ((top >= 0 && top <= GameConfig.screenHeight)
                        || (actor.getY() >= 0 && actor.getY() <= GameConfig.screenHeight)) {
                    SortedItemList.add(actor);
                }
            }
        }
        // Enemies are queued with the same test.
        for (int i = 0; i < enemies.size(); i++) {
            AbstractActor actor = (AbstractActor) enemies.elementAt(i);
            if (!SortedItemList.getItems().contains(actor)
                    && (actor.getX() - (actor.getSpriteWidth() >> 1) - GameConfig.camera.getPosition() >= 0
                            && actor.getX() - (actor.getSpriteWidth() >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth
                            || actor.getX() + (actor.getSpriteWidth() >> 1) - GameConfig.camera.getPosition() >= 0
                                    && actor.getX() + (actor.getSpriteWidth() >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
                int top = actor.getY() - actor.getHeight();
                if ((top >= 0 && top <= GameConfig.screenHeight)
                        || (actor.getY() >= 0 && actor.getY() <= GameConfig.screenHeight)) {
                    SortedItemList.add(actor);
                }
            }
        }
        // Hazards use their width and sprite height for the same test.
        if (!hazards.isEmpty()) {
            for (int i = 0; i < hazards.size(); i++) {
                MovingTarget trap = (MovingTarget) hazards.elementAt(i);
                if (!SortedItemList.getItems().contains(trap)
                        && (trap.getX() - (trap.getWidth() >> 1) - GameConfig.camera.getPosition() >= 0
                                && trap.getX() - (trap.getWidth() >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth
                                || trap.getX() + (trap.getWidth() >> 1) - GameConfig.camera.getPosition() >= 0
                                        && trap.getX() + (trap.getWidth() >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
                    int top = trap.getY() - trap.getSpriteHeight();
                    if ((top >= 0 && top <= GameConfig.screenHeight)
                            || (trap.getY() >= 0 && trap.getY() <= GameConfig.screenHeight)) {
                        SortedItemList.add(trap);
                    }
                }
            }
        }
        // Projectiles are queued without a position test.
        if (!projectiles.isEmpty()) {
            for (int i = 0; i < projectiles.size(); i++) {
                Task projectile = (Task) projectiles.elementAt(i);
                if (!SortedItemList.getItems().contains(projectile)) {
                    SortedItemList.add(projectile);
                }
            }
        }
        // Drops use their box, centred on x and y, for both axes.
        for (int i = 0; i < debris.size(); i++) {
            TimedEffect pickup = (TimedEffect) debris.elementAt(i);
            if (!SortedItemList.getItems().contains(pickup)
                    && (pickup.getX() - (pickup.getBoxWidth() >> 1) - GameConfig.camera.getPosition() >= 0
                            && pickup.getX() - (pickup.getBoxWidth() >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth
                            || pickup.getX() + (pickup.getBoxWidth() >> 1) - GameConfig.camera.getPosition() >= 0
                                    && pickup.getX() + (pickup.getBoxWidth() >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
                // Top and bottom are half the box height from the centre.
                int top = pickup.getY() - (pickup.getBoxHeight() >> 1);
                int bottom = pickup.getY() + (pickup.getBoxHeight() >> 1);
                if ((top >= 0 && top <= GameConfig.screenHeight) || (bottom >= 0 && bottom <= GameConfig.screenHeight)) {
                    SortedItemList.add(pickup);
                }
            }
        }
        // Only the states handled here change the game; the others only count idle ticks below.
        switch (currentState) {
            // Main play.
            case 21:
                {
                    // The step order keeps spawning before removal and removal before actor
                    // updates, so removed actors are not updated in this tick.
                    if (!isTutorialPaused()) {
                        backdrop.update(player.isScrolling(), player.getDirection());
                        controls.advanceTutorial();
                        updateBuildings();
                        updateSpawning();
                        removeDead();
                        updateActors();
                        updateAttackHits();
                        // Progress is the number of enemies done out of the total, where done is
                        // total minus what countRemaining reports for the field plus pending
                        // count.
                        hud.updatePercent(waveManager.getTotal(),
                                waveManager.getTotal() - waveManager.countRemaining(this.enemies.size() + pendingSprites.size()));
                        updateBaseAlert();
                        checkLevelComplete();
                    }
                    // Controls refresh and hints advance even while a hint stops the world, so the
                    // hint can be dismissed.
                    controls.refresh();
                    updateTutorial();
                    hasActiveAttack();
                    break;
                }
            case 23:
                resultScreen.update();
                break;
            // Placement: the actor is built and put into a slot on the update where the board
            // reports not ready; the state ends when tickDelay reports true.
            case 26:
                // Any update where the board is not ready repeats the placement.
                if (!placementBoard.isReady()) {
                    // The controls say whether a unit or a turret was picked; the board gives the
                    // slot.
                    boolean unitChosen = controls.isOnUnitSlot();
                    int slot = placementBoard.getLastSelected();
                    boolean placed = false;
                    BaseActor placedActor;
                    int cost;
                    // A unit is a ProgressItem with the unit's icon, sheet, effect, spawn delay
                    // and health shifted left by 14 bits.
                    if (unitChosen) {
                        int unit = controls.getSelectedOffset();
                        placedActor = new ProgressItem(GameConfig.selectedUnitIcons[unit], GameConfig.selectedUnits[unit]);
                        placedActor.init(GameConfig.unitSheets[unit], GameConfig.unitEffects[unit],
                                GameConfig.allySlots[slot][0], GameConfig.allySlots[slot][1],
                                GameConfig.unitSpawnDelays[GameConfig.selectedUnits[unit]], GameConfig.selectedUnits[unit],
                                -1, GameConfig.unitHealth[GameConfig.selectedUnits[unit]] << 14, -1);
                        cost = GameConfig.unitCosts[GameConfig.selectedUnits[unit]];
                    } else {
                        // A turret takes the turret table values; health and damage are both
                        // shifted left by 14 bits.
                        placedActor = new Turret(GameConfig.turretRange, GameConfig.turretKind,
                                GameConfig.turretFrameSet, GameConfig.towerPlayerImage, 2);
                        placedActor.init(null, null, GameConfig.allySlots[slot][0], GameConfig.allySlots[slot][1], -1,
                                -1, 0, GameConfig.turretHealth << 14, GameConfig.turretDamage << 14);
                        cost = GameConfig.turretCost;
                    }
                    // slot ids are offset by 255 to keep them apart from other ids
                    boolean slotTaken = false;
                    // A slot holds at most one building; a different type replaces it, while the
                    // same type leaves it and places nothing.
                    for (int i = 0; i < buildings.size(); i++) {
                        BaseActor building = (BaseActor) buildings.elementAt(i);
                        // Buildings with no slot keep other values, so the plus-255 tag only
                        // matches placed ones.
                        if (building.getSlot() == slot + 255) {
                            // Replacing keeps the list position of the old building, so the ally
                            // base stays at index 0.
                            if (building.getTypeId() != placedActor.getTypeId()) {
                                placedActor.setSlot(slot + 255);
                                buildings.setElementAt(placedActor, i);
                                hud.playCoinAnimation();
                                if (shouldChargeCost()) {
                                    GameConfig.coins -= cost;
                                }
                                placed = true;
                            }
                            slotTaken = true;
                        }
                    }
                    // A free slot gets the new actor at the end of the list; the board records the
                    // slot too.
                    if (!slotTaken) {
                        placementBoard.setSlot(slot + 255);
                        placedActor.setSlot(slot + 255);
                        buildings.addElement(placedActor);
                        hud.playCoinAnimation();
                        if (shouldChargeCost()) {
                            GameConfig.coins -= cost;
                        }
                        placed = true;
                    }
                    // When nothing was placed on board mode 0, selection moves to one before the
                    // first building after index 0 with another type, or stays on the last slot if
                    // none.
                    if (!placed && placementBoard.getMode() == 0) {
                        int i = 1;
                        while (true) {
                            if (i >= buildings.size()) {
                                placementBoard.setSelected(placementBoard.getLastSelected());
                                break;
                            }
                            BaseActor building = (BaseActor) buildings.elementAt(i);
                            if (building.getTypeId() != placedActor.getTypeId()) {
                                placementBoard.setSelected(i - 1);
                                break;
                            }
                            i++;
                        }
                    }
                    // Kept so its burst animation can run while this state lasts.
                    lastPlaced = placedActor;
                    // True shows the controls and returns to play after the delay; false returns
                    // to the board in state 24.
                    drawControls = placed;
                    placementBoard.restoreUnitCost();
                    // On the guided placement hints the board is told to move its hint on after
                    // the placement.
                    if (helpBox.isShown() && helpBox.getSelectedMessage() == 15) {
                        placementBoard.hideSlotHint();
                    } else if (helpBox.isShown() && helpBox.getSelectedMessage() == 14) {
                        placementBoard.confirmChoice();
                    } else if (helpBox.isShown() && helpBox.getSelectedMessage() == 13) {
                        placementBoard.cancelPlacement();
                    }
                }
                // After the board's delay the camera follows the player a quarter screen in from
                // the edge again.
                if (placementBoard.tickDelay()) {
                    if (drawControls) {
                        GameConfig.playerChase.configure(player, GameConfig.screenWidth >> 2);
                        GameConfig.camera.setTarget(GameConfig.playerChase);
                        setState(21);
                    } else {
                        setState(24);
                    }
                }
                // The burst steps once, not looping, while its frame is below the frame count.
                if (this.lastPlaced != null && this.lastPlaced instanceof ProgressItem) {
                    ProgressItem unit = (ProgressItem) this.lastPlaced;
                    if (unit.burstAnim.getFrame() < unit.burstAnim.getFrameCount()) {
                        unit.burstAnim.advanceStep(false);
                    }
                }
                break;
            // Returns straight to play with the camera following the player.
            case 27:
                GameConfig.playerChase.configure(player, GameConfig.screenWidth >> 2);
                GameConfig.camera.setTarget(GameConfig.playerChase);
                setState(21);
                break;
            // Waits for the player's finish animation, then shows the result; exceptions keep the
            // state.
            case 28:
                try {
                    if (player.isFinishDone()) {
                        setState(23);
                    }
                    break;
                } catch (Exception e) {
                    break;
                }
            // Removal: on the update where the board is not ready, the building in the board's
            // slot is removed.
            case 30:
                // Matching is by the plus-255 slot tag stored at placement.
                if (!placementBoard.isReady()) {
                    int removedSlot = placementBoard.getSlot();
                    for (int i = 0; i < buildings.size(); i++) {
                        BaseActor building = (BaseActor) buildings.elementAt(i);
                        if (building.getSlot() == removedSlot) {
                            buildings.removeElement(building);
                        }
                    }
                }
                if (placementBoard.tickDelay()) {
                    GameConfig.playerChase.configure(player, GameConfig.screenWidth >> 2);
                    GameConfig.camera.setTarget(GameConfig.playerChase);
                    setState(21);
                }
                break;
            // Waits for the player's death animation, then shows the lose screen.
            case 31:
                if (player.isRestDone()) {
                    showLoseScreen();
                }
                break;
            // Waits for the player's idle sequence, then shows the revive popup.
            case 32:
                if (player.updateIdle()) {
                    setState(33);
                }
                break;
            // Revive: the blast works on enemies and turrets while the rest of the world keeps
            // running.
            case 34:
                {
                    // The blast gets the enemy and enemy turret lists to act on.
                    reviveBlast.update(this.enemies, enemyTurrets);
                    // Player state 13 is set once the blast is complete, and state 2 with a return
                    // to play once it is finished.
                    if (reviveBlast.isComplete()) {
                        player.changeState(13);
                    }
                    if (reviveBlast.isFinished()) {
                        player.changeState(2);
                        setState(21);
                    }
                    // Same world steps as state 21 without the tutorial controls step.
                    if (!isTutorialPaused()) {
                        backdrop.update(player.isScrolling(), player.getDirection());
                        updateBuildings();
                        updateSpawning();
                        removeDead();
                        updateActors();
                        updateAttackHits();
                        hud.updatePercent(waveManager.getTotal(),
                                waveManager.getTotal() - waveManager.countRemaining(this.enemies.size() + pendingSprites.size()));
                        updateBaseAlert();
                        checkLevelComplete();
                    }
                    hasActiveAttack();
                    break;
                }
            // Base lost: the camera holds at the player's x, the base sinks, and the lose screen
            // follows.
            case 36:
                {
                    // The camera target is set only once; later updates keep that position.
                    if (!cameraFocused) {
                        cameraFollow.setPosition(player.getX());
                        GameConfig.camera.setTarget(cameraFollow);
                        cameraFocused = true;
                    }
                    ChargeItem base = (ChargeItem) this.allyBase;
                    // Sinking starts once the camera holds the fixed target and the base is not
                    // already sinking.
                    if (GameConfig.camera.getTarget() instanceof StoppedMotion && !base.isSinking()) {
                        base.startSinking(true);
                    }
                    // The lose screen shows when the base has sunk fully.
                    if (base.isFullySunk()) {
                        showLoseScreen();
                    }
                    break;
                }
            case 37:
                // While the camera holds still over the enemy base, holdFrames updates are counted
                // before it pans home from there. From the pan on the count starts again, and after
                // holdFrames the fade begins. The arrow and text in paint show only while the
                // count is below holdFrames.
                if (GameConfig.camera.getTarget() instanceof AlternateMotion) {
                    frameCounter++;
                    if (frameCounter == holdFrames) {
                        cameraFollow.setPosition(GameConfig.cameraRightStop.getPosition());
                        GameConfig.camera.retarget(cameraFollow);
                        frameCounter = 0;
                    }
                }
                if (!(GameConfig.camera.getTarget() instanceof AlternateMotion)) {
                    frameCounter++;
                }
                if (!(GameConfig.camera.getTarget() instanceof AlternateMotion) && frameCounter > holdFrames) {
                    fadeTransition.move();
                }
                if (fadeTransition.isFinished()) {
                    resetBlink();
                    helpBox.selectMessage(0);
                    setState(39);
                }
                break;
            // Tutorial start: only the player is updated, and play starts once hint 2 shows.
            case 39:
                {
                    if (!isTutorialPaused()) {
                        backdrop.update(player.isScrolling(), player.getDirection());
                        controls.advanceTutorial();
                        // Only index 0, the player, collects here; other sprites stand still.
                        for (int i = 0; i < sprites.size(); i++) {
                            if (i == 0) {
                                ((AbstractActor) sprites.elementAt(i)).collect(player.isPowerActive(), attacks, bonusList,
                                        enemies, enemyTurrets, debris);
                            }
                        }
                    }
                    updateTutorial();
                    // Hint 2 is reached when hints 0 and 1 have been dismissed.
                    if (GameConfig.currentLevel == 0 && helpBox.getSelectedMessage() == 2 && helpBox.isShown()) {
                        setState(21);
                    }
                    break;
                }
            default:
                break;
        }
        // Counts in every state, so a field that was empty earlier keeps its count.
        if (this.enemies.isEmpty() && pendingSprites.isEmpty() && waveManager.isFinished()) {
            idleTicks++;
        }
        // This is a second completion path for states that never call checkLevelComplete. It fires
        // once the field has been empty with all waves done for idleThreshold updates, for example
        // 60. Unlike checkLevelComplete it neither unlocks a level nor adds coins. idleTicks is
        // only cleared by startLevel and revive.
        if (idleTicks >= idleThreshold && currentState != 22 && currentState != 33 && currentState != 36
                && currentState != 31 && currentState != 32 && currentState != 25 && currentState != 28
                && currentState != 23 && enemies.isEmpty() && pendingSprites.isEmpty() && waveManager.isFinished()) {
            player.stop();
            int stars = computeStars();
            // Stars are kept per level and only raised, never lowered.
            IntegerState record = (IntegerState) GameConfig.levelStars.elementAt(GameConfig.currentLevel);
            if (stars > record.getValue()) {
                record.setValue(stars);
            }
            GameMidlet.saveGame();
            // Exceptions from building the result screen are ignored and the result is still
            // shown.
            try {
                resultScreen.build();
            } catch (Exception e) {}
            resultScreen.showResult(stars, earnedCoins);
            resultCard = resultScreen.getMenu();
            setState(28);
        }
    }

    /**
     * loseCard must be set before state 22, because painting that state positions the
     * animation from it.
     */
    private void showLoseScreen() {
        loseCard = loseScreen.getMenu();
        setState(22);
    }

    /**
     * Rates the run by the ally base's remaining health: 75% or more gives 3 stars, 50% gives 2,
     * 25% gives 1, less gives 0.
     */
    private int computeStars() {
        // The long multiply keeps the product from overflowing: health 2000 shifted left by 14 is
        // 32768000, and times 100 that is past the int range; a base at 80% gives 3 stars.
        int percent = (int) (allyBase.getHealth() * 100L / allyBase.getMaxHealth());
        if (percent >= 75) {
            return 3;
        }
        if (percent >= 50) {
            return 2;
        }
        if (percent >= 25) {
            return 1;
        }
        return 0;
    }

    /**
     * earnedCoins is recomputed on every call, but coinsAwarded adds coins to EnemyTables.gems only once
     * per run.
     */
    private void awardCoins() {
        // Uses the HUD progress percent; the coins shown follow every call, while gems grow only
        // on the first.
        earnedCoins = waveManager.getCoins(hud.getPercent());
        if (!coinsAwarded) {
            EnemyTables.gems += earnedCoins;
            coinsAwarded = true;
        }
    }

    /**
     * Paint order sets layering: enemy turrets, the enemy base, buildings, then the sorted list. The
     * player's shield (the player itself is in the sorted list) and then attacks are drawn on top.
     */
    private void paintWorld(Graphics graphics) {
        // Enemy turrets and the enemy base are drawn first, so sorted actors appear in front of
        // them.
        for (int i = 0; i < enemyTurrets.size(); i++) {
            ((BaseActor) enemyTurrets.elementAt(i)).paint(graphics);
        }
        enemyBase.paint(graphics);
        for (int i = 0; i < buildings.size(); i++) {
            ((BaseActor) buildings.elementAt(i)).paint(graphics);
        }
        // The shared sorted list, filled in update, decides the order of actors, hazards,
        // projectiles and drops.
        for (int i = 0; i < SortedItemList.getItems().size(); i++) {
            ((Paintable) SortedItemList.getItems().elementAt(i)).paint(graphics);
        }
        // Attacks are drawn last so they stay above all actors.
        player.paintShield(graphics);
        for (int i = 0; i < attacks.size(); i++) {
            ((ActorBase) attacks.elementAt(i)).draw(graphics);
        }
    }

    /**
     * Ally buildings get the ally list and enemy turrets the enemy list; the enemy base gets null.
     */
    private void updateBuildings() {
        for (int i = 0; i < buildings.size(); i++) {
            ((BaseActor) buildings.elementAt(i)).collect(sprites);
        }
        for (int i = 0; i < enemyTurrets.size(); i++) {
            ((BaseActor) enemyTurrets.elementAt(i)).collect(enemies);
        }
        // The enemy base gets no list at all.
        enemyBase.collect(null);
    }

    /**
     * Stops current music before the lose sound, so they do not overlap.
     */
    private static void playLoseSound() {
        SoundManager.getInstance().stopPlayer();
        SoundManager.getInstance().play(2);
    }

    /**
     * The lose screen gets earnedCoins before the state changes. State 31 then waits for the death
     * animation before the lose screen.
     */
    public final void onPlayerDead() {
        loseScreen.showScore(earnedCoins, 0);
        player.loadRestAnim();
        playLoseSound();
        setState(31);
    }

    /**
     * Removes finished actors, buildings, attacks, hazards, drops and projectiles, and starts the
     * lose flow when the player or the ally base dies.
     */
    private void removeDead() {
        // Allies at zero health or less start their death once and leave the list when done.
        for (int i = 0; i < sprites.size(); i++) {
            AbstractActor actor = (AbstractActor) sprites.elementAt(i);
            if (actor.getHealth() <= 0L) {
                // The player's death is not handled in states 36 and 28; isMoving keeps the coins,
                // save and lose flow to the first tick of the death.
                if (actor instanceof PlayerCharacter && currentState != 36 && currentState != 28) {
                    // Death state 5 is entered once, while the actor is still moving.
                    if (actor.isMoving()) {
                        awardCoins();
                        GameMidlet.saveGame();
                        onPlayerDead();
                    }
                } else {
                    if (actor.isMoving()) {
                        actor.changeState(5);
                    }
                    if (actor.isDone()) {
                        // baseSoldierCount is lowered only for type 0 actors, when they leave the list.
                        if (actor.getSubType() == 0) {
                            GameConfig.baseSoldierCount--;
                        }
                        sprites.removeElement(actor);
                    }
                }
            }
        }
        // Each dead enemy leaves one drop, using the drop table entry of its subtype, before it
        // leaves the list.
        for (int i = 0; i < enemies.size(); i++) {
            AbstractActor actor = (AbstractActor) enemies.elementAt(i);
            if (actor.getHealth() <= 0L) {
                // hasDropped stops a second drop on later ticks while the death plays.
                if (!actor.hasDropped()) {
                    actor.setDropped(true);
                    TimedEffect pickup = new TimedEffect();
                    pickup.init(actor.getX(), actor.getY(), actor.getSpriteWidth(), actor.getHeight(),
                            EnemyTables.dropAnimIds[actor.getSubType()], EnemyTables.dropRewards[actor.getSubType()], actor.getSubType());
                    debris.addElement(pickup);
                }
                if (actor.isMoving()) {
                    actor.changeState(5);
                }
                if (actor.isDone()) {
                    enemies.removeElement(actor);
                }
            }
        }
        // A dead ChargeItem ends the run through state 36 unless the player death, idle or finish
        // state is already running.
        for (int i = 0; i < buildings.size(); i++) {
            BaseActor building = (BaseActor) buildings.elementAt(i);
            if (building.getHealth() <= 0L) {
                // The base stays in the list; state 36 then runs its sinking.
                if (building instanceof ChargeItem && currentState != 31 && currentState != 32 && currentState != 28) {
                    awardCoins();
                    GameMidlet.saveGame();
                    loseScreen.showScore(earnedCoins, 0);
                    playLoseSound();
                    setState(36);
                } else {
                    // Other buildings die once and leave the list only after they have sunk.
                    if (!building.isDying()) {
                        building.kill(true);
                    }
                    if (building.isSunk()) {
                        buildings.removeElement(building);
                    }
                }
            }
        }
        for (int i = 0; i < enemyTurrets.size(); i++) {
            BaseActor building = (BaseActor) enemyTurrets.elementAt(i);
            if (building.getHealth() <= 0L) {
                // Turrets play their dying sequence before removal; other entries go as soon as
                // their health reaches zero.
                if (building instanceof Turret) {
                    if (!building.isDying()) {
                        building.kill(true);
                    }
                    if (building.isSunk()) {
                        enemyTurrets.removeElement(building);
                    }
                } else {
                    enemyTurrets.removeElement(building);
                }
            }
        }
        // Finished attacks, hazards at their end and finished drops are dropped from their lists.
        for (int i = 0; i < attacks.size(); i++) {
            ActorBase attack = (ActorBase) attacks.elementAt(i);
            if (attack.isFinished()) {
                attacks.removeElement(attack);
            }
        }
        if (!hazards.isEmpty()) {
            for (int i = 0; i < hazards.size(); i++) {
                MovingTarget trap = (MovingTarget) hazards.elementAt(i);
                if (trap.reachedEnd()) {
                    hazards.removeElement(trap);
                }
            }
        }
        for (int i = 0; i < debris.size(); i++) {
            TimedEffect pickup = (TimedEffect) debris.elementAt(i);
            if (pickup.isFinished()) {
                debris.removeElement(pickup);
            }
        }
        // The sorted list is cleaned with the same rules, so nothing drawn refers to a removed
        // item; the player is never removed.
        for (int i = 0; i < SortedItemList.getItems().size(); i++) {
            if (SortedItemList.getItems().elementAt(i) instanceof AbstractActor) {
                AbstractActor actor = (AbstractActor) SortedItemList.getItems().elementAt(i);
                // Only actors that are both done and at zero health or less leave the paint list.
                if (actor.isDone() && actor.getHealth() <= 0L && !(actor instanceof PlayerCharacter)) {
                    SortedItemList.getItems().removeElement(actor);
                }
            } else if (SortedItemList.getItems().elementAt(i) instanceof MovingTarget) {
                MovingTarget trap = (MovingTarget) SortedItemList.getItems().elementAt(i);
                if (trap.reachedEnd()) {
                    SortedItemList.getItems().removeElement(trap);
                }
            } else if (SortedItemList.getItems().elementAt(i) instanceof Task) {
                Task projectile = (Task) SortedItemList.getItems().elementAt(i);
                if (projectile.isAnimDone()) {
                    SortedItemList.getItems().removeElement(projectile);
                }
            } else {
                TimedEffect pickup;
                if (SortedItemList.getItems().elementAt(i) instanceof TimedEffect
                        && (pickup = (TimedEffect) SortedItemList.getItems().elementAt(i)).isFinished()) {
                    SortedItemList.getItems().removeElement(pickup);
                }
            }
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Task projectile = (Task) projectiles.elementAt(i);
            if (projectile.isAnimDone()) {
                projectiles.removeElement(projectile);
            }
        }
    }

    /**
     * Sets the shared alert flag when any enemy is targeting a ChargeItem, and clears it when none
     * is.
     */
    private void updateBaseAlert() {
        boolean baseTargeted = false;
        for (int i = 0; i < enemies.size(); i++) {
            AbstractActor enemy = (AbstractActor) enemies.elementAt(i);
            if (enemy.getTarget() instanceof ChargeItem) {
                GameConfig.baseUnderAttack = true;
                baseTargeted = true;
            }
        }
        // With no enemies the flag is cleared too.
        if (!baseTargeted) {
            GameConfig.baseUnderAttack = false;
        }
    }

    /**
     * Updates all actors, buildings, drops, attacks, hazards and projectiles, each with the lists
     * it acts on; skipped in the death, idle, finish and base-lost states.
     */
    private void updateActors() {
        if (currentState != 36 && currentState != 31 && currentState != 32 && currentState != 28) {
            for (int i = 0; i < sprites.size(); i++) {
                ((AbstractActor) sprites.elementAt(i)).collect(player.isPowerActive(), attacks, bonusList, enemies,
                        enemyTurrets, debris);
            }
            // Enemies act on allies and buildings; they get no bonus or drop list.
            for (int i = 0; i < enemies.size(); i++) {
                ((AbstractActor) enemies.elementAt(i)).collect(player.isPowerActive(), attacks, null, sprites, buildings,
                        null);
            }
            // Ally buildings act on enemies and enemy turrets on allies.
            for (int i = 0; i < buildings.size(); i++) {
                ((BaseActor) buildings.elementAt(i)).update(player.isPowerActive(), attacks, enemies);
            }
            for (int i = 0; i < enemyTurrets.size(); i++) {
                ((BaseActor) enemyTurrets.elementAt(i)).update(player.isPowerActive(), attacks, sprites);
            }
            enemyBase.update(false, null, null);
            for (int i = 0; i < debris.size(); i++) {
                ((TimedEffect) debris.elementAt(i)).update();
            }
            // Attacks are split into the listed projectile and tower kinds and all others.
            for (int i = 0; i < attacks.size(); i++) {
                ActorBase attack = (ActorBase) attacks.elementAt(i);
                // For the other kinds, a UnitTrigger uses its start type to pick sides, a
                // SpawnTask always acts on enemies, and the rest get no lists.
                if (!(attack instanceof ProjectileTask) && !(attack instanceof ThrowHitTest)
                        && !(attack instanceof MissileTower) && !(attack instanceof FreezeTower)
                        && !(attack instanceof BurstTower)) {
                    // Start type 0 acts on enemies and turrets, start type 1 on allies and
                    // buildings.
                    if (attack instanceof UnitTrigger) {
                        switch (attack.getStartType()) {
                            case 0:
                                attack.update(enemies, enemyTurrets);
                                break;
                            case 1:
                                attack.update(sprites, buildings);
                                break;
                            default:
                                break;
                        }
                    } else if (attack instanceof SpawnTask) {
                        attack.update(enemies, enemyTurrets);
                    } else {
                        attack.update(null, null);
                    }
                } else {
                    // Projectile and tower kinds pick one list from start and end types; start 0
                    // or 2 hits turrets for end type 4 and enemies for end type 1, start 1 hits
                    // buildings for end 3 or 5 and allies for end 0 or 2.
                    switch (attack.getStartType()) {
                        case 0:
                            if (attack.getEndType() == 4) {
                                attack.update(enemyTurrets, null);
                            } else if (attack.getEndType() == 1) {
                                attack.update(enemies, null);
                            }
                            break;
                        case 1:
                            if (attack.getEndType() == 3 || attack.getEndType() == 5) {
                                attack.update(buildings, null);
                            } else if (attack.getEndType() == 0 || attack.getEndType() == 2) {
                                attack.update(sprites, null);
                            }
                            break;
                        case 2:
                            if (attack.getEndType() == 4) {
                                attack.update(enemyTurrets, null);
                            } else if (attack.getEndType() == 1) {
                                attack.update(enemies, null);
                            }
                            break;
                        case 3:
                            attack.update(enemies, null);
                            break;
                        case 4:
                            attack.update(sprites, null);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Hazards get their own list index.
            if (!hazards.isEmpty()) {
                for (int i = 0; i < hazards.size(); i++) {
                    ((MovingTarget) hazards.elementAt(i)).update(enemies, enemyTurrets, i);
                }
            }
            // ItemCollector projectiles act on enemies, and StreamSpot and LinkSpot on allies and
            // buildings with the power flag.
            for (int i = 0; i < projectiles.size(); i++) {
                Task projectile = (Task) projectiles.elementAt(i);
                if (projectile instanceof ItemCollector) {
                    projectile.update(enemies, enemyTurrets, false);
                } else if (projectile instanceof StreamSpot) {
                    projectile.update(sprites, buildings, player.isPowerActive());
                } else if (projectile instanceof LinkSpot) {
                    projectile.update(sprites, buildings, player.isPowerActive());
                }
            }
        }
    }

    /**
     * True if any attack reports a hero target; false for an empty list.
     */
    public final boolean hasActiveAttack() {
        for (int i = 0; i < attacks.size(); i++) {
            ActorBase attack = (ActorBase) attacks.elementAt(i);
            if (attack.hasHeroTarget()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets each attack apply its hits, with sides chosen as in updateActors for UnitTrigger and
     * none for others.
     */
    private void updateAttackHits() {
        if (currentState != 36 && currentState != 31 && currentState != 32 && currentState != 28) {
            for (int i = 0; i < attacks.size(); i++) {
                ActorBase attack = (ActorBase) attacks.elementAt(i);
                // A UnitTrigger with start type 0 hits enemies and turrets, with start type 1
                // allies and buildings.
                if (attack instanceof UnitTrigger) {
                    switch (attack.getStartType()) {
                        case 0:
                            {
                                attack.process(enemies, enemyTurrets);
                                break;
                            }
                        case 1:
                            {
                                attack.process(sprites, buildings);
                                break;
                            }
                        default:
                            break;
                    }
                } else {
                    attack.process(null, null);
                }
            }
        }
    }

    /**
     * Starts the next wave when the field and queue are empty, otherwise lets the head of the
     * queue onto the field once its spawn delay has passed.
     */
    private void updateSpawning() {
        // A new wave is only created once the previous queue is fully on the field.
        if (pendingSprites.isEmpty()) {
            if (enemies.isEmpty() && !this.waveManager.isFinished()) {
                // Spawner fills pendingSprites from the wave data; the queue keeps the order it
                // creates.
                this.waveSpawner.createSprites(pendingSprites, this.waveManager.getWaveSize(),
                        this.waveManager.getWaveTypes(), this.waveManager.getHealthBonuses(),
                        this.waveManager.getDamageBonuses(), this.waveManager.getWaveDelays());
                // Towers come with a wave only while no enemy turret stands and tower waves
                // remain.
                if (enemyTurrets.isEmpty() && !waveManager.isTowerWaveDone()) {
                    int towerType = waveManager.getTowerCount();
                    int[] towerData = waveManager.getTowerRows();
                    int towerHealth;
                    // Tower health grows by level group; levels not listed, such as 1, 11 and 21,
                    // take the default 1500.
                    switch (GameConfig.currentLevel) {
                        case 0:
                        case 2:
                        case 3:
                        case 4:
                            towerHealth = 1500;
                            break;
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            towerHealth = 1800;
                            break;
                        case 10:
                        case 12:
                        case 13:
                        case 14:
                            towerHealth = 2400;
                            break;
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                            towerHealth = 3000;
                            break;
                        case 20:
                        case 22:
                        case 23:
                        case 24:
                            towerHealth = 4500;
                            break;
                        default:
                            towerHealth = 1500;
                            break;
                    }
                    waveSpawner.createTurrets(enemyTurrets, towerType, towerData, towerHealth);
                    // Towers are only added while there are no enemy turrets and the tower waves are
                    // not done.
                    waveManager.advanceTowers();
                }
                // The wave counter moves on after towers and enemies are created.
                this.waveManager.nextWave();
                // spawnCounter starts over for the new queue.
                spawnInterval = RandomUtil.random(24, 36);
                spawnCounter = 0;
                return;
            }
        } else {
            // The counter runs while the head waits; with a head delay of 30 it enters on the 30th
            // update and the count restarts for the next one.
            spawnCounter++;
            AbstractActor next = (AbstractActor) pendingSprites.elementAt(0);
            // Each enemy has its own delay, so spawnInterval always follows the head of the queue.
            spawnInterval = next.getSpawnDelay();
            if (spawnCounter >= spawnInterval) {
                enemies.addElement(next);
                pendingSprites.removeElement(next);
                spawnCounter = 0;
            }
        }
    }

    /**
     * Ends the level as won once every wave is done and the field is empty; any exception leaves
     * the state as it was.
     */
    private void checkLevelComplete() {
        try {
            // Not in the death, idle or base-lost states, so a lost run is never also won.
            if (currentState != 36 && currentState != 31 && currentState != 32 && enemies.isEmpty()
                    && pendingSprites.isEmpty() && waveManager.isFinished()) {
                player.stop();
                int percent = (int) (allyBase.getHealth() * 100L / allyBase.getMaxHealth());
                // Coins here come from the base's health percentage, while awardCoins passes the
                // HUD progress. coinsAwarded keeps either path from adding coins twice in one run.
                earnedCoins = waveManager.getCoins(percent);
                if (!coinsAwarded) {
                    EnemyTables.gems += earnedCoins;
                    coinsAwarded = true;
                }
                // The next level opens only when this is the highest unlocked level and it is
                // below 24; levelUnlocked tells the result screen.
                if (EnemyTables.unlockedLevel == GameConfig.currentLevel && EnemyTables.unlockedLevel < 24) {
                    EnemyTables.unlockedLevel++;
                    GameConfig.levelUnlocked = true;
                } else {
                    GameConfig.levelUnlocked = false;
                }
                // Stars and the saved record come from the base health, as in the idle path.
                int stars = computeStars();
                IntegerState record = (IntegerState) GameConfig.levelStars.elementAt(GameConfig.currentLevel);
                if (stars > record.getValue()) {
                    record.setValue(stars);
                }
                GameMidlet.saveGame();
                resultScreen.build();
                resultScreen.showResult(stars, earnedCoins);
                resultCard = resultScreen.getMenu();
                // Music stops before the win sound, then the result screen state begins.
                SoundManager.getInstance().stopPlayer();
                SoundManager.getInstance().play(1);
                setState(23);
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    // in the unit tutorial level only the guided placements are charged
    private boolean shouldChargeCost() {
        // On level 1 a placement costs coins only when no hint is showing and the last hint was
        // 14 or 15. Every other level always charges.
        if (GameConfig.currentLevel == 1 && !helpBox.isShown()
                && (helpBox.getSelectedMessage() == 15 || helpBox.getSelectedMessage() == 14)) {
            return true;
        }
        if (GameConfig.currentLevel != 1) {
            return true;
        }
        return false;
    }

    /**
     * True when the player is dead but still in its moving state, or when the first building, the
     * ally base, has no health left.
     */
    private boolean isGameOver() {
        if (player.getHealth() <= 0L && player.isMoving()) {
            return true;
        }
        // The base is read from index 0 of buildings, where startLevel puts it.
        BaseActor base = (BaseActor) buildings.elementAt(0);
        if (base.getHealth() <= 0L && base instanceof ChargeItem) {
            return true;
        }
        return false;
    }

    /**
     * True once all waves are done and neither the field nor the queue holds an enemy.
     */
    private boolean isWaveCleared() {
        if (enemies.isEmpty() && pendingSprites.isEmpty() && waveManager.isFinished()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a key press by state; the pause key only opens the pause menu in play and the states
     * not named here.
     */
    public final void keyPressed(int keyCode, int gameAction) {
        // Pause opens with setState(25), which also stops the sound.
        if (RandomUtil.isPauseKey(keyCode) && currentState != 25 && currentState != 22 && currentState != 33
                && currentState != 23 && currentState != 24 && currentState != 26 && currentState != 27
                && currentState != 28 && currentState != 31 && currentState != 32 && currentState != 29
                && currentState != 30 && currentState != 36 && currentState != 37 && currentState != 39) {
            setState(25);
            return;
        }
        // The other states pass keys to their own screen or ignore them.
        switch (currentState) {
            case 21:
                // Play takes no keys once the game is lost or the level is won.
                if (!isGameOver() && !isWaveCleared() && currentState != 36 && currentState != 31 && currentState != 28) {
                    // Select opens the controls when they are closed, no power is running and
                    // there is at least one item.
                    if (RandomUtil.isSelectKey(gameAction) && !controls.isActive() && !player.isPowerActive()
                            && controls.getTotalCount() != 0) {
                        // On level 2 pressing select moves hint 4 on to 5; once 3 or 5 has been
                        // dismissed, hint 16 is picked.
                        if (GameConfig.currentLevel == 2 && helpBox.getSelectedMessage() == 4 && helpBox.isShown()) {
                            helpBox.selectMessage(5);
                        }
                        if (GameConfig.currentLevel == 2 && (helpBox.getSelectedMessage() == 5 || helpBox.getSelectedMessage() == 3)
                                && !helpBox.isShown()) {
                            helpBox.selectMessage(16);
                        }
                        controls.setActive(true);
                        controls.showSelection(true);
                        return;
                    }
                    // With controls closed the key goes to the player unless a hint stops the
                    // world; with them open the controls get it.
                    if (!controls.isActive()) {
                        if (!isTutorialPaused()) {
                            player.keyPressed(gameAction);
                            return;
                        }
                        break;
                    }
                    controls.handleKey(gameAction);
                    return;
                }
                break;
            // In the lose state keys return after the lose screen has them.
            case 22:
                loseScreen.onKeyPressed(keyCode, gameAction);
                return;
            case 23:
                resultScreen.onKeyPressed(keyCode, gameAction);
                break;
            case 24:
                placementBoard.handleKey(keyCode, gameAction);
                return;
            case 25:
                pauseMenu.keyHandler(keyCode, gameAction);
                return;
            // During placement and removal keys are ignored.
            case 26:
                return;
            case 29:
                placementBoard.handleKey(keyCode, gameAction);
                return;
            case 30:
                return;
            case 33:
                revivePopup.handleKeyPressed(keyCode, gameAction);
                return;
            case 34:
                return;
            case 38:
                return;
            case 39:
                player.keyPressed(gameAction);
                return;
            default:
                break;
        }
    }

    /**
     * Forwards releases to the player only in play with closed controls and no hint stop, and in
     * state 39.
     */
    public final void keyReleased(int keyCode, int gameAction) {
        switch (currentState) {
            case 21:
                // Every other play case returns before the player sees the release.
                if (!isGameOver() && !isWaveCleared() && currentState != 36 && currentState != 31 && currentState != 32
                        && currentState != 28) {
                    if (!controls.isActive()) {
                        if (!isTutorialPaused()) {
                            break;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 39:
                break;
            default:
                return;
        }
        // Reached only from the breaks of state 21 and state 39.
        player.keyReleased(gameAction);
    }

    /**
     * Forwards repeated keys to the lose, result, pause and revive screens; play ignores them.
     */
    public final void keyRepeated(int keyCode, int gameAction) {
        switch (currentState) {
            // In play repeats do nothing in any case.
            case 21:
                if (!isGameOver() && !isWaveCleared() && currentState != 36 && currentState != 31 && currentState != 32
                        && currentState != 28 && !controls.isActive()) {
                    return;
                }
                break;
            case 22:
                loseScreen.onKeyRepeated(keyCode, gameAction);
                return;
            case 23:
                resultScreen.onKeyRepeated(keyCode, gameAction);
                break;
            case 24:
                return;
            case 25:
                pauseMenu.keyRepeated(keyCode, gameAction);
                return;
            case 26:
                return;
            case 29:
                return;
            case 30:
                return;
            case 33:
                revivePopup.handleKeyRepeated(keyCode, gameAction);
                return;
            case 34:
                return;
            case 38:
                return;
            case 39:
                return;
            default:
                break;
        }
    }

    /**
     * Routes a touch by state; returns true only when the touch opened the pause menu.
     */
    public final boolean pointerPressed(int x, int y) {
        // The pause hit box is the button plus pauseTouchPadX to its left and pauseTouchPadY
        // below, used in play and unlisted states only.
        if (currentState != 25 && currentState != 39 && currentState != 22 && currentState != 33 && currentState != 23
                && currentState != 24 && currentState != 26 && currentState != 27 && currentState != 28
                && currentState != 31 && currentState != 32 && currentState != 29 && currentState != 30
                && currentState != 36 && currentState != 37
                && RandomUtil.isInside(
                        GameConfig.screenWidth - GameConfig.pauseButtonImage.getImage().getWidth() - GameConfig.pauseTouchPadX,
                        hud.getPauseButtonY(), GameConfig.pauseButtonImage.getImage().getWidth() + GameConfig.pauseTouchPadX,
                        GameConfig.pauseButtonImage.getImage().getHeight() + GameConfig.pauseTouchPadY, x, y)) {
            setState(25);
            return true;
        }
        // Every other state passes the touch to its screen, board or player and returns false.
        switch (currentState) {
            case 21:
                // Play takes no touches once the game is lost or won.
                if (!isGameOver() && !isWaveCleared() && currentState != 36 && currentState != 31 && currentState != 28) {
                    boolean hit = false;
                    // While a power runs, the controls get no hit test, so they cannot open.
                    if (!player.isPowerActive()) {
                        hit = controls.hitTest(x, y);
                    }
                    // A hit opens the closed controls if there is an item; a miss closes open
                    // ones.
                    if (hit && !controls.isActive() && !player.isPowerActive() && controls.getTotalCount() != 0) {
                        controls.setActive(true);
                    } else if (!hit && controls.isActive()) {
                        controls.setActive(false);
                    }
                    // Touches that do not involve the controls steer the player unless a hint
                    // stops the world.
                    if (!controls.isActive() && !isTutorialPaused()) {
                        player.pointerPressed(x, y, controls.getTopY());
                    }
                }
                break;
            case 22:
                loseScreen.onPointerPressed(x, y);
                break;
            case 23:
                resultScreen.onPointerPressed(x, y);
                break;
            case 24:
                {
                    placementBoard.pointerPressed(x, y);
                    break;
                }
            case 25:
                pauseMenu.pointerPressed(x, y);
                break;
            case 29:
                {
                    placementBoard.pointerPressed(x, y);
                    break;
                }
            case 33:
                revivePopup.handlePointerPressed(x, y);
                break;
            case 39:
                player.pointerPressed(x, y, controls.getTopY());
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Release ends the player's touch in play, or fires the control under the pointer when the
     * controls are open.
     */
    public final void pointerReleased(int x, int y) {
        switch (currentState) {
            case 21:
                if (!isGameOver() && !isWaveCleared() && currentState != 36 && currentState != 31 && currentState != 32
                        && currentState != 28) {
                    // With controls open the release selects at the pointer; otherwise the player
                    // gets it unless a hint stops the world.
                    if (!controls.isActive()) {
                        if (!isTutorialPaused()) {
                            player.pointerReleased();
                            return;
                        }
                        break;
                    }
                    controls.fireSelection(x, y);
                    return;
                }
                break;
            case 22:
                loseScreen.onPointerReleased(x, y);
                return;
            case 23:
                resultScreen.onPointerReleased(x, y);
                break;
            case 24:
                {
                    placementBoard.pointerFired(x, y);
                    return;
                }
            case 25:
                pauseMenu.pointerReleased(x, y);
                return;
            case 26:
                return;
            case 29:
                {
                    placementBoard.pointerFired(x, y);
                    return;
                }
            case 30:
                return;
            case 33:
                revivePopup.handlePointerReleased(x, y);
                return;
            case 34:
                return;
            case 38:
                return;
            case 39:
                player.pointerReleased();
                return;
            default:
                break;
        }
    }

    /**
     * Drags steer the player only in play with closed controls and no hint stop; menus and popups
     * get their own drags.
     */
    public final void pointerDragged(int x, int y) {
        switch (currentState) {
            case 21:
                if (!isGameOver() && !isWaveCleared() && currentState != 36 && currentState != 31 && currentState != 32
                        && currentState != 28) {
                    if (!controls.isActive()) {
                        if (!isTutorialPaused()) {
                            player.pointerDragged(x, y, controls.getTopY());
                            return;
                        }
                        break;
                    }
                    return;
                }
                break;
            case 22:
                loseScreen.onPointerDragged(x, y);
                return;
            case 23:
                resultScreen.onPointerDragged(x, y);
                break;
            case 24:
                return;
            case 25:
                pauseMenu.pointerDragged(x, y);
                return;
            case 26:
                return;
            case 29:
                return;
            case 30:
                return;
            case 33:
                revivePopup.handlePointerDragged(x, y);
                return;
            case 34:
                return;
            case 38:
                return;
            case 39:
                return;
            default:
                break;
        }
    }

    /**
     * Read by other classes to decide how to act on the current screen state.
     */
    public static int getState() {
        return currentState;
    }

    /**
     * State before the latest setState call.
     */
    public static int getPreviousState() {
        return previousState;
    }

    /**
     * Screen created last, or null before the first one.
     */
    public static GameScreen getInstance() {
        return instance;
    }

    /**
     * Returns the live list; revive replaces it, so callers that keep it must fetch it again.
     */
    public final Vector getBonusList() {
        return bonusList;
    }

    public final Vector getSprites() {
        return sprites;
    }

    public final Vector getEnemies() {
        return enemies;
    }

    /**
     * New hazards are updated, queued for painting and removed by the same loops as the others.
     */
    public final void addHazard(MovingTarget trap) {
        hazards.addElement(trap);
    }

    /**
     * Next hazard id is the count plus one, so with 2 hazards it returns 3 and the first id is 1.
     */
    public final int getNextHazardId() {
        return hazards.size() + 1;
    }

    public final HelpBox getHelpBox() {
        return helpBox;
    }

    /**
     * New projectiles are painted from the next update on, whatever their position.
     */
    public final void addProjectile(Task projectile) {
        projectiles.addElement(projectile);
    }

    /**
     * For levels below 25, sets up the same level again and asks the canvas for state 9; always
     * returns false.
     */
    public final boolean restartLevel() {
        if (GameConfig.currentLevel < 25) {
            waveManager.setLevel(GameConfig.currentLevel);
            // An exception from startLevel is ignored and the canvas still moves on.
            try {
                startLevel();
            } catch (Exception e) {}
            GameCanvas.setState(9);
        }
        return false;
    }

    /**
     * Brings the player back in the same run and starts the revive blast in state 34; for levels
     * below 25 only, always returning false.
     */
    public final boolean revive() {
        if (GameConfig.currentLevel < 25) {
            // Unlike startLevel, this leaves coins, playTicks, baseSoldierCount and unit costs as they
            // were, keeps the same controls object, and refills only the player's health.
            try {
                // A new camera and an emptied sorted list, so nothing from before the revive is
                // drawn first.
                GameConfig.camera = new MotionController();
                if (!SortedItemList.getItems().isEmpty()) {
                    SortedItemList.getItems().removeAllElements();
                }
                waveSpawner = new SpriteFactory();
                // These lists are replaced rather than cleared. Anything that stored the old
                // Vector from getAttacks or getBonusList must fetch it again. sprites, enemies and
                // buildings keep their lists and only reset their actors.
                debris = new Vector();
                sortedItems = new SortedItemList();
                attacks = new Vector();
                projectiles = new Vector();
                bonusList = new Vector();
                resetSprites();
                resetEnemies();
                resetBuildings();
                backdrop.layout(GameConfig.pg1Image.getImage().getWidth());
                GameConfig.groundY = backdrop.getTop();
                backdrop.build();
                GameConfig.groundHeight = backdrop.getHeight();
                GameConfig.mapWidth = backdrop.getWidth();
                GameConfig.slotWidth = GameConfig.buildingImages[0].getImage().getWidth();
                GameConfig.slotHeight = GameConfig.buildingImages[0].getImage().getHeight();
                GameConfig.allyBaseX = GameConfig.hGateImage.getImage().getWidth() >> 1;
                GameConfig.enemyBaseX = GameConfig.mapWidth - (GameConfig.zGateImage.getImage().getWidth() >> 1);
                layoutEnemySlots();
                layoutAllySlots();
                GameConfig.cameraRightStop.setPosition(GameConfig.mapWidth);
                GameConfig.allySlotsView.setPosition(GameConfig.allyBaseX
                        + (GameConfig.hGateImage.getImage().getWidth() >> 1) + GameConfig.slotGap
                        - (GameConfig.screenWidth - ((GameConfig.slotGap << 2) + GameConfig.slotWidth * 5) >> 1));
                // Only the player's health is refilled; the ally base and the buildings keep the
                // health they had.
                player.setHealth(player.getMaxHealth());
                AbstractActor.player = player;
                Scene.player = player;
                Scene.gameScreen = this;
                ActorBase.gameEngine = this;
                controls.setHelpBox(helpBox);
                // A new board and HUD are built and wired into the kept controls.
                placementBoard = new BoardView(player);
                placementBoard.setHelpBox(helpBox);
                hud = new LoadingBar();
                hud.load();
                TimedEffect.setCoinPanel(hud);
                controls.setPlacementBoard(placementBoard);
                controls.setScene(this);
                controls.setCoinPanel(hud);
                controls.setItemPool(this);
                controls.setAllyBase(allyBase);
                AnimationLoader.loadSprite(GameConfig.winEffect, GameConfig.uiEffectsName);
                gameOverAnim = GameConfig.winEffect.findAnimation(GameConfig.gameOverAnimId);
                gameOverAnim.reset();
                gameOverFrames = (FrameSet) gameOverAnim.getFrameSets().elementAt(0);
                gameOverSprite = AnimationLoader.loadSprite(GameConfig.winEffect, GameConfig.gameOverSpriteId);
                earnedCoins = 0;
                frameCounter = 0;
                cameraFollow = new StoppedMotion();
                fadeTransition = new Curtain();
                arrowLeft = GameConfig.winEffect.getAnimation(0);
                arrowLeft.reset();
                arrowRight = GameConfig.winEffect.getAnimation(0);
                arrowRight.reset();
                cameraFocused = false;
                GameConfig.refreshHud = true;
                GameConfig.refreshControls = true;
                // The idle count and coin flag start over, so the run can be completed and paid
                // once more.
                idleTicks = 0;
                coinsAwarded = false;
                reviveBlast = new SpawnPoint(GameConfig.heroEffect, GameConfig.reviveAnimId, player.getX(),
                        player.getY());
                // The camera moves to the player before the revive state starts.
                GameConfig.camera.retarget(player);
                setState(34);
            } catch (Exception e) {}
            GameCanvas.setState(9);
        }
        return false;
    }

    /**
     * For levels below 25, frees enemy and level assets and asks the canvas for state 16.
     */
    public final void exitLevel() {
        if (GameConfig.currentLevel < 25) {
            waveManager.setLevel(GameConfig.currentLevel);
            // Enemy assets are unloaded before the rest, keeping their arrays with null entries.
            unloadEnemyAssets();
            unloadAssets();
            GameCanvas.setState(16);
        }
    }

    /**
     * Same list as getSprites.
     */
    public final Vector getSpriteList() {
        return sprites;
    }

    public final Vector getEnemyList() {
        return enemies;
    }

    public final Vector getEnemyTurrets() {
        return enemyTurrets;
    }

    /**
     * Returns the live attack list; revive replaces it, so a kept reference must be fetched again.
     */
    public final Vector getAttacks() {
        return attacks;
    }

    public final PlayerCharacter getPlayer() {
        return player;
    }
}
