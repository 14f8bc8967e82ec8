/*
 * Runs a MIDP game as one full-screen Canvas, where a static state number decides what each frame
 * loads, what it draws and which screen gets input. A thread started in the constructor loops in
 * run and calls repaint. Each paint first advances the current state and then draws it through
 * renderState: states 0, 1, 3 and 5 load one asset step per frame, and the logo states 43, 42 and
 * 41 count frames. Boot goes 0, 43, 42, 41, then 20 for the language choice, then 1, and ends on
 * title state 2, where a start key or a pointer release enters menu state 4. Every transition goes
 * through setState, which records previousState, runs entry actions, starts music and resets
 * stepIndex, so objects built by earlier loading steps must exist before the states that use them.
 * Key and pointer callbacks dispatch by state, and pointer coordinates are remapped when
 * Util.rotated turns the drawn frame.
 */
package app.config;

import anim.AnimationLoader;

import graphics.BitmapFont;
import gfx.ResourceLoader;

import com.appon.util.DisplayUtil;
import com.appon.util.Util;
import app.GameMidlet;

import app.audio.SoundControl;
import app.audio.SoundManager;
import app.lang.LanguageScreen;
import app.menu.LevelPager;
import app.menu.MenuScreen;
import app.menu.SceneController;
import app.menu.SlotRow;
import app.menu.StageScreen;
import app.menu.StoryController;
import app.menu.UpgradeScreen;
import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.menu2.ResourceCache;
import app.ui.control.ControlPanel;
import app.ui.control.LabelWidget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.entity.EnemyTables;
import game.entity.UpgradeTable;

public final class GameCanvas extends Canvas implements Runnable {
  /**
   * Assigned by the constructor and read by the static setState, so it is null until a canvas has
   * been constructed.
   */
  private static GameCanvas instance;
  
  /**
   * Created at state 0 step 0. State 1 step 1 reads its help box, and state 5 loads level assets
   * into it before state 9 updates and draws it.
   */
  private GameScreen play;
  
  /**
   * Created at state 1 step 1; states 1, 3 and 4 and setState(4) all dereference it.
   */
  private SceneController menuScene;
  
  /**
   * Created at state 1 step 10; states 11 and setState(11) use it, so state 11 is only valid after
   * that step.
   */
  private MenuScreen levelSelectScreen;
  
  private UpgradeScreen upgradeScreen;
  
  private StageScreen loadoutScreen;
  
  /**
   * Built at state 1 step 1 with refreshStats(9) and handed to upgradeScreen, which works on this
   * same object.
   */
  private UpgradeTable upgradeTable;
  
  /**
   * Drawn over the loading menu in state 5, reset at that state's step 0 and filled on every later
   * step.
   */
  private SlotRow enemyPreview;
  
  /**
   * Frame-pacing values for run: passStart is the start time of the last pass, and passInterval is
   * the measured gap between pass starts.
   */
  private long passInterval = 0L, passStart = 0L;
  
  /**
   * logoLoadingMenu is built at state 0 step 0 and shows the first boot bar. loadingMenu is built
   * at state 0 step 2 and serves states 1, 3 and 5, whose entry actions in setState also read it.
   */
  private Menu logoLoadingMenu, loadingMenu;
  
  /**
   * Stays false until the first pointerPressed and is never reset. It is passed into
   * LayoutUtils.createMenu, so only menus built after the first touch receive true.
   */
  public static boolean pointerTouched = false;
  
  /**
   * Selects the branch in paint, renderState and every input handler. Change it only through
   * setState so the entry actions and the stepIndex reset happen.
   */
  private static int state;
  
  private static int previousState;
  
  /**
   * Loading progress within states 0, 1, 3 and 5, advanced once per paint; setState sets it back
   * to 0.
   */
  private static int stepIndex;
  
  /**
   * True between hideNotify and showNotify. While it is set, setState starts no music.
   */
  private boolean hidden = false;
  
  /**
   * Static and created at state 1 step 11; every state 40 path dereferences it.
   */
  private static StoryController storyScreen;
  
  /**
   * Created lazily at screenWidth by screenHeight on the first rotated frame and reused
   * afterwards, so it keeps that first size.
   */
  private Image offscreenBuffer;
  
  /**
   * instance is assigned first because setState(0) reads instance.hidden. The frame thread starts
   * before GameMidlet.loadState runs.
   */
  public GameCanvas() {
    instance = this;
    GameConfig.languageScreen = new LanguageScreen();
    DisplayUtil.init();
    DisplayUtil.attach(this);
    setState(0);
    setFullScreenMode(true);
    (new Thread(this)).start();
    GameMidlet.loadState();
  }
  
  /**
   * Silences sound and marks the canvas hidden. Only when the canvas is in play state 9 and
   * GameScreen reports state 21 does it move GameScreen to 25.
   */
  protected final void hideNotify() {
    SoundManager.getInstance().stopPlayer();
    this.hidden = true;
    if (state == 9 && 
      GameScreen.getState() == 21 && GameScreen.getState() != 25 && GameScreen.getState() != 22 && GameScreen.getState() != 33 && GameScreen.getState() != 23 && GameScreen.getState() != 24 && GameScreen.getState() != 26 && GameScreen.getState() != 27 && GameScreen.getState() != 28 && GameScreen.getState() != 31 && GameScreen.getState() != 32 && GameScreen.getState() != 29 && GameScreen.getState() != 30 && GameScreen.getState() != 36 && GameScreen.getState() != 37 && GameScreen.getState() != 39)
      GameScreen.setState(25); 
  }
  
  /**
   * Frame counter for the logo chain. It restarts at 0 when 43 and 42 end, but state 41 leaves it
   * as it stands.
   */
  private int stateTimer = 0;
  
  /**
   * Title-blink counter: with blinkFrames 10, the text is drawn on frames 1 to 9, skipped on frame
   * 10 where the phase flips, and then stays off for 10 frames. That gives 9 visible and 11 blank
   * frames.
   */
  private int frameCounter;
  
  private boolean blinkOn = true;
  
  /**
   * Read from GameConfig.titleBlinkFrames once, when the canvas is constructed.
   */
  private int blinkFrames = GameConfig.titleBlinkFrames;
  
  /**
   * Music resumes by state. GameScreen state 25 is in the excluded list, so play that hideNotify
   * moved to 25 stays silent on return.
   */
  protected final void showNotify() {
    this.hidden = false;
    if (state == 2 || state == 11 || state == 4 || state == 13 || state == 14 || state == 16 || state == 15) {
      SoundControl.playMenuMusic();
    } else if (state == 17 || (state == 9 && GameScreen.getState() != 25 && GameScreen.getState() != 31 && GameScreen.getState() != 36 && GameScreen.getState() != 22 && GameScreen.getState() != 23 && GameScreen.getState() != 28 && GameScreen.getState() != 32 && GameScreen.getState() != 33)) {
      SoundControl.playGameMusic();
    } 
  }
  
  /**
   * State work runs inside paint, so each repaint from run performs at most one loading step or
   * one logo-timer tick. The frame is drawn only after that work.
   */
  public final void paint(Graphics graphics) {
    try {
      boolean done = false;
      switch (state) {
        case 20:
          GameConfig.languageScreen.load();
          break;
        case 40:
          break;
        case 9:
          this.play.update();
          break;
        case 2:
          break;
        // Logo chain counted in frames. State 43 lasts 31 frames and then goes to 42. State 42
        // lasts 41 frames and then goes to 41. State 41 waits 11 more before the language screen.
        case 41:
          this.stateTimer++;
          // The language is kept nowhere between starts, so each start asks for it; the choice
          // loads state 1.
          if (this.stateTimer > 10)
            setState(20); 
          break;
        case 42:
          this.stateTimer++;
          if (this.stateTimer > 40) {
            this.stateTimer = 0;
            setState(41);
          } 
          break;
        case 43:
          this.stateTimer++;
          if (this.stateTimer > 30) {
            this.stateTimer = 0;
            setState(42);
          } 
          break;
        // Steps depend on earlier ones. Step 1 needs play from state 0 and creates menuScene,
        // loadoutScreen and upgradeScreen, which steps 3 to 10 use. Steps 12 to 14 only move the bar.
        // storyScreen exists only after step 11, and setState(40) dereferences it.
        case 1: {
          // Loading runs one step per frame while the progress bar advances.
          ControlPanel controlPanel = (ControlPanel)LayoutUtils.getComponent(this.loadingMenu, 1);
          controlPanel.setStepCount(16);
          controlPanel.setStep(stepIndex);
          done = false;
          switch (stepIndex) {
            case 0:
              // Step 0: the language menu is released before the game menus load.
              LanguageScreen.releaseMenu();
              break;
            case 2:
              // Step 2: the effect is loaded, and the resource cache is emptied before the menu
              // scene parses its screens in steps 3 to 9.
              GameConfig.winEffect = AnimationLoader.load(ResourceLoader.open("/winEffect.effect"));
              ResourceCache.getInstance().clear();
              break;
            case 4:
              this.menuScene.dispatchState(4);
              this.menuScene.dispatchState(5);
              break;
            case 5:
              this.menuScene.dispatchState(6);
              break;
            case 6:
              this.menuScene.dispatchState(7);
              break;
            case 7:
              this.menuScene.dispatchState(8);
              break;
            case 8:
              this.menuScene.dispatchState(9);
              break;
            case 9:
              this.menuScene.dispatchState(10);
              break;
            case 3:
              GameConfig.applogoImage.load();
              GameConfig.logoImage2.load();
              this.menuScene.dispatchState(2);
              this.menuScene.dispatchState(3);
              break;
            case 10:
              this.loadoutScreen.layoutStage();
              this.levelSelectScreen = new MenuScreen();
              this.levelSelectScreen.pager.init();
              // With unlockedLevel 2, the pager is given 3.
              LevelPager.unlockedLevelCount = EnemyTables.unlockedLevel + 1;
              break;
            case 1:
              GameConfig.numberFont = new BitmapFont(ResourceLoader.open("/num_font.GT"), "0123456789:*", true);
              this.menuScene = new SceneController();
              // The width of text 4 in textFont is stored once here for later layout.
              GameConfig.scoreLabelWidth = GameConfig.textFont.measure(LanguageScreen.getText(4));
              this.enemyPreview = new SlotRow();
              this.upgradeTable = new UpgradeTable();
              this.upgradeTable.refreshStats(9);
              this.loadoutScreen = new StageScreen();
              this.loadoutScreen.setHelpBox(this.play.getHelpBox());
              this.upgradeScreen = new UpgradeScreen(this.upgradeTable);
              this.upgradeScreen.setHelpBox(this.play.getHelpBox());
              break;
            // Step 15 calls setState(2), which sets stepIndex to 0. done then skips the increment
            // below, so the title state starts at step 0 and not 1.
            case 15:
              ResourceCache.getInstance().clear();
              setState(2);
              controlPanel.setStep(0);
              done = true;
              break;
            case 11:
              storyScreen = new StoryController(GameConfig.photoImages);
              break;
          } 
          // If a step throws, paint's catch is reached before this increment, so the same step is
          // retried on the next frame.
          if (!done)
            stepIndex++; 
          break;
        }
        case 3: {
          // State 3 needs menuScene from state 1. Over 16 frames it dispatches menu states 0, 1, 3
          // and 8 to 15, and skips 2 and 4 to 7.
          ControlPanel controlPanel = (ControlPanel)LayoutUtils.getComponent(this.loadingMenu, 1);
          controlPanel.setStepCount(16);
          controlPanel.setStep(stepIndex);
          if (stepIndex < 16) {
            if (stepIndex != 2 && stepIndex != 4 && stepIndex != 5 && stepIndex != 6 && stepIndex != 7)
              this.menuScene.dispatchState(stepIndex); 
            stepIndex++;
            break;
          } 
          // Reached on the 17th frame, when stepIndex is 16: the current menu is shown, the menu
          // backgrounds are loaded and the canvas enters menu state 4.
          LayoutUtils.show((Menu)this.menuScene.getCurrentScreen());
          GameConfig.splashImage.reset();
          loadMenuBackgrounds();
          setState(4);
          controlPanel.setStep(0);
          stepIndex = 0;
          break;
        }
        // Level load, one step per frame on a bar of 30 steps. Steps 0 to 8 load enemy assets 0 to 8, 9 to
        // 16 load level images 0 to 7, and 17 to 26 load unit assets 0 to 9. Steps 27 and 28 only advance
        // the bar, 29 starts the level and 30 enters play state 9.
        case 5: {
          ControlPanel controlPanel = (ControlPanel)LayoutUtils.getComponent(this.loadingMenu, 1);
          controlPanel.setStepCount(30);
          controlPanel.setStep(stepIndex);
          done = false;
          switch (stepIndex) {
            case 0:
              // Step 0 refreshes the menu scene and clears the preview slots before the first
              // enemy assets load.
              this.menuScene.refreshAll();
              this.play.loadEnemyAssets(0);
              this.enemyPreview.resetSlots();
              break;
            case 1:
              this.play.loadEnemyAssets(1);
              break;
            case 2:
              this.play.loadEnemyAssets(2);
              break;
            case 3:
              this.play.loadEnemyAssets(3);
              break;
            case 4:
              this.play.loadEnemyAssets(4);
              break;
            case 5:
              this.play.loadEnemyAssets(5);
              break;
            case 6:
              this.play.loadEnemyAssets(6);
              break;
            case 7:
              this.play.loadEnemyAssets(7);
              break;
            case 8:
              this.play.loadEnemyAssets(8);
              break;
            case 9:
              this.play.loadImages(0);
              break;
            case 10:
              this.play.loadImages(1);
              break;
            case 11:
              this.play.loadImages(2);
              break;
            case 12:
              this.play.loadImages(3);
              break;
            case 13:
              this.play.loadImages(4);
              break;
            case 14:
              this.play.loadImages(5);
              break;
            case 15:
              this.play.loadImages(6);
              break;
            case 16:
              this.play.loadImages(7);
              break;
            case 17:
              this.play.loadUnitAssets(0);
              break;
            case 18:
              this.play.loadUnitAssets(1);
              break;
            case 19:
              this.play.loadUnitAssets(2);
              break;
            case 20:
              this.play.loadUnitAssets(3);
              break;
            case 21:
              this.play.loadUnitAssets(4);
              break;
            case 22:
              this.play.loadUnitAssets(5);
              break;
            case 23:
              this.play.loadUnitAssets(6);
              break;
            case 24:
              this.play.loadUnitAssets(7);
              break;
            case 25:
              this.play.loadUnitAssets(8);
              break;
            case 26:
              this.play.loadUnitAssets(9);
              break;
            case 29:
              this.play.startLevel();
              break;
            case 30:
              // setState(9) starts game music if GameScreen allows it and zeroes stepIndex; done
              // stops the increment so that zero holds.
              setState(9);
              getInstance();
              loadMenuBackgrounds();
              controlPanel.setStep(0);
              done = true;
              break;
          } 
          if (!done)
            stepIndex++; 
          // After step 0 the index is already 1, so slots fill from the first frame. On the final
          // frame setState has reset it to 0, so that frame skips fillSlots.
          if (stepIndex != 0)
            this.enemyPreview.fillSlots(); 
          break;
        }
        // First boot. logoLoadingMenu is built at step 0, so the bar is skipped on that frame; steps
        // 3 to 14 only advance the bar.
        case 0:
          done = false;
          if (this.logoLoadingMenu != null) {
            ControlPanel controlPanel = (ControlPanel)LayoutUtils.getComponent(this.logoLoadingMenu, 1);
            controlPanel.setStepCount(15);
            controlPanel.setStep(stepIndex);
          } 
          switch (stepIndex) {
            case 2:
              // Step 2 sets the menu font before loadLoadingMenu parses the loading menu, which
              // setState(1), (3) and (5) later read.
              GameConfig.languageScreen.applyMenuFont();
              loadLoadingMenu();
              break;
            case 15:
              // Step 15 ends boot: the cache is cleared, sound clips are loaded and the logo chain
              // starts at 43.
              this.logoLoadingMenu.finish();
              ResourceCache.getInstance().clear();
              SoundManager.getInstance().loadClips();
              setState(43);
              GameConfig.logoImage2.reset();
              done = true;
              break;
            case 0:
              // Screen size is read once here. Layout, the offscreen buffer and the rotated touch
              // mapping all use these stored values.
              GameConfig.screenWidth = getWidth();
              GameConfig.screenHeight = getHeight();
              GameConfig.applyScreenScale();
              // GameScreen is created this early because state 1 step 1 asks it for its help box.
              this.play = new GameScreen();
              GameConfig.applogoImage.reset();
              GameConfig.applogoImage.getImage();
              // The logo is cached as image 0 before the loading menu is parsed; loadLoadingMenu
              // clears the cache at step 2.
              ResourceCache.getInstance().putImage(0, GameConfig.applogoImage.getImage());
              this.logoLoadingMenu = LayoutUtils.createMenu(ResourceLoader.open("/logoloading.menuex"), 360, 640, GameConfig.screenWidth, GameConfig.screenHeight, pointerTouched);
              GameConfig.splashImage.reset();
              break;
          } 
          if (!done)
            stepIndex++; 
          break;
      } 
      // When rotated, the frame is drawn into the buffer and copied with transform 5, which is
      // Sprite.TRANS_ROT90. The pointer handlers undo this rotation with their coordinate mapping.
      if (Util.rotated) {
        if (this.offscreenBuffer == null)
          this.offscreenBuffer = Image.createImage(GameConfig.screenWidth, GameConfig.screenHeight); 
        renderState(this.offscreenBuffer.getGraphics());
        graphics.drawRegion(this.offscreenBuffer, 0, 0, this.offscreenBuffer.getWidth(), this.offscreenBuffer.getHeight(), 5, 0, 0, 0);
        return;
      } 
      renderState(graphics);
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  /**
   * Only states 20, 9, 15, 16, 4 and 2 react to presses; loading and logo states ignore keys.
   */
  public final void keyPressed(int keyCode) {
    int gameAction = getGameAction(keyCode);
    switch (state) {
      case 20:
        GameConfig.languageScreen.keyPressed(keyCode, gameAction);
        break;
      case 9:
        this.play.keyPressed(keyCode, gameAction);
        break;
      case 15:
        this.upgradeScreen.onKeyPressed(keyCode, gameAction);
        break;
      case 16:
        this.loadoutScreen.onKeyPressed(keyCode, gameAction);
        break;
      case 4:
        this.menuScene.onKeyPressed(keyCode, gameAction);
        break;
      case 2:
        // On the title, only a start key as judged by Util.isStartKey moves to the menu.
        if (Util.isStartKey(gameAction))
          setState(4); 
        break;
    } 
  }
  
  /**
   * Only play and the loadout screen receive key releases.
   */
  public final void keyReleased(int keyCode) {
    int gameAction = getGameAction(keyCode);
    switch (state) {
      case 9:
        this.play.keyReleased(keyCode, gameAction);
        break;
      case 16:
        this.loadoutScreen.onKeyReleased(keyCode, gameAction);
        break;
    } 
  }
  
  public final void keyRepeated(int keyCode) {
    int gameAction = getGameAction(keyCode);
    switch (state) {
      case 9:
        this.play.keyRepeated(keyCode, gameAction);
        break;
      case 20:
        GameConfig.languageScreen.keyRepeated(keyCode, gameAction);
        break;
      case 4:
        this.menuScene.onKeyRepeated(keyCode, gameAction);
        break;
      case 15:
        this.upgradeScreen.onKeyRepeated(keyCode, gameAction);
        break;
    } 
  }
  
  public final void pointerPressed(int x, int y) {
    // The flag is set on the first touch in any state, before the rotation mapping.
    if (!pointerTouched)
      pointerTouched = true; 
    // Map touch coordinates when the screen is drawn rotated.
    if (Util.rotated) {
      // Device (x, y) becomes logical (y, screenHeight - x). With screenHeight 640, a touch at
      // (100, 30) maps to (30, 540).
      int touchX = x;
      x = y;
      y = GameConfig.screenHeight - touchX;
    } 
    switch (state) {
      case 9:
        this.play.pointerPressed(x, y);
        break;
      case 20:
        GameConfig.languageScreen.pointerPressed(x, y);
        break;
      case 15:
        this.upgradeScreen.onPointerPressed(x, y);
        break;
      case 16:
        this.loadoutScreen.onPointerPressed(x, y);
        break;
      case 40:
        storyScreen.onPointerPressed(x, y);
        break;
      case 4:
        this.menuScene.onPointerPressed(x, y);
        break;
      case 11:
        this.levelSelectScreen.onPointerPressed(x, y);
        break;
    } 
  }
  
  /**
   * Uses the same rotated mapping as pointerPressed, so drags and presses arrive in the same
   * logical coordinates.
   */
  public final void pointerDragged(int x, int y) {
    if (Util.rotated) {
      int touchX = x;
      x = y;
      y = GameConfig.screenHeight - touchX;
    } 
    switch (state) {
      case 9:
        this.play.pointerDragged(x, y);
        break;
      case 15:
        this.upgradeScreen.onPointerDragged(x, y);
        break;
      case 20:
        GameConfig.languageScreen.pointerDragged(x, y);
        break;
      case 40:
        storyScreen.onPointerDragged(x, y);
        break;
      case 4:
        this.menuScene.onPointerDragged(x, y);
        break;
      case 11:
        // The level pager receives only the horizontal position of a drag.
        this.levelSelectScreen.pager.updateDrag(x);
        break;
    } 
  }
  
  public final void pointerReleased(int x, int y) {
    if (Util.rotated) {
      int touchX = x;
      x = y;
      y = GameConfig.screenHeight - touchX;
    } 
    switch (state) {
      case 20:
        GameConfig.languageScreen.pointerReleased(x, y);
        break;
      case 16:
        this.loadoutScreen.onPointerReleased(x, y);
        break;
      case 11:
        this.levelSelectScreen.onPointerReleased(x, y);
        break;
      case 15:
        this.upgradeScreen.onPointerReleased(x, y);
        break;
      case 9:
        this.play.pointerReleased(x, y);
        break;
      case 4:
        this.menuScene.onPointerReleased(x, y);
        break;
      case 40:
        storyScreen.onPointerReleased(x, y);
        break;
      // On the title a press does nothing, and any release enters the menu.
      case 2:
        setState(4);
        break;
    } 
  }
  
  /**
   * Static, but it works through instance, so the canvas must already be constructed. Each side
   * effect expects its object to exist: 40 needs storyScreen, 4 menuScene and 11 levelSelectScreen. 5 and
   * 16 need loadoutScreen, 15 needs upgradeScreen, and 1, 3 and 5 need loadingMenu. It ends by resetting
   * stepIndex, so every state starts at step 0.
   */
  public static void setState(int newState) {
    // previousState is recorded before any entry action, so those actions already see the new
    // state through getState.
    previousState = state;
    state = newState;
    if (newState == 40) {
      storyScreen.releaseAll();
      storyScreen.loadMenu();
      storyScreen.showCurrentPage();
    } 
    if (state == 4)
      instance.menuScene.refreshSoundButton(); 
    if (state == 11)
      instance.levelSelectScreen.pager.reset(); 
    if (newState == 1) {
      Menu menu = (Menu)LayoutUtils.getComponent(instance.loadingMenu, 0);
      menu.setSelection(-1);
      menu.setHighlight(-1);
      LabelWidget labelWidget = (LabelWidget)LayoutUtils.getComponent(instance.loadingMenu, 2);
      labelWidget.setText(LanguageScreen.getText(37));
    } 
    if (newState == 3) {
      Menu menu = (Menu)LayoutUtils.getComponent(instance.loadingMenu, 0);
      menu.setSelection(-1);
      menu.setHighlight(-1);
      LabelWidget labelWidget = (LabelWidget)LayoutUtils.getComponent(instance.loadingMenu, 2);
      labelWidget.setText(LanguageScreen.getText(86));
    } 
    // Music starts here only when the canvas is visible; otherwise showNotify picks the track once
    // the canvas is shown again.
    if (!instance.hidden)
      if (state == 9 && GameScreen.getState() != 25 && GameScreen.getState() != 31 && GameScreen.getState() != 36 && GameScreen.getState() != 22 && GameScreen.getState() != 23 && GameScreen.getState() != 28 && GameScreen.getState() != 32 && GameScreen.getState() != 33) {
        SoundControl.playGameMusic();
      } else if (state == 2 || state == 4) {
        SoundControl.playMenuMusic();
      }  
    if (newState == 5) {
      Menu menu = (Menu)LayoutUtils.getComponent(instance.loadingMenu, 0);
      menu.setSelection(-1);
      menu.setHighlight(-1);
      LabelWidget labelWidget = (LabelWidget)LayoutUtils.getComponent(instance.loadingMenu, 2);
      // The level number is shown one-based: currentLevel 0 displays as 1.
      labelWidget.setText(new StringBuffer().append(LanguageScreen.getText(87)).append(" ").append(GameConfig.currentLevel + 1).toString());
      // Entering level load makes the loadout screen save its cells before assets begin loading.
      instance.loadoutScreen.saveCells();
    } else if (newState == 16) {
      instance.loadoutScreen.showSlotHint();
      instance.loadoutScreen.updateBackIcon();
    } else if (newState == 15) {
      instance.upgradeScreen.updateHint();
    } 
    stepIndex = 0;
  }
  
  /**
   * textFont is cached as item 0 only while the loading menu is parsed, and the cache is
   * cleared right after.
   */
  public final void loadLoadingMenu() {
    // The font is placed in the cache before createMenu so the parsed menu can find it.
    ResourceCache.getInstance().putFont(0, GameConfig.textFont);
    this.loadingMenu = LayoutUtils.createMenu(ResourceLoader.open("/menuLoading.menuex"), 360, 640, GameConfig.screenWidth, GameConfig.screenHeight, pointerTouched);
    ControlPanel controlPanel = (ControlPanel)LayoutUtils.getComponent(this.loadingMenu, 1);
    controlPanel.setStep(0);
    ResourceCache.getInstance().clear();
  }
  
  /**
   * A failing setup prints its trace and returns normally, so the caller cannot detect the
   * failure.
   */
  public final void setupUpgradeScreen() {
    try {
      this.upgradeScreen.setup();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  public static void releaseSplash() {
    GameConfig.splashImage.reset();
  }
  
  public static void loadSplash() {
    GameConfig.splashImage.load();
  }
  
  /**
   * loadMenuBackgrounds and releaseMenuBackgrounds must load and reset the same four backgrounds.
   */
  public static void loadMenuBackgrounds() {
    GameConfig.menuBg1.load();
    GameConfig.menuBg2.load();
    GameConfig.menuBg3.load();
    GameConfig.menuBg4.load();
  }
  
  public static void releaseMenuBackgrounds() {
    GameConfig.menuBg1.reset();
    GameConfig.menuBg2.reset();
    GameConfig.menuBg3.reset();
    GameConfig.menuBg4.reset();
  }
  
  /**
   * releaseMenuImages resets exactly this list; an image added here needs a matching reset there.
   */
  public static void loadMenuImages() {
    GameConfig.gemBarImage.load();
    GameConfig.dialogImage1.load();
    GameConfig.dialogImage2.load();
    GameConfig.dialogImage3.load();
    GameConfig.popBoxImage.load();
    GameConfig.popBoxPressImage.load();
    GameConfig.upgradeButton.load();
    GameConfig.upgradeButtonGreen.load();
    GameConfig.upgradeSelection.load();
    GameConfig.tabBlueImage.load();
    GameConfig.tabWhiteImage.load();
    GameConfig.shareImage.load();
    GameConfig.hudImage1.load();
    GameConfig.hudImage2.load();
    GameConfig.hudImage3.load();
    GameConfig.hudImage4.load();
    GameConfig.hudImage5.load();
    GameConfig.hudImage6.load();
    GameConfig.hudImage7.load();
    GameConfig.hudImage8.load();
    GameConfig.hudImage9.load();
    GameConfig.tabImage1.load();
    GameConfig.tabImage2.load();
    GameConfig.bottomButton1.load();
    GameConfig.bottomButton2.load();
    GameConfig.panelImage.load();
    GameConfig.healthIcon.load();
    GameConfig.damageIcon.load();
    GameConfig.proTimerIcon.load();
    GameConfig.xpIcon.load();
    GameConfig.closeIcon.load();
    GameConfig.facebookLikeImage.load();
    GameConfig.facebookImage.load();
    GameConfig.tapjoyImage.load();
    GameConfig.giftBox1Image.load();
    GameConfig.giftBox2Image.load();
    GameConfig.giftBox3Image.load();
  }
  
  public static void releaseMenuImages() {
    GameConfig.gemBarImage.reset();
    GameConfig.dialogImage1.reset();
    GameConfig.dialogImage2.reset();
    GameConfig.dialogImage3.reset();
    GameConfig.popBoxImage.reset();
    GameConfig.popBoxPressImage.reset();
    GameConfig.upgradeButton.reset();
    GameConfig.upgradeButtonGreen.reset();
    GameConfig.upgradeSelection.reset();
    GameConfig.tabBlueImage.reset();
    GameConfig.tabWhiteImage.reset();
    GameConfig.shareImage.reset();
    GameConfig.hudImage1.reset();
    GameConfig.hudImage2.reset();
    GameConfig.hudImage3.reset();
    GameConfig.hudImage4.reset();
    GameConfig.hudImage5.reset();
    GameConfig.hudImage6.reset();
    GameConfig.hudImage7.reset();
    GameConfig.hudImage8.reset();
    GameConfig.hudImage9.reset();
    GameConfig.tabImage1.reset();
    GameConfig.tabImage2.reset();
    GameConfig.bottomButton1.reset();
    GameConfig.bottomButton2.reset();
    GameConfig.panelImage.reset();
    GameConfig.healthIcon.reset();
    GameConfig.damageIcon.reset();
    GameConfig.proTimerIcon.reset();
    GameConfig.xpIcon.reset();
    GameConfig.closeIcon.reset();
    GameConfig.facebookLikeImage.reset();
    GameConfig.facebookImage.reset();
    GameConfig.tapjoyImage.reset();
    GameConfig.giftBox1Image.reset();
    GameConfig.giftBox2Image.reset();
    GameConfig.giftBox3Image.reset();
  }
  
  /**
   * Draws the current state. It changes no state, apart from the blink counter in state 2 and the
   * logo reset in state 43.
   */
  private void renderState(Graphics graphics) {
    switch (state) {
      case 9:
        this.play.paint(graphics);
        break;
      case 20:
        GameConfig.languageScreen.render(graphics);
        break;
      case 16:
        this.loadoutScreen.paint(graphics);
        break;
      case 15:
        this.upgradeScreen.paint(graphics);
        break;
      case 11:
        this.levelSelectScreen.paint(graphics);
        break;
      case 40:
        storyScreen.paint(graphics);
        break;
      case 4:
        graphics.drawImage(GameConfig.splashImage.getImage(), 0, 0, 0);
        this.menuScene.paint(graphics);
        break;
      case 1:
        graphics.drawImage(GameConfig.splashImage.getImage(), 0, 0, 0);
        this.loadingMenu.paint(graphics);
        break;
      case 0:
        if (this.logoLoadingMenu != null) {
          // -1 sets all RGB bits, so the screen is filled white before the boot menu is drawn.
          graphics.setColor(-1);
          graphics.fillRect(0, 0, getWidth(), getHeight());
          this.logoLoadingMenu.paint(graphics);
        } else {
          graphics.setColor(-1);
          graphics.fillRect(0, 0, getWidth(), getHeight());
        } 
        break;
      case 5:
        GameConfig.menuBackgrounds.paint(graphics);
        this.loadingMenu.paint(graphics);
        this.enemyPreview.paint(graphics);
        break;
      case 3:
        GameConfig.menuBackgrounds.paint(graphics);
        this.loadingMenu.paint(graphics);
        break;
      case 2:
        graphics.drawImage(GameConfig.splashImage.getImage(), 0, 0, 0);
        String text = new String(LanguageScreen.getText(0));
        // Line count is measured at 10 px less than screen width for the wrapped title prompt.
        int lines = GameConfig.textFont.measureLines(text, GameConfig.screenWidth - 10, -1);
        this.frameCounter++;
        if (this.frameCounter < this.blinkFrames && this.blinkOn) {
          GameConfig.textFont.setColor(0);
          // The top edge sits twice the block height above the bottom, because * binds before <<.
          // With 2 lines of 20 px, the top is screenHeight - 80 and the block is 40 px tall.
          GameConfig.textFont.drawString(graphics, text, 0, GameConfig.screenHeight - (lines * GameConfig.textFont.getLineHeight() << 1), GameConfig.screenWidth, lines * GameConfig.textFont.getLineHeight(), 65);
        } 
        if (this.frameCounter == this.blinkFrames) {
          this.frameCounter = 0;
          this.blinkOn = !this.blinkOn;
        } 
        break;
      case 42:
        graphics.setColor(-1);
        graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        // Centers the logo with halving shifts: on a 360 px wide screen, a 100 px wide logo gets x
        // = 180 - 50 = 130.
        graphics.drawImage(GameConfig.logoImage2.getImage(), (GameConfig.screenWidth >> 1) - (GameConfig.logoImage2.getImage().getWidth() >> 1), (GameConfig.screenHeight >> 1) - (GameConfig.logoImage2.getImage().getHeight() >> 1), 0);
        break;
      case 43:
        if (GameConfig.applogoImage.isReady())
          GameConfig.applogoImage.reset(); 
        graphics.setColor(-1);
        graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        graphics.drawImage(GameConfig.applogoImage.getImage(), (GameConfig.screenWidth >> 1) - (GameConfig.applogoImage.getImage().getWidth() >> 1), (GameConfig.screenHeight >> 1) - (GameConfig.applogoImage.getImage().getHeight() >> 1), 0);
        break;
    } 
  }
  
  /**
   * Returns the constructed canvas, or builds one, starting a second frame thread, if none exists
   * yet.
   */
  public static GameCanvas getInstance() {
    if (instance == null)
      instance = new GameCanvas(); 
    return instance;
  }
  
  public static int getState() {
    return state;
  }
  
  public static int getPreviousState() {
    return previousState;
  }
  
  /**
   * Runs forever on the thread started by the constructor. A failed pass prints its trace and the
   * loop continues.
   */
  public final void run() {
    while (true) {
      try {
        long startTime = System.currentTimeMillis();
        // The wait is skipped when the previous pass took at least half of GameConfig.frameDelay.
        // this.passInterval measures the gap between pass starts, and that gap includes this wait.
        // So a full wait is followed by a pass that does not wait: with a 60 ms target, a pass
        // that waited 60 ms measures over 30 ms, and the next one repaints at once.
        while (System.currentTimeMillis() - startTime < GameConfig.frameDelay && this.passInterval < (GameConfig.frameDelay >> 1))
          Thread.yield(); 
        this.passInterval = System.currentTimeMillis();
        // repaint only requests a paint, and the state work happens when the platform calls paint.
        repaint();
        this.passInterval = System.currentTimeMillis() - this.passStart;
        this.passStart = System.currentTimeMillis();
      } catch (Exception exception) {
        exception.printStackTrace();
      } 
    } 
  }
}
