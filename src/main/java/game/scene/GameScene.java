package game.scene;

import app.config.GameConfig;

import app.menu.ScreenDraw;

import render.Animator;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameScene extends Scene
{
    public GameScene() {
        new Vector();
        this.backdrop = new Animator(GameConfig.heroSheet, GameConfig.backdropResId);
    }
    
    public final void paint(final Graphics graphics) {
        ScreenDraw.drawSpriteClipped(backdrop, GameConfig.heroSheet, graphics, player.getPosX(), player.getPosY(), player.getActorWidth(), player.getActorHeight());
        ScreenDraw.drawEntityClipped(this.sprite, graphics, player.getPosX(), player.getPosY(), player.getActorWidth(), player.getActorHeight(), false, false);
    }
    
    /**
     * Runs each frame. Player values are set only when missing or when the player reports
     * finished.
     */
    public final void update() {
        this.backdrop.stepOnce(true);
        this.sprite.stepOnce(false);
        if (!player.isPowerActive()) {
            player.setPowerActive(true);
        }
        // The scene data is taken from this scene's loader only while the player has none.
        if (player.getSceneData() == null) {
            player.setSceneData(this.loader);
        }
        // When the player is finished, the scene data is set again, the power flag is set,
        // finished is cleared and the rest counter goes back to 0.
        if (player.isFinished()) {
            player.setSceneData(this.loader);
            player.setPowerActive(true);
            player.setFinished(false);
            player.resetCounter(0);
        }
    }
    
    public final boolean isFinished() {
        return this.sprite.getFrame() >= this.sprite.getFrameCount();
    }
    
    public final boolean process(final Vector foes) {
        return false;
    }

    @Override
    public final boolean inRange(final int x) {
        return x >= player.getPosX() - range && x <= player.getPosX() + range;
    }
    
    @Override
    public final void resetItems(final Vector foes) {
    }
}
