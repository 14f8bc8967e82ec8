/*
 * Draws two black full-width bars, one from the top edge and one resting on the bottom edge, and
 * each move() call pushes them apart by the configured speed until the lower bar leaves the
 * screen.
 */
package app.menu;

import app.config.GameConfig;
import javax.microedition.lcdui.Graphics;

public final class Curtain {
   private int topY;
   private int bottomY;
   private int barHeight = GameConfig.curtainHeight;
   private int speed = GameConfig.curtainSpeed;

   public Curtain() {
      this.bottomY = GameConfig.screenHeight - this.barHeight;
   }

   public final void paint(Graphics graphics) {
      graphics.setColor(-16777216);
      graphics.fillRect(0, this.topY, GameConfig.screenWidth, this.barHeight);
      graphics.fillRect(0, this.bottomY, GameConfig.screenWidth, this.barHeight);
   }

   public final void move() {
      this.bottomY += this.speed;
      this.topY -= this.speed;
   }

   public final boolean isFinished() {
      return this.bottomY > GameConfig.screenHeight;
   }
}
