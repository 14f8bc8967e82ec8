package app.menu;

import javax.microedition.lcdui.Graphics;

import app.config.GameCanvas;
import app.config.GameConfig;
import app.lang.LanguageScreen;
import ui.contract.CommandScreen;

/**
 * Top-level menu screen that shows level pager and bottom choice bar.
 */
public final class MenuScreen implements CommandScreen {
   public LevelPager pager;
   private TextChoicePanel bottomBar;
   private int rowHeight;

   public MenuScreen() {
      // This is 8.5 box heights: h << 3 is 8h and h >> 1 is h / 2 rounded down. For example, h 20
      // gives 160 + 10 = 170.
      this.rowHeight = (GameConfig.challengesBoxImage.getImage().getHeight() << 3) + (GameConfig.challengesBoxImage.getImage().getHeight() >> 1);
      this.bottomBar = new TextChoicePanel();
      this.pager = new LevelPager(GameConfig.screenWidth, GameConfig.screenHeight);
      // Only the left label is given, so the bar has just side 0, and action id 11 applies on
      // its release.
      this.bottomBar.setup(LanguageScreen.getText(3), null, GameConfig.backIcon, null, GameConfig.buttonSmallImage, GameConfig.buttonSmallPressImage, 11);
      this.bottomBar.setListener(this);
   }

   @Override
   public final void paint(Graphics gfx) {
      GameConfig.menuBackgrounds.paint(gfx);
      this.pager.paint(gfx);
      this.bottomBar.paint(gfx);
   }

   public final boolean onPointerPressed(int x, int y) {
      // Every press reaches both the bottom bar and the pager.
      this.bottomBar.handlePointerDown(x, y);
      this.pager.startDrag(x);
      return true;
   }

   public final void onPointerReleased(int x, int y) {
      // The pager only gets the release when the bottom bar did not take it.
      if (!this.bottomBar.handlePointerUp(x, y)) {
         this.pager.releasePointer(x, y);
      }

   }

   @Override
   public final void onItemSelected(int index) {
      switch (index) {
      case 0:
         GameCanvas.setState(3);
         return;
      case 1:
         // The level is stored in currentLevel only when it is below unlockedLevelCount; otherwise case 1 falls
         // through and does nothing.
         if (LevelPager.selectedLevel < LevelPager.unlockedLevelCount) {
            if ((GameConfig.currentLevel = LevelPager.selectedLevel) == 0) {
               GameCanvas.setState(40);
            } else {
               GameCanvas.setState(16);
            }
         }
      default:
         return;
      }
   }
}
