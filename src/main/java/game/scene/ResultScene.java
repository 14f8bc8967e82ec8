package game.scene;

import anim.AnimationLoader;
import anim.Sprite;

import app.config.GameConfig;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.sprite.AbstractActor;

public final class ResultScene extends Scene
{
    private Sprite banner;
    private boolean initialized;
    
    public ResultScene() {
        this.initialized = false;
    }
    
    public final void paint(final Graphics graphics) {
    }
    
    public final void update() {
        // The banner rectangle is loaded only on the first update.
        if (!this.initialized) {
            this.banner = AnimationLoader.load(this.loader, GameConfig.resultSpriteId);
            this.initialized = true;
        }
        // Each session value is set only under its shown condition, so later updates leave values
        // already set alone.
        if (this.banner != null && session.getHearSprite() == null) {
            session.setHearSprite(this.banner);
        }
        if (session.getHearAnim() == null) {
            session.setHearAnim(this.sprite);
        }
        // hearing is set on every update while it is off.
        if (!session.isHearing()) {
            session.setHearing(true);
        }
    }
    
    public final boolean isFinished() {
        return true;
    }
    
    public final boolean process(final Vector vector) {
        return false;
    }
    
    @Override
    public final void resetItems(final Vector vector) {
        // Clears the pending flag on every given state.
        if (!vector.isEmpty()) {
            for (int i = 0; i < vector.size(); ++i) {
                final AbstractActor gameState = (AbstractActor)vector.elementAt(i);
                gameState.setHitByPower(false);
            }
        }
    }
}
