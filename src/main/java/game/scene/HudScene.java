/*
 * Installs shield state on the shared player: it sets the shielded flag and fills shield data,
 * shield animation and shield effect from this scene's loader and sprite. It draws nothing and
 * reports finished on every call, so all its work happens in update. The effect is the animation
 * at resourceId + 1.
 */
package game.scene;

import anim.Animation;

import app.config.GameConfig;

import render.Animator;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.sprite.AbstractActor;

public final class HudScene extends Scene
{
    /**
     * Loaded on the first update; stays null if loading throws, and then the load is retried on
     * each update.
     */
    private Animation shieldEffect;
    
    public HudScene() {
        new Vector();
        this.backdrop = new Animator(GameConfig.heroSheet, GameConfig.backdropResId);
    }
    
    public final void paint(final Graphics graphics) {
    }
    
    /**
     * Each shield slot is filled only when empty, so values already in the player are kept.
     */
    public final void update() {
        if (!player.isShielded()) {
            player.setShielded(true);
        }
        if (player.getShieldData() == null) {
            player.setShieldData(this.loader);
        }
        if (this.shieldEffect == null) {
            try {
                (this.shieldEffect = this.loader.getAnimation(this.resourceId + 1)).rewind();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // sprite is null when init failed to load it, and then this slot is left empty.
        if (player.getShieldAnim() == null && this.sprite != null) {
            player.setShieldAnim(this.sprite);
        }
        if (player.getShieldEffect() == null && this.shieldEffect != null) {
            player.setShieldEffect(this.shieldEffect);
        }
    }
    
    public final boolean isFinished() {
        return true;
    }
    
    public final boolean process(final Vector foes) {
        return false;
    }

    @Override
    public final boolean inRange(final int x) {
        // A range centred on the player. For example, posX 100 with range 30 accepts 70 to 130.
        return x >= player.getPosX() - this.range && x <= player.getPosX() + this.range;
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
