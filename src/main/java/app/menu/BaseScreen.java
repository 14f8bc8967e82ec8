package app.menu;

import anim.Animation;
import app.config.GameCanvas;
import app.config.GameConfig;
import app.lang.LanguageScreen;
import app.game.LevelMarker;
import javax.microedition.lcdui.Graphics;
import ui.contract.CommandScreen;

public abstract class BaseScreen implements CommandScreen {
   protected ItemRow background = new ItemRow();
   protected LevelGrid buttons = new LevelGrid();
   protected TextBox title = new TextBox();
   protected TextChoicePanel touchHandler = new TextChoicePanel();
   protected ScoreBanner timer = new ScoreBanner();
   protected Animation sound;
   protected HelpBox listener;

   /**
    * setListener must run before this, because the listener's current value is handed to buttons
    * here
    */
   public final void init() {
      this.background.setSelectionListener(this.buttons);
      this.buttons.setInputState(this.background);
      this.touchHandler.setup(LanguageScreen.getText(3), LanguageScreen.getText(3), GameConfig.backIcon, GameConfig.nextIcon, GameConfig.buttonSmallImage, GameConfig.buttonSmallPressImage, 14);
      this.touchHandler.setListener(this);
      this.buttons.setInfoPanel(this.title);
      this.buttons.setHelpBox(this.listener);
      this.touchHandler.setOwner(this.buttons);
      this.buttons.setParentPage(this.touchHandler);
      this.timer.layout();

      // if loading fails, the error is printed and sound stays unset
      try {
         this.sound = GameConfig.winEffect.load(0);
         this.sound.start();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void paint(Graphics graphics) {
      GameConfig.menuBackgrounds.paint(graphics);
      this.background.paint(graphics);
      // the buttons paint as active only while the background row is not
      this.buttons.paint(graphics, !this.background.isActive());
      this.title.paint(graphics);
      this.touchHandler.paint(graphics);
      this.paintContent(graphics);
   }

   public abstract void paintContent(Graphics graphics);

   public final int getCenterX() {
      // the grid must hold at least one cell, or elementAt(0) throws
      LevelMarker marker = (LevelMarker)this.buttons.getCells().elementAt(0);
      return marker.getX() + (marker.getWidth3() >> 1);
   }

   public final int getTopY() {
      LevelMarker marker = (LevelMarker)this.buttons.getCells().elementAt(0);
      return marker.getY() - GameConfig.topOffset;
   }

   public final void onBack() {
      // the hint shows only in save slot 1 once the first item is ready, with a different message
      // for touch input
      if (GameConfig.currentLevel == 1 && this.background.isFirstItemReady()) {
         if (GameCanvas.pointerTouched) {
            this.listener.selectMessage(10);
         } else {
            this.listener.selectMessage(12);
         }
      }

   }

   public final void onPointerPressed(int x, int y) {
      // the touch handler gets the press first; the rows see it only if it returns false
      if (!this.touchHandler.handleKeyPress(x, y)) {
         if (this.background.isActive()) {
            this.background.handleKey(x, y);
         } else if (!this.background.isActive()) {
            this.buttons.handleKey(x, y, !this.background.isActive());
         }
      }

   }

   public final void onPointerDragged(int x, int y) {
      this.touchHandler.handlePointerMove(x, y);
   }

   public final void onPointerReleased(int x, int y) {
      // the release goes to all three parts whether or not one of them uses it
      this.touchHandler.handlePointerDown(x, y);
      this.background.handlePointer(x, y);
      this.buttons.handlePointerPressed(x, y);
   }

   public final void onPointerHeld(int x, int y) {
      if (!this.touchHandler.handlePointerUp(x, y)) {
         this.buttons.handlePointerReleased(x, y);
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

   public final void setListener(HelpBox listener) {
      this.listener = listener;
   }
}
