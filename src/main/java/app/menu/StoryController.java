/*
 * Steps through a sequence of story pages, and each page gets its own menu from a numbered layout
 * file. The constructor sizes the screens array to match the pages. loadMenu must run for the
 * current index before showCurrentPage, paint or the pointer handlers, because they index screens
 * directly. StoryEventListener calls advanceStory to close the current page and load the next one,
 * or calls finishStory. When the story ends, either call closes the page, resets to page 0 and
 * sets canvas state 5.
 */
package app.menu;

import javax.microedition.lcdui.Graphics;

import app.config.GameCanvas;
import app.config.GameConfig;
import gfx.ResourceLoader;
import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.menu2.ResourceCache;
import app.ui.control.MultilineTextControl;
import com.appon.util.Surface;

public final class StoryController {
   private Menu[] screens;
   private Surface[] pages;
   private int pageIndex;

   public StoryController(Surface[] storyPages) {
      this.pages = storyPages;
      this.screens = new Menu[this.pages.length];
   }

   /**
    * Releases each page surface and leaves the menus in screens untouched.
    */
   public final void releaseAll() {
      for(int i = 0; i < this.pages.length; ++i) {
         this.pages[i].release();
      }

   }

   /**
    * Returns to page 0 and resets every page surface without reloading any menu.
    */
   private void resetPages() {
      this.pageIndex = 0;

      for(int i = 0; i < this.pages.length; ++i) {
         this.pages[i].reset();
      }

   }

   public final void showCurrentPage() {
      // Only the first page puts its text into component 4, which must be a MultilineTextControl.
      if (this.pageIndex == 0) {
         ((MultilineTextControl)LayoutUtils.getComponent(this.screens[this.pageIndex], 4)).setText("Somewhere in India`s heartland, Rajjo (Madhuri Dixit) has setup a sanctuary where armed women dressed in pink saris, mete out the evil and seek out justice for one and all.");
      }

      LayoutUtils.showMenu(this.screens[this.pageIndex]);
   }

   private void closeCurrentPage() {
      // A page whose menu never loaded is skipped entirely, so its surface is not reset and the
      // cache is not cleared.
      if (this.screens[this.pageIndex] != null) {
         this.screens[this.pageIndex].release();
         ResourceCache.getInstance().clear();
         this.pages[this.pageIndex].reset();
      }

   }

   public final void paint(Graphics gfx) {
      GameConfig.menuBackgrounds.paint(gfx);
      this.screens[this.pageIndex].paint(gfx);
   }

   public final void onPointerPressed(int x, int y) {
      this.screens[this.pageIndex].handlePointerPressed(x, y);
   }

   public final void onPointerDragged(int x, int y) {
      this.screens[this.pageIndex].handlePointerDragged(x, y);
   }

   public final void onPointerReleased(int x, int y) {
      this.screens[this.pageIndex].handlePointerReleased(x, y);
   }

   public final void loadMenu() {
      ResourceCache.getInstance().putFont(0, GameConfig.textFont);
      ResourceCache.getInstance().putImage(1, this.pages[this.pageIndex].getImage());
      // Both button surfaces are released and then asked for their images, which are cached under
      // ids 10 and 11.
      GameConfig.buttonSmallImage.release();
      GameConfig.buttonSmallPressImage.release();
      ResourceCache.getInstance().putImage(10, GameConfig.buttonSmallImage.getImage());
      ResourceCache.getInstance().putImage(11, GameConfig.buttonSmallPressImage.getImage());

      try {
         // The file name comes from the page index, so page 2 opens /sotorymodmenu_2.menuex. A
         // failure is printed and that slot keeps its earlier value.
         this.screens[this.pageIndex] = LayoutUtils.createMenu(ResourceLoader
                 .openStream("/sotorymodmenu_" + this.pageIndex + ".menuex"), 320, 240, GameConfig.screenWidth, GameConfig.screenHeight, true);
         this.screens[this.pageIndex].setListener(new StoryEventListener(this));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Ends the story from any page: it closes the current menu, resets to page 0 and sets canvas
    * state 5.
    */
   static void finishStory(StoryController storyController) {
      storyController.closeCurrentPage();
      storyController.resetPages();
      GameCanvas.setState(5);
   }

   static void advanceStory(StoryController storyController) {
      // With 3 pages, index 2 ends the story like finishStory does. Index 0 or 1 closes that page,
      // moves to the next one, loads its menu and shows it.
      if (storyController.pageIndex == storyController.pages.length - 1) {
         storyController.closeCurrentPage();
         storyController.resetPages();
         GameCanvas.setState(5);
      } else {
         storyController.closeCurrentPage();
         ++storyController.pageIndex;
         storyController.loadMenu();
         storyController.showCurrentPage();
      }

   }
}
