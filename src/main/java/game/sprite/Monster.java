/*
 * Monster is an enemy actor built from per-subtype rows of EnemyTables. It walks left toward
 * GameConfig.allyBaseX, idles there, attacks foes in range by adding effect objects to a caller's
 * vector, and plays stun, death and event overlays. The constructor fixes its stats. init picks
 * sprite sources and loads its effect animations, and update resets per-use state before reuse.
 * Each tick, collect advances a numbered state machine (1 walk, 2 idle, 3 attack, 5 death, plus 7
 * to 10), paint draws according to the same state, and onStateChanged swaps animations when the
 * state changes.
 */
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

    /**
     * Colour from EnemyTables.deathTints applied to the death overlay when the monster enters
     * state 5.
     */
    private int deathTint;
    /**
     * Frame of the attack at which an effect object is added to the effects vector.
     */
    private int attackFrame;
    /**
     * Frame of the attack at which the attacking latch is set; it can differ from attackFrame.
     */
    private int hitFrame;
    private Animation idleEffect;
    private Animation walkEffect;
    /**
     * Rotation in degrees for the stun spinner. paint adds 20 per frame and wraps it to 0 on
     * reaching 360.
     */
    private int angle = 0;
    /**
     * Animator on the idle animation, drawn in place of the normal body while the monster is
     * stunned.
     */
    private Animator stunnedPose;
    private Animation spinner;
    /**
     * Only stored here and handed out by getSpawnDelay.
     */
    private int spawnDelay;
    /**
     * Set from outside through setShieldHitEffect and cleared by update. It is drawn and advanced
     * on top of every state.
     */
    private Animation shieldHitEffect;
    /**
     * Latch raised at the hit frame of an attack cycle. It is cleared at the end of the cycle and
     * on entering state 3.
     */
    private boolean attacking;

    /**
     * Every stat is read from EnemyTables arrays at index type, so type must be a valid index into
     * each of them. Health and damage add the bonus before the fixed-point shift, and the monster
     * starts in state 1 (walking) and not stunned.
     */
    public Monster(int type, int healthBonus, int damageBonus, int spawnDelay) {
        this.spawnDelay = spawnDelay;
        subType = type;
        walkAnimId = EnemyTables.walkAnimIds[subType];
        attackAnimId = EnemyTables.attackAnimIds[subType];
        idleAnimId = EnemyTables.idleAnimIds[subType];
        deathAnimId = EnemyTables.deathAnimIds[subType];
        attackEffectId = EnemyTables.attackEffectIds[subType];
        attackFrame = EnemyTables.attackFrames[subType];
        hitFrame = EnemyTables.hitFrames[subType];
        radius = EnemyTables.radii[subType];
        attackRange = EnemyTables.attackRanges[subType];
        // values are kept in 14-bit fixed point
        maxHealth = health = (healthBonus + EnemyTables.maxHealth[subType]) << 14;
        // Same 14-bit shift as health: offset 2 plus a table value of 3 gives 5 << 14 = 81920.
        damage = (damageBonus + EnemyTables.attackPower[subType]) << 14;
        effectKind = EnemyTables.effectKinds[subType];
        // Speed comes from GameConfig and is the same for every subtype.
        speed = GameConfig.monsterSpeed;
        state = 1;
        deathTint = EnemyTables.deathTints[subType];
        shadowScale = EnemyTables.shadowScales[subType];
        // Subtype 3 alone loads pathSprite and takes its layer 0 as frameData, with frameStart
        // taken from GameConfig.
        if (subType == 3) {
            try {
                pathSprite = GameConfig.heroEffect.load(GameConfig.pathSpriteId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            layer = 0;
            frameData = (FrameSet) pathSprite.getLayers().elementAt(layer);
            frameStart = GameConfig.frameStartOffset;
        }
        // Subtypes 7 and 9 get their own projectile animation and part ids. Both share
        // GameConfig.attackFlySpeed.
        if (subType == 7) {
            flyAnimId = GameConfig.attackAnimId7;
            sizeInfoId = GameConfig.attackPartId7;
            flySpeed = GameConfig.attackFlySpeed;
        } else if (subType == 9) {
            flyAnimId = GameConfig.attackAnimId9;
            sizeInfoId = GameConfig.attackPartId9;
            flySpeed = GameConfig.attackFlySpeed;
        }
        attacking = false;
        stunned = false;
    }

    /**
     * For subtypes 0, 1 and 2, the loaders passed in are replaced by a random entry from that
     * subtype's tables. One index picks both the effect and the sprite loader, so the two stay
     * paired. Other subtypes keep the loaders given.
     */
    public final void init(ResourceLoader rscLoader, SpriteLoader sprLoader, int x, int y, int walkStep) {
        if (subType == 0) {
            int index = RandomUtil.nextInt(EnemyTables.handEffects.length);
            // Clamps the random index to 0 if it is not below the table length.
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
        // The effect loads below read effectSet and sheet only after super.init has run with the
        // chosen loaders.
        super.init(rscLoader, sprLoader, x, y, walkStep);
        try {
            // A failing load is printed, and the rest of this try block is skipped, so later
            // effects stay null.
            if (effectSet != null) {
                attackEffect = effectSet.load(EnemyTables.attackEffectIds[subType]);
                attackEffect.restart();
                // A table value of -1 means the subtype has no walk effect. The field then stays
                // null, and paint falls back to drawing the body.
                if (EnemyTables.walkEffectIds[subType] != -1) {
                    walkEffect = effectSet.load(EnemyTables.walkEffectIds[subType]);
                    walkEffect.restart();
                }
                if (EnemyTables.idleEffectIds[subType] != -1) {
                    idleEffect = effectSet.load(EnemyTables.idleEffectIds[subType]);
                    idleEffect.restart();
                }
            }
            if (sheet != null) {
                stunnedPose = new Animator(sheet, EnemyTables.idleAnimIds[subType]);
                // The spinner is effect 15 of GameConfig.heroEffect. paint draws it above the head
                // while the monster is stunned.
                spinner = GameConfig.heroEffect.load(15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears per-use state. A new animation starts at walkAnimId and the neighbor list starts
     * empty.
     */
    public final void update() {
        shieldHitEffect = null;
        // A new Animator on walkAnimId replaces the old one, so any attack or death animation left
        // from a previous use is gone.
        animation = new Animator(sheet, walkAnimId);
        strikePending = false;
        target = null;
        owner = null;
        // The neighbor list is replaced with a new empty Vector rather than cleared in place.
        neighbors = new Vector();
        effect = null;
        overlay = null;
        overlayId = -1;
        hitByPower = false;
        setLastTrigger(-1);
        hitEffect = null;
        healing = false;
        effectSpawned = false;
        sizeInfo = null;
        stunned = false;
    }

    public final void initState() {
    }

    /**
     * A shield hit effect that has reached its frame count stops being drawn, but stays referenced
     * until update or the next setShieldHitEffect.
     */
    private void drawShieldHitEffect(Graphics graphics) {
        if (shieldHitEffect == null || shieldHitEffect.getFrame() >= shieldHitEffect.getFrameCount()) {
            return;
        }
        ScreenDraw.drawEntityClipped(shieldHitEffect, graphics, posX, posY, width, height, false, false);
    }

    public final void paint(Graphics graphics) {
        // The shadow is drawn first so the body, bar and effects paint over it.
        drawShadow(graphics);
        graphics.setColor(barColor);
        boolean draw = false;
        // While stunned, only the idle pose, the spinner and the overlays are drawn, and the
        // state-based body below is skipped. State 5 always takes the body path.
        if (stunned && state != 5 && stunnedPose != null) {
            // Screen x is world posX minus the camera position. The same conversion is used for
            // every effect drawn directly.
            stunnedPose.draw(graphics, posX - GameConfig.camera.getPosition(), posY, 0, true);
            if (spinner != null) {
                // The spinner is drawn one sprite height above posY and rotated by angle, which
                // advances on each paint call, so its spin speed follows the paint rate.
                spinner.draw(graphics, posX - GameConfig.camera.getPosition(), posY - getSpriteHeight(), true, angle, 0, 0, 0);
                angle += 20;
                if (angle >= 360) {
                    angle = 0;
                }
            }
            drawHealthBar(graphics);
            if (overlay != null) {
                int i = 0;
                // The overlay is drawn once for each eventIds entry equal to overlayId, so
                // duplicate ids draw it again.
                while (i < GameConfig.eventIds.length) {
                    if (overlayId == GameConfig.eventIds[i]) {
                        ScreenDraw.drawEntityClipped(overlay, graphics, posX, posY - (height >> 1), 2, 2, false, false);
                    }
                    i++;
                }
            }
            drawHitEffect(graphics);
            drawShieldHitEffect(graphics);
            draw = true;
        }
        if (draw) {
            return;
        }
        // Each state chooses how the body is drawn. The health bar, event overlays and hit effects
        // after the switch are drawn for every state.
        switch (state) {
            case 1:
                // A walk effect, when loaded, replaces the body animation in state 1 and is
                // restarted when finished, so it loops.
                if (walkEffect != null) {
                    walkEffect.draw(graphics, posX - GameConfig.camera.getPosition(), posY, true);
                    if (walkEffect.isFinished()) {
                        walkEffect.restart();
                    }
                    break;
                }
                drawBody2(graphics);
                break;
            case 2:
                // An idle effect replaces the body in state 2. Unlike the walk effect, it is not
                // restarted here.
                if (idleEffect != null) {
                    idleEffect.draw(graphics, posX - GameConfig.camera.getPosition(), posY, false);
                    break;
                }
                drawBody(graphics);
                break;
            case 3:
                // State 3 shows the attack sprite when hasAttackEffect holds, and otherwise the
                // body animation on attackAnimId.
                if (hasAttackEffect()) {
                    ScreenDraw.drawEntityClipped(attackEffect, graphics, posX, posY, width, height, false, false);
                    break;
                } else {
                    ScreenDraw.drawSpriteClipped(animation, sheet, graphics, posX, posY, width, height);
                    break;
                }
            case 5:
                drawWithOverlay(graphics);
                break;
            case 7:
                // State 7 draws only the overlay, with no body under it.
                ScreenDraw.drawEntityClipped(overlay, graphics, posX, posY, 2, 2, false, false);
                break;
            case 8:
                drawBody2(graphics);
                ScreenDraw.drawEntityClipped(overlay, graphics, posX, posY, 2, 2, false, false);
                break;
            case 9:
                drawBody2(graphics);
                break;
            case 10:
                // State 10 keeps the look of the previous state: the attack sprite or attack
                // animation after state 3, otherwise the current body animation. Nothing is drawn
                // if the needed animation is null.
                if (prevState == 3) {
                    if (hasAttackEffect() && attackEffect != null) {
                        ScreenDraw.drawEntityClipped(attackEffect, graphics, posX, posY, width, height, false, false);
                        break;
                    } else if (!hasAttackEffect() && animation != null) {
                        ScreenDraw.drawSpriteClipped(animation, sheet, graphics, posX, posY, width, height);
                        break;
                    }
                } else if (animation != null) {
                    ScreenDraw.drawSpriteClipped(animation, sheet, graphics, posX, posY, width, height);
                    break;
                }
                break;
        }
        drawHealthBar(graphics);
        if (overlay != null) {
            int i = 0;
            while (i < GameConfig.eventIds.length) {
                if (overlayId == GameConfig.eventIds[i]) {
                    ScreenDraw.drawEntityClipped(overlay, graphics, posX, posY - (height >> 1), 2, 2, false, false);
                }
                i++;
            }
        }
        drawHitEffect(graphics);
        drawShieldHitEffect(graphics);
    }

    public final void collect(boolean powerActive, Vector effects, Vector scenes, Vector foes, Vector foeBuildings, Vector pickups) {
        // Targeting is skipped while stunned and in states 5, 7, 8, 9 and 10. Special subtypes
        // gather several targets into neighbors, the others hold one target.
        if (stunned || state == 8 || state == 7 || state == 5 || state == 9 || state == 10) {
        } else if (isRanged()) {
            // Ranged subtypes gather several targets through collectTargets, while the others go
            // through tryTarget for a single target.
            collectTargets(foes, foeBuildings, powerActive);
        } else {
            tryTarget(foes, foeBuildings, powerActive);
        }
        switch (state) {
            case 1:
                if (!stunned) {
                    playLoop();
                    // Walks left by walkStep per call until the next step would cross allyBaseX,
                    // then switches to state 2. With posX 100, half width 10 and walkStep 4, the
                    // test is 86 > allyBaseX.
                    if ((posX - (getSpriteWidth() >> 1)) - walkStep > GameConfig.allyBaseX) {
                        posX -= walkStep;
                        break;
                    } else {
                        changeState(2);
                        break;
                    }
                }
                break;
            case 2:
                if (!stunned) {
                    // In state 2 the idle animation keeps looping until something else changes the
                    // state.
                    advanceLooping();
                    break;
                }
                break;
            case 3:
                if (!stunned) {
                    // Only one of the two animations is advanced: the attack sprite if loaded,
                    // otherwise the body animation.
                    if (attackEffect != null) {
                        attackEffect.advanceStep(false);
                    } else {
                        animation.advanceStep(false);
                    }
                    if (isRanged()) {
                        if (!neighbors.isEmpty()) {
                            int i = 0;
                            // i advances only when the current neighbor survived. A removal shifts
                            // later elements down, so the next one is now at index i and would
                            // otherwise be skipped.
                            while (i < neighbors.size()) {
                                GameState state = (GameState) neighbors.elementAt(i);
                                // Neighbors whose health has run out or that are out of range are
                                // removed.
                                if (state.getHealth() <= 0) {
                                    neighbors.removeElement(state);
                                }
                                if (isOutOfRange(state)) {
                                    neighbors.removeElement(state);
                                }
                                if (neighbors.contains(state)) {
                                    i++;
                                }
                            }
                            // Effects are added only while at least one neighbor remains. With an
                            // empty list, the monster waits for the attack to finish and then
                            // returns to walking.
                            if (hasAttackEffect()) {
                                addShotIfReady(effects);
                            } else {
                                addIfDone(effects);
                            }
                        } else if (isFinished()) {
                            changeState(1);
                        }
                    } else {
                        // Melee subtypes fire only at a live target, then drop a target that has
                        // died or moved out of range.
                        if (target != null) {
                            if (target.getHealth() > 0) {
                                if (hasAttackEffect()) {
                                    addShotIfReady(effects);
                                } else {
                                    addIfDone(effects);
                                }
                            }
                            // The single target is dropped when its health runs out or it leaves
                            // range.
                            if (target != null && target.getHealth() <= 0) {
                                target = null;
                            }
                            if (target != null) {
                            }
                            if (target != null && isOutOfRange(target)) {
                                target = null;
                            }
                        } else if (isFinished()) {
                            changeState(1);
                        }
                    }
                    // canAttack is only evaluated while not already attacking. For the plain
                    // animation it needs animation attackAnimId at step hitFrame. For the
                    // attack sprite it needs frame hitFrame, and subtype 8 also accepts 2 * hitFrame -
                    // 1 (hitFrame 3 gives frame 5).
                    boolean canAttack = false;
                    if (!attacking) {
                        if (!hasAttackEffect()) {
                            if (animation != null && animation.getAnimation() == attackAnimId && animation.getFrame() == hitFrame) {
                                canAttack = true;
                            }
                        } else if (attackEffect != null) {
                            if (attackEffect.getFrame() == hitFrame) {
                                canAttack = true;
                            } else if (attackEffect.getFrame() == (hitFrame << 1) - 1 && subType == 8) {
                                canAttack = true;
                            }
                        }
                    }
                    if (canAttack) {
                        // Subtypes 0 to 5 and 7 to 10 latch attacking at the hit frame. Subtype 6
                        // and any other value are left unchanged here.
                        switch (subType) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                attacking = true;
                                break;
                            case 6:
                            default:
                                break;
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                                attacking = true;
                                break;
                        }
                    }
                    // Subtype 6 sets attacking on every tick in state 3, whatever the frame.
                    switch (subType) {
                        case 6:
                            attacking = true;
                            break;
                    }
                    // The attack cycle ends here. attacking and effectSpawned are both cleared so the next
                    // cycle can fire again. The plain animation is put back on attackAnimId, and
                    // the attack sprite is restarted.
                    if (!hasAttackEffect()) {
                        if (animation != null && animation.getAnimation() == attackAnimId && animation.isFinished()) {
                            attacking = false;
                            animation.setAnimation(attackAnimId);
                            effectSpawned = false;
                            break;
                        }
                    } else if (attackEffect != null) {
                        if (attackEffect.isFinished()) {
                            attacking = false;
                            attackEffect.restart();
                            effectSpawned = false;
                            break;
                        } else if (attackEffect.getFrame() == (attackFrame << 1) - 2 && subType == 8) {
                            attacking = false;
                            effectSpawned = false;
                            break;
                        }
                    }
                }
                break;
            case 5:
                // State 5 plays the death animation once and does not loop it.
                advanceOnce();
                break;
            case 7:
            case 8:
                // State 8 loops the body and plays the overlay once, while state 7 advances only
                // the overlay.
                if (state == 8) {
                    if (animation != null) {
                        animation.advanceStep(true);
                    }
                    if (overlay != null) {
                        overlay.advanceStep(false);
                    }
                } else if (state == 7) {
                    if (overlay != null) {
                        overlay.advanceStep(false);
                    }
                }
                // In states 7 and 8, an overlay that has played through while health remains zeroes
                // the health and is dropped.
                if (overlay != null && overlay.getFrame() >= overlay.getFrameCount() && health > 0) {
                    setHealth(0L);
                    overlay = null;
                }
                break;
            case 9:
                playLoop();
                break;
            case 10:
                // State 10 looks only at an owner that is an AbstractActor. Any other owner, or
                // none, leaves the state unchanged.
                if (owner != null && (owner instanceof AbstractActor)) {
                    AbstractActor ownerActor = (AbstractActor) owner;
                    if (ownerActor.getHealth() <= 0 && ((Task) null).isAnimDone()) {
                        changeState(1);
                    }
                }
                break;
        }
        // An event overlay plays once. When it has played through, overlayDamage is taken off health
        // and the overlay is dropped.
        if (overlay != null) {
            int i = 0;
            while (i < GameConfig.eventIds.length) {
                if (overlayId == GameConfig.eventIds[i]) {
                    overlay.advanceStep(false);
                }
                if (overlayId == GameConfig.eventIds[i] && overlay.getFrame() >= overlay.getFrameCount()) {
                    // Health can drop below zero here. isDead treats any value at or below zero as
                    // dead.
                    health -= overlayDamage;
                    overlay = null;
                }
                i++;
            }
        }
        // Hit effects advance every tick, whatever the state or stun.
        advanceHitEffect();
        // The shield hit effect keeps advancing as long as its frame is at or below its frame
        // count.
        if (shieldHitEffect != null && shieldHitEffect.getFrame() <= shieldHitEffect.getFrameCount()) {
            shieldHitEffect.advanceStep(false);
        }
    }

    /**
     * A monster is treated as still only while an overlay is present or overlayId equals either
     * wait id from GameConfig.
     */
    public final boolean isMoving() {
        return (overlayId == GameConfig.stateWaitA || overlayId == GameConfig.stateWaitB || overlay != null) ? false : true;
    }

    /**
     * Not done only in state 5 while the event 0 overlay is still playing.
     */
    public final boolean isDone() {
        return (state == 5 && overlay != null && overlayId == 0 && overlay.getFrame() < overlay.getFrameCount()) ? false : true;
    }

    /**
     * Draws the current body animation clipped to the monster's width and height.
     */
    private void drawBody2(Graphics graphics) {
        ScreenDraw.drawSpriteClipped(animation, sheet, graphics, posX, posY, width, height);
    }

    /**
     * Advances the body animation with looping, used for walking in states 1 and 9.
     */
    private void playLoop() {
        animation.advanceStep(true);
    }

    /**
     * An attackEffectId of -1 or a missing effect set means the plain animation serves as the attack.
     */
    private boolean hasAttackEffect() {
        return (attackEffectId == -1 || effectSet == null) ? false : true;
    }

    /**
     * Subtypes 7, 8, 9 and 10 are ranged and track several targets in neighbors. The constructor
     * gives 7 and 9 projectile settings.
     */
    private boolean isRanged() {
        return (subType == 8 || subType == 10 || subType == 7 || subType == 9) ? true : false;
    }

    /**
     * Fires at most once per attack. effectSpawned stays true until collect clears it when the attack
     * ends. It needs animation attackAnimId at step attackFrame.
     */
    private void addIfDone(Vector vector) {
        if (animation == null || effectSpawned || animation.getAnimation() != attackAnimId || animation.getFrame() != attackFrame) {
            return;
        }
        effectSpawned = true;
        strikePending = true;
        vector.addElement(createEffect());
    }

    /**
     * The attack sprite's counterpart to addIfDone. It adds one effect at the firing frame and is
     * blocked by effectSpawned until collect clears it.
     */
    private void addShotIfReady(Vector vector) {
        boolean fireNow = false;
        if (attackEffect == null || effectSpawned) {
            return;
        }
        if (attackEffect != null) {
            // Subtype 8 fires twice per attack. With attackFrame 3 it fires at frame 3,
            // effectSpawned is cleared at frame 4 further down in collect, and it fires again at
            // frame 6.
            if (subType == 8 && (attackEffect.getFrame() == attackFrame || attackEffect.getFrame() == (attackFrame << 1))) {
                fireNow = true;
            } else if (subType != 8 && attackEffect.getFrame() == attackFrame) {
                fireNow = true;
            }
        }
        // strikePending stays raised until reset or update clears it.
        if (fireNow) {
            effectSpawned = true;
            strikePending = true;
            vector.addElement(createEffect());
        }
    }

    /**
     * An attack sprite counts as finished once its frame reaches the frame count. The plain
     * animation is asked through its own isFinished.
     */
    private boolean isFinished() {
        if (hasAttackEffect()) {
            if (attackEffect.getFrame() >= attackEffect.getFrameCount()) {
                return true;
            }
        } else if (animation.isFinished()) {
            return true;
        }
        return false;
    }

    /**
     * The centre x is used as the position and the radius as the width for the range test. A null
     * target is never removed.
     */
    private boolean isOutOfRange(GameState target) {
        if (target != null) {
            int x = target.getCenterX();
            target.getBoxWidth();
            if (!canHit(x, target.getRadius())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the strike flag raised each time an attack effect object is added.
     */
    public final void reset() {
        strikePending = false;
    }

    /**
     * Nothing happens when there is no body animation. Each handled state otherwise switches the
     * animation id or loads a sprite and returns at once.
     */
    public final void onStateChanged(int newState) {
        if (animation != null) {
            switch (newState) {
                case 1:
                    animation.setAnimation(walkAnimId);
                    return;
                case 2:
                    animation.setAnimation(idleAnimId);
                    return;
                // Without an attack sprite, the animation jumps to attackAnimId. Otherwise a fresh
                // attack sprite is loaded and started.
                case 3:
                    // Clearing attacking lets the new attack cycle latch at its hit frame.
                    attacking = false;
                    if (EnemyTables.attackEffectIds[subType] == -1 || effectSet == null) {
                        animation.setAnimation(attackAnimId);
                        return;
                    }
                    try {
                        attackEffect = effectSet.load(attackEffectId);
                        attackEffect.restart();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 4:
                    return;
                // Entering state 5 starts the overlay for event 0, tinted with deathTint (a
                // colour of EnemyTables.deathTints).
                case 5:
                    animation.setAnimation(deathAnimId);
                    overlayId = 0;
                    try {
                        overlay = GameConfig.zombieDeathEffect.load(overlayId);
                        overlay.restart();
                        overlay.setColor(deathTint);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                // State 9 loops the walk animation, driven by playLoop in collect.
                case 9:
                    animation.setAnimation(walkAnimId);
                    return;
                // Entering state 10 drops what was targeted: the neighbor list for ranged subtypes
                // and the single target for the others.
                case 10:
                    if (isRanged()) {
                        neighbors.removeAllElements();
                        return;
                    } else {
                        target = null;
                        return;
                    }
                default:
                    return;
            }
        }
    }

    private void drawHealthBar(Graphics graphics) {
        // The bar is drawn only while health remains. The two 14-bit shifts cancel, so fill = width
        // * health / maxHealth: width 40 at half the maximum health gives 20.
        if (health > 0) {
            // bar fill proportional to the remaining health, 14-bit fixed point
            int barFill = (int) ((((GameConfig.healthBarWidth * health) << 14) / getMaxHealth()) >> 14);
            // Clamps a negative fill to 0.
            if (barFill < 0) {
                barFill = 0;
            }
            // The bar is placed healthBarOffset above posY - height, with the full bar width
            // passed alongside the computed fill.
            ScreenDraw.drawFilledBox(graphics, posX, (posY - height) - GameConfig.healthBarOffset, GameConfig.healthBarWidth, barFill, GameConfig.healthBarHeight, barColor);
        }
    }

    /**
     * Accepts every target without a check.
     */
    public final boolean isValidTarget(GameState target) {
        return true;
    }

    /**
     * Returns true when the span [x, x + reach] and the span [posX - attackRange, posX]
     * overlap, edges included. With posX 100 and attackRange 30 the span is 70..100, so x 90,
     * reach 20 gives true and x 110, reach 20 gives false.
     */
    public final boolean canHit(int x, int reach) {
        return ((x + reach < posX - attackRange || x + reach > posX) && (x < posX - attackRange || x > posX) && ((posX - attackRange < x || posX - attackRange > x + reach) && (posX < x || posX > x + reach))) ? false : true;
    }

    /**
     * Always false for monsters.
     */
    public final boolean isKeptAlive() {
        return false;
    }

    /**
     * Dead once the remaining health reaches zero or below.
     */
    public final boolean isDead() {
        return health <= 0 ? true : false;
    }

    /**
     * Replaces any current shield hit effect. The new one is drawn and advanced from the next
     * paint and collect calls.
     */
    public final void setShieldHitEffect(Animation effect) {
        shieldHitEffect = effect;
    }

    /**
     * Returns the delay given to the constructor. Monster itself never reads or changes it.
     */
    public final int getSpawnDelay() {
        return spawnDelay;
    }
}
