package app.menu;

import anim.Animation;
import app.config.GameCanvas;
import app.config.GameConfig;
import app.lang.LanguageScreen;
import app.game.LevelMarker;
import javax.microedition.lcdui.Graphics;
import ui.contract.CommandScreen;

public abstract class BaseScreen implements CommandScreen {
   protected ItemRow slotRow = new ItemRow();
   protected LevelGrid grid = new LevelGrid();
   protected TextBox infoPanel = new TextBox();
   protected TextChoicePanel bottomBar = new TextChoicePanel();
   protected ScoreBanner gemBanner = new ScoreBanner();
   protected Animation hintAnimation;
   protected HelpBox helpBox;

   /**
    * setHelpBox must run before this, because the help box's current value is handed to the grid
    * here
    */
   public final void init() {
      this.slotRow.setGrid(this.grid);
      this.grid.setSlotRow(this.slotRow);
      this.bottomBar.setup(LanguageScreen.getText(3), LanguageScreen.getText(3), GameConfig.backIcon, GameConfig.nextIcon, GameConfig.buttonSmallImage, GameConfig.buttonSmallPressImage, 14);
      this.bottomBar.setListener(this);
      this.grid.setInfoPanel(this.infoPanel);
      this.grid.setHelpBox(this.helpBox);
      this.bottomBar.setOwner(this.grid);
      this.grid.setBottomBar(this.bottomBar);
      this.gemBanner.layout();

      // if loading fails, the error is printed and hintAnimation stays unset
      try {
         this.hintAnimation = GameConfig.winEffect.load(0);
         this.hintAnimation.start();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void paint(Graphics graphics) {
      GameConfig.menuBackgrounds.paint(graphics);
      this.slotRow.paint(graphics);
      // the grid paints as active only while the slot row is not
      this.grid.paint(graphics, !this.slotRow.isActive());
      this.infoPanel.paint(graphics);
      this.bottomBar.paint(graphics);
      this.paintContent(graphics);
   }

   public abstract void paintContent(Graphics graphics);

   public final int getCenterX() {
      // the grid must hold at least one cell, or elementAt(0) throws
      LevelMarker marker = (LevelMarker)this.grid.getCells().elementAt(0);
      return marker.getX() + (marker.getWidth() >> 1);
   }

   public final int getTopY() {
      LevelMarker marker = (LevelMarker)this.grid.getCells().elementAt(0);
      return marker.getY() - GameConfig.topOffset;
   }

   public final void showSlotHint() {
      // the hint shows only at currentLevel 1 once the first item is ready, with a different message
      // for touch input
      if (GameConfig.currentLevel == 1 && this.slotRow.isFirstItemReady()) {
         if (GameCanvas.pointerTouched) {
            this.helpBox.selectMessage(10);
         } else {
            this.helpBox.selectMessage(12);
         }
      }

   }

   public final void onKeyPressed(int keyCode, int gameAction) {
      // the bottom bar gets the key first; the rows see it only if it returns false
      if (!this.bottomBar.handleKeyPress(keyCode, gameAction)) {
         if (this.slotRow.isActive()) {
            this.slotRow.handleKey(keyCode, gameAction);
         } else if (!this.slotRow.isActive()) {
            this.grid.handleKey(keyCode, gameAction, !this.slotRow.isActive());
         }
      }

   }

   public final void onKeyReleased(int keyCode, int gameAction) {
      this.bottomBar.handleKeyReleased(keyCode, gameAction);
   }

   public final void onPointerPressed(int x, int y) {
      // the press goes to all three parts whether or not one of them uses it
      this.bottomBar.handlePointerDown(x, y);
      this.slotRow.handlePointer(x, y);
      this.grid.handlePointerPressed(x, y);
   }

   public final void onPointerReleased(int x, int y) {
      if (!this.bottomBar.handlePointerUp(x, y)) {
         this.grid.handlePointerReleased(x, y);
      }

   }

   /**
    * other command values are ignored
    */
   public void onItemSelected(int command) {
      switch(command) {
      case 0:
         GameCanvas.setState(13);
         break;
      case 1:
         GameCanvas.setState(5);
      }

   }

   public final void setHelpBox(HelpBox helpBox) {
      this.helpBox = helpBox;
   }
}
