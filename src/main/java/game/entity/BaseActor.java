/*
 * Abstract base for game actors that hold a position, size, health and damage, where the code
 * treats posX as the horizontal centre and posY as the bottom edge. init fills the shared state
 * after construction. Subclasses set width and height and supply drawing, updating and the dying
 * and sinking queries. render is the final draw step: it calls paint, then drawHealth, then lays
 * the optional hit effect over the actor, and advanceHitEffect steps that effect forward.
 */
package game.entity;

import anim.Animation;
import anim.SpriteLoader;
import app.config.GameConfig;
import player.state.GameState;
import gfx.ResourceLoader;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds position, size, health, damage, and an optional hit effect animation drawn over
 * the actor.
 */
public abstract class BaseActor
		implements GameState {
	/**
	 * Stays -1 from the constructor until setSlot assigns an index.
	 */
	private int slot;
	protected int posX;
	protected int posY;
	protected int spawnDelay;
	protected int collectTicks;
	protected boolean betweenBursts;
	protected int typeId;
	protected long maxHealth;
	protected long health;
	private long damage;
	private Animation hitEffect;
	/**
	 * init does not set width and height; subclasses must, as Turret does from its image size,
	 * before render, getRadius or the box getters read them.
	 */
	protected int width;
	protected int height;

	protected ResourceLoader sheet;
	protected SpriteLoader effectSet;



	public BaseActor() {
		betweenBursts = false;
		slot = -1;
	}


	public abstract void update(boolean powerActive, Vector effects,
			Vector foes);

	public abstract void collect(Vector spawns);

	/**
	 * Must run before the actor is updated or drawn; health and maxHealth both start at
	 * startHealth, so the actor begins at full health.
	 */
	public final void init(ResourceLoader sheet, SpriteLoader effectSet, int posX,
			int posY, int spawnDelay, int typeId, int bonus, int startHealth,
			int damage) {
		this.sheet = sheet;
		this.effectSet = effectSet;
		this.posX = posX;
		this.posY = posY;
		this.spawnDelay = spawnDelay;
		this.typeId = typeId;
		maxHealth = startHealth;
		health = startHealth;
		this.damage = damage;
	}

	public abstract void paint(Graphics g);

	public abstract void drawHealth(Graphics g);

	public abstract void releaseTarget();

	public final void render(Graphics g) {
		paint(g);
		drawHealth(g);
		// The overlay stops drawing at its last frame, which is the same point where
		// advanceHitEffect stops updating it.
		if ((hitEffect != null) && (hitEffect.getCurrentFrame() < hitEffect.getFrameCount())) {
			// draw only when a horizontal edge is on screen and the actor is not entirely above or below it
			if ((posX - (width >> 1) - GameConfig.camera.getPosition() >= 0
					&& posX - (width >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)
					|| (posX + (width >> 1) - GameConfig.camera.getPosition() >= 0
					&& posX + (width >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
				// Example: height 30, screen height 240. With posY 250 the top edge 220 is on
				// screen, so the effect draws; with posY 300 both 270 and 300 are off screen, so
				// render returns.
				if (!(posY - height >= 0 && posY - height <= GameConfig.screenHeight)) {
					if (posY < 0 || posY > GameConfig.screenHeight) {
						return;
					}
				}
				// The effect is centred half the height above posY, at screen x posX minus the
				// camera offset.
				hitEffect.paint(g,
						posX - GameConfig.camera.getPosition(), posY - (height >> 1), false, false);
			}
		}
	}

	public final int getRadius() {
		// A quarter of the width, so width 40 gives 10.
		return width >> 2;
	}

	public final boolean isExpired() {
		// Zero counts as expired, as does any negative health left after damage.
		return health <= 0L;
	}

	public final long getHealth() {
		return health;
	}

	/**
	 * getCenterX and getBottomY return x and y, and getBoxWidth and getBoxHeight return width and height.
	 * Turret aims through these.
	 */
	public final int getCenterX() {
		return posX;
	}

	public final int getBottomY() {
		return posY;
	}

	public final int getSpriteWidth() {
		return width;
	}

	public final int getSpriteHeight() {
		return height;
	}

	public final int getBoxWidth() {
		return width;
	}

	public final int getBoxHeight() {
		return height;
	}

	public final boolean isStrikePending() {
		return false;
	}

	public final void setStrikePending(boolean pending) {
	}

	public final void setHealth(long value) {
		// The value is not clamped, so it can fall below 0 or exceed maxHealth; Turret's health
		// bar clamps negative lengths to 0.
		health = value;
	}

	public final void setSlot(int slotIndex) {
		slot = slotIndex;
	}

	public final int getSlot() {
		return slot;
	}

	public final long getDamage() {
		return damage;
	}

	public final int getTypeId() {
		return typeId;
	}

	public abstract boolean isSunk();

	public final int getX() {
		return posX;
	}

	public boolean isKeptAlive() {
		return false;
	}

	public final void setHitEffect(Animation hitEffect) {
		this.hitEffect = hitEffect;
	}

	public abstract boolean isDying();

	public abstract void kill(boolean unused);
	
	public final void advanceHitEffect() {
		// Turret calls this at the end of every update, whether dying or not.
		if ((hitEffect != null) && (hitEffect.getCurrentFrame() < hitEffect.getFrameCount())) {
			hitEffect.update(false);
		}
	}
	
	public final long getMaxHealth() {
		return maxHealth;
	}

	public abstract void tick();
}
