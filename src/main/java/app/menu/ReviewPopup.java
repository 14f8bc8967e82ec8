/*
 * Builds a modal popup from a layout resource, draws it over a full-screen fill and forwards all
 * key and pointer input to it. init fills ResourceCache slots with the font, images and a border
 * before buildMenu reads the layout, then clears the cache; init must run before any other method.
 * onAction reacts only to event id 4 and routes item 10 to GameScreen.onPlayerDead and item 11 to
 * GameScreen.revive.
 */
package app.menu;

import javax.microedition.lcdui.Graphics;

import app.config.GameConfig;
import app.config.GameCanvas;
import app.config.GameScreen;
import gfx.ResourceLoader;
import app.menu2.ActionEntry;
import app.menu2.ActionListener;
import app.menu2.BorderFrame;
import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.menu2.ResourceCache;

public final class ReviewPopup implements ActionListener {
  private Menu popup;

  public final void init() {
    ResourceCache.getInstance().putFont(0, GameConfig.textFont);
    // Images are registered under fixed slot numbers that the layout reads during buildMenu.
    ResourceCache.getInstance().putImage(0, GameConfig.buttonSmallImage.getImage());
    ResourceCache.getInstance().putImage(1, GameConfig.buttonSmallPressImage.getImage());
    ResourceCache.getInstance().putImage(2, GameConfig.noIcon.getImage());
    ResourceCache.getInstance().putImage(3, GameConfig.yesIcon.getImage());
    ResourceCache.getInstance().putImage(4, GameConfig.gemImage.getImage());
    ResourceCache.getInstance().putImage(5, GameConfig.popupDecorImage1.getImage());
    ResourceCache.getInstance().putImage(6, GameConfig.popupDecorImage2.getImage());
    ResourceCache.getInstance().putImage(7, GameConfig.popupDecorImage3.getImage());
    ResourceCache.getInstance().putImage(8, GameConfig.popupDecorImage4.getImage());
    // The border is built from the images in slots 5 to 8 and registered as border 0 for the
    // layout.
    BorderFrame frame = new BorderFrame(ResourceCache.getInstance().getImage(5),
      ResourceCache.getInstance().getImage(6), ResourceCache.getInstance().getImage(7), 0,
      ResourceCache.getInstance().getImage(8));
    ResourceCache.getInstance().putBorder(0, frame);
    this.popup = LayoutUtils.buildMenu(ResourceLoader.load("/reviev_popup.menuex"), 360, 640,
      GameConfig.screenWidth, GameConfig.screenHeight, GameCanvas.pointerTouched);
    this.popup.setListener(this);
    // Clearing after the build leaves the popup to hold the resources it read.
    ResourceCache.getInstance().clear();
  }

  public final void paint(Graphics graphics) {
    // A fixed colour covers the whole screen under the popup.
    graphics.setColor(-1442840576);
    graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    this.popup.paint(graphics);
  }

  public final void handleKeyPressed(int keyCode, int gameAction) {
    // Like the other handlers, this dereferences popup, which is null until init runs.
    this.popup.handleKeyPressed(keyCode, gameAction);
  }

  public final void handlePointerPressed(int x, int y) {
    this.popup.handlePointerPressed(x, y);
  }

  public final void handlePointerReleased(int x, int y) {
    this.popup.handlePointerReleased(x, y);
  }

  public final void handlePointerDragged(int x, int y) {
    this.popup.handlePointerDragged(x, y);
  }

  public final void handleKeyRepeated(int keyCode, int gameAction) {
    this.popup.handleKeyRepeated(keyCode, gameAction);
  }

  public final void release() {
    if (this.popup != null) {
      this.popup.dispose();
    }

  }

  public final void onAction(ActionEntry entry) {
    // Only event id 4 is handled; other events are ignored.
    if (entry.getId() == 4) {
      System.out.println((new StringBuffer())
        .append("main menu::::::::::::::::::::::::::::::::::::event.getSource().getId(): ")
        .append(entry.getItem().getItemId()).toString());
      // Deselects the popup's items before dispatching, so the other item ids still deselect and
      // nothing more happens.
      LayoutUtils.deselect(this.popup);
      switch (entry.getItem().getItemId()) {
        case 10:
          GameScreen.getInstance().onPlayerDead();
          break;
        case 11:
          GameScreen.getInstance().revive();
      }
    }

  }
}
