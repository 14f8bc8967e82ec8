package game.scene;

import anim.Animation;

import app.config.GameConfig;

import render.Animator;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.sprite.AbstractActor;

public final class HudScene extends Scene
{
    private Animation cachedSprite;
    
    public HudScene() {
        new Vector();
        this.backdrop = new Animator(GameConfig.heroSheet, GameConfig.backdropResId);
    }
    
    public final void paint(final Graphics graphics) {
    }
    
    /**
     * Each shield slot is filled only when empty, so values already in the session are kept.
     */
    public final void update() {
        if (!session.isShielded()) {
            session.setShielded(true);
        }
        if (session.getShieldData() == null) {
            session.setShieldData(this.loader);
        }
        // The second animation is resourceId + 1. If getAnimation throws, the field stays null and
        // the next update retries.
        if (this.cachedSprite == null) {
            try {
                (this.cachedSprite = this.loader.getAnimation(this.resourceId + 1)).load();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (session.getShieldAnim() == null && this.sprite != null) {
            session.setShieldAnim(this.sprite);
        }
        if (session.getShieldEffect() == null && this.cachedSprite != null) {
            session.setShieldEffect(this.cachedSprite);
        }
    }
    
    public final boolean isFinished() {
        return true;
    }
    
    public final boolean process(final Vector vector) {
        return false;
    }

    @Override
    public final boolean inRange(final int n) {
        return n >= session.getPosX() - this.range && n <= session.getPosX() + this.range;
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
