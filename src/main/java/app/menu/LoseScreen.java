/*
 * Builds and runs the lose screen menu. loadResources fills the shared ResourceCache, builds the
 * Menu from the lose.menuex layout and registers this object as its listener, so it must run
 * before paint, showScore or any input handler, because they all use that menu. Pointer and key
 * events go straight to the menu, and the menu reports activations back through onAction.
 * showScore sets up the loading component, puts the coins into a popup and saves a high score.
 */
package app.menu;

import javax.microedition.lcdui.Graphics;

import app.audio.SoundControl;
import app.config.GameCanvas;
import app.config.GameConfig;
import app.config.GameScreen;
import gfx.ResourceLoader;
import app.menu2.ActionEntry;
import app.menu2.ActionListener;
import app.menu2.BorderFrame;
import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.menu2.ResourceCache;

public final class LoseScreen implements ActionListener {
   private int coinsPopupId;
   private Menu menu;

   public LoseScreen() {
      // Component id of the InfoPopup that shows the coins won.
      this.coinsPopupId = 30;
   }

   public final void loadResources() {
      // Fonts, images and a border are stored under numeric ids before the layout is read; ids 5
      // and 6 are not filled here.
      ResourceCache.getInstance().putFont(0, GameConfig.textFont);
      ResourceCache.getInstance().putImage(1, GameConfig.replayIcon.getImage());
      ResourceCache.getInstance().putImage(2, GameConfig.homeIcon.getImage());
      ResourceCache.getInstance().putImage(3, GameConfig.buttonSmallImage.getImage());
      ResourceCache.getInstance().putImage(4, GameConfig.buttonSmallPressImage.getImage());
      ResourceCache.getInstance().putImage(7, GameConfig.gemImage.getImage());
      ResourceCache.getInstance().putImage(8, GameConfig.shopIcon.getImage());
      ResourceCache.getInstance().putImage(9, GameConfig.popupDecorImage1.getImage());
      ResourceCache.getInstance().putImage(10, GameConfig.popupDecorImage2.getImage());
      ResourceCache.getInstance().putImage(11, GameConfig.popupDecorImage3.getImage());
      ResourceCache.getInstance().putImage(12, GameConfig.popupDecorImage4.getImage());
      // The frame is built from the four decor images cached just above, with 0 as its fourth
      // argument, and is stored as border 0.
      BorderFrame frame = new BorderFrame(ResourceCache.getInstance().getImage(9), ResourceCache.getInstance().getImage(10), ResourceCache.getInstance().getImage(11), 0, ResourceCache.getInstance().getImage(12));
      ResourceCache.getInstance().putBorder(0, frame);
      // The cache is still filled while createMenu reads the layout stream, and it is only cleared
      // after the call returns. The values 320 and 240 are passed along with the real screen size.
      this.menu = LayoutUtils.createMenu(ResourceLoader.openStream("/lose.menuex"), 320, 240, GameConfig.screenWidth, GameConfig.screenHeight, true);
      this.menu.setListener(this);
      // Once the menu is built, the cache entries are dropped.
      ResourceCache.getInstance().clear();
   }

   public final void paint(Graphics gfx) {
      this.menu.paint(gfx);
   }

   public final void showScore(int coins, int type) {
      int mode = 0;
      // Component 28 is cast to LoadingScreen, so any other component type under that id throws
      // ClassCastException.
      LoadingScreen loadingScreen = (LoadingScreen)LayoutUtils.getComponent(this.menu, 28);
      switch (mode) {
      case 0:
         // On this path, init gets true, 5 and the mode with no image, and the component is
         // released right after.
         loadingScreen.init(true, 5, mode, null);
         loadingScreen.release();
         break;
      case 1:
         loadingScreen.init(true, GameConfig.loadingMode, mode, GameConfig.loadingImage);
         loadingScreen.release();
         break;
      }

      // The coins appear as text in the popup at component coinsPopupId.
      LayoutUtils.clearSelection(this.menu);
      InfoPopup infoPopup;
      (infoPopup = (InfoPopup)LayoutUtils.getComponent(this.menu, this.coinsPopupId)).show("" + coins, true);

      try {
         // The high score saved is maxScore minus playTicks, not the coins argument. For
         // example, 1200 and 200 save 1000. A failure is printed and the screen carries on.
         int highScore = GameConfig.maxScore - GameConfig.playTicks;
         GameConfig.updateHighScore(highScore);
      } catch (Exception e) {
         e.printStackTrace();
      }

      LayoutUtils.clearSelection(this.menu);
   }

   /**
    * Coordinates are passed on unchanged, so the menu must already be built by loadResources.
    */
   public final void onPointerPressed(int x, int y) {
      this.menu.handlePointerPressed(x, y);
   }

   /**
    * Only events with id 0 are handled, and any other id is ignored. Within that branch, the menu
    * is shown again after every item, including ids that match no case.
    */
   public final void onAction(ActionEntry event) {
      if (event.getId() == 0) {
         System.out.println("main menu::::::::::::::::::::::::::::::::::::event.getSource().getId(): " + event.getItem().getId());
         // Item 3 retries. Item 4 releases the menu backgrounds and changes state. Item 31 releases the
         // menu images and backgrounds, starts menu music and releases the level, and a music failure does not stop
         // the level release.
         switch (event.getItem().getId()) {
         case 3:
            GameScreen.getInstance().restartLevel();
            break;
         case 4:
            GameCanvas.getInstance().releaseMenuBackgrounds();
            GameCanvas.setState(3);
            break;
         case 31:
            GameCanvas.getInstance().releaseMenuImages();
            GameCanvas.getInstance().releaseMenuBackgrounds();

            try {
               GameCanvas.getInstance();
               SoundControl.playMenuMusic();
            } catch (Exception e) {
               e.printStackTrace();
            }

            GameScreen.getInstance().exitLevel();
         }

         // This runs after each id-0 event, even one that has already changed state or exited the
         // level.
         LayoutUtils.showMenu(this.menu);
      }

   }

   public final void onPointerReleased(int x, int y) {
      this.menu.handlePointerReleased(x, y);
   }

   public final void onPointerDragged(int x, int y) {
      this.menu.handlePointerDragged(x, y);
   }

   /**
    * Key codes and game actions are passed to the menu unchanged.
    */
   public final void onKeyRepeated(int keyCode, int gameAction) {
      this.menu.handleKeyRepeated(keyCode, gameAction);
   }

   public final void onKeyPressed(int keyCode, int gameAction) {
      this.menu.handleKeyPress(keyCode, gameAction);
   }

   /**
    * Does nothing while loadResources has not yet run and menu is still null.
    */
   public final void dispose() {
      if (this.menu != null) {
         this.menu.release();
      }

   }

   /**
    * Returns component 1 of the lose menu cast to Menu, which is a nested component and not
    * this.menu itself.
    */
   public final Menu getMenu() {
      return (Menu)LayoutUtils.getComponent(this.menu, 1);
   }
}
