package app.game;

import gfx.ResourceLoader;
import game.sprite.AbstractActor;
import game.sprite.PlayerCharacter;
import game.sprite.Soldier;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Draws and updates nothing. Only process acts, on the inherited target and primaryTarget.
 */
public final class NoOpTrigger extends ActorBase {

	public NoOpTrigger(ResourceLoader resourceLoader) {
	}

	@Override
	public final void update(Vector vector, Vector vector1) {
	}

	@Override
	public final void draw(Graphics g) {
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
		if (target != null && target.getTime() <= 0L && isAttackable()) {
			target = null;
		}

		// When primaryTarget's time runs out, the target is unpaused, primaryTarget is dropped and
		// the trigger finishes.
		if (primaryTarget != null) {
			if (primaryTarget.getTime() <= 0L) {
				if (target != null) {
					target.setPaused(false);
				}
				primaryTarget = null;
				finished = true;
				return true;
			}
			if (target == null) {
				if (isAttackable()) {
					finished = true;
				}
				return true;
			}
			if (target.isPaused()) {
				// primaryTarget loses startTime, takes the sprite if it is an AbstractActor, then
				// the target is unpaused.
				primaryTarget.setTime(primaryTarget.getTime() - startTime);
				if (primaryTarget instanceof AbstractActor) {
					primaryTarget.setScreen(sprite);
				}
				target.setPaused(false);
				finished = true;
				return true;
			}
		}

		// Without a primaryTarget this never finishes.
		return false;
	}
}
