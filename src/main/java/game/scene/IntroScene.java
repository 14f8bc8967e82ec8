package game.scene;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.sprite.AbstractActor;

public final class IntroScene extends Scene
{
    public IntroScene() {
        new Vector();
    }
    
    public final void paint(final Graphics graphics) {
    }
    
    /**
     * Turns the player's blinking on and gives it this sprite as blink animation only when none
     * is set, so an earlier one is kept.
     */
    public final void update() {
        if (!player.isBlinking()) {
            player.setBlinking(true);
        }
        if (player.getBlinkAnim() == null) {
            player.setBlinkAnim(this.sprite);
        }
    }
    
    /**
     * Always finished: all of its work happens in update.
     */
    public final boolean isFinished() {
        return true;
    }
    
    public final boolean process(final Vector foes) {
        return false;
    }
    
    @Override
    public final void resetItems(final Vector foes) {
        if (!foes.isEmpty()) {
            for (int i = 0; i < foes.size(); ++i) {
                final AbstractActor actor = (AbstractActor)foes.elementAt(i);
                actor.setHitByPower(false);
            }
        }
    }
}
