/*
 * Passes paint, pointer and key input straight to its menu and reacts to the menu's fire events
 * (id 4) by item id: three items add fixed gem amounts, and item 33 returns UpgradeScreen to state
 * 0 and switches the canvas to state 15.
 */
package app.menu;

import app.config.GameCanvas;
import app.menu2.ActionEntry;
import app.menu2.ActionListener;
import app.menu2.LayoutUtils;
import app.menu2.Menu;
import game.entity.EnemyTables;
import javax.microedition.lcdui.Graphics;

/**
 * The gem shop (UpgradeScreen state 2). Nothing builds its menu, so the shop is never shown; the
 * forwarders below match LevelPopupScreen's.
 */
public final class MainMenuListener implements ActionListener {
   private Menu menu;

   public final void paint(Graphics graphics) {
      this.menu.paint(graphics);
   }

   public final void onPointerPressed(int x, int y) {
      this.menu.pointerPressed(x, y);
   }

   public final void onPointerReleased(int x, int y) {
      this.menu.pointerReleased(x, y);
   }

   public final void onPointerDragged(int x, int y) {
      this.menu.pointerDragged(x, y);
   }

   public final void onKeyPressed(int keyCode, int gameAction) {
      this.menu.keyPressed(keyCode, gameAction);
   }

   public final void onKeyReleased(int x, int y) {
      this.menu.keyRepeated(x, y);
   }

   public final void onAction(ActionEntry event) {
      if (event.getId() == 4) {
         System.out.println(new StringBuffer().append("main menu::::::::::::::::::::::::::::::::::::event.getSource().getId(): ").append(event.getItem().getId()).toString());
         // The active menu is cleared on every fire event whatever the item, so even an unlisted
         // id leaves no active menu; item 26, for example, raises gems by 4500.
         LayoutUtils.setActiveMenu(null);
         switch(event.getItem().getId()) {
         case 25:
            EnemyTables.gems += 2000;
            return;
         case 26:
            EnemyTables.gems += 4500;
            return;
         case 27:
            EnemyTables.gems += 7000;
            return;
         case 33:
            UpgradeScreen.setState(0);
            GameCanvas.setState(15);
         default:
         }
      }
   }
}
