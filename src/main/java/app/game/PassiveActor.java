package app.game;

import game.sprite.AbstractActor;
import game.sprite.PlayerCharacter;
import game.sprite.Soldier;
import player.state.GameState;
import gfx.ResourceLoader;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PassiveActor extends ActorBase {

    public PassiveActor(ResourceLoader loader) {
    }

    public final void update(Vector targetList, Vector otherList) {

    }

    public final void draw(Graphics g) {
    }

    /**
     * True when there is no attacker, when the attacker is neither a Soldier nor a
     * PlayerCharacter, or when it is not over.
     */
    private boolean canDropAttacker() {
        if (attacker == null) {
            return true;
        }
        if (!(attacker instanceof Soldier) && !(attacker instanceof PlayerCharacter)) {
            return true;
        }
        return !attacker.isKeptAlive();

    }

    /**
     * Returns true when it acted or finished on this call. With no targets it returns false
     * without finishing.
     */
    public final boolean process(Vector targetList, Vector otherList) {
        if (attacker != null) {
            if (attacker.getHealth() <= 0 && canDropAttacker()) {
                attacker = null;
            }
        }

        if (targets == null || targets.isEmpty()) {
            return false;
        }

        // With attacker null, canDropAttacker() is always true, so this branch always finishes.
        if (attacker == null) {
            if (canDropAttacker()) {
                finished = true;
            }
            return true;
        }
        // An attacker with a strike pending triggers a one-time hit: every target loses damage from
        // its health, then the actor finishes.
        if (attacker.isStrikePending()) {
            for (int i = 0; i < targets.size(); i++) {
                GameState player = (GameState) targets.elementAt(i);
                player.setHealth(player.getHealth() - damage);
                if (player instanceof AbstractActor) {
                    player.setHitEffect(sprite);
                }
            }
            attacker.setStrikePending(false);
            finished = true;
            return true;
        }

        return false;
    }
}
