/*
 * Builds and runs the level-complete screen from the /win.menuex layout. Calls go build, then
 * showResult, then update once per frame: build decides which of three unlock rows (power, unit,
 * slot) appear for the next level and disables the OK button, showResult sets the stars and score,
 * and update reveals the coin count and each shown row in turn before enabling OK. stepDone marks
 * the hidden rows so update skips them, and step is the reveal position update advances. onAction
 * acts on fire events only once OK is enabled, advancing the level, switching canvas state or
 * restarting the level.
 */
package app.menu;

import app.audio.SoundControl;
import app.config.GameCanvas;
import app.config.GameConfig;
import app.config.GameScreen;
import app.lang.LanguageScreen;
import app.menu2.ActionEntry;
import app.menu2.ActionListener;
import app.menu2.BorderFrame;
import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.menu2.ResourceCache;
import app.ui.control.LabelWidget;
import gfx.ResourceLoader;
import game.entity.EnemyTables;
import javax.microedition.lcdui.Graphics;

public final class ResultScreen implements ActionListener {
   private Menu screen;
   private int[] starIds = new int[]{10, 11, 12};
   private int coinsLabelId = 23;
   private int stars;
   private int powerRowId = 15;
   private int unitRowId = 16;
   private int slotRowId = 32;
   private int powerPopupId = 60;
   private int unitPopupId = 29;
   private int slotPopupId = 33;
   private int step = 0;
   private int coins;
   private boolean[] stepDone = new boolean[3];
   private String firstHint;
   private String secondHint;
   private String thirdHint;

   public final void build() {
      // Resources are stored by numeric key before createMenu and the cache is cleared once the
      // menu exists, so they sit in the cache only for that call.
      ResourceCache.getInstance().putFont(0, GameConfig.textFont);
      ResourceCache.getInstance().putImage(1, GameConfig.nextIcon.getImage());
      ResourceCache.getInstance().putImage(2, GameConfig.homeIcon.getImage());
      ResourceCache.getInstance().putImage(3, GameConfig.buttonSmallImage.getImage());
      ResourceCache.getInstance().putImage(4, GameConfig.buttonSmallPressImage.getImage());
      ResourceCache.getInstance().putImage(5, null);
      ResourceCache.getInstance().putImage(6, GameConfig.bottomLockBoxImage.getImage());
      ResourceCache.getInstance().putImage(7, GameConfig.replayIcon.getImage());
      ResourceCache.getInstance().putImage(8, GameConfig.popupDecorImage1.getImage());
      ResourceCache.getInstance().putImage(9, GameConfig.popupDecorImage2.getImage());
      ResourceCache.getInstance().putImage(10, GameConfig.popupDecorImage3.getImage());
      ResourceCache.getInstance().putImage(11, GameConfig.popupDecorImage4.getImage());
      // Border 0 is built from cached images 8 to 11, so those keys are filled first.
      BorderFrame border = new BorderFrame(ResourceCache.getInstance().getImage(8), ResourceCache.getInstance().getImage(9), ResourceCache.getInstance().getImage(10), 0, ResourceCache.getInstance().getImage(11));
      ResourceCache.getInstance().putBorder(0, border);
      this.screen = LayoutUtils.createMenu(ResourceLoader.load("/win.menuex"), 360, 640, GameConfig.screenWidth, GameConfig.screenHeight, GameCanvas.pointerTouched);
      // The menu reports its actions to this object, which is how onAction receives fire events.
      this.screen.setListener(this);
      ResourceCache.getInstance().clear();

      int i;
      // Each star loads its animations once per build; showResult and update later restart and
      // start them.
      for(i = 0; i < this.starIds.length; ++i) {
         LoadingScreen2 star = (LoadingScreen2)LayoutUtils.getComponent(this.screen, this.starIds[i]);
         star.loadAnimations();
      }

      LayoutUtils.getComponent(this.screen, this.coinsLabelId);
      // Resetting step and stepDone lets a rebuilt screen run its reveal from the start.
      this.step = 0;

      for(i = 0; i < this.stepDone.length; ++i) {
         this.stepDone[i] = false;
      }

      boolean powerFound = false;
      int powerIndex = -1;

      // only while levelUnlocked, and the first match wins, since powerFound blocks any later index
      for(int j = 0; j < EnemyTables.powerUnlockLevels.length; ++j) {
         if (!powerFound && GameConfig.levelUnlocked && EnemyTables.unlockedLevel + 1 == EnemyTables.powerUnlockLevels[j]) {
            powerIndex = j;
            powerFound = true;
         }
      }

      // A row with no match is hidden and marked done so update skips it; e.g. unlockedLevel 4
      // with 5 at powerUnlockLevels[0] shows the power row with pIcons[0] and text
      // powerUnlockTextIds[0].
      if (!powerFound) {
         Menu powerRow = (Menu)LayoutUtils.getComponent(this.screen, this.powerRowId);
         powerRow.hide();
         this.stepDone[0] = true;
      } else {
         TextPopup powerPopup = (TextPopup)LayoutUtils.getComponent(this.screen, this.powerPopupId);
         powerPopup.setImage(GameConfig.pIcons[powerIndex]);
         this.firstHint = LanguageScreen.getText(EnemyTables.powerUnlockTextIds[powerIndex]);
      }

      boolean unitFound = false;
      int unitIndex = -1;

      // This search starts at index 1, so the first entry of unitUnlockLevels never matches; a
      // match picks buildIconOrder and unitUnlockTextIds at the same index.
      for(int j = 1; j < EnemyTables.unitUnlockLevels.length; ++j) {
         if (!unitFound && GameConfig.levelUnlocked && EnemyTables.unlockedLevel + 1 == EnemyTables.unitUnlockLevels[j]) {
            unitIndex = j;
            unitFound = true;
         }
      }

      if (!unitFound) {
         Menu unitRow = (Menu)LayoutUtils.getComponent(this.screen, this.unitRowId);
         unitRow.hide();
         this.stepDone[1] = true;
      } else {
         TextPopup unitPopup = (TextPopup)LayoutUtils.getComponent(this.screen, this.unitPopupId);
         unitPopup.setImage(GameConfig.buildIconOrder[unitIndex]);
         this.secondHint = LanguageScreen.getText(EnemyTables.unitUnlockTextIds[unitIndex]);
      }

      boolean slotFound = false;
      String slotText = null;

      // Any match yields the same text 44; the loop only decides whether the slot row shows.
      for(int j = 0; j < EnemyTables.slotUnlockLevels.length; ++j) {
         if (!slotFound && GameConfig.levelUnlocked && EnemyTables.unlockedLevel + 1 == EnemyTables.slotUnlockLevels[j]) {
            slotFound = true;
            slotText = LanguageScreen.getText(44);
         }
      }

      if (!slotFound) {
         Menu slotRow = (Menu)LayoutUtils.getComponent(this.screen, this.slotRowId);
         slotRow.hide();
         this.stepDone[2] = true;
      } else {
         TextPopup slotPopup = (TextPopup)LayoutUtils.getComponent(this.screen, this.slotPopupId);
         slotPopup.setImage(GameConfig.bottomLockBoxImage);
         slotPopup.setDefaultText(LanguageScreen.getText(80));
         this.thirdHint = slotText;
      }

      // Texts are applied only to rows that stayed visible, after all three decisions.
      if (!this.stepDone[0]) {
         TextPopup firstPopup = (TextPopup)LayoutUtils.getComponent(this.screen, this.powerPopupId);
         firstPopup.setText(this.firstHint);
      }

      if (!this.stepDone[1]) {
         TextPopup secondPopup = (TextPopup)LayoutUtils.getComponent(this.screen, this.unitPopupId);
         secondPopup.setText(this.secondHint);
      }

      if (!this.stepDone[2]) {
         TextPopup thirdPopup = (TextPopup)LayoutUtils.getComponent(this.screen, this.slotPopupId);
         thirdPopup.setText(this.thirdHint);
      }

      // Component 2 gates onAction and stays disabled until update reaches its last step.
      Menu okButton = (Menu)LayoutUtils.getComponent(this.screen, 2);
      okButton.setEnabled(false);
      // Component 3, the same id that onAction's case 3 handles, is disabled from unlockedLevel 25
      // on.
      if (EnemyTables.unlockedLevel >= 25) {
         LayoutUtils.getComponent(this.screen, 3).setEnabled(false);
      }

      LayoutUtils.showMenu(this.screen);
   }

   public final void paint(Graphics graphics) {
      this.screen.paint(graphics);
   }

   // reveals the coins won and the unlocked rows one after another
   public final void update() {
      int i;
      // Starts stars 2 and 3 on every call, from index 1; the first star is started by showResult.
      for(i = 1; i < this.starIds.length; ++i) {
         LoadingScreen2 star = (LoadingScreen2)LayoutUtils.getComponent(this.screen, this.starIds[i]);
         LayoutUtils.getComponent(this.screen, this.starIds[i - 1]);
         star.start(true);
      }

      boolean enableOk = false;
      // Each call does at most one step, and a step waits while the item above it is still
      // animating; with only the unit row shown, the calls go: show coins, skip power, wait for
      // the coins label and then start the unit row, then enable OK.
      switch(this.step) {
      case 0:
         for(i = 0; i < this.starIds.length; ++i) {
            LayoutUtils.getComponent(this.screen, this.starIds[i]);
         }

         ++this.step;
         // Shows the earned coins at once and moves on without waiting.
         InfoPopup coinsLabel = (InfoPopup)LayoutUtils.getComponent(this.screen, this.coinsLabelId);
         coinsLabel.showImmediate(new StringBuffer().append("").append(this.coins).toString(), true);
         break;
      case 1:
         if (!this.stepDone[0]) {
            InfoPopup coinsCounter = (InfoPopup)LayoutUtils.getComponent(this.screen, this.coinsLabelId);
            // The power row waits for the coins label to finish.
            if (coinsCounter.isFinished()) {
               ++this.step;
               TextPopup powerPopup = (TextPopup)LayoutUtils.getComponent(this.screen, this.powerPopupId);
               powerPopup.start(true);
            }
            break;
         }

         ++this.step;
         break;
      case 2:
         if (!this.stepDone[1]) {
            boolean previousDone;
            // the previous item is the power row if shown, otherwise the coins label
            if (!this.stepDone[0]) {
               TextPopup previousPopup = (TextPopup)LayoutUtils.getComponent(this.screen, this.powerPopupId);
               previousDone = previousPopup.isAnimationDone();
            } else {
               InfoPopup previousLabel = (InfoPopup)LayoutUtils.getComponent(this.screen, this.coinsLabelId);
               previousDone = previousLabel.isFinished();
            }

            if (previousDone) {
               ++this.step;
               TextPopup unitPopup = (TextPopup)LayoutUtils.getComponent(this.screen, this.unitPopupId);
               unitPopup.start(true);
            }
            break;
         }

         ++this.step;
         break;
      case 3:
         if (!this.stepDone[2]) {
            boolean lastDone;
            // checks the nearest shown item above, falling back to the coins label
            if (!this.stepDone[1]) {
               TextPopup secondPopup = (TextPopup)LayoutUtils.getComponent(this.screen, this.unitPopupId);
               lastDone = secondPopup.isAnimationDone();
            } else if (!this.stepDone[0]) {
               TextPopup firstPopup = (TextPopup)LayoutUtils.getComponent(this.screen, this.powerPopupId);
               lastDone = firstPopup.isAnimationDone();
            } else {
               InfoPopup finalLabel = (InfoPopup)LayoutUtils.getComponent(this.screen, this.coinsLabelId);
               lastDone = finalLabel.isFinished();
            }

            if (lastDone) {
               ++this.step;
               TextPopup slotPopup = (TextPopup)LayoutUtils.getComponent(this.screen, this.slotPopupId);
               slotPopup.start(true);
               // OK is enabled in the same call that starts the slot row, before its animation
               // ends.
               enableOk = true;
            }
            break;
         }

         // With the slot row hidden, OK is enabled on every call at step 3 without waiting for the
         // row above to finish.
         enableOk = true;
      }

      // Nothing here disables OK again, so once enabled it stays enabled until build runs again.
      if (enableOk) {
         Menu okButton = (Menu)LayoutUtils.getComponent(this.screen, 2);
         okButton.setEnabled(true);
      }

   }

   public final void onPointerPressed(int x, int y) {
      this.screen.pointerPressed(x, y);
   }

   public final void onPointerDragged(int x, int y) {
      this.screen.pointerDragged(x, y);
   }

   public final void onPointerReleased(int x, int y) {
      this.screen.pointerReleased(x, y);
   }

   public final void onKeyPressed(int keyCode, int gameAction) {
      this.screen.keyRepeated(keyCode, gameAction);
   }

   public final void onKeyRepeated(int keyCode, int gameAction) {
      this.screen.keyLongPressed(keyCode, gameAction);
   }

   public final void releaseScreen() {
      // Does nothing before build has created the menu.
      if (this.screen != null) {
         this.screen.release();
      }

   }

   public final Menu getMenu() {
      return (Menu)LayoutUtils.getComponent(this.screen, 1);
   }

   /**
    * stars with index below the stars earned restart disabled, e.g. 2 stars give false, false, true
    */
   public final void showResult(int stars, int coins) {
      // coins is kept for update's first step, which writes it to the coins label.
      this.coins = coins;
      this.stars = stars;

      for(int i = 0; i < this.starIds.length; ++i) {
         LoadingScreen2 star = (LoadingScreen2)LayoutUtils.getComponent(this.screen, this.starIds[i]);
         boolean useTickFrames = true;
         if (i + 1 <= this.stars) {
            useTickFrames = false;
         }

         star.restart(useTickFrames);
      }

      // the text shown here comes from the config values, not from the coins argument, which goes
      // to the coins label in update
      int finalScore = GameConfig.maxScore - GameConfig.playTicks;
      // Component 36 is the score label; e.g. maxScore 5000 and playTicks 1200 show 3800.
      LabelWidget scoreText = (LabelWidget)LayoutUtils.getComponent(this.screen, 36);
      scoreText.setText(new StringBuffer().append("Your Score :  ").append(finalScore).toString());
      LoadingScreen2 firstStar = (LoadingScreen2)LayoutUtils.getComponent(this.screen, this.starIds[0]);
      firstStar.start(true);

      try {
         // A failure to store the high score is printed and the screen carries on.
         GameConfig.updateHighScore(finalScore);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void onAction(ActionEntry event) {
      Menu okButton = (Menu)LayoutUtils.getComponent(this.screen, 2);
      // Events are ignored unless component 2 exists and is enabled and the event id is 4, so
      // nothing here reacts before update enables OK.
      if (okButton != null && okButton.isEnabled() && event.getId() == 4) {
         System.out.println(new StringBuffer().append("win::::::::::EVENT::::::FIRE_PRESSED::::::::::::::::::::event.getSource().getId(): ").append(event.getItem().getId()).toString());
         LayoutUtils.setActiveMenu(this.screen);
         switch(event.getItem().getId()) {
         case 3:
            GameCanvas.getInstance();
            GameCanvas.releaseMenuImages();
            GameCanvas.getInstance();
            GameCanvas.releaseMenuBackgrounds();

            try {
               GameCanvas.getInstance();
            } catch (Exception e) {
               e.printStackTrace();
            }

            GameScreen gameScreen = GameScreen.getInstance();
            // For example, at level 7 the press raises currentLevel to 8, unloads enemy and screen
            // assets, switches the canvas to state 16 and starts the menu music.
            boolean advanced = false;
            // the level advances only below 24; at 24 the press releases the menu images and backgrounds but does
            // not change state or music
            if (GameConfig.currentLevel < 24) {
               if (GameConfig.currentLevel < 25) {
                  ++GameConfig.currentLevel;
               }

               GameScreen.unloadEnemyAssets();
               gameScreen.unloadAssets();
               GameCanvas.setState(16);
               advanced = true;
            }

            if (advanced) {
               SoundControl.playMenuMusic();
            }
            break;
         case 4:
            // Releases only the menu backgrounds, not the menu images, before switching to canvas
            // state 3.
            GameCanvas.getInstance();
            GameCanvas.releaseMenuBackgrounds();
            GameCanvas.setState(3);
            break;
         case 31:
            // Restarts through GameScreen without changing canvas state or releasing resources
            // here.
            GameScreen currentScreen = GameScreen.getInstance();
            currentScreen.restartLevel();
         }
      }

   }
}
