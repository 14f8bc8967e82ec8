package game.scene;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import player.state.GameState;

public final class IntroScene extends Scene
{
    public IntroScene() {
        new Vector();
    }
    
    public final void paint(final Graphics graphics) {
    }
    
    /**
     * Marks the intro active and gives its sprite as control stick only when none is set, so an
     * earlier stick is kept.
     */
    public final void update() {
        if (!session.isIntroActive()) {
            session.setIntroActive(true);
        }
        if (session.getControlStick() == null) {
            session.setControlStick(this.sprite);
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
                final GameState gameState = (GameState)vector.elementAt(i);
                gameState.setPendingFlag(false);
            }
        }
    }
}
