/*
 * A power scene that steps its sprite over the player's box and, from the threshold frame on,
 * subtracts damage from the actors it has collected. process gathers foes and applies damage in
 * the same call. resetItems clears hitByPower on the given foes so a later pass can hit them
 * again. isFinished turns true once the frame index reaches the frame count.
 */
package game.scene;

import game.sprite.AbstractActor;

import app.menu.ScreenDraw;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import player.state.GameState;

/**
 * Collects live actors in range and, once the sprite reaches the threshold frame, subtracts
 * damage from each actor's health once.
 */
public final class Collector extends Scene
{
    /**
     * Actors collected across process calls; an entry leaves only when its health is at or below
     * 0.
     */
    private Vector items;
    
    public Collector() {
        this.items = new Vector();
    }
    
    public final void paint(final Graphics graphics) {
        ScreenDraw.drawEntityClipped(this.sprite, graphics, player.getPosX(), player.getPosY(), player.getActorWidth(), player.getActorHeight(), false, false);
    }
    
    public final void update() {
        this.sprite.stepOnce(false);
    }
    
    public final boolean isFinished() {
        return this.sprite.getFrame() >= this.sprite.getFrameCount();
    }
    
    /**
     * Always returns false; collection uses the inherited inRange, which spans player X to player
     * X + range.
     */
    public final boolean process(final Vector foes) {
        if (!foes.isEmpty()) {
            for (int i = 0; i < foes.size(); ++i) {
                final GameState gameState = (GameState)foes.elementAt(i);
                // Dead foes and foes already in items are not added again.
                if (gameState.getHealth() > 0L) {
                    if (!this.items.contains(gameState)) {
                        if (this.inRange(gameState.getCenterX())) {
                            this.items.addElement(gameState);
                        }
                    }
                }
            }
        }
        if (!this.items.isEmpty() && this.sprite.getFrame() >= this.threshold) {
            for (int j = 0; j < this.items.size(); ++j) {
                final AbstractActor actor = (AbstractActor)this.items.elementAt(j);
                // The hitByPower flag makes the subtraction one-shot until resetItems clears it. For
                // example, health 50000 with damage 16384 leaves 33616. The result may reach zero
                // or go below it.
                if (actor.getHealth() > 0L && !actor.isHitByPower()) {
                    actor.setHitByPower(true);
                    actor.setHealth(actor.getHealth() - this.damage);
                }
                else {
                    // Live actors already hit stay collected; dead ones are removed, and j is
                    // stepped back so the element shifted into slot j is not skipped.
                    if (actor.getHealth() > 0L) {
                        continue;
                    }
                    this.items.removeElementAt(j--);
                }
            }
        }
        return false;
    }
    
    @Override
    public final void resetItems(final Vector foes) {
        // Clears the flag on every given foe, collected or not.
        if (!foes.isEmpty()) {
            for (int i = 0; i < foes.size(); ++i) {
                final AbstractActor actor = (AbstractActor)foes.elementAt(i);
                actor.setHitByPower(false);
            }
        }
    }
}
