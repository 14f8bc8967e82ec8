/*
 * Once the sprite reaches the threshold frame, a power scene spawns one MovingTarget hazard at a
 * random Y in the lower ground band and adds it to the shared game screen. The shown flag limits
 * each instance to a single hazard.
 */
package game.scene;

import com.appon.util.RandomUtil;

import app.config.GameConfig;

import app.menu.ScreenDraw;

import app.game.MovingTarget;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DialogScene extends Scene
{
    private boolean shown;
    
    public DialogScene() {
        this.shown = false;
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
    
    public final boolean process(final Vector foes) {
        if (this.sprite.getFrame() >= this.threshold && !this.shown) {
            final int nextInt = RandomUtil.nextInt(0, 11);
            // Y is drawn between groundY + laneMargin and groundY + three quarters of
            // groundHeight; for example, groundHeight 80 puts the upper bound at groundY + 60.
            final MovingTarget hazard = new MovingTarget(gameScreen.getNextHazardId(), RandomUtil.nextInt(GameConfig.groundY + GameConfig.laneMargin, GameConfig.groundY + GameConfig.groundHeight * 3 / 4), this.loader, GameConfig.targetSpeed, this.damage);
            gameScreen.addHazard(hazard);
            // Set after the hazard is added, so later process calls spawn nothing.
            this.shown = true;
        }
        return false;
    }
    
    @Override
    public final void resetItems(final Vector foes) {
    }
}
