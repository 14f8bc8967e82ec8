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
        this.backdrop = new Animator(GameConfig.backdropLoader, GameConfig.backdropResId);
    }
    
    public final void paint(final Graphics graphics) {
        ScreenDraw.drawSpriteClipped(backdrop, GameConfig.backdropLoader, graphics, session.getX2(), session.getY2(), session.getBottomY(), session.getHeight10());
        ScreenDraw.drawEntityPlain(this.sprite, graphics, session.getX2(), session.getY2(), session.getBottomY(), session.getHeight10(), false, false);
    }
    
    /**
     * Runs each frame. Session values are set only when missing or when the session reports
     * finished.
     */
    public final void update() {
        this.backdrop.setPlaying(true);
        this.sprite.setPlaying(false);
        if (!session.isPaused2()) {
            session.setPaused2(true);
        }
        // The game state is built from this scene's loader only while the session has no scene
        // data.
        if (session.getSceneData() == null) {
            session.setGameState(this.loader);
        }
        // When the session is finished, the state is rebuilt, paused2 is set, the pending flag is
        // cleared and depth goes back to 0.
        if (session.isFinished()) {
            session.setGameState(this.loader);
            session.setPaused2(true);
            session.setPendingFlag(false);
            session.setDepth(0);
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
        return n >= session.getX2() - range && n <= session.getX2() + range;
    }
    
    @Override
    public final void resetItems(final Vector vector) {
    }
}
