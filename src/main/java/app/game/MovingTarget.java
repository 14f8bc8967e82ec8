/*
 * Moves a sprite across the map by GameConfig.movingTargetSpeed each update. Each live actor whose
 * X falls inside the sprite's footprint is tagged with a randomly chosen effect animation, with
 * bindingTime as overlay damage and with this object as owner. update first collects newly
 * overlapping actors into targets, then attachTargets applies the tags, then the position advances
 * until reachedEnd holds. Each GameState setter has an empty body, and the reported health is
 * fixed at -1.
 */
package app.game;

import anim.Animation;
import anim.AnimationLoader;
import anim.Sprite;
import anim.SpriteLoader;
import app.config.GameConfig;
import game.sprite.AbstractActor;
import player.state.GameState;
import ui.contract.Paintable;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MovingTarget implements Paintable, GameState {

	private int x, y, width, height;
	private long bindingTime;

	private int state;
	private int speed;

	private Animation sprite;

	private SpriteLoader context;

	/**
	 * Actors met inside the footprint. An entry is removed only when it is found in range with
	 * health at or below zero.
	 */
	private Vector targets;
	private Sprite sizeInfo;

	public MovingTarget(int x, int y, SpriteLoader context, int animId,
			long bindingTime) {
		this.x = x;
		this.y = y;
		// State 1 is the only state update handles, and it moves the sprite each frame.
		this.state = 1;
		this.context = context;

		try {
			sprite = this.context.loadAnimation(animId);
			sprite.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}

		sizeInfo = AnimationLoader.loadSprite(this.context, GameConfig.movingTargetFrame);

		targets = new Vector();
		this.bindingTime = bindingTime;

		width = sizeInfo.getWidth();
		height = sizeInfo.getHeight();

		speed = GameConfig.movingTargetSpeed;
	}

	public final void paint(Graphics g) {
		int halfWidth = width >> 1;

		// drawn only while some part of it lies inside the screen
		if (sprite != null
				&& ((x - halfWidth - GameConfig.camera.getPosition() >= 0 && x
						- halfWidth - GameConfig.camera.getPosition() <= GameConfig.screenWidth) || (x
						+ halfWidth - GameConfig.camera.getPosition() >= 0 && x
						+ halfWidth - GameConfig.camera.getPosition() <= GameConfig.screenWidth))
				&& ((y - height >= 0 && y - height <= GameConfig.screenHeight) || (y >= 0 && y <= GameConfig.screenHeight))) {
			// x is a map coordinate, so the camera position is subtracted to get screen X. Y is
			// used as it is.
			sprite.paint(g, x - GameConfig.camera.getPosition(), y, true, false);
		}
	}

	public final void update(Vector actors, Vector unused, int frameCount) {
		if (!actors.isEmpty()) {
			for (int i = 0; i < actors.size(); i++) {
				AbstractActor actor;
				if (!(actor = (AbstractActor) actors.elementAt(i)).isDead()
						&& !targets.contains(actor)
						&& inRange(actor.getX())) {
					targets.addElement(actor);
				}
			}
		}

		// Runs after collection, so actors found in this update can be tagged in the same update.
		attachTargets(frameCount);

		switch (state) {
		case 1:
			if (!reachedEnd()) {
				x += speed;
			}
			break;
		}
		sprite.update(true);
	}

	private void attachTargets(int frameCount) {
		if (!targets.isEmpty()) {
			for (int i = 0; i < targets.size(); i++) {
				GameState target;
				AbstractActor actor = (AbstractActor) (target = (GameState) targets
						.elementAt(i));
				int x = target.getCenterX();
				target.getBoxWidth();

				if (inRange(x)) {
					GameState owner;
					// The actor counts as unowned when it has no owner or its owner is another
					// object. While this mover stays its owner, it is not tagged again.
					boolean notOwner = (owner = actor.getOwner()) == null ? true
							: !owner.equals(this);

					// The lastTrigger tests allow at most one tag per frame number. With
					// frameCount 12, an actor last triggered at 12 or 15 is skipped, while one at
					// 11 or -1 is tagged.
					if (target.getHealth() > 0L && notOwner
							&& actor.getLastTrigger() != frameCount
							&& actor.getLastTrigger() < frameCount) {
						try {
							int animIndex = GameConfig.effectAnimIds[com.appon.util.RandomUtil
									.nextInt(0, GameConfig.effectAnimIds.length)];
							Animation animation = GameConfig.heroEffect
									.loadAnimation(animIndex);
							animation.reset();
							actor.setLastTrigger(frameCount);
							actor.setOverlay(animation);
							actor.setOverlayDamage(bindingTime);
							actor.setOverlayId(animIndex);
							actor.setOwner(this);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (target.getHealth() <= 0L) {
						targets.removeElement(target);
					}
				} else {
					// Leaving the footprint resets lastTrigger, so the frame test passes again if
					// the actor comes back.
					actor.setLastTrigger(-1);
				}
			}
		}
	}

	private boolean inRange(int x) {
		// The footprint runs from offsetX to offsetX + width past x, ends included. With x 100,
		// offsetX -20 and width 40, actors at X 80 to 120 count.
		return x >= this.x + sizeInfo.getOffsetX()
				&& x <= this.x + sizeInfo.getOffsetX() + sizeInfo.getWidth();
	}

	public final boolean reachedEnd() {
		// True once the next step would put the left edge (x minus half the width) at mapWidth or
		// beyond. With mapWidth 960, width 40 and speed 4, x 976 gives 976 - 20 + 4 = 960 and
		// stops movement. Each call that returns true also resets every target's lastTrigger.
		if (x - (width >> 1) + speed >= GameConfig.mapWidth) {
			if (!targets.isEmpty()) {
				for (int i = 0; i < targets.size(); i++) {
					((AbstractActor) targets.elementAt(i)).setLastTrigger(-1);
				}
			}
			return true;
		}
		return false;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getSpriteHeight() {
		return height;
	}
	@Override
	public final int getHeight() {
		return y;
	}

	/**
	 * Always -1, so any getHealth() > 0 test fails for this object.
	 */
	public final long getHealth() {
		return -1L;
	}

	public final void setHealth(long health) {
	}

	public final int getCenterX() {
		return x;
	}

	public final int getBottomY() {
		return y;
	}

	public final int getBoxWidth() {
		return sizeInfo.getWidth();
	}

	public final int getBoxHeight() {
		return sizeInfo.getHeight();
	}

	/**
	 * Half the sprite width, the same half width that paint uses in its visibility test.
	 */
	public final int getRadius() {
		return width >> 1;
	}

	public final boolean isStrikePending() {
		return false;
	}

	public final boolean isKeptAlive() {
		return false;
	}

	public final void setStrikePending(boolean pending) {
	}

	public final void setHitEffect(Animation hitEffect) {
	}
}
