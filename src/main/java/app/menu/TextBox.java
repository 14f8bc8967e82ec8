package app.menu;

import javax.microedition.lcdui.Graphics;

import app.config.GameConfig;

public final class TextBox {
   private int top;
   private int bottom;
   private String text = null;
   private int right;
   private int left;

   /**
    * Right and bottom are width and height minus the inset, not x + width. For example, x 10,
    * width 100, inset 4 gives left 14 and right 96.
    */
   public final void setBounds(int x, int y, int width, int height) {
      this.left = x + GameConfig.textInset;
      this.top = y + GameConfig.textInset;
      this.right = width - GameConfig.textInset;
      this.bottom = height - GameConfig.textInset;
   }

   public final void paint(Graphics g) {
      if (this.text != null) {
         GameConfig.textFont.setAlignment(0);
         GameConfig.textFont.drawText(g, this.text, this.left, this.top, this.right, this.bottom, 64);
      }

   }

   public final void setText(String text) {
      this.text = text;
   }
}
