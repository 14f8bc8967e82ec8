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
     * Turns the session's blinking on and gives it this sprite as blink animation only when none
     * is set, so an earlier one is kept.
     */
    public final void update() {
        if (!session.isBlinking()) {
            session.setBlinking(true);
        }
        if (session.getBlinkAnim() == null) {
            session.setBlinkAnim(this.sprite);
        }
    }
    
    /**
     * Always finished: all of its work happens in update.
     */
    public final boolean isFinished() {
        return true;
    }
    
    public final boolean process(final Vector vector) {
        return false;
    }
    
    @Override
    public final void resetItems(final Vector vector) {
        if (!vector.isEmpty()) {
            for (int i = 0; i < vector.size(); ++i) {
                final AbstractActor gameState = (AbstractActor)vector.elementAt(i);
                gameState.setHitByPower(false);
            }
        }
    }
}
