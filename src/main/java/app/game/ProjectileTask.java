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
 * Moves along a straight line at speed2 per update and stops at the first actor box it touches.
 */
public final class ProjectileTask extends ActorBase {

	private LinePath path;
	private Bitmap sprite2;
	private int offsetX;
	private boolean done;
	private int speed2;
	private FrameSet hitBox;
	private Animation owner;

	public ProjectileTask(int vCurX, int vCurY, int vCurW, int vCurH,
			int vCurScore, Animation set, FrameSet anim) {
		this.done = false;
		this.speed = vCurX;
		this.width = vCurY;
		this.height = vCurW;
		this.moveDistance = vCurH;
		this.speed2 = vCurScore;
		this.path = new LinePath();
		this.path.init(this.speed, this.width, this.height, this.moveDistance);
		// The angle is passed to the draw call as the rotation.
		this.offsetX = RandomUtil.getAngle(this.speed, this.width, this.height,
				this.moveDistance);
		this.owner = set;
		this.hitBox = anim;
		this.sprite2 = (Bitmap) AnimationLoader.getSprite(
				GameConfig.heroEffect, 778);

	}

	public final void update(Vector hitter, Vector player) {

		if (this.done) {
			return;
		}

		// Once the path ends, count and frame keep the last point.
		if (!this.path.isFinished()) {
			this.path.step(this.speed2);
			this.count = this.path.getX();
			this.frame = this.path.getY();
		}

		// Actor box is centred on getScore with width getLevel and bottom at getLives with height
		// getStage. Score 200, level 40, lives 300 and stage 60 give x 180..220, y 240..300.
		for (int i = 0; i < hitter.size(); i++) {
			GameState actor = (GameState) hitter.elementAt(i);
			int posX = actor.getScore() - (actor.getLevel() >> 1);
			int posY = actor.getLives() - actor.getStage();
			int width = actor.getLevel();
			int height = actor.getStage();
			if (RandomUtil.intersects(this.count + this.sprite2.getOffsetX(),
					this.frame + this.sprite2.getOffsetY(), this.sprite2.getWidth(),
					this.sprite2.getHeight(), posX, posY, width, height)) {
				this.primaryTarget = actor;
				this.done = true;
				return;
			}
		}
	}

	public final void draw(Graphics graphics) {
		// Drawn only while the point itself is on screen.
		if (this.hitBox != null
				&& this.count - GameConfig.camera.getPosition() >= 0
				&& this.count - GameConfig.camera.getPosition() <= GameConfig.screenWidth
				&& (this.frame >= 0 && this.frame <= GameConfig.screenHeight)) {

			this.hitBox.draw(graphics,
					this.count - GameConfig.camera.getPosition(),
					this.frame, 0, true, this.offsetX, 0, 0, 0, this.owner);
		}
	}

	public final boolean process(Vector use, Vector targets) {
		if (this.target != null && this.target.getTime() <= 0L) {
			if (!(this.target != null
					&& (this.target instanceof Soldier || this.target instanceof PlayerCharacter) && this.target
						.isOver())) {
				this.target = null;
			}

		}
		// A hit takes startTime off the actor's time only if it still has time left. The sprite
		// set depends on whether the actor is an AbstractActor.
		if (this.primaryTarget != null && this.done) {
			if (this.primaryTarget.getTime() > 0L) {
				this.primaryTarget.setTime(this.primaryTarget.getTime()
						- this.startTime);
				if (this.primaryTarget instanceof AbstractActor) {
					this.primaryTarget.setScreen(this.sprite);
				} else {
					this.primaryTarget.setScreen(this.effectSprite);
				}
				if (this.target != null) {
					this.target.setPaused(false);
				}
				this.finished = true;
				return true;
			}
			if (this.target != null) {
				this.target.setPaused(false);
			}
			this.primaryTarget = null;
			this.finished = true;
			return true;
		}
		// Path ended without a hit: release the target and finish.
		if (this.path.isFinished() && !this.done) {
			if (this.target != null) {
				this.target.setPaused(false);
			}
			this.primaryTarget = null;
			this.finished = true;
			return true;
		}
		return false;
	}
}
