/*
 * A placeholder control for loading that, in mode 1, plays an animation through an Animator
 * centred in the control's own frame size. In mode 0 it loads a sprite only to read its size and
 * draws nothing. The mode is fixed by init, which must run before paint, release or the size
 * getters.
 */
package app.menu;

import javax.microedition.lcdui.Graphics;

import anim.Animation;
import anim.AnimationLoader;
import anim.Sprite;
import app.config.GameConfig;
import render.Animator;
import gfx.ResourceLoader;
import app.ui.control.CustomControl;

public final class LoadingScreen extends CustomControl {
  private Animation loadingSprite;
  private int spriteWidth;
  private int spriteHeight;
  private ResourceLoader animationData;
  private Animator animator;
  private boolean loopEnabled;
  /**
   * Set by init; 0 and 1 are handled, and any other value leaves the control blank and 10 by 10.
   */
  private int mode;

  public final void init(boolean reserved, int startFrame, int mode, ResourceLoader animationData) {
    this.mode = mode;
    this.loopEnabled = true;
    switch (this.mode) {
      case 0:
        try {
          this.loadingSprite = null;
        } catch (Exception ignored) {
        }

        // The sprite is loaded only so its width and height can be stored.
        Sprite sprite = AnimationLoader.loadSprite(GameConfig.winEffect, 778);
        this.spriteWidth = sprite.getWidth();
        this.spriteHeight = sprite.getHeight();
        break;
      case 1:
        this.animationData = animationData;
        // The Animator reads the given data and starts at startFrame.
        this.animator = new Animator(this.animationData, startFrame);
    }

  }

  public final void release() {
    switch (this.mode) {
      case 0:
        return;
      case 1:
        // Only mode 1 owns an animator that needs stopping.
        this.animator.stop();
      default:
    }
  }

  public final void paint(Graphics graphics) {
    switch (this.mode) {
      case 0:
        return;
      case 1:
        if (this.animator != null) {
          // Centred in the control's own size. loopEnabled is always true after init.
          this.animator.draw(graphics, this.getWidth() >> 1, this.getHeight() >> 1, 0, this.loopEnabled);
        }
      default:
    }
  }

  /**
   * Frame 0 of the animation data gives the size; without an animator the control reports 10.
   */
  public final int getHeight() {
    if (this.mode == 1 && this.animator != null) {
      return this.animationData.getFrameHeight(0);
    } else {
      return 10;
    }
  }

  public final int getWidth() {
    if (this.mode == 1 && this.animator != null) {
      return this.animationData.getFrameWidth(0);
    } else {
      return 10;
    }
  }

  /**
   * -1 means this control names no next screen.
   */
  public final int getNextScreenId() {
    return -1;
  }
}
