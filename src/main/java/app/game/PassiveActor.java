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

    public final void update(Vector animationBases, Vector baseActors) {

    }

    public final void draw(Graphics g) {
    }

    /**
     * Release is allowed when there is no attacker, when the attacker is neither a Soldier nor a
     * PlayerCharacter, or when it is not over.
     */
    private boolean canRelease() {
        if (target == null) {
            return true;
        }
        if (!(target instanceof Soldier) && !(target instanceof PlayerCharacter)) {
            return true;
        }
        return !target.isOver();

    }

    /**
     * Returns true when it acted or finished on this call. With no targets it returns false
     * without finishing.
     */
    public final boolean process(Vector animationBases, Vector baseActors) {
        if (target != null) {
            if (target.getTime() <= 0 && canRelease()) {
                target = null;
            }
        }

        if (targets == null || targets.isEmpty()) {
            return false;
        }

        // With target null, canRelease() is always true, so this branch always finishes.
        if (target == null) {
            if (canRelease()) {
                finished = true;
            }
            return true;
        }
        // A paused attacker triggers a one-time hit: every target loses startTime from its time,
        // then the actor finishes.
        if (target.isPaused()) {
            for (int i = 0; i < targets.size(); i++) {
                GameState player = (GameState) targets.elementAt(i);
                player.setTime(player.getTime() - startTime);
                if (player instanceof AbstractActor) {
                    player.setScreen(sprite);
                }
            }
            target.setPaused(false);
            finished = true;
            return true;
        }

        return false;
    }
}
