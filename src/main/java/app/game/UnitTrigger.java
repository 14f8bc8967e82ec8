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

	private Animation flyAnim;
	private MotionPath mover;
	private Sprite sizeInfo;

	private int centerX;
	private int centerY;
	private int angle;
	private int originX;
	private int limit;
	private int reach;

	private boolean done;

	public UnitTrigger(int x, int y, int unused, Animation sprite,
			Sprite sizeInfo, int speed) {
		this.angle = 170;

		this.flyAnim = sprite;
		this.sizeInfo = sizeInfo;

		this.limit = y;
		this.originX = x;

		// The path starts at the given position shifted by the sprite's offsets.
		centerX = x + this.sizeInfo.getOffsetX();
		centerY = y + this.sizeInfo.getOffsetY();

		mover = new MotionPath();
		mover.init(centerX, centerY, speed, angle);

		done = false;
	}

	@Override
	public final void update(Vector units, Vector structures) {
		if (!done) {
			mover.step();

			flyAnim.update(true);

			if (attacker != null) {
				// Recomputed every frame as the gap between the attacker's score and the mover's X.
				// overlaps uses it as the length of the span.
				reach = attacker.getCenterX() - mover.getX();
			}

			// The first list is tested before the second, and the first overlap wins. The return
			// also skips the end-height check for this frame.
			if (units != null) {
				for (int i = 0; i < units.size(); i++) {
					GameState unit = (GameState) units.elementAt(i);

					int x = unit.getCenterX();
					unit.getBoxWidth();
					int width = unit.getRadius();
					if (overlaps(x, width)) {
						primaryTarget = unit;
						done = true;

						// The LinkSpot is placed one unit below the hit entry's lives value.
						LinkSpot spot;
						(spot = new LinkSpot()).start(GameConfig.heroEffect,
								unit.getCenterX(),
								unit.getBottomY() + 1, damage,
								attacker, originX);

						ActorBase.gameEngine.addProjectile(spot);
						return;
					}
				}
			}

			if (structures != null) {
				for (int i = 0; i < structures.size(); i++) {
					GameState structure = (GameState) structures.elementAt(i);

					int x = structure.getCenterX();
					structure.getBoxWidth();
					int width = structure.getRadius();
					if (overlaps(x, width)) {
						primaryTarget = structure;
						done = true;

						LinkSpot spot;
						(spot = new LinkSpot()).start(GameConfig.heroEffect,
								structure.getCenterX(), structure.getBottomY() + 1,
								damage, attacker, originX);

						ActorBase.gameEngine.addProjectile(spot);
						return;
					}
				}
			}

			// With an attacker, the run ends once the mover's Y reaches attacker.getBottomY(). Without
			// one, it ends at limit, which is the constructor's y.
			if (attacker != null) {
				if (mover.getY() >= attacker.getBottomY()) {
					done = true;

					LinkSpot spot;
					(spot = new LinkSpot()).start(GameConfig.heroEffect,
							mover.getX(), mover.getY() + 1,
							damage, attacker, originX);

					ActorBase.gameEngine.addProjectile(spot);
				}
			} else if (mover.getY() >= limit) {
				done = true;

				LinkSpot spot;
				(spot = new LinkSpot()).start(GameConfig.heroEffect,
						mover.getX(), limit + 1, damage,
						attacker, originX);

				ActorBase.gameEngine.addProjectile(spot);
			}
		}
	}

	@Override
	public final void draw(Graphics g) {
		if (!done) {
			ScreenDraw.drawEntityAt(flyAnim, g, mover.getX(), mover.getY(), true,
					false);
		}
	}

	/**
	 * True when the span [x, x + width] and the span [attacker score - reach, attacker score]
	 * overlap, ends included. Always false without an attacker.
	 */
	private boolean overlaps(int x, int width) {
		return attacker != null
				&& ((x + width >= attacker.getCenterX() - reach && x + width <= attacker
						.getCenterX())
						|| (x >= attacker.getCenterX() - reach && x <= attacker
								.getCenterX())
						|| (attacker.getCenterX() - reach >= x && attacker
								.getCenterX() - reach <= x + width) || (attacker
						.getCenterX() >= x && attacker.getCenterX() <= x + width));
	}

	private boolean canDropAttacker() {
		if (attacker != null
				&& (attacker instanceof Soldier || attacker instanceof PlayerCharacter)) {
			return !attacker.isKeptAlive();
		}
		return true;
	}

	@Override
	public final boolean process(Vector units, Vector structures) {
		// The attacker is dropped once its health runs out and canDropAttacker holds.
		if (attacker != null && attacker.getHealth() <= 0L && canDropAttacker()) {
			attacker = null;
		}

		// After the hit, the trigger finishes when the attacker is gone, or when the attacker is
		// has a strike pending and some entry overlaps.
		if (done) {
			if (units != null && !units.isEmpty()) {
				if (attacker == null) {
					if (canDropAttacker()) {
						finished = true;
					}
					// Returns true here even when finished is not set.
					return true;
				}
				if (attacker.isStrikePending()) {
					for (int i = 0; i < units.size(); i++) {
						GameState unit = (GameState) units
								.elementAt(i);
						int x = unit.getCenterX();
						unit.getBoxWidth();
						int width = unit.getRadius();
						if (overlaps(x, width)) {
							finished = true;
							return true;
						}
					}
				}
			}
			if (structures != null && !structures.isEmpty()) {
				if (attacker == null) {
					if (canDropAttacker()) {
						finished = true;
					}
					return true;
				}
				if (attacker.isStrikePending()) {
					for (int i = 0; i < structures.size(); i++) {
						GameState structure = (GameState) structures.elementAt(i);
						int x = structure.getCenterX();
						structure.getBoxWidth();
						int width = structure.getRadius();
						if (overlaps(x, width)) {
							finished = true;
							return true;
						}
					}
				}
			}

		} else if (attacker != null && mover.getY() >= attacker.getBottomY()) {
			finished = true;
			return true;
		}
		return false;
	}
}
