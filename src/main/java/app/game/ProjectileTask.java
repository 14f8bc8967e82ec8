package app.game;

import anim.Animation;
import anim.AnimationLoader;
import anim.Bitmap;
import anim.FrameSet;
import app.config.GameConfig;
import com.appon.util.LinePath;
import com.appon.util.RandomUtil;
import game.sprite.AbstractActor;
import game.sprite.PlayerCharacter;
import game.sprite.Soldier;
import player.state.GameState;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Moves along a straight line at speed per update and stops at the first actor box it touches.
 */
public final class ProjectileTask extends ActorBase {

	private LinePath path;
	private Bitmap hitBox;
	private int rotation;
	private boolean done;
	private int speed;
	private FrameSet frameSet;
	private Animation owner;

	public ProjectileTask(int x, int y, int targetX, int targetY,
			int speed, Animation owner, FrameSet frameSet) {
		this.done = false;
		this.startX = x;
		this.startY = y;
		this.endX = targetX;
		this.endY = targetY;
		this.speed = speed;
		this.path = new LinePath();
		this.path.init(this.startX, this.startY, this.endX, this.endY);
		// The angle is passed to the draw call as the rotation.
		this.rotation = RandomUtil.getAngle(this.startX, this.startY, this.endX,
				this.endY);
		this.owner = owner;
		this.frameSet = frameSet;
		this.hitBox = (Bitmap) AnimationLoader.getSprite(
				GameConfig.heroEffect, 778);

	}

	public final void update(Vector targetList, Vector otherList) {

		if (this.done) {
			return;
		}

		// Once the path ends, currentX and currentY keep the last point.
		if (!this.path.isFinished()) {
			this.path.step(this.speed);
			this.currentX = this.path.getX();
			this.currentY = this.path.getY();
		}

		// Actor box is centred on getCenterX with width getBoxWidth and bottom at getBottomY with height
		// getBoxHeight. Score 200, level 40, lives 300 and stage 60 give x 180..220, y 240..300.
		for (int i = 0; i < targetList.size(); i++) {
			GameState actor = (GameState) targetList.elementAt(i);
			int posX = actor.getCenterX() - (actor.getBoxWidth() >> 1);
			int posY = actor.getBottomY() - actor.getBoxHeight();
			int width = actor.getBoxWidth();
			int height = actor.getBoxHeight();
			if (RandomUtil.intersects(this.currentX + this.hitBox.getOffsetX(),
					this.currentY + this.hitBox.getOffsetY(), this.hitBox.getWidth(),
					this.hitBox.getHeight(), posX, posY, width, height)) {
				this.primaryTarget = actor;
				this.done = true;
				return;
			}
		}
	}

	public final void draw(Graphics graphics) {
		// Drawn only while the point itself is on screen.
		if (this.frameSet != null
				&& this.currentX - GameConfig.camera.getPosition() >= 0
				&& this.currentX - GameConfig.camera.getPosition() <= GameConfig.screenWidth
				&& (this.currentY >= 0 && this.currentY <= GameConfig.screenHeight)) {

			this.frameSet.draw(graphics,
					this.currentX - GameConfig.camera.getPosition(),
					this.currentY, 0, true, this.rotation, 0, 0, 0, this.owner);
		}
	}

	public final boolean process(Vector targetList, Vector otherList) {
		if (this.attacker != null && this.attacker.getHealth() <= 0L) {
			if (!(this.attacker != null
					&& (this.attacker instanceof Soldier || this.attacker instanceof PlayerCharacter) && this.attacker
						.isKeptAlive())) {
				this.attacker = null;
			}

		}
		// A hit takes damage off the actor's time only if it still has time left. The sprite
		// set depends on whether the actor is an AbstractActor.
		if (this.primaryTarget != null && this.done) {
			if (this.primaryTarget.getHealth() > 0L) {
				this.primaryTarget.setHealth(this.primaryTarget.getHealth()
						- this.damage);
				if (this.primaryTarget instanceof AbstractActor) {
					this.primaryTarget.setHitEffect(this.sprite);
				} else {
					this.primaryTarget.setHitEffect(this.effectSprite);
				}
				if (this.attacker != null) {
					this.attacker.setStrikePending(false);
				}
				this.finished = true;
				return true;
			}
			if (this.attacker != null) {
				this.attacker.setStrikePending(false);
			}
			this.primaryTarget = null;
			this.finished = true;
			return true;
		}
		// Path ended without a hit: release the attacker and finish.
		if (this.path.isFinished() && !this.done) {
			if (this.attacker != null) {
				this.attacker.setStrikePending(false);
			}
			this.primaryTarget = null;
			this.finished = true;
			return true;
		}
		return false;
	}
}
