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
 * HUD actor showing a building image with the unit icon at its top. Once killed it sinks by
 * sinkSpeed per update, while a clip hides the part that has sunk.
 */
public final class ProgressItem
extends BaseActor {
    private Surface buildingImage;
    public Animation burstAnim;
    private boolean sinking;
    private Surface unitIcon;
    private Animation flashAnim;
    private int tick = 0;
    private int counter = 0;
    private int sunkDepth;
    private int sinkY;

    /**
     * unitType indexes GameConfig.buildingByUnitType. A failed animation load is only printed, which
     * leaves that animation field null.
     */
    public ProgressItem(Surface unitIcon, int unitType) {
        this.width = GameConfig.progressItemWidth;
        this.height = GameConfig.progressItemHeight;
        this.sunkDepth = 0;
        this.buildingImage = GameConfig.buildingByUnitType[unitType];
        this.unitIcon = unitIcon;
        try {
            this.burstAnim = GameConfig.winEffect.loadAnimation(GameConfig.burstAnimId);
            this.burstAnim.reset();
            this.burstAnim.setMaskColor(-394764);
            this.flashAnim = GameConfig.winEffect.loadAnimation(GameConfig.flashAnimId);
            this.flashAnim.reset();
            this.flashAnim.setMaskColor(-394764);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        this.sinking = false;
    }

    @Override
    public final void releaseTarget() {
    }

    @Override
    public final void collect(Vector spawns) {
    }

    @Override
    public final void tick() {
    }

    @Override
    public final void update(boolean pauseActive, Vector facts, Vector entities) {
        // sinkY and sunkDepth grow by the same step, so sunkDepth is the distance sunk since kill.
        // While not sinking, sinkY follows posY.
        if (this.sinking) {
            this.flashAnim.advance(true);
            this.sinkY += GameConfig.sinkSpeed;
            this.sunkDepth += GameConfig.sinkSpeed;
        } else {
            this.sinkY = this.posY;
        }
        this.advanceHitEffect();
    }

    @Override
    public final void paint(Graphics graphics) {
        if (this.sinking) {
            // The clip height is height - sunkDepth, so the visible strip shrinks each update. For
            // example, height 40 and sunkDepth 15 leave 25 px. The x is shifted by the camera
            // position into screen space.
            RandomUtil.setClip(graphics, this.posX - (this.width >> 1) - GameConfig.camera.getPosition(), this.sinkY - this.height, this.width, this.height - this.sunkDepth);
            ScreenDraw.drawImageCentered(graphics, this.buildingImage.getImage(), this.posX, this.sinkY, this.width, this.height);
            ScreenDraw.drawImageOffset(graphics, this.unitIcon.getImage(), this.posX, this.sinkY, this.width, this.height, this.posX, this.sinkY - this.height, this.unitIcon.getImage().getWidth());
            RandomUtil.resetClip(graphics);
        } else if (!this.sinking) {
            ScreenDraw.drawImageCentered(graphics, this.buildingImage.getImage(), this.posX, this.posY, this.width, this.height);
            ScreenDraw.drawImageOffset(graphics, this.unitIcon.getImage(), this.posX, this.posY, this.width, this.height, this.posX, this.posY - this.height, this.unitIcon.getImage().getWidth());
        }
        if (this.sinking) {
            ++this.tick;
        }
        if (this.sinking && this.flashAnim.getCurrentFrame() <= this.flashAnim.getFrameCount()) {
            ScreenDraw.drawEntityPlain(this.flashAnim, graphics, this.posX, this.posY, false, false);
        }
    }

    @Override
    public final boolean isSunk() {
        if (this.sunkDepth >= this.height) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isDying() {
        return this.sinking;
    }

    @Override
    public final void kill(boolean unused) {
        this.sinking = true;
    }

    @Override
    public final void drawHealth(Graphics graphics) {
        // The fill scales health/maxHealth to healthBarWidth, so maxHealth must be nonzero. For
        // example, width 40 with 30 of 120 left gives 10. A negative result is clamped to 0.
        int n = (int)(GameConfig.healthBarWidth * this.health / this.maxHealth);
        if (n < 0) {
            n = 0;
        }
        ScreenDraw.drawFilledBoxAt(graphics, this.posX, this.posY - this.height - GameConfig.healthBarOffset, GameConfig.healthBarWidth, n, GameConfig.healthBarHeight, -16711936, GameConfig.healthBarWidth >> 1);
        int circleX = this.posX - GameConfig.timerRadius;
        // The circle's top sits above the health bar by its gap, its height and the circle's
        // diameter.
        n = this.posY - this.height - GameConfig.healthBarOffset - GameConfig.healthBarHeight - (GameConfig.timerRadius << 1);
        int circleWidth = GameConfig.timerRadius << 1;
        int circleHeight = GameConfig.timerRadius << 1;
        int arcAngle = 0;
        int fullAngle = 360;
        // the timer circle is drawn only while it lies on screen
        if (circleX - GameConfig.camera.getPosition() >= 0 && circleX - GameConfig.camera.getPosition() <= GameConfig.screenWidth - circleWidth && circleX + circleWidth - GameConfig.camera.getPosition() >= circleWidth + 0 && circleX + circleWidth - GameConfig.camera.getPosition() <= GameConfig.screenWidth
                && (n >= 0 && n <= GameConfig.screenHeight || n + circleHeight >= 0 && n + circleHeight <= GameConfig.screenHeight)) {
            graphics.setColor(-7829368);
            graphics.fillArc(circleX - GameConfig.camera.getPosition(), n, circleWidth, circleHeight, 0, 360);
            graphics.setColor(-16711936);
            graphics.fillArc(circleX - GameConfig.camera.getPosition(), n, circleWidth, circleHeight, 360, arcAngle);
        }
        if (this.burstAnim.getCurrentFrame() < this.burstAnim.getFrameCount()) {
            ScreenDraw.drawEntityPlain(this.burstAnim, graphics, this.posX, this.posY, false, false);
        }
    }
}
