/*
 * An empty custom control that paints nothing, reports a size of scaleY(50) by scaleY(44), and
 * returns -1 as its target id.
 */
package app.menu;

import javax.microedition.lcdui.Graphics;

import app.config.GameConfig;
import app.ui.control.CustomControl;

public final class BlankScreen extends CustomControl {
   private boolean visible = true;

   public final void paint(Graphics gfx) {
   }

   public final int getWidth() {
      return GameConfig.scaleY(50);
   }

   public final int getHeight() {
      return GameConfig.scaleY(44);
   }

   public final int getTargetId() {
      return -1;
   }
}
