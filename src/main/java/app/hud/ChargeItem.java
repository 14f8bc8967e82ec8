package app.hud;

import anim.Animation;

import app.config.GameConfig;
import app.menu.ScreenDraw;
import game.entity.BaseActor;
import game.entity.EnemyTables;
import game.sprite.AbstractActor;
import game.sprite.Soldier;

import com.appon.util.RandomUtil;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * HUD actor that spawns Soldiers in bursts. Once unlocked, it drains its image downward under a
 * clip until fillHeight reaches height.
 */
public final class ChargeItem
extends BaseActor {
    private int ticks;
    private boolean unlocked;
    private boolean shown;
    private int barY;
    private int burstCount;
    private int minBurst = 1;
    private int maxBurst = 1;
    private int stepIndex;
    private int maxSteps;
    private int shotsFired;
    private Animation loadAnim;
    private Animation glowAnim;
    private Animation popAnim;
    private boolean popped;
    private int barWidth;
    private int fillHeight;

    public ChargeItem() {
        this.width = GameConfig.chargeItemImage.getImage().getWidth();
        this.height = GameConfig.chargeItemImage.getImage().getHeight();
        this.unlocked = false;
        try {
            this.loadAnim = GameConfig.winEffect.loadAnimation(GameConfig.loadingAnimId);
            this.loadAnim.reset();
            this.glowAnim = GameConfig.winEffect.loadAnimation(GameConfig.flashAnimId);
            this.glowAnim.reset();
            this.glowAnim.setMaskColor(-394764);
            this.popAnim = GameConfig.winEffect.loadAnimation(GameConfig.burstAnimId);
            this.popAnim.reset();
            this.popAnim.setMaskColor(-394764);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        this.shown = false;
        // The bar is 1.5 times healthBarWidth, so 40 gives 60.
        this.barWidth = GameConfig.healthBarWidth + (GameConfig.healthBarWidth >> 1);
        this.fillHeight = 0;
        this.shotsFired = 0;
        this.burstCount = 1;
        this.maxSteps = 6;
    }

    @Override
    public final void releaseTarget() {
    }

    @Override
    public final void collect(Vector vector) {
        boolean bl = false;
        int n = 2;
        // offsetY counts collect calls. A hidden item fires once offsetY reaches layer while time
        // remains. A shown one compares offsetY against frameRate * n * RandomUtil.random(0, 0).
        bl = this.hidden && this.offsetY >= this.layer && this.timeLeft > 0L ? true : (!this.hidden && this.offsetY >= GameConfig.frameRate * n * RandomUtil.random(0, 0) ? true : false);
        // Spawning also waits while three or more soldiers exist globally.
        if (bl && this.shotsFired < this.burstCount && GameConfig.unitCount < 3) {
            // A soldier spawns only on step 0. stepIndex cycles through 0..maxSteps, so with
            // maxSteps 6 the spawns within a burst are 7 calls apart.
            if (this.stepIndex == 0) {
                AbstractActor soldier = new Soldier(this.typeId);
                // Only typeId 0 is initialised and counted in soldierCount.
                switch (this.typeId) {
                    case 0: {
                        soldier.init(this.resources, this.effectSet, 0, RandomUtil.random(GameConfig.groundY + GameConfig.laneMargin, GameConfig.groundY + GameConfig.groundHeight * 3 / 4), EnemyTables.heroRenderModes[this.typeId]);
                        n = GameConfig.unitCount;
                        GameConfig.unitCount = n + 1;
                        break;
                    }
                }
                soldier.setBarColor(-16711936);
                vector.addElement(soldier);
                ++this.shotsFired;
                // Arms the pop animation.
                this.tick();
            }
            if (this.stepIndex >= this.maxSteps) {
                this.stepIndex = 0;
            } else {
                ++this.stepIndex;
            }
            // Burst done: hide, pick a new burst size from minBurst and maxBurst + 1, and restart
            // the count.
            if (this.shotsFired == this.burstCount) {
                this.hidden = true;
                this.burstCount = RandomUtil.random(this.minBurst, this.maxBurst + 1);
                this.offsetY = 0;
                this.shotsFired = 0;
            }
        }
        // Runs on every call, so after the reset above offsetY starts again at 1.
        ++this.offsetY;
    }

    @Override
    public final void tick() {
        if (!this.popped) {
            this.popped = true;
            return;
        }
    }

    @Override
    public final void update(boolean bl, Vector vector, Vector vector2) {
        this.advanceAnimation();
        // popAnim plays while popped. When finished it is reset and popped cleared, so the next
        // tick can replay it.
        if (this.popped && this.popAnim.getCurrentFrame() <= this.popAnim.getFrameCount()) {
            this.popAnim.advance(false);
        }
        if (this.popAnim.isFinished()) {
            this.popped = false;
            this.popAnim.reset();
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        if (!this.unlocked) {
            ScreenDraw.drawImageCentered(graphics, GameConfig.chargeItemImage.getImage(), this.posX, this.posY, this.width, this.height);
            if (this.popped && this.popAnim.getCurrentFrame() <= this.popAnim.getFrameCount()) {
                ScreenDraw.drawEntityPlain(this.popAnim, graphics, this.posX, this.posY, false, false);
            }
        } else if (this.unlocked) {
            if (!this.shown) {
                this.shown = true;
            }
            // The clip and the outline cover only the undrained height. For example, height 30 and
            // fillHeight 12 leave 18 px.
            RandomUtil.setClip(graphics, this.posX - (this.width >> 1) - GameConfig.camera.getPosition(), this.barY - this.height, this.width, this.height - this.fillHeight);
            graphics.setColor(255);
            graphics.drawRect(this.posX - (this.width >> 1) - GameConfig.camera.getPosition(), this.barY - this.height, this.width, this.height - this.fillHeight);
            ScreenDraw.drawImageCentered(graphics, GameConfig.chargeItemImage.getImage(), this.posX, this.barY, this.width, this.height);
            RandomUtil.resetClip(graphics);
            if (this.unlocked && this.glowAnim.getCurrentFrame() <= this.glowAnim.getFrameCount()) {
                ScreenDraw.drawEntityPlain(this.glowAnim, graphics, this.posX, this.posY, false, false);
            }
            ++this.ticks;
            if (this.fillHeight < this.height) {
                if (this.loadAnim.getCurrentFrame() < this.loadAnim.getFrameCount()) {
                    this.loadAnim.paint(graphics, this.posX - GameConfig.camera.getPosition(), this.posY, false);
                } else {
                    this.loadAnim.reset();
                }
            }
        }
        // Draining happens in paint, so it advances once per frame drawn. Until unlocked, barY
        // follows posY.
        if (this.unlocked && this.fillHeight < this.height) {
            this.glowAnim.advance(true);
            this.barY += GameConfig.sinkSpeed;
            this.fillHeight += GameConfig.sinkSpeed;
        } else if (!this.unlocked) {
            this.barY = this.posY;
        }
    }

    @Override
    public final boolean isSunk() {
        return true;
    }

    @Override
    public final boolean isDying() {
        return true;
    }

    @Override
    public final void drawHealth(Graphics graphics) {
        // n is the remaining share in percent: above 30 the bar is green, otherwise red. For
        // example, barWidth 60 with 15 of 100 left gives n2 9 and n 15, so red.
        int n = (int)(this.barWidth * this.timeLeft / this.totalTime) * 100 / this.barWidth;
        int n2 = (int)(this.barWidth * this.timeLeft / this.totalTime);
        if (n2 < 0) {
            n2 = 0;
        }
        if (n > 30) {
            ScreenDraw.drawFilledBoxAt(graphics, this.posX, this.posY - this.height - GameConfig.healthBarOffset, this.barWidth, n2, GameConfig.healthBarHeight * 5 / 2, -16711936, this.barWidth >> 1);
            return;
        }
        ScreenDraw.drawFilledBoxAt(graphics, this.posX, this.posY - this.height - GameConfig.healthBarOffset, this.barWidth, n2, GameConfig.healthBarHeight * 5 / 2, -65536, this.barWidth >> 1);
    }

    public final boolean isUnlocked() {
        return this.unlocked;
    }

    /**
     * The argument is ignored; this only sets unlocked.
     */
    public final void unlock(boolean bl) {
        this.unlocked = true;
    }

    /**
     * True once unlocked and fully drained.
     */
    public final boolean isFilled() {
        if (this.unlocked && this.fillHeight >= this.height) {
            return true;
        }
        return false;
    }

    @Override
    public final void kill(boolean bl) {
    }
}
