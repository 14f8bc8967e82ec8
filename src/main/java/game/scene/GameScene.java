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
        ScreenDraw.drawSpriteClipped(backdrop, GameConfig.heroSheet, graphics, session.getPosX(), session.getPosY(), session.getActorWidth(), session.getActorHeight());
        ScreenDraw.drawEntityClipped(this.sprite, graphics, session.getPosX(), session.getPosY(), session.getActorWidth(), session.getActorHeight(), false, false);
    }
    
    /**
     * Runs each frame. Session values are set only when missing or when the session reports
     * finished.
     */
    public final void update() {
        this.backdrop.setPlaying(true);
        this.sprite.setPlaying(false);
        if (!session.isPowerActive()) {
            session.setPowerActive(true);
        }
        // The scene data is taken from this scene's loader only while the session has none.
        if (session.getSceneData() == null) {
            session.setSceneData(this.loader);
        }
        // When the session is finished, the scene data is set again, the power flag is set,
        // finished is cleared and the rest counter goes back to 0.
        if (session.isFinished()) {
            session.setSceneData(this.loader);
            session.setPowerActive(true);
            session.setFinished(false);
            session.resetCounter(0);
        }
    }
    
    public final boolean isFinished() {
        return this.sprite.getFrame() >= this.sprite.getFrameCount();
    }
    
    public final boolean process(final Vector vector) {
        return false;
    }

    @Override
    public final boolean inRange(final int n) {
        return n >= session.getPosX() - range && n <= session.getPosX() + range;
    }
    
    @Override
    public final void resetItems(final Vector vector) {
    }
}
