/*
 * A power scene that plays its sprite over the player box. When the sprite reports done, it adds a
 * ThrowAnimation to the game screen's attack list at the player position plus the offset of loader
 * part 14.
 */
package game.scene;

import anim.AnimationLoader;
import anim.CollisionRect;
import anim.Sprite;

import app.config.GameScreen;

import app.menu.ScreenDraw;

import app.game.throwing.ThrowAnimation;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RewardScene extends Scene {
    
    public final void paint(final Graphics graphics) {
        ScreenDraw.drawEntityClipped(this.sprite, graphics, player.getPosX(), player.getPosY(), player.getActorWidth(), player.getActorHeight(), false, false);
    }
    
    public final void update() {
        this.sprite.stepOnce(false);
    }
    
    public final boolean isFinished() {
        // isFinished has a side effect: each call made while the sprite is done adds one more
        // ThrowAnimation.
        if (this.sprite.isDone()) {
            // The cast requires part 14 to be a CollisionRect; any other type throws
            // ClassCastException.
            final Sprite frame = (CollisionRect)AnimationLoader.findPart(this.loader, 14);
            GameScreen.getInstance().getAttacks().addElement(new ThrowAnimation(GameScreen.getInstance().getPlayer().getX() + frame.getOffsetX(), GameScreen.getInstance().getPlayer().getY() + frame.getOffsetY()));
            return true;
        }
        return false;
    }
    
    public final boolean process(final Vector foes) {
        return false;
    }
    
    @Override
    public final void resetItems(final Vector foes) {
    }
}
