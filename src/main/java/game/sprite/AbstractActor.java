package game.sprite;

import anim.AnimationLoader;
import anim.Animation;
import anim.Frame;
import anim.FrameSet;
import anim.Sprite;
import anim.SpriteLoader;

import app.config.GameConfig;
import app.config.GameScreen;

import app.game.ActorBase;
import app.game.NoOpTrigger;
import app.game.PassiveActor;
import app.game.ProjectileTask;
import app.game.SpawnTask;
import app.game.Task;
import app.game.UnitTrigger;

import app.game.throwing.BurstTower;
import app.game.throwing.ChainTower;
import app.game.throwing.FreezeTower;
import app.game.throwing.ThrowHitTest;

import app.menu.ScreenDraw;

import render.Animator;
import gfx.ResourceLoader;

import com.appon.util.RandomUtil;

import game.entity.BaseActor;

import player.state.GameState;

import ui.contract.MotionSource;
import ui.contract.Paintable;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base for placed actors. posX is the horizontal centre and posY the bottom edge, so the sprite
 * spans posX ± width/2 and posY - height up to posY. The current state is kept in state and
 * changed through changeState.
 */
public abstract class AbstractActor implements Paintable, MotionSource, GameState {

    protected int posX;
    protected int posY;
    protected int width;
    protected int height;
    protected int minX;
    protected int maxX;
    protected int walkStep;
    protected int initialWalkStep;

    protected ResourceLoader sheet;
    protected Animator animation;
    protected int walkAnimId;
    protected int attackAnimId;
    protected int idleAnimId;
    protected int deathAnimId;
    protected int attackRange;
    protected boolean strikePending;

    protected GameState target;
    protected GameState owner;
    protected Vector neighbors;

    protected long damage;
    protected long health;
    protected long maxHealth;
    protected int effectKind;
    private boolean dropped = false;
    protected Animation pathSprite;
    protected FrameSet frameData;
    protected int frameStart;
    protected int layer;
    protected Task effect;

    protected Animation overlay;
    protected int overlayId = -1;
    protected boolean hitByPower = false;
    private int lastTrigger;
    protected int radius;
    protected Animation hitEffect;
    protected int subType;

    protected SpriteLoader effectSet;

    protected Animation attackEffect;
    protected int attackEffectId;

    protected int speed;
    /** Walking step once the first frames after a key press are over. */
    protected int baseSpeed;
    /** Health (fixed point, 14 bits) given back on each regeneration tick under an overlay. */
    protected long regenRate = 1 << 14;
    protected boolean healing;
    private Animation shadow;
    protected int shadowScale;

    protected boolean effectSpawned = false;
    public static PlayerCharacter player;
    protected int flyAnimId;
    protected int sizeInfoId;
    protected Sprite sizeInfo;
    protected int flySpeed;
    protected long overlayDamage;
    protected boolean stunned;
    protected int state;
    protected int prevState;
    protected int barColor;

    public abstract void reset();

    public abstract void initState();

    public abstract void onStateChanged(int newState);

    public abstract boolean isValidTarget(GameState other);

    public abstract boolean canHit(int x, int y);

    public abstract void paint(Graphics g);

    public abstract void collect(boolean powerActive, Vector effects, Vector scenes, Vector foes, Vector foeBuildings, Vector pickups);

    public abstract boolean isMoving();

    public abstract boolean isDone();

    public abstract int getSpawnDelay();

    public abstract boolean isDead();

    public abstract void update();

    public void init(ResourceLoader sheet, SpriteLoader effectSet, int x, int y, int walkStep) {
        this.sheet = sheet;
        this.effectSet = effectSet;
        // walkAnimId must be set before init, because the animator is built from it. Width and
        // height are read after initState, from whatever frame the animator then shows.
        this.animation = new Animator(this.sheet, walkAnimId);
        initState();
        this.posX = x;
        this.posY = y;
        if (animation != null) {
            this.width = this.sheet.getFrameWidth(animation.getSheetFrame());
            this.height = this.sheet.getFrameHeight(animation.getSheetFrame());
        }

        // These bound the centre so the sprite stays inside the level. With width 40, minX is
        // 20 and maxX is mapWidth - 20.
        this.minX = 0 + (width >> 1);
        this.maxX = GameConfig.mapWidth - (width >> 1);
        this.initialWalkStep = walkStep;
        this.walkStep = walkStep;
        // GameConfig.overlayDamage << 14 multiplies it by 16384, so a base of 3 gives 49152.
        overlayDamage = GameConfig.overlayDamage << 14;
        neighbors = new Vector();

        // A load failure is only printed and init carries on.
        try {
            this.shadow = GameConfig.heroEffect.getAnimation(GameConfig.shadowAnimId);
            this.shadow.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every init sets lastTrigger back to -1 and healing to false, so a reused actor starts
        // from these values.
        lastTrigger = -1;

        healing = false;
    }

    /**
     * Builds the effect task for this actor's effectKind. Kinds 1, 7, 8, 9 and 10 read the target, so
     * they need a non-null target. Every effect is initialised with damage, target, neighbors
     * and this actor.
     */
    public final ActorBase createEffect() {
	ActorBase effect = null;

	switch (effectKind) {
	case 0:
	    effect = new NoOpTrigger(null);
	    break;
	case 1:
	    // The aim point is the target's bottom y minus half its box height. For an AbstractActor target
	    // this is its vertical centre, since getBottomY returns posY and getBoxHeight returns height:
	    // posY 200 and height 40 give 180.
	    effect = new ProjectileTask(posX,
		    posY - (height >> 1),
		    target.getCenterX(), target.getBottomY() - (target.getBoxHeight() >> 1),
		    speed, pathSprite, frameData);
	    break;
	case 4:
	    effect = new PassiveActor(null);
	    break;
	case 5:
	    // If the lookup or prepare throws, the error is only printed and UnitTrigger receives null
	    // or an unprepared animation.
	    sizeInfo = AnimationLoader.findPart(effectSet, sizeInfoId);
	    Animation localSprite = null;
	    try {
		localSprite = effectSet.getAnimation(flyAnimId);
		localSprite.prepare();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    effect = new UnitTrigger(posX, posY, 170, localSprite, sizeInfo, flySpeed);
	    break;
	case 6:
	    // localSprite was declared in case 5. The switch body is one scope, so it must be assigned
	    // here before use.
	    localSprite = null;
	    try {
		localSprite = effectSet.getAnimation(flyAnimId);
		localSprite.prepare();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    effect = new SpawnTask(effectSet, localSprite, posX, posY);
	    break;
	case 7:
	    target.getBoxHeight();
	    effect = new ChainTower(posX, posY,
		    target.getCenterX(), speed, sheet);
	    break;
	case 8:
	    effect = new FreezeTower(posX,
		    posY - (height >> 1),
		    target.getCenterX(), target.getBottomY() - (target.getBoxHeight() >> 1),
		    speed);
	    break;
	case 9:
	    effect = new BurstTower(posX, posY,
		    target.getCenterX(), target.getBottomY() - (target.getBoxHeight() >> 1),
		    speed,sheet);
	    break;
	case 10:
	    effect = new ThrowHitTest(posX, posY,
		    target.getCenterX(), target.getBottomY()
			    - (target.getBoxHeight() >> 1), speed,
		    sheet, effectSet, subType);
	    break;
	default:
	    break;
	}

	effect.init(damage, target, neighbors, this);
	return effect;
    }

    public final void drawShadow(Graphics g) {
	// Drawn only while health is positive and shadow loaded. Unlike drawHitEffect, the whole
	// scaled width must lie on screen (left edge >= 0 and right edge < screenWidth). Vertically
	// it is enough that either the top or the bottom is within 0..screenHeight.
	if (health > 0 && shadow != null) {
	    // The width of the first part in the first frame of the first frame set is the base that
	    // shadowScale scales.
	    Sprite s = (Sprite) ((Frame) (((FrameSet) (shadow.getFrameSets().elementAt(0))).getFrames().elementAt(0))).getParts().elementAt(0);
	    int targetY = RandomUtil.scale(s.getWidth(), shadowScale);
	    
	    if (shadow != null) {
		if (((posX - (targetY >> 1)) - GameConfig.camera.getPosition()) >= 0 && ((posX + (targetY >> 1)) - GameConfig.camera.getPosition()) < GameConfig.screenWidth) {
		    if ((((posY - height) >= 0) && ((posY - height) <= GameConfig.screenHeight))
			    || (posY >= 0 && posY <= GameConfig.screenHeight))
			shadow.drawFrame(g, posX - GameConfig.camera.getPosition(), posY, true, 0, shadowScale, 0, 0);
		}
	    }
	}
    }

    public final void drawBody(Graphics g) {
	ScreenDraw.drawSpriteClipped(animation, sheet, g, posX, posY, width,
		height);

    }

    public final void drawWithOverlay(Graphics g) {
	// A hidden body is skipped, but the overlay is still drawn.
	if (!animation.isHidden()) {
	    ScreenDraw.drawSpriteClipped(animation, sheet, g, posX, posY,
		    width, height);
	}
	ScreenDraw.drawEntityClipped(overlay, g, posX, posY, width, height,
		false, false);
    }

    // Advances the body animation one step, looping at its end.
    public final void advanceLooping() {
	animation.stepOnce(true);
    }

    // Advances the body animation and the overlay, if any, one step without looping.
    public final void advanceOnce() {
	animation.stepOnce(false);
	if (overlay != null) {
	    overlay.stepOnce(false);
	}
    }

    // Draws the hit effect while it has frames left and part of it is on screen.
    public final void drawHitEffect(Graphics g) {
	if (hitEffect != null && hitEffect.getFrame() < hitEffect.getFrameCount()) {
	    if (((posX - (width >> 1)) - GameConfig.camera.getPosition() >= 0 && (posX - (width >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)
		    || ((posX + (width >> 1)) - GameConfig.camera.getPosition() >= 0 && (posX + (width >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
		if ((((posY - height) >= 0) && ((posY - height) <= GameConfig.screenHeight))
			|| (posY >= 0 && posY <= GameConfig.screenHeight))
		    hitEffect.draw(g, posX - GameConfig.camera.getPosition(), posY - (height >> 1), false, false);
	    }
	}
    }

    // Advances the hit effect one step, without looping, while it has frames left.
    public final void advanceHitEffect() {
	if (hitEffect != null) {
	    if (hitEffect.getFrame() < hitEffect.getFrameCount()) {
		hitEffect.stepOnce(false);
	    }
	}
    }

    // Scans lists and locks onto first valid collision target (one-time acquire).
    public final boolean tryTarget(Vector foes, Vector foeBuildings, boolean powerActive) {
	BaseActor s;
	int idx = 0;

	// left must hold only AbstractActors and right only BaseActors, or the casts throw. The left
	// list is scanned first, so a match there takes precedence. Each candidate's x and radius
	// (getRadius for a BaseActor) go to canHit.
	if (target == null && !foes.isEmpty()) {
	    for (int i = idx; i < foes.size(); i++) {
		AbstractActor actor = (AbstractActor) foes.elementAt(i);

		if (isValidTarget(actor)
			&& !actor.isDead()
			&& canHit(actor.posX, actor.radius)) {
		    target = actor;
		    reset();
		    changeState(3);

		    return true;
		}
	    }
	}

	if (target == null && !foeBuildings.isEmpty()) {
	    for (int i = idx; i < foeBuildings.size(); i++) {
		s = (BaseActor) foeBuildings.elementAt(i);

		if (isValidTarget(s)
			&& !s.isExpired()
			&& canHit(s.getX(), s.getRadius())) {
		    target = s;
		    reset();
		    changeState(3);
		    return true;
		}
	    }
	}

	return false;
    }

    // Collects every valid target into the neighbour list and switches to state 3 when any is listed.
    public final boolean collectTargets(Vector foes, Vector foeBuildings, boolean powerActive) {
	BaseActor s;
	int idx = 0;

	if (!foes.isEmpty()) {
	    for (int i = idx; i < foes.size(); i++) {
		AbstractActor actor = (AbstractActor) foes.elementAt(i);

		if (isValidTarget(actor) && !actor.isDead()) {
		    // The contains check keeps repeated calls from listing an actor twice. neighbors is
		    // never cleared here, so entries from earlier calls stay.
		    if (!neighbors.contains(actor) && canHit(actor.posX, actor.radius))
			neighbors.addElement(actor);
		}
	    }
	}

	if (!foeBuildings.isEmpty()) {
	    for (int i = idx; i < foeBuildings.size(); i++) {
		s = (BaseActor) foeBuildings.elementAt(i);

		if (isValidTarget(s)
			&& !s.isExpired()
			&& (!neighbors.contains(s)
			&& canHit(s.getX(), s.getRadius())))
			neighbors.addElement(s);
	    }
	}

	// Skipping this when already in state 3 avoids repeating reset on every call. The method
	// always returns false.
	if ((state != 3) && !neighbors.isEmpty()) {
	    reset();
	    changeState(3);
	}

	return false;
    }

    public final int getX() {
	return posX;
    }

    public final int getY() {
	return posY;
    }

    /**
     * Effects read a target's position through getCenterX and getBottomY, which for an actor are posX
     * and posY.
     */
    public final int getCenterX() {
	return posX;
    }

    public final int getBottomY() {
	return posY;
    }

    public final int getPosition() {
	return posX;
    }

    public final int getKind() {
	return 0;
    }

    /**
     * Every actor reports the same shared cameraFollowSpeed.
     */
    public final int getSpeed() {
	return GameConfig.cameraFollowSpeed;
    }

    public final int getState() {
	return state;
    }

    /**
     * prevState is recorded before onStateChanged runs, so the callback can compare the old and
     * new states.
     */
    public final void changeState(int newState) {
	prevState = state;
	state = newState;
	onStateChanged(newState);
    }

    public final int getSpriteWidth() {
	return width;
    }

    public final int getSpriteHeight() {
	return height;
    }

    public final long getHealth() {
	return health;
    }

    public final void setHealth(long d) {
	// the player keeps its maximum health while the screen type is 34
	if (this instanceof PlayerCharacter && GameScreen.getState() == 34)
	    health = maxHealth;
	else
	    health = d;
    }

    public final void setBarColor(int color) {
	barColor = color;
    }

    public final GameState getOwner() {
	return owner;
    }

    public final void setOwner(GameState s) {
	owner = s;
    }

    public final GameState getTarget() {
	return target;
    }

    public final void clearTarget(GameState s) {
	target = null;
    }

    public final long getMaxHealth() {
	return maxHealth;
    }

    public final int getHeight() {
	return posY;
    }

    public final int getBoxWidth() {
	return width;
    }

    public final int getBoxHeight() {
	return height;
    }

    public final boolean isStrikePending() {
	return strikePending;
    }

    public final void setStrikePending(boolean v) {
	strikePending = v;
    }

    public final Animation getOverlay() {
	return overlay;
    }

    public final void setOverlay(Animation a) {
	overlay = a;
    }

    public final void setOverlayDamage(long damage) {
	overlayDamage = damage;
    }

    public final void setOverlayId(int id) {
	overlayId = id;
    }

    public final int getSubType() {
	return subType;
    }

    public final boolean isHitByPower() {
	return hitByPower;
    }

    public final void setHitByPower(boolean v) {
	hitByPower = v;
    }

    public final int getLastTrigger() {
	return lastTrigger;
    }

    public final void setLastTrigger(int t) {
	lastTrigger = t;
    }

    public final boolean hasDropped() {
	return dropped;
    }

    public final void setDropped(boolean v) {
	dropped = v;
    }

    public final void setHitEffect(Animation a) {
	hitEffect = a;
    }

    public final boolean isHealing() {
	return healing;
    }

    public final void setHealing(boolean v) {
	healing = v;
    }

    public final int getRadius() {
	return radius;
    }

    public final boolean isStunned() {
	return stunned;
    }

    public final void setStunned(boolean v) {
	stunned = v;
    }

    public abstract boolean isKeptAlive();
}
