/*
 * Shows a centred loading animation, or the first layer of a tick animation, but only once start
 * has been called. loadAnimations creates both animations and takes the box size from a sprite.
 * restart rewinds the loading animation, picks which of the two to show and hides the control
 * until the next start.
 */
package app.menu;

import anim.Animation;
import anim.AnimationLoader;
import anim.FrameSet;
import anim.Sprite;
import app.config.GameConfig;
import app.ui.control.CustomControl;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen2 extends CustomControl {
    private Animation loadingAnimation;
    private Animation tickAnimation;
    private FrameSet tickFrames;
    private int width;
    private int height;
    private boolean ready;
    private boolean showTickFrames;

    public LoadingScreen2() {
        super();
        ready = false;
    }

    public final void loadAnimations() {
        try {
            loadingAnimation = GameConfig.winEffect.createAnimation(GameConfig.loadingAnimationId);
            loadingAnimation.reset();
            Sprite sprite = AnimationLoader.loadSprite(GameConfig.winEffect, GameConfig.spriteId);
            // getWidth and getHeight return these sprite sizes, so paint draws at half the
            // sprite's width and height.
            width = sprite.getWidth();
            height = sprite.getHeight();
            tickAnimation = GameConfig.winEffect.createAnimation(GameConfig.tickAnimationId);
            // Only layer 0 of the tick animation is kept, and paint draws its frame 0.
            this.tickFrames = (FrameSet) tickAnimation.getLayers().elementAt(0);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public final void restart(boolean useTickFrames) {
        loadingAnimation.reset();
        ready = false;
        this.showTickFrames = useTickFrames;
    }

    /**
     * Draws nothing until start sets ready.
     */
    public final void paint(Graphics g) {
        if (ready) {
            if (!showTickFrames)
                loadingAnimation.paint(g, getWidth() >> 1, getHeight() >> 1, false);
            else
                tickFrames.drawFrame(g, getWidth() >> 1, getHeight() >> 1, 0, true, tickAnimation);
        }
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getBackgroundColor() {
        return -1;
    }

    public final void start(boolean animate) {
        ready = true;
    }

}
