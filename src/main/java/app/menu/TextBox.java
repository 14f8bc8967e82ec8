package app.menu;

import javax.microedition.lcdui.Graphics;

import app.config.GameConfig;

public final class TextBox {
   private int top;
   private int height;
   private String text = null;
   private int width;
   private int left;

   /**
    * The box is moved in by the inset on the left and top and shrunk by it on width and height,
    * not on both sides. For example, x 10, width 100, inset 4 gives left 14 and width 96.
    */
   public final void setBounds(int x, int y, int width, int height) {
      this.left = x + GameConfig.textInset;
      this.top = y + GameConfig.textInset;
      this.width = width - GameConfig.textInset;
      this.height = height - GameConfig.textInset;
   }

   public final void paint(Graphics g) {
      if (this.text != null) {
         GameConfig.textFont.usePalette(0);
         GameConfig.textFont.drawText(g, this.text, this.left, this.top, this.width, this.height, 64);
      }

   }

   public final void setText(String text) {
      this.text = text;
   }
}
