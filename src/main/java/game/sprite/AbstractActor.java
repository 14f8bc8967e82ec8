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
 * spans posX ± width/2 and posY - height up to posY. The current state is kept in scale and
 * changed through changeState.
 */
public abstract class AbstractActor implements Paintable, MotionSource, GameState {

    protected int posX;
    protected int posY;
    protected int width;
    protected int height;
    protected int offsetX;
    protected int maxX;
    protected int startY;
    protected int spawnY;

    protected ResourceLoader tileMap;
    protected Animator animation;
    protected int frameIndex;
    protected int targetIndex;
    protected int row;
    protected int col;
    protected int stateCode;
    protected boolean active;

    protected GameState target;
    protected GameState owner;
    protected Vector neighbors;

    protected long timeStamp;
    protected long duration;
    protected long savedDuration;
    protected int kind;
    private boolean hasFlag = false;
    protected Animation pathSprite;
    protected FrameSet frameData;
    protected int frameStart;
    protected int layer;
    protected Task effect;

    protected Animation overlay;
    protected int pendingState = -1;
    protected boolean pendingFlag = false;
    private int lastTrigger;
    protected int radius;
    protected Animation hoverSprite;
    protected int subType;

    protected SpriteLoader spriteSheet;

    protected Animation shadow;
    protected int rotation;

    protected int speed;
    /** Walking step once the first frames after a key press are over. */
    protected int baseSpeed;
    /** Health (fixed point, 14 bits) given back on each regeneration tick under an overlay. */
    protected long regenRate = 1 << 14;
    protected boolean landed;
    private Animation renderSprite;
    protected int animIndex;

    protected boolean dirty = false;
    public static PlayerCharacter current;
    protected int spriteIndex;
    protected int sequence;
    protected Sprite sprite;
    protected int extra;
    protected long deadline;
    protected boolean ready;
    protected int scale;
    protected int prevState;
    protected int depth;

    public abstract void reset();

    public abstract void initState();

    public abstract void onStateChanged(int newState);

    public abstract boolean tryAttach(GameState other);

    public abstract boolean canPlaceAt(int x, int y);

    public abstract void paint(Graphics g);

    public abstract void collect(boolean globalActive, Vector left, Vector right, Vector walls, Vector cmd, Vector objects);

    public abstract boolean isMoving();

    public abstract boolean isDone();

    public abstract int getKind2();

    public abstract boolean isDead();

    public abstract void update();

    public void init(ResourceLoader tileMap, SpriteLoader spriteSheet, int left, int right, int bottom) {
        this.tileMap = tileMap;
        this.spriteSheet = spriteSheet;
        // frameIndex must be set before init, because the animator is built from it. Width and
        // height are read after initState, from whatever frame the animator then shows.
        this.animation = new Animator(this.tileMap, frameIndex);
        initState();
        this.posX = left;
        this.posY = right;
        if (animation != null) {
            this.width = this.tileMap.getFrameWidth(animation.getImage());
            this.height = this.tileMap.getFrameHeight(animation.getImage());
        }

        // These bound the centre so the sprite stays inside the level. With width 40, offsetX is
        // 20 and maxX is levelWidth - 20.
        this.offsetX = 0 + (width >> 1);
        this.maxX = GameConfig.mapWidth - (width >> 1);
        this.spawnY = bottom;
        this.startY = bottom;
        // deadlineBase << 14 multiplies it by 16384, so a base of 3 gives 49152.
        deadline = GameConfig.deadlineBase << 14;
        neighbors = new Vector();

        // A load failure is only printed and init carries on.
        try {
            this.renderSprite = GameConfig.heroEffect.getAnimation(GameConfig.renderSpriteId);
            this.renderSprite.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every init sets lastTrigger back to -1 and landed to false, so a reused actor starts
        // from these values.
        lastTrigger = -1;

        landed = false;
    }

    /**
     * Builds the effect task for this actor's kind. Kinds 1, 7, 8, 9 and 10 read the target, so
     * they need a non-null target. Every effect is initialised with timeStamp, target, neighbors
     * and this actor.
     */
    public final ActorBase createEffect() {
	ActorBase effect = null;

	switch (kind) {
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
	    sprite = AnimationLoader.load(spriteSheet, sequence);
	    Animation localSprite = null;
	    try {
		localSprite = spriteSheet.getAnimation(spriteIndex);
		localSprite.prepare();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    effect = new UnitTrigger(posX, posY, 170, localSprite, sprite, extra);
	    break;
	case 6:
	    // localSprite was declared in case 5. The switch body is one scope, so it must be assigned
	    // here before use.
	    localSprite = null;
	    try {
		localSprite = spriteSheet.getAnimation(spriteIndex);
		localSprite.prepare();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    effect = new SpawnTask(spriteSheet, localSprite, posX, posY);
	    break;
	case 7:
	    target.getBoxHeight();
	    effect = new ChainTower(posX, posY,
		    target.getCenterX(), speed, tileMap);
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
		    speed,tileMap);
	    break;
	case 10:
	    effect = new ThrowHitTest(posX, posY,
		    target.getCenterX(), target.getBottomY()
			    - (target.getBoxHeight() >> 1), speed,
		    tileMap, spriteSheet, subType);
	    break;
	default:
	    break;
	}

	effect.init(timeStamp, target, neighbors, this);
	return effect;
    }

    public final void drawBehind(Graphics g) {
	// Drawn only while duration is positive and renderSprite loaded. Unlike drawHover, the whole
	// scaled width must lie on screen (left edge >= 0 and right edge < screenWidth). Vertically
	// it is enough that either the top or the bottom is within 0..screenHeight.
	if (duration > 0 && renderSprite != null) {
	    // The width of the first part in the first frame of the first frame set is the base that
	    // animIndex scales.
	    Sprite s = (Sprite) ((Frame) (((FrameSet) (renderSprite.getFrameSets().elementAt(0))).getFrames().elementAt(0))).getParts().elementAt(0);
	    int targetY = RandomUtil.scale(s.getWidth(), animIndex);
	    
	    if (renderSprite != null) {
		if (((posX - (targetY >> 1)) - GameConfig.camera.getPosition()) >= 0 && ((posX + (targetY >> 1)) - GameConfig.camera.getPosition()) < GameConfig.screenWidth) {
		    if ((((posY - height) >= 0) && ((posY - height) <= GameConfig.screenHeight))
			    || (posY >= 0 && posY <= GameConfig.screenHeight))
			renderSprite.drawFrame(g, posX - GameConfig.camera.getPosition(), posY, true, 0, animIndex, 0, 0);
		}
	    }
	}
    }

    public final void drawBody(Graphics g) {
	ScreenDraw.drawSpriteClipped(animation, tileMap, g, posX, posY, width,
		height);

    }

    public final void drawWithOverlay(Graphics g) {
	// A hidden body is skipped, but the overlay is still drawn.
	if (!animation.isHidden()) {
	    ScreenDraw.drawSpriteClipped(animation, tileMap, g, posX, posY,
		    width, height);
	}
	ScreenDraw.drawEntityClipped(overlay, g, posX, posY, width, height,
		false, false);
    }

    // Starts the body animation.
    public final void startAnim() {
	animation.setPlaying(true);
    }

    // Stops the body animation and the overlay, if any.
    public final void stopAnim() {
	animation.setPlaying(false);
	if (overlay != null) {
	    overlay.setPlaying(false);
	}
    }

    // Draws the hover sprite while it has frames left and part of it is on screen.
    public final void drawHover(Graphics g) {
	if (hoverSprite != null && hoverSprite.getFrame() < hoverSprite.getFrameCount()) {
	    if (((posX - (width >> 1)) - GameConfig.camera.getPosition() >= 0 && (posX - (width >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)
		    || ((posX + (width >> 1)) - GameConfig.camera.getPosition() >= 0 && (posX + (width >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
		if ((((posY - height) >= 0) && ((posY - height) <= GameConfig.screenHeight))
			|| (posY >= 0 && posY <= GameConfig.screenHeight))
		    hoverSprite.draw(g, posX - GameConfig.camera.getPosition(), posY - (height >> 1), false, false);
	    }
	}
    }

    // Stops the hover animation while it has frames left.
    public final void clearHover() {
	if (hoverSprite != null) {
	    if (hoverSprite.getFrame() < hoverSprite.getFrameCount()) {
		hoverSprite.setPlaying(false);
	    }
	}
    }

    // Scans lists and locks onto first valid collision target (one-time acquire).
    public final boolean tryTarget(Vector left, Vector right, boolean selectAll) {
	BaseActor s;
	int idx = 0;

	// left must hold only AbstractActors and right only BaseActors, or the casts throw. The left
	// list is scanned first, so a match there takes precedence. Each candidate's x and radius
	// (getRadius for a BaseActor) go to canPlaceAt.
	if (target == null && !left.isEmpty()) {
	    for (int i = idx; i < left.size(); i++) {
		AbstractActor actor = (AbstractActor) left.elementAt(i);

		if (tryAttach(actor)
			&& !actor.isDead()
			&& canPlaceAt(actor.posX, actor.radius)) {
		    target = actor;
		    reset();
		    changeState(3);

		    return true;
		}
	    }
	}

	if (target == null && !right.isEmpty()) {
	    for (int i = idx; i < right.size(); i++) {
		s = (BaseActor) right.elementAt(i);

		if (tryAttach(s)
			&& !s.isExpired()
			&& canPlaceAt(s.getX(), s.getRadius())) {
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
    public final boolean collectTargets(Vector left, Vector right, boolean selectAll) {
	BaseActor s;
	int idx = 0;

	if (!left.isEmpty()) {
	    for (int i = idx; i < left.size(); i++) {
		AbstractActor actor = (AbstractActor) left.elementAt(i);

		if (tryAttach(actor) && !actor.isDead()) {
		    // The contains check keeps repeated calls from listing an actor twice. neighbors is
		    // never cleared here, so entries from earlier calls stay.
		    if (!neighbors.contains(actor) && canPlaceAt(actor.posX, actor.radius))
			neighbors.addElement(actor);
		}
	    }
	}

	if (!right.isEmpty()) {
	    for (int i = idx; i < right.size(); i++) {
		s = (BaseActor) right.elementAt(i);

		if (tryAttach(s)
			&& !s.isExpired()
			&& (!neighbors.contains(s)
			&& canPlaceAt(s.getX(), s.getRadius())))
			neighbors.addElement(s);
	    }
	}

	// Skipping this when already in state 3 avoids repeating reset on every call. The method
	// always returns false.
	if ((scale != 3) && !neighbors.isEmpty()) {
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
	return scale;
    }

    /**
     * prevState is recorded before onStateChanged runs, so the callback can compare the old and
     * new states.
     */
    public final void changeState(int newState) {
	prevState = scale;
	scale = newState;
	onStateChanged(newState);
    }

    public final int getWidth8() {
	return width;
    }

    public final int getHeight9() {
	return height;
    }

    public final long getHealth() {
	return duration;
    }

    public final void setHealth(long d) {
	// the player keeps its saved duration while the screen type is 34
	if (this instanceof PlayerCharacter && GameScreen.getState() == 34)
	    duration = savedDuration;
	else
	    duration = d;
    }

    public final void setDepth(int d) {
	depth = d;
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

    public final long getSavedDuration() {
	return savedDuration;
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
	return active;
    }

    public final void setStrikePending(boolean v) {
	active = v;
    }

    public final Animation getOverlay() {
	return overlay;
    }

    public final void setOverlay(Animation a) {
	overlay = a;
    }

    public final void setDeadline(long dl) {
	deadline = dl;
    }

    public final void setPendingState(int ps) {
	pendingState = ps;
    }

    public final int getSubType() {
	return subType;
    }

    public final boolean isPendingFlag() {
	return pendingFlag;
    }

    public final void setPendingFlag(boolean v) {
	pendingFlag = v;
    }

    public final int getLastTrigger() {
	return lastTrigger;
    }

    public final void setLastTrigger(int t) {
	lastTrigger = t;
    }

    public final boolean hasFlag() {
	return hasFlag;
    }

    public final void setFlag(boolean v) {
	hasFlag = v;
    }

    public final void setHitEffect(Animation a) {
	hoverSprite = a;
    }

    public final boolean isLanded() {
	return landed;
    }

    public final void setLanded(boolean v) {
	landed = v;
    }

    public final int getRadius() {
	return radius;
    }

    public final boolean isReady() {
	return ready;
    }

    public final void setReady(boolean v) {
	ready = v;
    }

    public abstract boolean isKeptAlive();
}
