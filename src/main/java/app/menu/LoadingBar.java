/*
 * Holds the display state for a coin panel and a three-tint progress bar. load() must run first:
 * it fetches and starts the coin animation and fixes the text position, and paint and
 * playCoinAnimation read that animation on every call. Each paint call redraws panel and bar from
 * the progress and total passed in, while resetBlink, playCoinAnimation and updatePercent only
 * change the state that later paint calls read.
 */
package app.menu;

import anim.Animation;
import app.config.GameConfig;
import javax.microedition.lcdui.Graphics;

/**
 * draws the coin panel with the current value, a progress bar whose colour follows the filled
 * third, and the coin animation over the value
 */
public final class LoadingBar {
   private int percent;
   private boolean lowRange = false;
   private boolean lastThirdReached = false;
   private int barColor;
   private Animation coinAnimation;
   private int textX;
   private int textY;
   private boolean coinAnimationStarted = false;
   /**
    * blinkTick starts past blinkLimit, so the panel draws steadily until resetBlink starts a
    * blink.
    */
   private int blinkLimit = GameConfig.loadingFrames;
   private int blinkTick = this.blinkLimit + 1;
   private boolean blinkOn = false;
   private int pauseButtonY;

   public final void load() {
      try {
         this.coinAnimation = GameConfig.winEffect.load(GameConfig.loadingAnimationId);
         this.coinAnimation.start();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Centres the coin count in the panel image, less the padding; updatePercent recomputes it
      // because the width of the count changes with its digits.
      this.textX = GameConfig.panelY + GameConfig.panelPadding + (GameConfig.coinBarImage.getImage().getWidth() - GameConfig.panelPadding - GameConfig.textFont.getStringWidth(new StringBuffer().append("").append(GameConfig.coins).toString()) >> 1);
      this.textY = GameConfig.panelY + (GameConfig.coinBarImage.getImage().getHeight() - GameConfig.textFont.getStringHeight(new StringBuffer().append("").append(GameConfig.coins).toString()) >> 1);
      this.pauseButtonY = GameConfig.pauseButtonY;
   }

   public final void playCoinAnimation() {
      // restarts the coin animation on the first call and whenever the animation has run past its last
      // frame
      if (this.coinAnimation.getCurrentFrame() >= this.coinAnimation.getFrameCount() || !this.coinAnimationStarted) {
         this.coinAnimation.start();
         this.coinAnimationStarted = true;
      }

   }

   /**
    * A call during a running blink is ignored, so a started blink always runs its full blinkLimit
    * + 1 frames.
    */
   public final void resetBlink() {
      if (this.blinkTick > this.blinkLimit) {
         this.blinkTick = 0;
         this.blinkOn = false;
      }

   }

   public final void paint(Graphics graphics, long progress, long total) {
      // During a blink the panel shows only while blinkOn, which flips on even ticks: ticks 0, 1,
      // 2, 3, 4 give hidden, shown, shown, hidden, hidden.
      if (this.blinkTick <= this.blinkLimit) {
         if (this.blinkOn) {
            graphics.drawImage(GameConfig.coinBarImage.getImage(), 0, GameConfig.panelY, 0);
            GameConfig.textFont.setFont(0);
            GameConfig.textFont.drawString(graphics, new StringBuffer().append("").append(GameConfig.coins).toString(), this.textX, this.textY, 0);
         }

         if (this.blinkTick % 2 == 0) {
            this.blinkOn = !this.blinkOn;
         }

         ++this.blinkTick;
      } else {
         graphics.drawImage(GameConfig.coinBarImage.getImage(), 0, GameConfig.panelY, 0);
         GameConfig.textFont.setFont(0);
         GameConfig.textFont.drawString(graphics, new StringBuffer().append("").append(GameConfig.coins).toString(), this.textX, this.textY, 0);
      }

      // fill width and thirds are kept in 14-bit fixed point
      long filled = (long)GameConfig.barWidth * progress << 14;
      long third = (GameConfig.barWidth << 14) / 3;
      // Dividing by total and then shifting right and left drops the fraction, e.g. barWidth 90,
      // progress 1, total 3 gives 30 << 14, exactly one third, so the first tint applies; a total
      // of 0 throws ArithmeticException.
      filled = filled / total >> 14 << 14;
      if (filled <= third) {
         this.barColor = GameConfig.barTints[0];
         this.lowRange = true;
      } else if (filled <= third + third) {
         this.barColor = GameConfig.barTints[1];
         this.lowRange = false;
      } else {
         this.barColor = GameConfig.barTints[2];
         this.lowRange = false;
      }

      // Set only within the last third short of a full bar, and nothing in this class clears it
      // again.
      if (filled < third + third + third && filled >= third + third) {
         this.lastThirdReached = true;
      }

      // The frame image is centred on the screen; the grey track and the tinted fill sit barX
      // inside it and an eighth of its height below barY, and the frame is drawn last so it lies
      // over both.
      int barLeft = (GameConfig.screenWidth >> 1) - (GameConfig.healthBarImage.getImage().getWidth() >> 1);
      int barTop = GameConfig.barY + (GameConfig.healthBarImage.getImage().getHeight() >> 3);
      graphics.setColor(-7829368);
      graphics.fillRect(barLeft + GameConfig.barX, barTop, GameConfig.barWidth, GameConfig.barHeight);
      graphics.setColor(this.barColor);
      int fillWidth = (int)(filled >> 14);
      // Negative progress would give a negative width, so it is clamped to 0.
      if (fillWidth < 0) {
         fillWidth = 0;
      }

      graphics.fillRect(barLeft + GameConfig.barX, barTop, fillWidth, GameConfig.barHeight);
      graphics.drawImage(GameConfig.healthBarImage.getImage(), barLeft, GameConfig.barY, 0);
      // the coin animation shows only after playCoinAnimation has started it and while frames remain
      if (this.coinAnimation.getCurrentFrame() < this.coinAnimation.getFrameCount() && this.coinAnimationStarted) {
         this.coinAnimation.draw(graphics, this.textX + (GameConfig.textFont.getStringWidth(new StringBuffer().append("").append(GameConfig.coins).toString()) >> 1), this.textY + (GameConfig.textFont.getStringHeight(new StringBuffer().append("").append(GameConfig.coins).toString()) >> 1), false);
      }

   }

   public final void updatePercent(int total, int current) {
      // Whole percent, truncated: total 3 and current 1 give 100 * 16384 / 49152 = 33.
      this.percent = 100 * (current << 14) / (total << 14);
      this.textX = GameConfig.panelY + GameConfig.panelPadding + (GameConfig.coinBarImage.getImage().getWidth() - GameConfig.panelPadding - GameConfig.textFont.getStringWidth(new StringBuffer().append("").append(GameConfig.coins).toString()) >> 1);
   }

   public final boolean isLastThirdReached() {
      return this.lastThirdReached;
   }

   public final int getPercent() {
      return this.percent;
   }

   public final int getPauseButtonY() {
      return this.pauseButtonY;
   }
}
