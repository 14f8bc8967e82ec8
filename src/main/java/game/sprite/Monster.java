package game.sprite;

import anim.Animation;
import anim.FrameSet;
import anim.SpriteLoader;

import app.config.GameConfig;
import app.game.Task;
import app.menu.ScreenDraw;

import render.Animator;
import gfx.ResourceLoader;

import com.appon.util.RandomUtil;

import game.entity.EnemyTables;

import player.state.GameState;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Monster extends AbstractActor {

    private int shootInterval;
    private int hitFrame;
    private int damage;
    private Animation walkSprite;
    private Animation idleSprite;
    private int angle = 0;
    private Animator healthBar;
    private Animation spinner;
    private int maxHp;
    private Animation effect2;
    private boolean attacking;

    public Monster(int type, int durationOffset, int timeOffset, int hp) {
        maxHp = hp;
        subType = type;
        // Every per-type value is read from EnemyTables by subType, so subType must be a valid
        // index into each table used here.
        frameIndex = EnemyTables.knockbackX[subType];
        targetIndex = EnemyTables.speedLevels[subType];
        row = EnemyTables.moveSpeeds[subType];
        col = EnemyTables.stateFrames[subType];
        rotation = EnemyTables.collisionTypes[subType];
        hitFrame = EnemyTables.attackFrames[subType];
        damage = EnemyTables.hitFrames[subType];
        radius = EnemyTables.scoreValues[subType];
        stateCode = EnemyTables.maxHealth[subType];
        // values are kept in 14-bit fixed point
        savedDuration = duration = (durationOffset + EnemyTables.attackRanges[subType]) << 14;
        // Same 14-bit shift as duration: offset 2 plus a table value of 3 gives 5 << 14 = 81920.
        timeStamp = (timeOffset + EnemyTables.attackPower[subType]) << 14;
        kind = EnemyTables.offsetY[subType];
        speed = GameConfig.defaultSpeed;
        scale = 1;
        shootInterval = EnemyTables.healthBarColors[subType];
        animIndex = EnemyTables.hitBoxMinX[subType];
        // Only subtype 3 uses a path sprite, and it takes that sprite's first frame set.
        if (subType == 3) {
            try {
                pathSprite = GameConfig.heroEffect.load(GameConfig.pathSpriteId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            layer = 0;
            frameData = (FrameSet) pathSprite.getFrames().elementAt(layer);
            frameStart = GameConfig.frameStartOffset;
        }
        if (subType == 7) {
            spriteIndex = GameConfig.spriteA7;
            sequence = GameConfig.spriteB7;
            extra = GameConfig.extraDefault;
        } else if (subType == 9) {
            spriteIndex = GameConfig.spriteA9;
            sequence = GameConfig.spriteB9;
            extra = GameConfig.extraDefault;
        }
        attacking = false;
        ready = false;
    }

    /**
     * Subtypes 0 to 2 ignore the loaders passed in and pick a random pair from their own tables. A
     * single index keeps the effect and the sprite matched.
     */
    public final void init(ResourceLoader rscLoader, SpriteLoader sprLoader, int x, int y, int mode) {
        if (subType == 0) {
            int index = RandomUtil.nextInt(EnemyTables.handEffects.length);
            // Clamps the index to 0 if nextInt returns the table length or more.
            if (EnemyTables.handEffects.length <= index) {
                index = 0;
            }
            sprLoader = EnemyTables.handEffects[index];
            rscLoader = EnemyTables.handSprites[index];
        } else if (subType == 1) {
            int index = RandomUtil.nextInt(EnemyTables.dandaEffects.length);
            if (EnemyTables.dandaEffects.length <= index) {
                index = 0;
            }
            sprLoader = EnemyTables.dandaEffects[index];
            rscLoader = EnemyTables.dandaSprites[index];
        } else if (subType == 2) {
            int index = RandomUtil.nextInt(EnemyTables.talwarEffects.length);
            if (EnemyTables.talwarEffects.length <= index) {
                index = 0;
            }
            sprLoader = EnemyTables.talwarEffects[index];
            rscLoader = EnemyTables.talwarSprites[index];
        }
        super.init(rscLoader, sprLoader, x, y, mode);
        Monster sprite = this;
        // A failed load is printed and the remaining loads are skipped, leaving those fields null.
        // paint checks each one for null before drawing.
        try {
            if (sprite.spriteSheet != null) {
                sprite.shadow = sprite.spriteSheet.load(EnemyTables.collisionTypes[sprite.subType]);
                sprite.shadow.restart();
                // A table entry of -1 means this subtype has no idle or walk sprite.
                if (EnemyTables.offsetX[sprite.subType] != -1) {
                    sprite.idleSprite = sprite.spriteSheet.load(EnemyTables.offsetX[sprite.subType]);
                    sprite.idleSprite.restart();
                }
                if (EnemyTables.directions[sprite.subType] != -1) {
                    sprite.walkSprite = sprite.spriteSheet.load(EnemyTables.directions[sprite.subType]);
                    sprite.walkSprite.restart();
                }
            }
            if (sprite.tileMap != null) {
                sprite.healthBar = new Animator(sprite.tileMap, EnemyTables.moveSpeeds[sprite.subType]);
                sprite.spinner = GameConfig.heroEffect.load(15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears per-use state. A new animation starts at frameIndex and the neighbor list starts
     * empty.
     */
    public final void update() {
        effect2 = null;
        animation = new Animator(tileMap, frameIndex);
        active = false;
        target = null;
        owner = null;
        neighbors = new Vector();
        effect = null;
        overlay = null;
        pendingState = -1;
        pendingFlag = false;
        setLastTrigger(-1);
        hoverSprite = null;
        landed = false;
        dirty = false;
        sprite = null;
        ready = false;
    }

    public final void initState() {
    }

    private void drawEffect(Graphics graphics) {
        if (effect2 == null || effect2.getFrame() >= effect2.getFrameCount()) {
            return;
        }
        ScreenDraw.drawEntityClipped(effect2, graphics, posX, posY, width, height, false, false);
    }

    public final void paint(Graphics graphics) {
        drawBehind(graphics);
        graphics.setColor(depth);
        boolean draw = false;
        Graphics graphics2 = graphics;
        Monster sprite2 = this;
        // While ready, only the health bar and the overlays are drawn, and the state-based body
        // below is skipped. Scale 5 always takes the body path.
        if (ready && sprite2.scale != 5 && sprite2.healthBar != null) {
            sprite2.healthBar.draw(graphics2, sprite2.posX - GameConfig.camera.getPosition(), sprite2.posY, 0, true);
            if (sprite2.spinner != null) {
                sprite2.spinner.draw(graphics2, sprite2.posX - GameConfig.camera.getPosition(), sprite2.posY - sprite2.getHeight9(), true, sprite2.angle, 0, 0, 0);
                // The spinner turns 20 degrees per paint and wraps at 360, so one turn takes 18
                // paints.
                sprite2.angle += 20;
                if (sprite2.angle >= 360) {
                    sprite2.angle = 0;
                }
            }
            sprite2.drawTimer(graphics2);
            if (sprite2.overlay != null) {
                int i = 0;
                // The overlay is drawn once for each eventIds entry equal to pendingState, so
                // duplicate ids draw it again.
                while (i < GameConfig.eventIds.length) {
                    if (sprite2.pendingState == GameConfig.eventIds[i]) {
                        ScreenDraw.drawEntityClipped(sprite2.overlay, graphics2, sprite2.posX, sprite2.posY - (sprite2.height >> 1), 2, 2, false, false);
                    }
                    i++;
                }
            }
            sprite2.drawHover(graphics2);
            sprite2.drawEffect(graphics2);
            draw = true;
        }
        if (draw) {
            return;
        }
        switch (scale) {
            case 1:
                if (idleSprite != null) {
                    idleSprite.draw(graphics, posX - GameConfig.camera.getPosition(), posY, true);
                    // Restarting on finish makes the idle sprite loop.
                    if (idleSprite.isFinished()) {
                        idleSprite.restart();
                    }
                    break;
                }
                drawBody2(graphics);
                break;
            case 2:
                if (walkSprite != null) {
                    walkSprite.draw(graphics, posX - GameConfig.camera.getPosition(), posY, false);
                    break;
                }
                drawBody(graphics);
                break;
            case 3:
                Graphics graphics3 = graphics;
                Monster sprite3 = this;
                if (sprite3.hasAltSprite()) {
                    ScreenDraw.drawEntityClipped(sprite3.shadow, graphics3, sprite3.posX, sprite3.posY, sprite3.width, sprite3.height, false, false);
                    break;
                } else {
                    ScreenDraw.drawSpriteClipped(sprite3.animation, sprite3.tileMap, graphics3, sprite3.posX, sprite3.posY, sprite3.width, sprite3.height);
                    break;
                }
            case 5:
                drawWithOverlay(graphics);
                break;
            case 7:
                Graphics graphics4 = graphics;
                Monster sprite4 = this;
                ScreenDraw.drawEntityClipped(sprite4.overlay, graphics4, sprite4.posX, sprite4.posY, 2, 2, false, false);
                break;
            case 8:
                Graphics graphics5 = graphics;
                drawBody2(graphics5);
                ScreenDraw.drawEntityClipped(sprite2.overlay, graphics5, sprite2.posX, sprite2.posY, 2, 2, false, false);
                break;
            case 9:
                drawBody2(graphics);
                break;
            case 10:
                Graphics graphics6 = graphics;
                Monster sprite5 = this;
                // After state 3, the sprite that the attack used is drawn. If the one required is
                // null, nothing is drawn.
                if (sprite5.prevState == 3) {
                    if (sprite5.hasAltSprite() && sprite5.shadow != null) {
                        ScreenDraw.drawEntityClipped(sprite5.shadow, graphics6, sprite5.posX, sprite5.posY, sprite5.width, sprite5.height, false, false);
                        break;
                    } else if (!sprite5.hasAltSprite() && sprite5.animation != null) {
                        ScreenDraw.drawSpriteClipped(sprite5.animation, sprite5.tileMap, graphics6, sprite5.posX, sprite5.posY, sprite5.width, sprite5.height);
                        break;
                    }
                } else if (sprite5.animation != null) {
                    ScreenDraw.drawSpriteClipped(sprite5.animation, sprite5.tileMap, graphics6, sprite5.posX, sprite5.posY, sprite5.width, sprite5.height);
                    break;
                }
                break;
        }
        drawTimer(graphics);
        if (overlay != null) {
            int i2 = 0;
            while (i2 < GameConfig.eventIds.length) {
                if (pendingState == GameConfig.eventIds[i2]) {
                    ScreenDraw.drawEntityClipped(overlay, graphics, posX, posY - (height >> 1), 2, 2, false, false);
                }
                i2++;
            }
        }
        drawHover(graphics);
        drawEffect(graphics);
    }

    public final void collect(boolean flag, Vector shots, Vector others, Vector primary, Vector secondary, Vector extras) {
        // Targeting is skipped while ready and in scales 5, 7, 8, 9 and 10. Special subtypes
        // gather several targets into neighbors, the others hold one target.
        if (ready || scale == 8 || scale == 7 || scale == 5 || scale == 9 || scale == 10) {
        } else if (isSpecial()) {
            collectTargets(primary, secondary, flag);
        } else {
            tryTarget(primary, secondary, flag);
        }
        switch (scale) {
            case 1:
                if (!ready) {
                    playLoop();
                    Monster sprite2 = this;
                    // Walks left by startY per call until the next step would cross leftLimit,
                    // then switches to state 2. With posX 100, half width 10 and startY 4, the
                    // test is 86 > leftLimit.
                    if ((sprite2.posX - (sprite2.getWidth8() >> 1)) - sprite2.startY > GameConfig.allyBaseX) {
                        sprite2.posX -= sprite2.startY;
                        break;
                    } else {
                        sprite2.changeState(2);
                        break;
                    }
                }
                break;
            case 2:
                if (!ready) {
                    startAnim();
                    break;
                }
                break;
            case 3:
                if (!ready) {
                    Monster sprite3 = this;
                    // The attack plays once, so isFinished can end the state.
                    if (sprite3.shadow != null) {
                        sprite3.shadow.setLooping(false);
                    } else {
                        sprite3.animation.setLooping(false);
                    }
                    if (isSpecial()) {
                        Vector shotList = shots;
                        boolean flagCopy = flag;
                        Monster sprite4 = this;
                        if (!sprite4.neighbors.isEmpty()) {
                            int i = 0;
                            while (i < sprite4.neighbors.size()) {
                                GameState state = (GameState) sprite4.neighbors.elementAt(i);
                                GameState gameState2 = state;
                                Monster sprite5 = sprite4;
                                // Neighbors whose time has run out or that are out of range are
                                // removed.
                                if (state.getHealth() <= 0) {
                                    sprite4.neighbors.removeElement(state);
                                }
                                GameState gameState3 = state;
                                Monster sprite6 = sprite4;
                                if (sprite4.shouldRemove(state)) {
                                    sprite4.neighbors.removeElement(state);
                                }
                                if (sprite4.neighbors.contains(state)) {
                                    i++;
                                }
                            }
                            if (sprite4.hasAltSprite()) {
                                sprite4.addShotIfReady(shotList);
                            } else {
                                sprite4.addIfDone(shotList);
                            }
                        } else if (sprite4.isFinished()) {
                            sprite4.changeState(1);
                        }
                    } else {
                        Vector shotList = shots;
                        boolean flagCopy = flag;
                        Monster sprite7 = this;
                        if (sprite7.target != null) {
                            GameState target = sprite7.target;
                            Monster sprite8 = sprite7;
                            if (sprite7.target.getHealth() > 0) {
                                if (sprite7.hasAltSprite()) {
                                    sprite7.addShotIfReady(shotList);
                                } else {
                                    sprite7.addIfDone(shotList);
                                }
                            }
                            // The single target is dropped when its time runs out or it leaves
                            // range.
                            if (sprite7.target != null && sprite7.target.getHealth() <= 0) {
                                sprite7.target = null;
                            }
                            if (sprite7.target != null) {
                                GameState gameState4 = sprite7.target;
                                Monster gameState5 = sprite7;
                            }
                            if (sprite7.target != null && sprite7.shouldRemove(sprite7.target)) {
                                sprite7.target = null;
                            }
                        } else if (sprite7.isFinished()) {
                            sprite7.changeState(1);
                        }
                    }
                    // canAttack is only evaluated while not already attacking. For the plain
                    // animation it needs animation targetIndex at step damage. For the
                    // attack sprite it needs frame damage, and subtype 8 also accepts 2 * damage -
                    // 1 (damage 3 gives frame 5).
                    boolean canAttack = false;
                    Monster sprite9 = this;
                    Monster target2 = this;
                    if (!attacking) {
                        if (!target2.hasAltSprite()) {
                            if (target2.animation != null && target2.animation.getAnimation() == target2.targetIndex && target2.animation.getFrame() == target2.damage) {
                                canAttack = true;
                            }
                        } else if (target2.shadow != null) {
                            if (target2.shadow.getFrame() == target2.damage) {
                                canAttack = true;
                            } else if (target2.shadow.getFrame() == (target2.damage << 1) - 1 && target2.subType == 8) {
                                canAttack = true;
                            }
                        }
                    }
                    if (canAttack) {
                        // Every subtype from 0 to 10 except 6 becomes attacking only when
                        // canAttack holds. Subtype 6 is set attacking unconditionally just below.
                        switch (sprite9.subType) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                sprite9.attacking = true;
                                break;
                            case 6:
                            default:
                                break;
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                                sprite9.attacking = true;
                                break;
                        }
                    }
                    switch (sprite9.subType) {
                        case 6:
                            sprite9.attacking = true;
                            break;
                    }
                    Monster sprite11 = this;
                    // The attack cycle ends here. attacking and dirty are both cleared so the next
                    // cycle can fire again. The plain animation is put back on targetIndex, and
                    // the attack sprite is restarted.
                    if (!sprite11.hasAltSprite()) {
                        if (sprite11.animation != null && sprite11.animation.getAnimation() == sprite11.targetIndex && sprite11.animation.isFinished()) {
                            Monster monster = sprite11;
                            sprite11.attacking = false;
                            sprite11.animation.setAnimation(sprite11.targetIndex);
                            sprite11.dirty = false;
                            break;
                        }
                    } else if (sprite11.shadow != null) {
                        if (sprite11.shadow.isFinished()) {
                            Monster monster2 = sprite11;
                            sprite11.attacking = false;
                            sprite11.shadow.restart();
                            sprite11.dirty = false;
                            break;
                        } else if (sprite11.shadow.getFrame() == (sprite11.hitFrame << 1) - 2 && sprite11.subType == 8) {
                            Monster monster3 = sprite11;
                            sprite11.attacking = false;
                            sprite11.dirty = false;
                            break;
                        }
                    }
                }
                break;
            case 5:
                stopAnim();
                break;
            case 7:
            case 8:
                if (scale == 8) {
                    Monster sprite12 = this;
                    if (sprite12.animation != null) {
                        sprite12.animation.setLooping(true);
                    }
                    if (sprite12.overlay != null) {
                        sprite12.overlay.setLooping(false);
                    }
                } else if (scale == 7) {
                    Monster sprite13 = this;
                    if (sprite13.overlay != null) {
                        sprite13.overlay.setLooping(false);
                    }
                }
                // In states 7 and 8, an overlay that has played through while time remains zeroes
                // the time and is dropped.
                if (overlay != null && overlay.getFrame() >= overlay.getFrameCount() && duration > 0) {
                    setHealth(0L);
                    overlay = null;
                }
                break;
            case 9:
                playLoop();
                break;
            case 10:
                if (owner != null && (owner instanceof AbstractActor)) {
                    AbstractActor ownerActor = (AbstractActor) owner;
                    if (ownerActor.getHealth() <= 0 && ((Task) null).isAnimDone()) {
                        changeState(1);
                    }
                }
                break;
        }
        Monster sprite14 = this;
        // An event overlay plays once. When it has played through, deadline is taken off duration
        // and the overlay is dropped.
        if (overlay != null) {
            int i2 = 0;
            while (i2 < GameConfig.eventIds.length) {
                if (sprite14.pendingState == GameConfig.eventIds[i2]) {
                    sprite14.overlay.setLooping(false);
                }
                if (sprite14.pendingState == GameConfig.eventIds[i2] && sprite14.overlay.getFrame() >= sprite14.overlay.getFrameCount()) {
                    sprite14.duration -= sprite14.deadline;
                    sprite14.overlay = null;
                }
                i2++;
            }
        }
        clearHover();
        Monster sprite15 = this;
        if (sprite15.effect2 != null && sprite15.effect2.getFrame() <= sprite15.effect2.getFrameCount()) {
            sprite15.effect2.setLooping(false);
        }
    }

    /**
     * Not moving while waiting in either wait state or while an overlay shows.
     */
    public final boolean isMoving() {
        return (pendingState == GameConfig.stateWaitA || pendingState == GameConfig.stateWaitB || overlay != null) ? false : true;
    }

    /**
     * Not done only in scale 5 while the event 0 overlay is still playing.
     */
    public final boolean isDone() {
        return (scale == 5 && overlay != null && pendingState == 0 && overlay.getFrame() < overlay.getFrameCount()) ? false : true;
    }

    private void drawBody2(Graphics graphics) {
        ScreenDraw.drawSpriteClipped(animation, tileMap, graphics, posX, posY, width, height);
    }

    private void playLoop() {
        animation.setLooping(true);
    }

    /**
     * A rotation of -1 or a missing sprite sheet means the plain animation serves as the attack.
     */
    private boolean hasAltSprite() {
        return (rotation == -1 || spriteSheet == null) ? false : true;
    }

    /**
     * Subtypes 7 to 10 attack several targets at once.
     */
    private boolean isSpecial() {
        return (subType == 8 || subType == 10 || subType == 7 || subType == 9) ? true : false;
    }

    /**
     * Fires at most once per attack. dirty stays true until collect clears it when the attack
     * ends. It needs animation targetIndex at step hitFrame.
     */
    private void addIfDone(Vector vector) {
        if (animation == null || dirty || animation.getAnimation() != targetIndex || animation.getFrame() != hitFrame) {
            return;
        }
        dirty = true;
        active = true;
        vector.addElement(createEffect());
    }

    private void addShotIfReady(Vector vector) {
        boolean fireNow = false;
        if (shadow == null || dirty) {
            return;
        }
        Monster sprite = this;
        if (shadow != null) {
            // Subtype 8 fires twice per attack. With hitFrame 3 it fires at frame 3, dirty is
            // cleared at frame 4 further down in collect, and it fires again at frame 6.
            if (sprite.subType == 8 && (sprite.shadow.getFrame() == sprite.hitFrame || sprite.shadow.getFrame() == (sprite.hitFrame << 1))) {
                fireNow = true;
            } else if (sprite.subType != 8 && sprite.shadow.getFrame() == sprite.hitFrame) {
                fireNow = true;
            }
        }
        if (fireNow) {
            dirty = true;
            active = true;
            vector.addElement(createEffect());
        }
    }

    /**
     * For the attack sprite, done means the frame has reached the frame count.
     */
    private boolean isFinished() {
        if (hasAltSprite()) {
            if (shadow.getFrame() >= shadow.getFrameCount()) {
                return true;
            }
        } else if (animation.isFinished()) {
            return true;
        }
        return false;
    }

    /**
     * score is used as the position and health as the width for the range test. A null state is
     * never removed.
     */
    private boolean shouldRemove(GameState gameState) {
        if (gameState != null) {
            int score = gameState.getCenterX();
            gameState.getBoxWidth();
            if (!canPlaceAt(score, gameState.getRadius())) {
                return true;
            }
        }
        return false;
    }

    public final void reset() {
        active = false;
    }

    /**
     * Ignored while animation is null.
     */
    public final void onStateChanged(int state) {
        if (animation != null) {
            switch (state) {
                case 1:
                    animation.setAnimation(frameIndex);
                    return;
                case 2:
                    animation.setAnimation(row);
                    return;
                // Without an attack sprite, the animation jumps to targetIndex. Otherwise a fresh
                // attack sprite is loaded and started.
                case 3:
                    Monster sprite = this;
                    sprite.attacking = false;
                    if (EnemyTables.collisionTypes[subType] == -1 || spriteSheet == null) {
                        animation.setAnimation(targetIndex);
                        return;
                    }
                    try {
                        shadow = spriteSheet.load(rotation);
                        shadow.restart();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 4:
                    return;
                // Entering state 5 starts the overlay for event 0, tinted with shootInterval (a
                // colour of EnemyTables.healthBarColors).
                case 5:
                    animation.setAnimation(col);
                    pendingState = 0;
                    try {
                        overlay = GameConfig.zombieDeathEffect.load(pendingState);
                        overlay.restart();
                        overlay.setColor(shootInterval);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                case 9:
                    animation.setAnimation(frameIndex);
                    return;
                // Clears all targets: the neighbors list for special subtypes, the single target
                // for the others.
                case 10:
                    Monster sprite2 = this;
                    if (sprite2.isSpecial()) {
                        sprite2.neighbors.removeAllElements();
                        return;
                    } else {
                        sprite2.target = null;
                        return;
                    }
                default:
                    return;
            }
        }
    }

    private void drawTimer(Graphics graphics) {
        // The bar is drawn only while time remains. The two 14-bit shifts cancel, so fill = width
        // * duration / savedDuration: width 40 at half the saved duration gives 20.
        if (duration > 0) {
            // bar fill proportional to the remaining duration, 14-bit fixed point
            int barFill = (int) ((((GameConfig.healthBarWidth * duration) << 14) / getSavedDuration()) >> 14);
            if (barFill < 0) {
                barFill = 0;
            }
            ScreenDraw.drawFilledBox(graphics, posX, (posY - height) - GameConfig.healthBarOffset, GameConfig.healthBarWidth, barFill, GameConfig.healthBarHeight, depth);
        }
    }

    public final boolean tryAttach(GameState gameState) {
        return true;
    }

    /**
     * Returns true when the span [kind, kind + health] and the span [posX - stateCode, posX]
     * overlap, edges included. With posX 100 and stateCode 30 the span is 70..100, so kind 90,
     * health 20 gives true and kind 110, health 20 gives false.
     */
    public final boolean canPlaceAt(int kind, int health) {
        return ((kind + health < posX - stateCode || kind + health > posX) && (kind < posX - stateCode || kind > posX) && ((posX - stateCode < kind || posX - stateCode > kind + health) && (posX < kind || posX > kind + health))) ? false : true;
    }

    public final boolean isKeptAlive() {
        return false;
    }

    /**
     * Dead once the remaining time reaches zero or below.
     */
    public final boolean isDead() {
        return duration <= 0 ? true : false;
    }

    public final void setEffect(Animation animation) {
        effect2 = animation;
    }

    public final int getKind2() {
        return maxHp;
    }
}
