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
 * HUD actor that spawns Soldiers in bursts. Once sinking, it drains its image downward under a
 * clip until sunkDepth reaches height.
 */
public final class ChargeItem
extends BaseActor {
    private int ticks;
    private boolean sinking;
    private boolean shown;
    private int sinkY;
    private int burstCount;
    private int minBurst = 1;
    private int maxBurst = 1;
    private int stepIndex;
    private int maxSteps;
    private int shotsFired;
    private Animation loadAnim;
    private Animation flashAnim;
    private Animation burstAnim;
    private boolean bursting;
    private int barWidth;
    private int sunkDepth;

    public ChargeItem() {
        this.width = GameConfig.chargeItemImage.getImage().getWidth();
        this.height = GameConfig.chargeItemImage.getImage().getHeight();
        this.sinking = false;
        try {
            this.loadAnim = GameConfig.winEffect.loadAnimation(GameConfig.loadingAnimId);
            this.loadAnim.reset();
            this.flashAnim = GameConfig.winEffect.loadAnimation(GameConfig.flashAnimId);
            this.flashAnim.reset();
            this.flashAnim.setMaskColor(-394764);
            this.burstAnim = GameConfig.winEffect.loadAnimation(GameConfig.burstAnimId);
            this.burstAnim.reset();
            this.burstAnim.setMaskColor(-394764);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        this.shown = false;
        // The bar is 1.5 times healthBarWidth, so 40 gives 60.
        this.barWidth = GameConfig.healthBarWidth + (GameConfig.healthBarWidth >> 1);
        this.sunkDepth = 0;
        this.shotsFired = 0;
        this.burstCount = 1;
        this.maxSteps = 6;
    }

    @Override
    public final void releaseTarget() {
    }

    @Override
    public final void collect(Vector spawns) {
        boolean canFire = false;
        int n = 2;
        // collectTicks counts collect calls. An item betweenBursts fires once collectTicks reaches
        // spawnDelay while health remains. Otherwise collectTicks is compared against frameRate * n *
        // RandomUtil.random(0, 0).
        canFire = this.betweenBursts && this.collectTicks >= this.spawnDelay && this.health > 0L ? true : (!this.betweenBursts && this.collectTicks >= GameConfig.frameRate * n * RandomUtil.random(0, 0) ? true : false);
        // Spawning also waits while three or more soldiers exist globally.
        if (canFire && this.shotsFired < this.burstCount && GameConfig.baseSoldierCount < 3) {
            // A soldier spawns only on step 0. stepIndex cycles through 0..maxSteps, so with
            // maxSteps 6 the spawns within a burst are 7 calls apart.
            if (this.stepIndex == 0) {
                AbstractActor soldier = new Soldier(this.typeId);
                // Only typeId 0 is initialised and counted in GameConfig.baseSoldierCount.
                switch (this.typeId) {
                    case 0: {
                        soldier.init(this.sheet, this.effectSet, 0, RandomUtil.random(GameConfig.groundY + GameConfig.laneMargin, GameConfig.groundY + GameConfig.groundHeight * 3 / 4), EnemyTables.heroWalkSteps[this.typeId]);
                        n = GameConfig.baseSoldierCount;
                        GameConfig.baseSoldierCount = n + 1;
                        break;
                    }
                }
                soldier.setBarColor(-16711936);
                spawns.addElement(soldier);
                ++this.shotsFired;
                // Arms the burst animation.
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
                this.betweenBursts = true;
                this.burstCount = RandomUtil.random(this.minBurst, this.maxBurst + 1);
                this.collectTicks = 0;
                this.shotsFired = 0;
            }
        }
        // Runs on every call, so after the reset above collectTicks starts again at 1.
        ++this.collectTicks;
    }

    @Override
    public final void tick() {
        if (!this.bursting) {
            this.bursting = true;
            return;
        }
    }

    @Override
    public final void update(boolean pauseActive, Vector facts, Vector entities) {
        this.advanceHitEffect();
        // burstAnim plays while bursting. When finished it is reset and bursting cleared, so the
        // next tick can replay it.
        if (this.bursting && this.burstAnim.getCurrentFrame() <= this.burstAnim.getFrameCount()) {
            this.burstAnim.advance(false);
        }
        if (this.burstAnim.isFinished()) {
            this.bursting = false;
            this.burstAnim.reset();
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        if (!this.sinking) {
            ScreenDraw.drawImageCentered(graphics, GameConfig.chargeItemImage.getImage(), this.posX, this.posY, this.width, this.height);
            if (this.bursting && this.burstAnim.getCurrentFrame() <= this.burstAnim.getFrameCount()) {
                ScreenDraw.drawEntityPlain(this.burstAnim, graphics, this.posX, this.posY, false, false);
            }
        } else if (this.sinking) {
            if (!this.shown) {
                this.shown = true;
            }
            // The clip and the outline cover only the undrained height. For example, height 30 and
            // sunkDepth 12 leave 18 px.
            RandomUtil.setClip(graphics, this.posX - (this.width >> 1) - GameConfig.camera.getPosition(), this.sinkY - this.height, this.width, this.height - this.sunkDepth);
            graphics.setColor(255);
            graphics.drawRect(this.posX - (this.width >> 1) - GameConfig.camera.getPosition(), this.sinkY - this.height, this.width, this.height - this.sunkDepth);
            ScreenDraw.drawImageCentered(graphics, GameConfig.chargeItemImage.getImage(), this.posX, this.sinkY, this.width, this.height);
            RandomUtil.resetClip(graphics);
            if (this.sinking && this.flashAnim.getCurrentFrame() <= this.flashAnim.getFrameCount()) {
                ScreenDraw.drawEntityPlain(this.flashAnim, graphics, this.posX, this.posY, false, false);
            }
            ++this.ticks;
            if (this.sunkDepth < this.height) {
                if (this.loadAnim.getCurrentFrame() < this.loadAnim.getFrameCount()) {
                    this.loadAnim.paint(graphics, this.posX - GameConfig.camera.getPosition(), this.posY, false);
                } else {
                    this.loadAnim.reset();
                }
            }
        }
        // Draining happens in paint, so it advances once per frame drawn. Until sinking, sinkY
        // follows posY.
        if (this.sinking && this.sunkDepth < this.height) {
            this.flashAnim.advance(true);
            this.sinkY += GameConfig.sinkSpeed;
            this.sunkDepth += GameConfig.sinkSpeed;
        } else if (!this.sinking) {
            this.sinkY = this.posY;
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
        // percentLeft is the remaining share in percent: above 30 the bar is green, otherwise red.
        // For example, barWidth 60 with 15 of 100 left gives fillWidth 9 and percentLeft 15, so red.
        int percentLeft = (int)(this.barWidth * this.health / this.maxHealth) * 100 / this.barWidth;
        int fillWidth = (int)(this.barWidth * this.health / this.maxHealth);
        if (fillWidth < 0) {
            fillWidth = 0;
        }
        if (percentLeft > 30) {
            ScreenDraw.drawFilledBoxAt(graphics, this.posX, this.posY - this.height - GameConfig.healthBarOffset, this.barWidth, fillWidth, GameConfig.healthBarHeight * 5 / 2, -16711936, this.barWidth >> 1);
            return;
        }
        ScreenDraw.drawFilledBoxAt(graphics, this.posX, this.posY - this.height - GameConfig.healthBarOffset, this.barWidth, fillWidth, GameConfig.healthBarHeight * 5 / 2, -65536, this.barWidth >> 1);
    }

    public final boolean isSinking() {
        return this.sinking;
    }

    /**
     * The argument is ignored; this only sets sinking.
     */
    public final void startSinking(boolean unused) {
        this.sinking = true;
    }

    /**
     * True once sinking and fully drained.
     */
    public final boolean isFullySunk() {
        if (this.sinking && this.sunkDepth >= this.height) {
            return true;
        }
        return false;
    }

    @Override
    public final void kill(boolean unused) {
    }
}
