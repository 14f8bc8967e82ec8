package game.sprite;

import ui.motion.AlternateMotion;
import ui.motion.FixedMotion;

import com.appon.util.RandomUtil;

import app.config.GameConfig;
import app.config.GameScreen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.sprite.Monster;
import app.game.TimedEffect;

import game.scene.Scene;

import anim.Animation;
import anim.FrameSet;
import anim.Sprite;
import anim.SpriteLoader;

import game.entity.EnemyTables;

import app.menu.HelpBox;
import app.menu.ScreenDraw;

import player.state.GameState;

public final class PlayerCharacter extends AbstractActor {
    public PlayerCharacter(int pathFrameSet, int attackEffectColor) {
        super.walkAnimId = 0;
        super.attackAnimId = GameConfig.closeAttackAnimIds[RandomUtil.random(0, GameConfig.closeAttackAnimIds.length)];
        super.idleAnimId = GameConfig.heroIdleAnimId;
        super.radius = EnemyTables.playerRadius;
        super.attackRange = GameConfig.heroAttackRange;
        // Health and timers use fixed point with 14 fractional bits, so one unit is 16384 and
        // a heroHealth of 10 becomes 163840. maxHealth keeps this start value as the cap
        // that healing and charging clamp to.
        super.maxHealth = super.health = GameConfig.heroHealth << 14;
        super.damage = GameConfig.heroDamage << 14;
        super.effectKind = -1;
        super.state = 2;
        this.healInterval = EnemyTables.playerHealInterval;
        this.healAmount = GameConfig.heroHealAmount << 14;
        this.walkLeftHoldAnimId = GameConfig.walkLeftHoldAnimId;
        this.closeReach = GameConfig.heroCloseReach;
        this.rangedAttackAnimId = GameConfig.rangedAttackAnimId;
        this.walkLeftAnimId = GameConfig.walkLeftAnimId;
        this.maxIdleCount = 5;
        this.maxDelayFrames = 2;
        // Holds one animation per closeAttackAnimIds entry. closeAttacks is sized at field initialisation,
        // so GameConfig.closeAttackAnimIds must be filled before construction, and closeAttackHitFrames needs an
        // entry for every slot.
        for (int k = 0; k < this.closeAttacks.length; k++) {
            this.closeAttacks[k] = GameConfig.heroEffect.getAnimation(GameConfig.closeAttackAnimIds[k]);
        }
        try {
            super.pathSprite = GameConfig.heroEffect.loadAnimation(GameConfig.pathAnimId);
        }
        catch(Exception e) {
        }

        super.layer = pathFrameSet;
        // layer must index an existing frame set of pathSprite.
        super.frameData = (FrameSet) super.pathSprite.getLayers().elementAt(super.layer);
        super.frameStart = 463;
        this.attackEffectColor = attackEffectColor;
        super.shadowScale = GameConfig.heroShadowScale;
        try {
            this.bigAnim = GameConfig.heroEffect.loadAnimation(GameConfig.bigAnimId);
            this.bigAnim.reset();
            this.bigAnim.setShapeColor(-394764);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        super.baseSpeed = GameConfig.heroBaseSpeed;
        this.maxRestCount = GameConfig.restCountMax;
        this.maxHitCount = 2;
        this.shieldMaxTicks = GameConfig.shieldTicksMax;
        this.shielded = false;
        this.hearMaxCount = 3;
        // Each repeat of the beam moves it by half of hearRange.
        this.hearStep = GameConfig.hearRange >> 1;
        this.hearing = false;
        this.blinkMax = 3;
        this.blinkStep = GameConfig.blinkRange >> 1;
        this.blinking = false;
        this.finishCount = 0;
        this.finishMax = 2;
        this.finished = false;
    }

    /**
     * Arms the finishing overlay: powerActive and finished are set true and sceneData gets the loader,
     * so the next update puts an itemIdB overlay on the first sprite of stateInfo. All power
     * effects, counters and targeting state are cleared.
     */
    public final void update() {
        this.powerActive = true;
        this.finished = true;
        this.sceneData = GameConfig.heroEffect;
        this.direction = -1;
        this.healTimer = 0;
        this.closeHit = false;
        this.idleCount = 0;
        this.frameCounter = 0;
        this.bigAnim.reset();
        this.bigAnim.setShapeColor(-394764);
        this.secondRestAnim = false;
        this.scene = null;
        this.moveInputHeld = false;
        this.shieldAnim = null;
        this.shieldEffect = null;
        this.shieldTicks = 0;
        this.shielded = false;
        this.shieldData = null;
        this.hearCount = 0;
        this.hearAnim = null;
        this.hearX = 0;
        this.hearSprite = null;
        this.hearing = false;
        this.blinkCount = 0;
        this.blinking = false;
        this.blinkAnim = null;
        this.blinkX = 0;
        this.finishCount = 0;
        this.restCounter = 0;
        this.hitCounter = 0;
        super.strikePending = false;
        super.target = null;
        super.owner = null;
        super.neighbors = new Vector<>();
        super.effect = null;
        super.overlay = null;
        super.overlayId = -1;
        super.hitByPower = false;
        super.setLastTrigger(-1);
        super.hitEffect = null;
        super.healing = false;
        super.effectSpawned = false;
        super.sizeInfo = null;
        super.stunned = false;
    }

    public final void playIdle() {
        super.animation.setAnimation(super.idleAnimId);
    }

    /**
     * Death needs no overlay on top (healing false) and health at or below zero.
     */
    public final boolean isDead() {
        if(!super.healing && super.health <= 0L) {
            return true;
        }

        return false;
    }

    public final boolean isMoving() {
        if(super.overlay == null && !super.healing) {
            return true;
        }

        return false;
    }

    /**
     * In state 5, movement waits until an overlay with overlayId 0 reaches its last frame. In
     * other states any healing overlay blocks it.
     */
    public final boolean isDone() {
        if(super.state == 5) {
            if(super.overlay != null && super.overlayId == 0 && super.overlay.getFrame() < super.overlay.getLastFrame()) {
                return false;
            }
        }
        else if(super.healing) {
            return false;
        }

        return true;
    }

    /**
     * Hints apply only when currentLevel is 0. Releasing the right key while moving hides message 0.
     */
    private void releaseStick()
    {
        if(GameConfig.currentLevel==0)
          if(helpBox.getSelectedMessage()==0 && helpBox.isShown() )
            helpBox.hide();
    }

    /**
     * Right input is refused while message 1 is shown.
     */
    private boolean isStickFree()
    {
        if(GameConfig.currentLevel==0)
          if(helpBox.getSelectedMessage()==1 && helpBox.isShown())
            return false;

        return true;
    }

    /**
     * Left input is refused while message 0 is shown.
     */
    private boolean isStickHeld()
    {
        if(GameConfig.currentLevel==0)
          if(helpBox.getSelectedMessage()==0 && helpBox.isShown())
            return false;

        return true;

    }

    private void pressStick()
    {
        if(GameConfig.currentLevel==0)
            if(helpBox.getSelectedMessage()==1 && helpBox.isShown() )
                helpBox.hide();
    }

    public final void keyPressed(int keyCode) {
        switch(super.state) {
            case 1: 
            case 2: 
            case 3: 
            case 4: {
                // Left returns early so one press cannot also trigger right. frameCounter is reset
                // so the first steps use heroStartSpeed.
                if(RandomUtil.isLeftKey(keyCode) && isStickHeld()) {
                    this.direction = 0;
                    this.clearTarget(null);
                    this.frameCounter = 0;
                    this.moveInputHeld = true;
                    this.changeState(1);
                    return;
                }

                if(RandomUtil.isRightKey(keyCode) && isStickFree()) {
                    this.direction = GameConfig.sideRight;
                    this.clearTarget(null);
                    this.frameCounter = 0;
                    this.moveInputHeld = true;
                    this.changeState(1);
                }
                break;
            }
        }
    }

    public final void keyReleased(int keyCode) {
        if(this.moveInputHeld) {
            if(RandomUtil.isRightKey(keyCode)) {
               releaseStick();
            }

            if(RandomUtil.isLeftKey(keyCode)) {
               pressStick();
            }
        }

        // Any release drops the current target, even outside state 1.
        this.clearTarget(null);
        switch(super.state) {
            case 1: {
                // Stop walking once the key of the current direction is released
                if((this.direction == 0 && RandomUtil.isLeftKey(keyCode)) || (this.direction == GameConfig.sideRight && RandomUtil.isRightKey(keyCode))) {
                    this.moveInputHeld = false;
                    this.changeState(2);
                }
                break;
            }
        }
    }

    public final void pointerPressed(int x, int y, int pointer) {
        this.touchX = x;
        switch(super.state) {
            case 2: 
            case 3: 
            case 4: {
                // The screen splits into halves at screenWidth / 2. State 1 is not listed, so a
                // press while walking only records touchX.
                if(RandomUtil.isInRect(0, 0, GameConfig.screenWidth >> 1, GameConfig.screenHeight, x, y)&& isStickHeld()) {
                    this.moveInputHeld = true;
                    this.direction = 0;
                    this.clearTarget(null);
                    this.changeState(1);
                    break;
                }
                if(RandomUtil.isInRect(GameConfig.screenWidth >> 1, 0, GameConfig.screenWidth >> 1, GameConfig.screenHeight, x, y)&& isStickFree()) {
                    this.moveInputHeld = true;
                    this.direction = GameConfig.sideRight;
                    this.clearTarget(null);
                    this.changeState(1);
                    break;
                }

                break;
            }
        }
    }

    public final void pointerDragged(int x, int y, int pointer) {
        switch(super.state) {
            case 1: 
            case 2: 
            case 3: 
            case 4: {
                // Direction changes only once the drag moves more than half the sprite width from
                // the press point, and touchX is not updated while dragging. With width 40 and
                // touchX 100, left starts below 80 and right above 120.
                if(isLeftHalf(x, y) && x < this.touchX - (super.width >> 1)) {
                    this.direction = 0;
                    this.clearTarget(null);
                }
                else if(isRightHalf(x, y) && x > this.touchX + (super.width >> 1)) {
                    this.direction = GameConfig.sideRight;
                    this.clearTarget(null);
                }

                // Only a different current animation is replaced, so a running walk animation is
                // not restarted every drag event.
                if(this.direction == 0 && super.animation.getAnimation() != this.walkLeftAnimId && super.animation.getAnimation() != this.walkLeftHoldAnimId) {
                    this.moveInputHeld = true;
                    super.animation.setAnimation(this.walkLeftAnimId);
                }
                else if(this.direction == GameConfig.sideRight && super.animation.getAnimation() != super.walkAnimId) {
                    this.moveInputHeld = true;
                    super.animation.setAnimation(super.walkAnimId);
                }

                // A drag into either half starts walking from states 2 to 4; state 1 is already
                // walking.
                if(super.state != 1 && (isLeftHalf(x, y) || isRightHalf(x, y))) {
                    this.moveInputHeld = true;
                    this.changeState(1);
                }
                break;
            }
        }
    }

    private static boolean isLeftHalf(int x, int y) {
        return RandomUtil.isInRect(0, 0, GameConfig.screenWidth >> 1, GameConfig.screenHeight, x, y);
    }

    private static boolean isRightHalf(int x, int y) {
        return RandomUtil.isInRect(GameConfig.screenWidth >> 1, 0, GameConfig.screenWidth >> 1, GameConfig.screenHeight, x, y);
    }

    public final void pointerReleased() {
        // Releasing the pointer hides both hints and stops walking, whichever half was touched.
        if(this.moveInputHeld) {
            releaseStick();
            pressStick();
        }

        this.clearTarget(null);
        switch(super.state) {
            case 1: {
                this.moveInputHeld = false;
                this.changeState(2);
                break;
            }
        }
    }

    public final boolean isFinishDone() {
        if(this.finishCount >= this.finishMax) {
            return true;
        }

        return false;
    }

    /**
     * Ends play for the hero at the end of a level: state 12 plays the finish animation whose
     * cycles isFinishDone counts.
     */
    public final void stop() {
        this.changeState(12);
    }

    public final void initState() {
    }

    public final void paint(Graphics g) {
        // The shield animation is drawn before the body so it sits behind it; shieldEffect is
        // drawn separately by paintShield.
        if(this.shieldAnim != null && this.shielded) {
            ScreenDraw.drawEntityClipped(this.shieldAnim, g, super.posX, super.posY, super.width, super.height, false, false);
        }

        super.drawShadow(g);

        g.setColor(super.barColor);
        // In screen state 31, paint also advances attackEffect and bigAnim, so their speed follows
        // the paint rate. bigAnim appears and advances only once attackEffect reaches bigAnimFrame.
        if(GameScreen.getState() == 31) {
            ScreenDraw.drawEntityClipped(super.attackEffect, g, super.posX, super.posY, super.width, super.height, false, false);

            if(super.attackEffect != null && this.bigAnim != null && super.attackEffect.getFrame() >= GameConfig.bigAnimFrame && this.bigAnim.getFrame() <= this.bigAnim.getLastFrame()) {
                ScreenDraw.drawEntityClipped(this.bigAnim, g, super.posX, super.posY, super.width, super.height, false, false);
            }

            if(super.attackEffect != null) {
                super.attackEffect.update(false);
            }

            if(super.attackEffect != null && this.bigAnim != null && super.attackEffect.getFrame() >= GameConfig.bigAnimFrame) {
                this.bigAnim.update(false);
            }
        }
        else {
            switch(super.state) {
                case 1: {
                    if(this.walkLeftAnimId == super.animation.getAnimation()) {
                        ScreenDraw.drawSpriteClipped(super.animation, super.sheet, g, super.posX, super.posY, super.width, super.height);
                    }
                    else {
                        ScreenDraw.drawSpriteClipped(super.animation, super.sheet, g, super.posX, super.posY, super.width, super.height);
                    }

                    break;
                }
                case 2: {
                    super.drawBody(g);
                    break;
                }
                case 3: {
                    if(this.closeHit) {
                        ScreenDraw.drawEntityClipped(super.attackEffect, g, super.posX, super.posY, super.width, super.height, false, false);
                        break;
                    }
                    ScreenDraw.drawSpriteClipped(super.animation, super.sheet, g, super.posX, super.posY, super.width, super.height);
                    break;
                }
                case 6: {
                    if(this.scene != null) {
                        this.scene.paint(g);
                    }
                    break;
                }
                case 12: {
                    ScreenDraw.drawSpriteClipped(super.animation, super.sheet, g, super.posX, super.posY, super.width, super.height);
                    // State 12 counts finished cycles while painting. isFinishDone turns true
                    // after finishMax (2) cycles, and the animation then stops advancing.
                    if(this.finishCount < this.finishMax) {
                        super.animation.update(false);
                        if(this.finishCount < this.finishMax && super.animation.isCycleDone()) {
                            this.finishCount = this.finishCount + 1;
                            super.animation.setAnimation(GameConfig.finishAnimId);
                        }
                    }
                    break;
                }
                case 13: {
                    ScreenDraw.drawSpriteClipped(super.animation, super.sheet, g, super.posX, super.posY, super.width, super.height);
                    break;
                }
            }
        }

        super.drawHitEffect(g);

        if(super.overlay != null && super.healing) {
            ScreenDraw.drawEntityClipped(super.overlay, g, super.posX, super.posY, super.width, super.height, false, false);
        }

        // Health bar above the character, drawn only when it is on screen
        if(super.health > 0L) {
            // Fixed-point fill width: barWidth * health is shifted up 14 bits, divided by
            // maxHealth, then shifted back, giving barWidth * health / maxHealth in
            // pixels. With barWidth 40, health 8192 and maxHealth 16384: 327680 << 14 =
            // 5368709120, / 16384 = 327680, >> 14 = 20. The arithmetic is done in long because
            // health is long, and only the result is cast to int.
            int barFill = (int) ((GameConfig.barWidth * super.health << 14) / getMaxHealth() >> 14);
            // Keeps the fillRect width from going negative.
            if(barFill < 0) {
                barFill = 0;
            }

            int positionX = super.posX;
            int positionBarY = super.posY - super.height - GameConfig.barOffsetY;
            int barWidth = GameConfig.barWidth;
            int barHeight = GameConfig.barHeight;
            // The bar is drawn when either horizontal end is on screen (world x minus scrollX
            // within 0..screenWidth) and its top or bottom edge is within 0..screenHeight.
            if(((positionX - (barWidth >> 1) - GameConfig.camera.getPosition() >= 0 && positionX - (barWidth >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth ) || (positionX + (barWidth >> 1) - GameConfig.camera.getPosition() >= 0 && positionX + (barWidth >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth ))
            && ((positionBarY >= 0 && positionBarY <= GameConfig.screenHeight ) || (positionBarY + barHeight >= 0 && positionBarY + barHeight <= GameConfig.screenHeight ))) {
                g.setColor(0xFF00FF00);
                g.fillRect(positionX - (barWidth >> 1) - GameConfig.camera.getPosition(), positionBarY, barFill, barHeight);
                g.setColor(0xFF000000);
                g.drawRect(positionX - (barWidth >> 1) - GameConfig.camera.getPosition(), positionBarY, barWidth, barHeight);
            }
        }

        if(this.hearing) {
            ScreenDraw.drawEntityClipped(this.hearAnim, g, this.hearX, super.posY, super.width, super.height, false, false);
        }

        if(this.blinking) {
            ScreenDraw.drawEntityClipped(this.blinkAnim, g, this.blinkX, super.posY, super.width, super.height, false, false);
        }
    }

    public final void collect(boolean powerActive, Vector effects, Vector scenes, Vector foes, Vector foeBuildings, Vector pickups) {
        for(int i = 0; i < pickups.size(); ++i) {
            TimedEffect pickup = (TimedEffect)pickups.elementAt(i);
            int left = 0 >> 1;
            int halfWidth = super.width >> 1;
            // left is always 0, so each pickup is treated as a point at getElapsed(). The
            // four-way overlap test then reduces to posX - width/2 <= elapsed <= posX + width/2;
            // with width 40 and posX 200 that is 180..220. A pickup that is already started
            // (collected) is not touched again.
            if(pickup != null && (pickup.getElapsed() - left >= super.posX - halfWidth && pickup.getElapsed() - left <= super.posX + halfWidth || pickup.getElapsed() + left >= super.posX - halfWidth && pickup.getElapsed() + left <= super.posX + halfWidth || super.posX - halfWidth >= pickup.getElapsed() - left && super.posX - halfWidth <= pickup.getElapsed() + left || super.posX + halfWidth >= pickup.getElapsed() - left && super.posX + halfWidth <= pickup.getElapsed() + left) && !pickup.isStarted()) {
                pickup.start(true);
            }
        }

        // Passive health regeneration
        if(!this.gameScreen.hasActiveAttack()) {
            // Healing needs health below the cap, healTimer at healInterval or more, and no target.
            // The timer is reset to 0 and then incremented in the same tick, so heals come every
            // healInterval ticks. The timer keeps counting while healing is blocked, so the first
            // heal after a fight can come at once. The sum is a long and is clamped to
            // maxHealth.
            long heal = super.health + this.healAmount;
            if(super.health < getMaxHealth() && this.healTimer >= this.healInterval && getTarget() == null) {
                if(heal <= getMaxHealth()) {
                    super.health = heal;
                }
                else {
                    super.health = super.maxHealth;
                }

                this.healTimer = 0;
            }

            this.healTimer = this.healTimer + 1;
        }

        // Targeting runs only when no scene is queued and outside states 12 and 13. A queued scene
        // takes over in state 6 and clears the target.
        if(super.state != 13 && super.state != 12 && scenes.isEmpty()) {
            this.tryTarget(foes, foeBuildings, powerActive);
        }

        if(super.state != 6 && !scenes.isEmpty()) {
            this.scene = (Scene) scenes.elementAt(0);
            super.target = null;
            this.scene.resetItems(foes);
            this.changeState(6);
        }

        switch(super.state) {
            case 1: {
                if(super.animation.getAnimation() == this.walkLeftAnimId) {
                    super.animation.update(false);
                }
                else {
                    super.animation.update(true);
                }

                // For the first maxDelayFrames ticks after a key press (which resets frameCounter)
                // the step is heroStartSpeed, and after that it is baseSpeed.
                if(this.frameCounter < this.maxDelayFrames) {
                    super.speed = GameConfig.heroStartSpeed;
                }
                else {
                    super.speed = super.baseSpeed;
                }

                this.frameCounter = this.frameCounter + 1;
                // The left-walk animation walkLeftAnimId plays one cycle and then holds
                // walkLeftHoldAnimId. pointerDragged checks for both so it does not restart it.
                if(super.state == 1 && super.animation.getAnimation() == this.walkLeftAnimId && super.animation.isCycleDone()) {
                    super.animation.setAnimation(this.walkLeftHoldAnimId);
                }

                // Moving left, the camera is handed to GameConfig.cameraLeftStop while posX is under
                // a quarter of the screen width, and back to the player above that. The instanceof
                // checks call follow only when the followed object changes type. A step that would
                // push the left half of getSpriteWidth() past minX snaps posX to minX instead.
                if(this.direction == 0) {
                    if(super.posX - (getSpriteWidth() >> 1) - super.speed >= super.minX) {
                        if(super.posX < GameConfig.screenWidth >> 2 && !(GameConfig.camera.getTarget() instanceof FixedMotion)) {
                            GameConfig.camera.setTarget(GameConfig.cameraLeftStop);
                        }
                        else if(super.posX >= GameConfig.screenWidth >> 2 && !(GameConfig.camera.getTarget() instanceof PlayerCharacter)) {
                            GameConfig.camera.setTarget(this);
                        }

                        super.posX = super.posX - super.speed;
                        break;
                    }
                    super.posX = super.minX;
                    break;
                }

                if(this.direction == GameConfig.sideRight) {
                    if(super.posX + (getSpriteWidth() >> 1) + super.speed <= super.maxX) {
                        // Moving right, the hand-over point is rightBound minus three quarters of
                        // the screen width: with a 240-pixel screen and rightBound 1000 it is 820.
                        if(super.posX > GameConfig.mapWidth - ((GameConfig.screenWidth >> 1) + (GameConfig.screenWidth >> 2)) && !(GameConfig.camera.getTarget() instanceof AlternateMotion)) {
                            GameConfig.camera.setTarget(GameConfig.cameraRightStop);
                        }
                        else if(super.posX <= GameConfig.mapWidth - ((GameConfig.screenWidth >> 1) + (GameConfig.screenWidth >> 2)) && !(GameConfig.camera.getTarget() instanceof PlayerCharacter)) {
                            GameConfig.camera.setTarget(this);
                        }

                        super.posX = super.posX + super.speed;
                        break;
                    }
                    super.posX = super.maxX;
                }

                break;
            }
            case 2: {
                this.advanceLooping();
                break;
            }
            case 3: {
                if(this.closeHit) {
                    super.attackEffect.update(false);
                }
                else {
                    super.animation.update(false);
                }

                if(super.target != null && this.isValidTarget(super.target) && super.target.getHealth() > 0L) {
                    int targetX = super.target.getCenterX();
                    int targetWidth = super.target.getBoxWidth();
                    // Close hit: the target span [x - w/2, x + w/2] overlaps the body [posX, posX
                    // + closeReach]. A new random close animation is chosen only on the tick
                    // closeHit turns true, so a running one is not restarted.
                    if((targetX - (targetWidth >> 1) >= super.posX && targetX - (targetWidth >> 1) <= super.posX + this.closeReach) || (targetX + (targetWidth >> 1) >= super.posX && targetX + (targetWidth >> 1) <= super.posX + this.closeReach) || (super.posX >= targetX - (targetWidth >> 1) && super.posX <= targetX + (targetWidth >> 1)) || (super.posX + this.closeReach >= targetX - (targetWidth >> 1) && super.posX + this.closeReach <= targetX + (targetWidth >> 1))) {
                        if(super.animation != null && !this.closeHit) {
                            this.closeAttackIndex = RandomUtil.random(0, this.closeAttacks.length);
                            super.attackEffect = this.closeAttacks[this.closeAttackIndex];
                            super.attackEffect.reset();
                            this.resetAnimFrame();
                        }

                        this.closeHit = true;
                    }
                    else if((targetX - (targetWidth >> 1) >= super.posX && targetX - (targetWidth >> 1) <= super.posX + super.attackRange) || (targetX + (targetWidth >> 1) >= super.posX && targetX + (targetWidth >> 1) <= super.posX + super.attackRange) || (super.posX >= targetX - (targetWidth >> 1) && super.posX <= targetX + (targetWidth >> 1)) || (super.posX + super.attackRange >= targetX - (targetWidth >> 1) && super.posX + super.attackRange <= targetX + (targetWidth >> 1))) {
                        if(super.animation != null) {
                            for(int i = 0; i < this.closeAttacks.length; i++) {
                                if(this.closeHit) {
                                    super.animation.setAnimation(this.rangedAttackAnimId);
                                    break;
                                }
                            }
                        }

                        this.closeHit = false;
                    }

                    if(this.closeHit) {
                        for(int i = 0; i < this.closeAttacks.length; i++) {
                            // effectSpawned marks that this animation pass has already spawned its effect.
                            // It is set on the first match, so the outer loop adds at most one
                            // effect per tick.
                            if(super.attackEffect != null && !super.effectSpawned) {
                                boolean trap = false;
                                if(this.closeHit && super.attackEffect != null) {
                                    for(int k = 0; k < GameConfig.closeAttackHitFrames[this.closeAttackIndex].length; k++) {
                                        if(super.attackEffect.getFrame() == GameConfig.closeAttackHitFrames[this.closeAttackIndex][k]) {
                                            trap = true;
                                            break;
                                        }
                                    }
                                }

                                if(trap) {
                                    super.strikePending = true;
                                    super.effectSpawned = true;
                                    super.effectKind = 0;
                                    // Close hits create an effectKind 0 effect with damage heroStrikeDamage,
                                    // while ranged hits below use effectKind 8 and heroDamage. Both values
                                    // are in fixed point.
                                    super.damage = GameConfig.heroStrikeDamage << 14;
                                    effects.addElement(this.createEffect());
                                }
                            }
                        }
                    }
                    else if(super.animation != null && !super.effectSpawned && !super.strikePending && super.animation.getAnimation() == this.rangedAttackAnimId && super.animation.getTick() == GameConfig.rangedStrikeTick) {
                        super.strikePending = true;
                        super.effectSpawned = true;
                        super.effectKind = 8;
                        super.damage = GameConfig.heroDamage << 14;
                        effects.addElement(this.createEffect());
                    }
                }

                if(super.target != null && super.target.getHealth() <= 0L) {
                    super.target = null;
                }

                if(super.target != null && !this.isValidTarget(super.target)) {
                    super.target = null;
                    this.changeState(2);
                }

                // Drop the target once it is out of reach
                if(super.target != null) {
                    int targetX = super.target.getCenterX();
                    super.target.getBoxWidth();
                    int targetReach = super.target.getRadius();
                    // The target occupies [targetX - targetReach, targetX]. It is kept only while
                    // that span overlaps the body or the reach span starting at posX.
                    boolean inReach = (targetX - targetReach >= super.posX && targetX - targetReach <= super.posX + this.closeReach)
                            || (targetX >= super.posX && targetX <= super.posX + this.closeReach)
                            || (super.posX >= targetX - targetReach && super.posX <= targetX)
                            || (super.posX + this.closeReach >= targetX - targetReach && super.posX + this.closeReach <= targetX)
                            || (targetX - targetReach >= super.posX && targetX - targetReach <= super.posX + super.attackRange)
                            || (targetX >= super.posX && targetX <= super.posX + super.attackRange)
                            || (super.posX >= targetX - targetReach && super.posX <= targetX)
                            || (super.posX + super.attackRange >= targetX - targetReach && super.posX + super.attackRange <= targetX);
                    if(!inReach) {
                        super.target = null;
                    }
                }

                // With no target, the state returns to 2 only once the current swing finishes, so
                // an attack animation is not cut short.
                if(super.target == null) {
                    boolean animDone;
                    if(this.closeHit) {
                        animDone = super.attackEffect.getFrame() >= super.attackEffect.getLastFrame();
                    }
                    else {
                        animDone = super.animation.isCycleDone();
                    }

                    if(animDone) {
                        this.changeState(2);
                    }
                }

                if(this.closeHit) {
                    if(super.attackEffect != null) {
                        // A finished close animation is replaced by another random one, and effectSpawned
                        // is cleared so its step frames can spawn effects again.
                        if(super.attackEffect.isFinished()) {
                            this.closeAttackIndex = RandomUtil.random(0, this.closeAttacks.length);
                            super.attackEffect = this.closeAttacks[this.closeAttackIndex];
                            super.attackEffect.reset();
                            this.resetAnimFrame();
                            super.effectSpawned = false;
                            break;
                        }

                        // Only animations with more than one step frame clear effectSpawned here. A
                        // single-step one stays effectSpawned until it is replaced above.
                        if (GameConfig.closeAttackHitFrames[this.closeAttackIndex].length > 1) {
                            for (int i = 0; i < GameConfig.closeAttackHitFrames[this.closeAttackIndex].length; i = i + 1) {
                                if (super.attackEffect.getFrame() == GameConfig.closeAttackHitFrames[this.closeAttackIndex][i]) {
                                    super.effectSpawned = false;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }

                // Restarting rangedAttackAnimId and clearing effectSpawned lets the last tick of the next
                // cycle spawn another ranged effect.
                if(super.animation != null && super.animation.getAnimation() == this.rangedAttackAnimId && super.animation.isCycleDone()) {
                    super.animation.setAnimation(this.rangedAttackAnimId);
                    super.effectSpawned = false;
                }

                break;
            }
            case 6: {
                this.scene.update();
                this.scene.process(foes);
                // A scene leaves only once it is finished; it is then removed from scenes and
                // control returns to state 2.
                if(!scenes.isEmpty() && this.scene.isFinished()) {
                    scenes.removeElement(this.scene);
                    this.scene = null;
                    this.changeState(2);
                }
                break;
            }
            case 13: {
                super.animation.update(true);
                break;
            }
        }

        // While powerActive and not finished, every sprite of stateInfo that has no overlay and is not
        // charging gets an itemIdA overlay and is marked healing. When finished, only the first
        // sprite is checked, and it gets itemIdB. A null sceneData or a failed load throws inside
        // the try and leaves the sprite unchanged.
        if(!this.finished) {
            Vector sprites = this.stateInfo.getSprites();
            if(!sprites.isEmpty() && this.powerActive) {
                for(int i = 0; i < sprites.size(); i++) {
                    AbstractActor inner = (AbstractActor) sprites.elementAt(i);
                    if(inner.getOverlay() == null && !inner.isHealing()) {
                        try {
                            int itemId = GameConfig.itemIdA;
                            Animation anim = this.sceneData.loadAnimation(itemId);
                            anim.reset();
                            inner.setOverlay(anim);
                            inner.setOverlayId(itemId);
                            inner.setHealing(true);
                        }
                        catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        else {
            Vector sprites = this.stateInfo.getSprites();
            AbstractActor inner;
            if(!sprites.isEmpty() && this.powerActive && (inner = (AbstractActor) sprites.elementAt(0)).getOverlay() == null && !inner.isHealing()) {
                try {
                    int itemId = GameConfig.itemIdB;
                    Animation anim = this.sceneData.loadAnimation(itemId);
                    anim.reset();
                    inner.setOverlay(anim);
                    inner.setOverlayId(itemId);
                    inner.setHealing(true);
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        if(super.overlay != null && super.healing) {
            if(super.health <= 0L) {
                // 16384 is one fixed-point unit. While an overlay plays, health is held at one
                // unit or more, and isDead also requires healing to be false, so death cannot be
                // reported until the overlay is cleared.
                super.health = 16384L;
            }

            super.overlay.update(false);

            // The overlay replays maxRestCount more times before it is removed, so with
            // maxRestCount 3 it plays four times. Removing it also clears sceneData, powerActive and
            // finished, so the overlay assignment above does not arm again until update or the
            // setters do.
            if(super.overlay.getFrame() >= super.overlay.getLastFrame() && this.restCounter < this.maxRestCount) {
                super.overlay.reset();
                this.restCounter = this.restCounter + 1;
            }
            else if(super.overlay.getFrame() >= super.overlay.getLastFrame() && this.restCounter >= this.maxRestCount) {
                super.overlay = null;
                this.restCounter = 0;
                super.healing = false;
                this.sceneData = null;
                this.powerActive = false;
                this.finished = false;
            }

            // hitCounter is checked before it is incremented. With maxHitCount 2 the first charge
            // lands on the third overlay tick and then on every second tick. Each charge is
            // clamped to maxHealth and is skipped when health is already full.
            if(this.hitCounter >= this.maxHitCount) {
                long charge = super.health + super.regenRate;
                if(super.health < getMaxHealth()) {
                    if(charge <= getMaxHealth()) {
                        super.health = charge;
                    }
                    else {
                        super.health = super.maxHealth;
                    }
                }

                this.hitCounter = 0;
            }

            this.hitCounter = this.hitCounter + 1;
        }

        this.advanceHitEffect();

        if(this.shielded) {
            if(this.shieldAnim != null) {
                this.shieldAnim.update(true);
            }

            if(this.shieldEffect != null) {
                this.shieldEffect.update(true);
            }

            // The shield ends on the update after shieldTicks reaches shieldMaxTicks, so it lasts
            // shieldMaxTicks + 1 updates. All of its references are dropped with it.
            if(this.shieldTicks >= this.shieldMaxTicks) {
                this.shielded = false;
                this.shieldTicks = 0;
                this.shieldEffect = null;
                this.shieldAnim = null;
                this.shieldData = null;
            }
            else {
                this.shieldTicks = this.shieldTicks + 1;
            }
        }

        // The shield damages enemies in range on its active frame
        Vector shieldEnemies = this.stateInfo.getEnemies();
        // Damage lands on ticks where the shield animation shows powerFrames[4], against living
        // enemies within powerRanges[4] of posX. A hit that would bring health to 0 or below kills
        // outright (health 0, state 5), unless the enemy is already in state 8, in which case it
        // is left untouched. Any other hit lowers health by powerDamage[4] << 14. An entry
        // that is not a Monster throws ClassCastException inside the try and is skipped.
        if(!shieldEnemies.isEmpty() && this.shielded && this.shieldAnim != null && this.shieldAnim.getFrame() == GameConfig.powerFrames[4]) {
            for(int i = 0; i < shieldEnemies.size(); i++) {
                AbstractActor enemy = (AbstractActor) shieldEnemies.elementAt(i);
                if(enemy.getRadius() > 0L) {
                    int enemyX = enemy.getX();
                    enemy.getSpriteWidth();
                    if(enemyX >= super.posX - EnemyTables.powerRanges[4] && enemyX <= super.posX + EnemyTables.powerRanges[4]) {
                        if(enemy.getRadius() - (EnemyTables.powerDamage[4] << 14) <= 0L && enemy.getState() != 8) {
                            try {
                                Animation linger = this.shieldData.loadAnimation(GameConfig.hitEffectId);
                                linger.reset();
                                ((Monster) enemy).setShieldHitEffect(linger);
                                enemy.setHealth(0L);
                                enemy.changeState(5);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if(enemy.getRadius() - (EnemyTables.powerDamage[4] << 14) > 0L) {
                            try {
                                Monster hitEnemy = (Monster) enemy;
                                Animation linger = this.shieldData.loadAnimation(GameConfig.hitEffectId);
                                linger.reset();
                                hitEnemy.setShieldHitEffect(linger);
                                enemy.setHealth(enemy.getRadius() - (EnemyTables.powerDamage[4] << 14));
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
        }

        if(this.hearing) {
            // Each time the beam animation finishes, it restarts hearStep further right. With
            // hearRange 60 the step is 30, so it plays at posX + 60, + 90 and + 120, and the third
            // restart ends it.
            if(this.hearAnim.getFrame() >= this.hearAnim.getLastFrame() && this.hearCount < this.hearMaxCount) {
                this.hearAnim.reset();
                this.hearX = this.hearX + this.hearStep;
                this.hearCount = this.hearCount + 1;
            }

            if(this.hearAnim.getFrame() < this.hearAnim.getLastFrame()) {
                this.hearAnim.update(false);
            }

            // 0 marks hearX as unset, so the first update places the beam hearRange ahead of posX.
            if(this.hearX == 0) {
                this.hearX = super.posX + GameConfig.hearRange;
            }

            if(this.hearCount >= this.hearMaxCount) {
                this.hearX = 0;
                this.hearing = false;
                this.hearAnim = null;
                this.hearCount = 0;
                this.hearSprite = null;
            }

            Vector hearEnemies = this.stateInfo.getEnemies();
            // hearAnim and hearSprite must be set whenever hearing is true, because both are read
            // on every update.
            if(this.hearing && !hearEnemies.isEmpty() && this.hearAnim.getFrame() == GameConfig.powerFrames[7]) {
                for(int i = 0; i < hearEnemies.size(); i++) {
                    GameState monster = (GameState) hearEnemies.elementAt(i);
                    int monsterX = monster.getCenterX();
                    monster.getBoxWidth();
                    if(monsterX >= this.hearX + this.hearSprite.getOffset() && monsterX <= this.hearX + this.hearSprite.getOffset() + this.hearSprite.getWidth() && monster.getRadius() > 0L) {
                        // Each hit removes a third of powerDamage[7] in fixed point. The
                        // shift happens before the division, so a value of 3 removes exactly
                        // 16384, one unit. The hit region is [hearX + offset, hearX + offset +
                        // width] of hearSprite.
                        monster.setHealth(monster.getRadius() - (EnemyTables.powerDamage[7] << 14) / 3);
                    }
                }
            }
        }

        // Follows the hearing pattern: blinkX starts at posX + blinkRange, moves blinkStep on each
        // restart and stops at the blinkMax-th restart. Hits land on powerFrames[6] within
        // blinkTolerance of blinkX and remove a third of powerDamage[6] units.
        if(this.blinking) {
            if(this.blinkAnim.getFrame() >= this.blinkAnim.getLastFrame() && this.blinkCount < this.blinkMax) {
                this.blinkAnim.reset();
                this.blinkX = this.blinkX + this.blinkStep;
                this.blinkCount = this.blinkCount + 1;
            }

            if(this.blinkAnim.getFrame() < this.blinkAnim.getLastFrame()) {
                this.blinkAnim.update(false);
            }

            if(this.blinkX == 0) {
                this.blinkX = super.posX + GameConfig.blinkRange;
            }

            if(this.blinkCount >= this.blinkMax) {
                this.blinkX = 0;
                this.blinking = false;
                this.blinkAnim = null;
                this.blinkCount = 0;
            }

            Vector blinkEnemies = this.stateInfo.getEnemies();
            if(this.blinking && !blinkEnemies.isEmpty() && this.blinkAnim.getFrame() == GameConfig.powerFrames[6]) {
                for(int i = 0; i < blinkEnemies.size(); i++) {
                    AbstractActor monster = (AbstractActor) blinkEnemies.elementAt(i);
                    if(monster.getRadius() > 0L) {
                        int monsterX = monster.getX();
                        monster.getSpriteWidth();
                        if(monsterX >= this.blinkX - GameConfig.blinkTolerance && monsterX <= this.blinkX + GameConfig.blinkTolerance) {
                            monster.setHealth(monster.getRadius() - (EnemyTables.powerDamage[6] << 14) / 3);
                        }
                    }
                }
            }
        }
    }

    public final void paintShield(Graphics g) {
        if(this.shieldEffect != null && this.shielded) {
            ScreenDraw.drawEntityClipped(this.shieldEffect, g, super.posX, super.posY, super.width, super.height, false, false);
        }
    }

    private void resetAnimFrame() {
        // attackEffectColor is the shape colour of attackEffect.
        super.attackEffect.setShapeColor(this.attackEffectColor);
    }

    /**
     * Clearing strikePending lets update fire the ranged effect again.
     */
    public final void reset() {
        super.strikePending = false;
        this.closeHit = false;
    }

    public final boolean isValidTarget(GameState target) {
        if(getState() == 1) {
            return false;
        }

        return true;
    }

    public final boolean isMoveInputHeld() {
        if(this.moveInputHeld) {
            return true;
        }

        return false;
    }

    /**
     * x is the target's right edge and y its extent to the left, so the target spans [x - y, x].
     * As a side effect, closeHit records which check matched: true for the body, false for
     * reach, unchanged when neither matches.
     */
    public final boolean canHit(int x, int reach) {
        if((x - reach >= posX && x - reach <= posX + closeReach) || (x >= posX && x <= posX + closeReach) || (posX >= x - reach && posX <= x) || (posX + closeReach >= x - reach && posX + closeReach <= x)) {
            closeHit = true;
            return true;
        }
        else if((x - reach >= posX && x - reach <= posX + super.attackRange) || (x >= posX && x <= posX + super.attackRange) || (posX >= x - reach && posX <= x) || (posX + super.attackRange >= x - reach && posX + super.attackRange <= x)) {
            closeHit = false;
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Works in two phases. When the first animation reaches its last frame, restAnimId + 1 is
     * loaded and secondRestAnim is set. True is returned once that second animation reaches its last
     * frame. If the load fails, attackEffect keeps the finished one, so the next call returns true.
     */
    public final boolean isRestDone() {
        if (!secondRestAnim && attackEffect != null) {
            if(attackEffect.getFrame() == attackEffect.getLastFrame()) {
                secondRestAnim = true;
                try {
                    attackEffect = GameConfig.heroEffect.loadAnimation(GameConfig.restAnimId + 1);
                    attackEffect.reset();
                }
                catch(Exception ex) {
                }
            }
        }
        else {
            if(secondRestAnim && attackEffect != null) {
                if(attackEffect.getFrame() == attackEffect.getLastFrame()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Each completed cycle restarts the idle animation and counts it. The result is true only
     * while idleCount equals maxIdleCount (5), so it turns false again after a sixth cycle.
     */
    public final boolean updateIdle() {
        if(animation.isCycleDone()) {
            this.playIdleAnimation();
            idleCount++;
        }

        if(idleCount == maxIdleCount) {
            return true;
        }

        return false;
    }

    public final void playIdleAnimation() {
        animation.setAnimation(GameConfig.idleAnimId);
    }

    public final void loadRestAnim() {
        try {
            attackEffect = GameConfig.heroEffect.loadAnimation(GameConfig.restAnimId);
            attackEffect.reset();
        }
        catch(Exception ex) {
        }
    }

    /**
     * Powers 3, 4 and 5 need no target. Powers 0 and 1 need targetX within [posX, posX +
     * powerRanges[power]]. Powers 2, 6 and 7 need the target span [targetX - reach, targetX] to
     * overlap [posX, posX + range]. Any other power is out of range.
     */
    public final boolean isInRange(int power) {
        if(power != 3 && power != 4 && power != 5) {
            if(this.target != null) {
                int targetX = this.target.getCenterX();
                this.target.getBoxWidth();
                int reach = this.target.getRadius();
                boolean inRange;
                if(power != 0 && power != 1) {
                    if(power == 6) {
                        inRange = (targetX - reach >= posX && targetX - reach <= posX + GameConfig.blinkRange) || (targetX >= posX && targetX <= posX + GameConfig.blinkRange) || (posX >= targetX - reach && posX <= targetX) || (posX + GameConfig.blinkRange >= targetX - reach && posX + GameConfig.blinkRange <= targetX);
                    }
                    else if(power == 2) {
                        inRange = (targetX - reach >= posX && targetX - reach <= posX + GameConfig.attackRange) || (targetX >= posX && targetX <= posX + GameConfig.attackRange) || (posX >= targetX - reach && posX <= targetX) || (posX + GameConfig.attackRange >= targetX - reach && posX + GameConfig.attackRange <= targetX);
                    }
                    else if(power == 7 && ((targetX - reach >= posX && targetX - reach <= posX + GameConfig.hearRange) || (targetX >= posX && targetX <= posX + GameConfig.hearRange) || (posX >= targetX - reach && posX <= targetX) || (posX + GameConfig.hearRange >= targetX - reach && posX + GameConfig.hearRange <= targetX))) {
                        inRange = true;
                    }
                    else {
                        inRange = false;
                    }
                }
                else {
                    inRange = targetX >= posX && targetX <= posX + EnemyTables.powerRanges[power];
                }

                if(inRange) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    public final void onStateChanged(int newState) {
        switch(newState) {
            // With direction -1, as left by update, the animation stays unchanged.
            case 1: {
                if(this.direction == 0) {
                    this.animation.setAnimation(this.walkLeftAnimId);
                    return;
                }
                if(this.direction == GameConfig.sideRight) {
                    this.animation.setAnimation(super.walkAnimId);
                    return;
                }
                break;
            }
            case 2: {
                this.animation.setAnimation(super.idleAnimId);
                return;
            }
            // Chooses a random close animation or rangedAttackAnimId from closeHit as last set, for
            // example by canHit.
            case 3: {
                this.effectSpawned = false;
                if(this.closeHit) {
                    this.closeAttackIndex = RandomUtil.random(0, this.closeAttacks.length);
                    this.attackEffect = this.closeAttacks[this.closeAttackIndex];
                    this.attackEffect.reset();
                    this.resetAnimFrame();
                    return;
                }
                this.animation.setAnimation(this.rangedAttackAnimId);
                return;
            }
            case 4: {
                return;
            }
            case 6: {
                return;
            }
            case 12: {
                this.animation.setAnimation(GameConfig.finishAnimId);
                return;
            }
            case 13: {
                this.animation.setAnimation(GameConfig.waitAnimId);
                break;
            }
        }
    }

    public final int getDirection() {
        return this.direction;
    }

    /**
     * Reported only while walking and at least half a screen from both ends of [minX, maxX];
     * direction -1 is excluded.
     */
    public final boolean isScrolling() {
        if((this.getState() == 1) && this.posX >= super.minX + (GameConfig.screenWidth >> 1) && this.posX <= super.maxX - (GameConfig.screenWidth >> 1)) {
            if(this.direction == 0) {
                return true;
            }
            if(this.direction == GameConfig.sideRight) {
                return true;
            }
        }

        return false;
    }

    public final int getPosX() {
        return this.posX;
    }

    public final int getPosY() {
        return super.posY;
    }

    public final int getActorWidth() {
        return super.width;
    }

    public final int getActorHeight() {
        return this.height;
    }

    public final boolean isKeptAlive() {
        if(super.healing) {
            return true;
        }

        return false;
    }

    public final void setHelpBox(HelpBox helpBox) {
        this.helpBox = helpBox;
    }

    public final void setGameScreen(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    public final void setStateInfo(GameScreen stateInfo) {
        this.stateInfo = stateInfo;
    }

    public final boolean isPowerActive() {
        return this.powerActive;
    }

    public final void setPowerActive(boolean active) {
        this.powerActive = active;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final SpriteLoader getSceneData() {
        return this.sceneData;
    }

    public final void setSceneData(SpriteLoader sceneData) {
        this.sceneData = sceneData;
    }

    public final void resetCounter(int n) {
        this.restCounter = 0;
    }

    public final Animation getShieldAnim() {
        return this.shieldAnim;
    }

    public final void setShieldAnim(Animation shieldAnim) {
        this.shieldAnim = shieldAnim;
    }

    public final Animation getShieldEffect() {
        return this.shieldEffect;
    }

    public final void setShieldEffect(Animation shieldEffect) {
        this.shieldEffect = shieldEffect;
    }

    public final boolean isShielded() {
        return this.shielded;
    }

    public final void setShielded(boolean shielded) {
        this.shielded = shielded;
    }

    public final SpriteLoader getShieldData() {
        return this.shieldData;
    }

    public final void setShieldData(SpriteLoader shieldData) {
        this.shieldData = shieldData;
    }

    public final Animation getHearAnim() {
        return this.hearAnim;
    }

    public final void setHearAnim(Animation hearAnim) {
        this.hearAnim = hearAnim;
    }

    public final Sprite getHearSprite() {
        return this.hearSprite;
    }

    public final void setHearSprite(Sprite hearSprite) {
        this.hearSprite = hearSprite;
    }

    public final boolean isHearing() {
        return this.hearing;
    }

    public final void setHearing(boolean hearing) {
        this.hearing = hearing;
    }

    public final boolean isBlinking() {
        return this.blinking;
    }

    public final void setBlinking(boolean blinking) {
        this.blinking = blinking;
    }

    public final Animation getBlinkAnim() {
        return this.blinkAnim;
    }

    public final void setBlinkAnim(Animation blinkAnim) {
        this.blinkAnim = blinkAnim;
    }

    public final int getSpawnDelay() {
        return 0;
    }

    // movement and healing
    private int direction;
    private int healAmount;
    private int healInterval;
    private int healTimer;
    private int walkLeftHoldAnimId;
    private int rangedAttackAnimId;
    private int walkLeftAnimId;
    private int closeReach;
    private boolean closeHit = false;
    private int maxIdleCount;
    private int idleCount;
    private int maxDelayFrames;
    private int frameCounter;
    private Animation[] closeAttacks = new Animation[GameConfig.closeAttackAnimIds.length];
    private int closeAttackIndex;
    private Animation bigAnim;
    private boolean secondRestAnim = false;
    private Scene scene = null;
    private int touchX;
    private int attackEffectColor;
    private boolean moveInputHeld = false;
    private HelpBox helpBox;
    private GameScreen gameScreen;

    // overlay charge
    private int maxRestCount;
    private int restCounter;
    private int maxHitCount;
    private int hitCounter;
    private GameScreen stateInfo;
    private boolean powerActive;
    private SpriteLoader sceneData;

    // shield effect
    private Animation shieldAnim;
    private Animation shieldEffect;
    private int shieldMaxTicks;
    private int shieldTicks;
    private boolean shielded;
    private SpriteLoader shieldData;

    // hearing effect
    private int hearMaxCount;
    private int hearCount;
    private Animation hearAnim;
    private int hearX;
    private Sprite hearSprite;
    private int hearStep;
    private boolean hearing;

    // blink effect
    private int blinkMax;
    private int blinkCount;
    private boolean blinking;
    private Animation blinkAnim;
    private int blinkX;
    private int blinkStep;

    // finish counter
    private int finishCount;
    private int finishMax;
    private boolean finished;

}
