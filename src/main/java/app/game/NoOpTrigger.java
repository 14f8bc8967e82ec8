package app.game;

import gfx.ResourceLoader;
import game.sprite.AbstractActor;
import game.sprite.PlayerCharacter;
import game.sprite.Soldier;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Draws and updates nothing. Only process acts, on the inherited attacker and primaryTarget.
 */
public final class NoOpTrigger extends ActorBase {

	public NoOpTrigger(ResourceLoader resourceLoader) {
	}

	@Override
	public final void update(Vector targetList, Vector otherList) {
	}

	@Override
	public final void draw(Graphics g) {
	}

	private boolean canDropAttacker() {
		if (attacker != null
				&& (attacker instanceof Soldier || attacker instanceof PlayerCharacter)) {
			return !attacker.isKeptAlive();
		}
		return true;
	}

	@Override
	public final boolean process(Vector targetList, Vector otherList) {
		if (attacker != null && attacker.getHealth() <= 0L && canDropAttacker()) {
			attacker = null;
		}

		// When primaryTarget's health runs out, the attacker's pending strike is cleared,
		// primaryTarget is dropped and the trigger finishes.
		if (primaryTarget != null) {
			if (primaryTarget.getHealth() <= 0L) {
				if (attacker != null) {
					attacker.setStrikePending(false);
				}
				primaryTarget = null;
				finished = true;
				return true;
			}
			if (attacker == null) {
				if (canDropAttacker()) {
					finished = true;
				}
				return true;
			}
			if (attacker.isStrikePending()) {
				// primaryTarget loses damage, takes the sprite if it is an AbstractActor, then
				// the attacker's pending strike is cleared.
				primaryTarget.setHealth(primaryTarget.getHealth() - damage);
				if (primaryTarget instanceof AbstractActor) {
					primaryTarget.setHitEffect(sprite);
				}
				attacker.setStrikePending(false);
				finished = true;
				return true;
			}
		}

		// Without a primaryTarget this never finishes.
		return false;
	}
}
