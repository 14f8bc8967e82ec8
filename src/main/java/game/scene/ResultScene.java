package game.scene;

import anim.AnimationLoader;
import anim.Sprite;

import app.config.GameConfig;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.sprite.AbstractActor;

public final class ResultScene extends Scene
{
    private Sprite hearFrame;
    private boolean initialized;
    
    public ResultScene() {
        this.initialized = false;
    }
    
    public final void paint(final Graphics graphics) {
    }
    
    public final void update() {
        // The hearFrame rectangle is loaded only on the first update.
        if (!this.initialized) {
            this.hearFrame = AnimationLoader.findPart(this.loader, GameConfig.resultSpriteId);
            this.initialized = true;
        }
        // Each player value is set only under its shown condition, so later updates leave values
        // already set alone.
        if (this.hearFrame != null && player.getHearSprite() == null) {
            player.setHearSprite(this.hearFrame);
        }
        if (player.getHearAnim() == null) {
            player.setHearAnim(this.sprite);
        }
        // hearing is set on every update while it is off.
        if (!player.isHearing()) {
            player.setHearing(true);
        }
    }
    
    public final boolean isFinished() {
        return true;
    }
    
    public final boolean process(final Vector foes) {
        return false;
    }
    
    @Override
    public final void resetItems(final Vector foes) {
        // Clears the hitByPower flag on every given actor.
        if (!foes.isEmpty()) {
            for (int i = 0; i < foes.size(); ++i) {
                final AbstractActor actor = (AbstractActor)foes.elementAt(i);
                actor.setHitByPower(false);
            }
        }
    }
}
