package app.hud;

import anim.Animation;

import app.config.GameConfig;
import app.menu.ScreenDraw;
import game.entity.BaseActor;

import com.appon.util.RandomUtil;
import com.appon.util.Surface;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * HUD actor showing an icon with a bar image. Once killed it sinks by sinkSpeed per update, while
 * a clip hides the part that has sunk.
 */
public final class ProgressItem
extends BaseActor {
    private Surface icon;
    public Animation bubbleAnim;
    private boolean active;
    private Surface barImage;
    private Animation flashAnim;
    private int tick = 0;
    private int counter = 0;
    private int progress;
    private int yPos;

    /**
     * n indexes GameConfig.buildingByLevel. A failed animation load is only printed, which leaves
     * that animation field null.
     */
    public ProgressItem(Surface surface, int n) {
        this.width = GameConfig.progressItemWidth;
        this.height = GameConfig.progressItemHeight;
        this.progress = 0;
        this.icon = GameConfig.buildingByLevel[n];
        this.barImage = surface;
        try {
            this.bubbleAnim = GameConfig.winEffect.loadAnimation(GameConfig.burstAnimId);
            this.bubbleAnim.reset();
            this.bubbleAnim.setMaskColor(-394764);
            this.flashAnim = GameConfig.winEffect.loadAnimation(GameConfig.flashAnimId);
            this.flashAnim.reset();
            this.flashAnim.setMaskColor(-394764);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        this.active = false;
    }

    @Override
    public final void releaseTarget() {
    }

    @Override
    public final void collect(Vector vector) {
    }

    @Override
    public final void tick() {
    }

    @Override
    public final void update(boolean bl, Vector vector, Vector vector2) {
        // yPos and progress grow by the same step, so progress is the distance sunk since kill.
        // While inactive, yPos follows posY.
        if (this.active) {
            this.flashAnim.advance(true);
            this.yPos += GameConfig.sinkSpeed;
            this.progress += GameConfig.sinkSpeed;
        } else {
            this.yPos = this.posY;
        }
        this.advanceAnimation();
    }

    @Override
    public final void paint(Graphics graphics) {
        if (this.active) {
            // The clip height is height - progress, so the visible strip shrinks each update. For
            // example, height 40 and progress 15 leave 25 px. The x is shifted by the camera
            // position into screen space.
            RandomUtil.setClip(graphics, this.posX - (this.width >> 1) - GameConfig.camera.getPosition(), this.yPos - this.height, this.width, this.height - this.progress);
            ScreenDraw.drawImageCentered(graphics, this.icon.getImage(), this.posX, this.yPos, this.width, this.height);
            ScreenDraw.drawImageOffset(graphics, this.barImage.getImage(), this.posX, this.yPos, this.width, this.height, this.posX, this.yPos - this.height, this.barImage.getImage().getWidth());
            RandomUtil.resetClip(graphics);
        } else if (!this.active) {
            ScreenDraw.drawImageCentered(graphics, this.icon.getImage(), this.posX, this.posY, this.width, this.height);
            ScreenDraw.drawImageOffset(graphics, this.barImage.getImage(), this.posX, this.posY, this.width, this.height, this.posX, this.posY - this.height, this.barImage.getImage().getWidth());
        }
        if (this.active) {
            ++this.tick;
        }
        if (this.active && this.flashAnim.getCurrentFrame() <= this.flashAnim.getFrameCount()) {
            ScreenDraw.drawEntityPlain(this.flashAnim, graphics, this.posX, this.posY, false, false);
        }
    }

    @Override
    public final boolean isSunk() {
        if (this.progress >= this.height) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isDying() {
        return this.active;
    }

    @Override
    public final void kill(boolean bl) {
        this.active = true;
    }

    @Override
    public final void drawHealth(Graphics graphics) {
        // The fill scales timeLeft/totalTime to healthBarWidth, so totalTime must be nonzero. For
        // example, width 40 with 30 of 120 left gives 10. A negative result is clamped to 0.
        int n = (int)(GameConfig.healthBarWidth * this.timeLeft / this.totalTime);
        if (n < 0) {
            n = 0;
        }
        ScreenDraw.drawFilledBoxAt(graphics, this.posX, this.posY - this.height - GameConfig.healthBarOffset, GameConfig.healthBarWidth, n, GameConfig.healthBarHeight, -16711936, GameConfig.healthBarWidth >> 1);
        int n2 = this.posX - GameConfig.timerRadius;
        // The circle's top sits above the health bar by its gap, its height and the circle's
        // diameter.
        n = this.posY - this.height - GameConfig.healthBarOffset - GameConfig.healthBarHeight - (GameConfig.timerRadius << 1);
        int n3 = GameConfig.timerRadius << 1;
        int n4 = GameConfig.timerRadius << 1;
        int n5 = 0;
        int n6 = 360;
        // the timer circle is drawn only while it lies on screen
        if (n2 - GameConfig.camera.getPosition() >= 0 && n2 - GameConfig.camera.getPosition() <= GameConfig.screenWidth - n3 && n2 + n3 - GameConfig.camera.getPosition() >= n3 + 0 && n2 + n3 - GameConfig.camera.getPosition() <= GameConfig.screenWidth
                && (n >= 0 && n <= GameConfig.screenHeight || n + n4 >= 0 && n + n4 <= GameConfig.screenHeight)) {
            graphics.setColor(-7829368);
            graphics.fillArc(n2 - GameConfig.camera.getPosition(), n, n3, n4, 0, 360);
            graphics.setColor(-16711936);
            graphics.fillArc(n2 - GameConfig.camera.getPosition(), n, n3, n4, 360, n5);
        }
        if (this.bubbleAnim.getCurrentFrame() < this.bubbleAnim.getFrameCount()) {
            ScreenDraw.drawEntityPlain(this.bubbleAnim, graphics, this.posX, this.posY, false, false);
        }
    }
}
