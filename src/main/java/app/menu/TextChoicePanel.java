package app.menu;

import javax.microedition.lcdui.Graphics;

import app.config.GameCanvas;
import app.config.GameConfig;
import com.appon.util.RandomUtil;
import com.appon.util.Surface;
import ui.contract.CommandScreen;
import ui.contract.Focusable;

/**
 * A bottom bar with up to two buttons: side 0 is the left one and shows only when leftText is set,
 * side 1 is the right one and shows only when rightText is set.
 */
public final class TextChoicePanel implements Focusable {
   private CommandScreen listener;
   private int bottomY;
   private boolean highlighted;
   private int selectedSide;
   private Surface buttonImage;
   private int barHeight;
   private Surface highlightImage;
   private String leftText;
   private String rightText;
   private boolean expanded;
   private Surface leftIcon;
   private Surface rightIcon;
   private Focusable owner;
   private int actionId;

   public final void setup(String leftText, String rightText, Surface leftIcon, Surface rightIcon, Surface buttonImage, Surface highlightImage, int actionId) {
      this.actionId = actionId;
      this.buttonImage = buttonImage;
      this.highlightImage = highlightImage;
      this.leftIcon = leftIcon;
      this.rightIcon = rightIcon;
      this.leftText = leftText;
      this.rightText = rightText;
      // The bar sits barHeight above screenHeight. For example, a 40 px image with edgePadding 5
      // gives barHeight 45, and with screenHeight 240 that gives bottomY 195.
      this.barHeight = this.buttonImage.getImage().getHeight() + GameConfig.edgePadding;
      this.bottomY = GameConfig.screenHeight - this.barHeight;
      // If both labels are null, selectedSide keeps whatever value it already had.
      if (this.leftText != null) {
         this.selectedSide = 0;
      } else if (this.rightText != null) {
         this.selectedSide = 1;
      }

      this.highlighted = false;
      this.expanded = false;
   }

   /**
    * For each side, the highlight is drawn over the button and under its icon. The right x uses
    * the width of buttonSmallImage, not of buttonImage.
    */
   public final void paint(Graphics gfx) {
      if (this.leftText != null) {
         gfx.drawImage(this.buttonImage.getImage(), GameConfig.edgePadding, this.bottomY, 0);
         if (this.highlighted) {
            if (this.selectedSide == 0) {
               gfx.drawImage(this.highlightImage.getImage(), GameConfig.edgePadding, this.bottomY, 0);
            } else {
               gfx.drawImage(this.highlightImage.getImage(), GameConfig.screenWidth - GameConfig.buttonSmallImage.getImage().getWidth() - GameConfig.edgePadding, this.bottomY, 0);
            }
         }

         gfx.drawImage(this.leftIcon.getImage(), GameConfig.edgePadding, this.bottomY, 0);
      }

      if (this.rightText != null) {
         gfx.drawImage(this.buttonImage.getImage(), GameConfig.screenWidth - GameConfig.buttonSmallImage.getImage().getWidth() - GameConfig.edgePadding, this.bottomY, 0);
         if (this.highlighted && (this.selectedSide != 0 || this.leftText == null)) {
            if (this.selectedSide == 0) {
               gfx.drawImage(this.highlightImage.getImage(), GameConfig.edgePadding, this.bottomY, 0);
            } else {
               gfx.drawImage(this.highlightImage.getImage(), GameConfig.screenWidth - GameConfig.buttonSmallImage.getImage().getWidth() - GameConfig.edgePadding, this.bottomY, 0);
            }
         }

         gfx.drawImage(this.rightIcon.getImage(), GameConfig.screenWidth - GameConfig.buttonSmallImage.getImage().getWidth() - GameConfig.edgePadding, this.bottomY, 0);
      }

   }

   /**
    * The highlight is cleared whenever isReleased(gameAction) fails. It is also cleared in each of the
    * three cases that return true.
    */
   public final boolean handleKeyReleased(int keyCode, int gameAction) {
      if (!RandomUtil.isReleased(gameAction)) {
         this.highlighted = false;
      }

      if (this.leftText != null && RandomUtil.isLeftSide(keyCode)) {
         this.highlighted = false;
         return true;
      } else if (this.rightText != null && RandomUtil.isRightSide(keyCode)) {
         this.highlighted = false;
         return true;
      } else if (this.leftText != null && (RandomUtil.isDownPressed(gameAction) || RandomUtil.isUpPressed(gameAction))) {
         this.highlighted = false;
         return true;
      } else {
         return false;
      }
   }

   /**
    * A left key selects side 0, reports it and closes. A right key reports side 1 but leaves the
    * panel open.
    */
   public final boolean handleKeyPress(int keyCode, int gameAction) {
      if (this.leftText != null && RandomUtil.isLeftSide(keyCode)) {
         this.selectedSide = 0;
         this.highlighted = true;
         this.listener.onItemSelected(0);
         this.close();
         return true;
      } else if (this.rightText != null && RandomUtil.isRightSide(keyCode)) {
         this.selectedSide = 1;
         this.highlighted = true;
         this.listener.onItemSelected(1);
         return true;
      } else {
         // While expanded, an up key with a left label closes the panel and reports 0, yet the
         // method still returns false.
         if (this.expanded && this.leftText != null && RandomUtil.isUpPressed(gameAction)) {
            this.close();
            this.highlighted = false;
            this.listener.onItemSelected(0);
         }

         // Down only clears expanded and does not go through close(), so the owner gets no
         // setFocused(true) here.
         if (this.expanded && RandomUtil.isDownPressed(gameAction)) {
            this.expanded = false;
         }

         return false;
      }
   }

   /**
    * Each hit box spans image width plus padding and runs from bottomY down to screenHeight. The
    * left box starts at x 0 and the right one mirrors it from the right edge. A press only
    * highlights; selection happens on release.
    */
   public final boolean handlePointerDown(int x, int y) {
      if (this.leftText != null && RandomUtil.isInRect(0, this.bottomY, this.buttonImage.getImage().getWidth() + GameConfig.edgePadding, GameConfig.screenHeight - this.bottomY, x, y)) {
         this.selectedSide = 0;
         this.highlighted = true;
         return true;
      } else if (this.rightText != null && RandomUtil.isInRect(GameConfig.screenWidth - this.buttonImage.getImage().getWidth() - GameConfig.edgePadding, this.bottomY, this.buttonImage.getImage().getWidth() + GameConfig.edgePadding, GameConfig.screenHeight - this.bottomY, x, y)) {
         this.selectedSide = 1;
         this.highlighted = true;
         return true;
      } else {
         return false;
      }
   }

   public final boolean handlePointerUp(int x, int y) {
      this.highlighted = false;
      if (this.leftText != null && RandomUtil.isInRect(0, this.bottomY, this.buttonImage.getImage().getWidth() + GameConfig.edgePadding, GameConfig.screenHeight - this.bottomY, x, y)) {
         // Action id 11 loads the menu backgrounds and releases the splash before the left choice is reported.
         if (this.actionId == 11) {
            GameCanvas.getInstance().loadMenuBackgrounds();
            GameCanvas.getInstance().releaseSplash();
         }

         // close() runs before the listener call, so the owner regains focus before the listener
         // reacts to the choice.
         this.close();
         this.highlighted = false;
         this.listener.onItemSelected(0);
         return true;
      } else if (this.rightText != null && RandomUtil.isInRect(GameConfig.screenWidth - this.buttonImage.getImage().getWidth() - GameConfig.edgePadding, this.bottomY, this.buttonImage.getImage().getWidth() + GameConfig.edgePadding, GameConfig.screenHeight - this.bottomY, x, y)) {
         this.highlighted = false;
         this.listener.onItemSelected(1);
         return true;
      } else {
         return false;
      }
   }

   public final void setFocused(boolean flag) {
   }

   /**
    * Opens the panel with the left side highlighted and takes focus away from the owner; close()
    * hands it back.
    */
   public final void reset() {
      this.expanded = true;
      this.highlighted = true;
      this.selectedSide = 0;
      if (this.owner != null) {
         this.owner.setFocused(false);
      }

   }

   private void close() {
      this.expanded = false;
      if (this.owner != null) {
         this.owner.setFocused(true);
      }

   }

   public final void setListener(CommandScreen listener) {
      this.listener = listener;
   }

   public final int getBottomY() {
      return this.bottomY;
   }

   public final int getButtonWidth() {
      return this.buttonImage.getImage().getWidth();
   }

   public final void setOwner(Focusable owner) {
      this.owner = owner;
   }

   /**
    * Focus here means expanded; setFocused ignores its argument.
    */
   public final boolean isFocused() {
      return this.expanded;
   }

   /**
    * Replaces the left-side icon, the one setup received as its leftIcon parameter.
    */
   public final void setLeftIcon(Surface icon) {
      this.leftIcon = icon;
   }
}
