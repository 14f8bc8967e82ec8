package app.game;

import anim.Animation;
import anim.Sprite;
import app.config.GameConfig;
import app.menu.ScreenDraw;
import com.appon.util.MotionPath;
import game.sprite.PlayerCharacter;
import game.sprite.Soldier;
import player.state.GameState;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Travels along a MotionPath until it overlaps an entry of either list or gets past its end
 * height. It then starts a LinkSpot there, stops moving and stops drawing.
 */
public final class UnitTrigger extends ActorBase {

	private Animation sprite3;
	private MotionPath mover;
	private Sprite sizeInfo;

	private int centerX;
	private int centerY;
	private int speed3;
	private int zone;
	private int limit;
	private int reach;

	private boolean done;

	public UnitTrigger(int x, int y, int unused, Animation sprite,
			Sprite sizeInfo, int range) {
		this.speed3 = 170;

		this.sprite3 = sprite;
		this.sizeInfo = sizeInfo;

		this.limit = y;
		this.zone = x;

		// The path starts at the given position shifted by the sprite's offsets.
		centerX = x + this.sizeInfo.getOffsetX();
		centerY = y + this.sizeInfo.getOffsetY();

		mover = new MotionPath();
		mover.init(centerX, centerY, range, speed3);

		done = false;
	}

	@Override
	public final void update(Vector vector, Vector vector1) {
		if (!done) {
			mover.step();

			sprite3.update(true);

			if (target != null) {
				// Recomputed every frame as the gap between the target's score and the mover's X.
				// overlaps uses it as the length of the span.
				reach = target.getScore() - mover.getX();
			}

			Vector vector2 = vector1;
			Vector vector3 = vector;
			UnitTrigger _this = this;

			// The first list is tested before the second, and the first overlap wins. The return
			// also skips the end-height check for this frame.
			if (vector3 != null) {
				for (int i = 0; i < vector3.size(); i++) {
					GameState playerCharacter = (GameState) vector3.elementAt(i);

					int x = playerCharacter.getScore();
					playerCharacter.getLevel();
					int y = playerCharacter.getHealth();
					if (_this.overlaps(x, y)) {
						_this.primaryTarget = playerCharacter;
						_this.done = true;

						// The LinkSpot is placed one unit below the hit entry's lives value.
						LinkSpot showAnim;
						(showAnim = new LinkSpot()).start(GameConfig.heroEffect,
								playerCharacter.getScore(),
								playerCharacter.getLives() + 1, _this.startTime,
								_this.target, _this.zone);

						ActorBase.gameEngine.addProjectile(showAnim);
						return;
					}
				}
			}

			if (vector2 != null) {
				for (int i = 0; i < vector2.size(); i++) {
					GameState soldier2 = (GameState) vector2.elementAt(i);

					int x = soldier2.getScore();
					soldier2.getLevel();
					int y = soldier2.getHealth();
					if (_this.overlaps(x, y)) {
						_this.primaryTarget = soldier2;
						_this.done = true;

						LinkSpot showAnim;
						(showAnim = new LinkSpot()).start(GameConfig.heroEffect,
								soldier2.getScore(), soldier2.getLives() + 1,
								_this.startTime, _this.target, _this.zone);

						ActorBase.gameEngine.addProjectile(showAnim);
						return;
					}
				}
			}

			// With a target, the run ends once the mover's Y reaches target.getLives(). Without
			// one, it ends at limit, which is the constructor's y.
			if (_this.target != null) {
				if (_this.mover.getY() >= _this.target.getLives()) {
					_this.done = true;

					LinkSpot showAnim;
					(showAnim = new LinkSpot()).start(GameConfig.heroEffect,
							_this.mover.getX(), _this.mover.getY() + 1,
							_this.startTime, _this.target, _this.zone);

					ActorBase.gameEngine.addProjectile(showAnim);
				}
			} else if (_this.mover.getY() >= _this.limit) {
				_this.done = true;

				LinkSpot showAnim;
				(showAnim = new LinkSpot()).start(GameConfig.heroEffect,
						_this.mover.getX(), _this.limit + 1, _this.startTime,
						_this.target, _this.zone);

				ActorBase.gameEngine.addProjectile(showAnim);
			}
		}
	}

	@Override
	public final void draw(Graphics g) {
		if (!done) {
			ScreenDraw.drawEntityAt(sprite3, g, mover.getX(), mover.getY(), true,
					false);
		}
	}

	/**
	 * True when the span [x, x + width] and the span [target score - reach, target score] overlap,
	 * ends included. Always false without a target.
	 */
	private boolean overlaps(int x, int width) {
		return target != null
				&& ((x + width >= target.getScore() - reach && x + width <= target
						.getScore())
						|| (x >= target.getScore() - reach && x <= target
								.getScore())
						|| (target.getScore() - reach >= x && target
								.getScore() - reach <= x + width) || (target
						.getScore() >= x && target.getScore() <= x + width));
	}

	private boolean isAttackable() {
		if (target != null
				&& (target instanceof Soldier || target instanceof PlayerCharacter)) {
			return !target.isOver();
		}
		return true;
	}

	@Override
	public final boolean process(Vector vector, Vector vector1) {
		// A target is dropped once its time runs out and isAttackable holds.
		if (target != null && target.getTime() <= 0L && isAttackable()) {
			target = null;
		}

		// After the hit, the trigger finishes when the target is gone, or when the target is
		// paused and some entry overlaps.
		if (done) {
			if (vector != null && !vector.isEmpty()) {
				if (target == null) {
					if (isAttackable()) {
						finished = true;
					}
					// Returns true here even when finished is not set.
					return true;
				}
				if (target.isPaused()) {
					for (int i = 0; i < vector.size(); i++) {
						GameState playerCharacter = (GameState) vector
								.elementAt(i);
						int x = playerCharacter.getScore();
						playerCharacter.getLevel();
						int y = playerCharacter.getHealth();
						if (overlaps(x, y)) {
							finished = true;
							return true;
						}
					}
				}
			}
			if (vector1 != null && !vector1.isEmpty()) {
				if (target == null) {
					if (isAttackable()) {
						finished = true;
					}
					return true;
				}
				if (target.isPaused()) {
					for (int i = 0; i < vector1.size(); i++) {
						GameState soldier = (GameState) vector1.elementAt(i);
						int x = soldier.getScore();
						soldier.getLevel();
						int y = soldier.getHealth();
						if (overlaps(x, y)) {
							finished = true;
							return true;
						}
					}
				}
			}

		} else if (target != null && mover.getY() >= target.getLives()) {
			finished = true;
			return true;
		}
		return false;
	}
}
