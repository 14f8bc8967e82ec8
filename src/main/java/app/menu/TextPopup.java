package app.menu;

import javax.microedition.lcdui.Graphics;

import anim.Animation;
import app.config.GameConfig;
import app.lang.LanguageScreen;
import app.ui.control.CustomControl;
import com.appon.util.Surface;

/**
 * Shows an image with two text lines to its right, the message above the default text, once its
 * animation has finished. setText works out the control's width from the wider string and its
 * height from the taller of the text stack and the image. setImage must come before setText,
 * because setText reads the image height. Nothing is drawn until start has been called.
 */
public final class TextPopup extends CustomControl {
  /**
   * Horizontal gap between the image and the text column.
   */
  private int textOffset = GameConfig.textOffsetBase;
  private Surface image;
  private String message;
  private String defaultText;
  /**
   * Width of the wider string plus three spaces, set by setText.
   */
  private int textWidth;
  private Animation animation;
  private boolean started;
  /**
   * The larger of the two-line text height and the image height.
   */
  private int contentHeight;
  private int lineSpacing;

  public TextPopup(int id) {
    this.message = null;
    // The default text is read from the language table when the popup is created, and
    // setDefaultText can replace it.
    this.defaultText = LanguageScreen.getText(45);
    this.started = false;
  }

  public final void setText(String text) {
    // Fixed 5 pixel gap between the two text lines.
    this.lineSpacing = 5;
    this.message = text;
    // Example: a message 80 wide against a default text 60 wide uses the message width with three
    // spaces appended.
    if (GameConfig.textFont.getStringWidth(this.message)
      > GameConfig.textFont.getStringWidth(this.defaultText)) {
      this.textWidth = GameConfig.textFont.getStringWidth((new StringBuffer()).append(this.message).append("   ")
        .toString());
    } else {
      this.textWidth = GameConfig.textFont
        .getStringWidth((new StringBuffer()).append(this.defaultText).append("   ").toString());
    }

    int textHeight;
    // Example: 12 + 5 + 12 = 29 is less than an image 40 high, so contentHeight is 40.
    if ((textHeight = GameConfig.textFont.getStringHeight(this.message) + this.lineSpacing
      + GameConfig.textFont.getStringHeight(this.defaultText)) > this.image.getImage().getHeight()) {
      this.contentHeight = textHeight;
    } else {
      this.contentHeight = this.image.getImage().getHeight();
    }
  }

  public final void paint(Graphics graphics) {
    // Nothing is drawn until both setImage and start have been called.
    if (this.image != null && this.started) {
      // The animation counts as finished once the current frame reaches the frame count, or when
      // start could not load it.
      if (this.animation == null || this.animation.getCurrentFrame() >= this.animation.getFrameCount()) {
        graphics.drawImage(this.image.getImage(), 0, 0, 0);
        GameConfig.textFont.setFontStyle(0);
        GameConfig.textFont.drawString(graphics, this.message,
          this.image.getImage().getWidth() + this.textOffset, 0, 0);
        GameConfig.textFont.drawString(graphics, this.defaultText,
          this.image.getImage().getWidth() + this.textOffset,
          GameConfig.textFont.getStringHeight(this.message) + this.lineSpacing, 0);
      } else {
        // While the animation runs it is drawn at the centre of the total width: image 40, offset
        // 10 and text 100 give x = 150 >> 1 = 75, with y at half the image height.
        this.animation.draw(graphics,
          this.image.getImage().getWidth() + this.textOffset + this.textWidth >> 1,
          this.image.getImage().getHeight() >> 1, false);
      }

    }
  }

  /**
   * The flag is not used. A load failure is printed and swallowed; the popup then counts as done
   * and shows its image and text.
   */
  public final void start(boolean flag) {
    try {
      this.started = true;
      // If loading throws, started is already true, so paint treats the popup as done.
      this.animation = GameConfig.winEffect.loadAnimation(GameConfig.animationId);
      this.animation.start();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public final boolean isAnimationDone() {
    // Uses the same test as paint, so it reports true exactly when paint draws the image and text.
    if (this.animation == null || this.animation.getCurrentFrame() >= this.animation.getFrameCount()) {
      return true;
    } else {
      return false;
    }
  }

  public final int getHeight() {
    // 10 stands in until an image is set; after that setText's contentHeight is used.
    if (this.image == null) {
      return 10;
    } else {
      return this.contentHeight;
    }
  }

  public final int getWidth() {
    if (this.image == null) {
      return 10;
    } else {
      // Image width, then the gap, then the text width from setText.
      return this.image.getImage().getWidth() + this.textOffset + this.textWidth;
    }
  }

  public final int getNextScreenId() {
    // -1 means this control names no next screen.
    return -1;
  }

  public final void setImage(Surface surface) {
    this.image = surface;
  }

  public final void setDefaultText(String text) {
    this.defaultText = text;
  }
}
