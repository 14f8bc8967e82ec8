/*
 * A spawn sprite drawn at a fixed x and y in a 10 by 10 box. update steps the sprite, looks up the
 * hit rectangle for the current frame, collects live foes whose centre X lies inside it, and
 * zeroes their health. isComplete tests for one exact frame, while isFinished compares against the
 * frame count.
 */
package game.scene;

import game.sprite.AbstractActor;

import anim.Animation;
import anim.AnimationLoader;
import anim.SpriteLoader;
import anim.Sprite;

import app.config.GameConfig;

import app.menu.ScreenDraw;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import player.state.GameState;

/**
 * A spawn sprite at a fixed spot. While its frame is inside reviveHitRects' frame window, live actors
 * whose X falls in the current frame rectangle have their health set to 0.
 */
public final class SpawnPoint
{
    private Animation sprite;
    private int x;
    private int y;
    /**
     * Actors caught by the rectangle; an entry leaves once its health is at or below 0.
     */
    private Vector hits;
    /**
     * Null until the sprite first enters the reviveHitRects window; after the window it keeps the
     * last rectangle.
     */
    private Sprite frame;
    private int lastFrame;
    private SpriteLoader loader;
    private int resourceId;
    
    public SpawnPoint(final SpriteLoader loader, final int resourceId, final int x, final int y) {
        this.loader = loader;
        this.resourceId = resourceId;
        this.x = x;
        this.y = y;
        try {
            (this.sprite = this.loader.getAnimation(this.resourceId)).rewind();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.hits = new Vector();
    }
    
    public final void paint(final Graphics graphics) {
        if (this.sprite.getFrame() >= GameConfig.reviveHitRects[0][0]) {
            final int width = this.frame.getWidth();
        }
        ScreenDraw.drawEntityClipped(this.sprite, graphics, this.x, this.y, 10, 10, false, false);
    }
    
    public final boolean isComplete() {
        // True only while the frame equals finishedFrame exactly.
        return this.sprite.getFrame() == GameConfig.finishedFrame;
    }
    
    public final void update(final Vector foes, final Vector foeBuildings) {
        this.sprite.stepOnce(false);
        this.lastFrame = this.sprite.getFrame();
        // Each reviveHitRects row holds a frame and a part id, and the row index is the current
        // frame minus the first row's frame, so the rows must list consecutive frames. For
        // example, a first frame of 5 and a current frame of 7 select row 2.
        if (this.lastFrame >= GameConfig.reviveHitRects[0][0] && this.lastFrame <= GameConfig.reviveHitRects[GameConfig.reviveHitRects.length - 1][0]) {
            this.frame = AnimationLoader.findPart(this.loader, GameConfig.reviveHitRects[this.sprite.getFrame() - GameConfig.reviveHitRects[0][0]][1]);
        }
        if (!foes.isEmpty()) {
            for (int i = 0; i < foes.size(); ++i) {
                final GameState gameState = (GameState)foes.elementAt(i);
                if (gameState.getHealth() > 0L) {
                    if (!this.hits.contains(gameState)) {
                        if (this.lastFrame >= GameConfig.reviveHitRects[0][0]) {
                            final int x = gameState.getCenterX();
                            // The actor's centre X is tested against the rectangle placed at
                            // this.x; for example, x 200 with offset -20 and width 40 accepts 180
                            // to 220.
                            if (x >= this.x + this.frame.getOffsetX() && x <= this.x + this.frame.getOffsetX() + this.frame.getWidth()) {
                                this.hits.addElement(gameState);
                            }
                        }
                    }
                }
            }
        }
        if (!this.hits.isEmpty() && this.sprite.getFrame() == this.lastFrame) {
            for (int j = 0; j < this.hits.size(); ++j) {
                final AbstractActor actor = (AbstractActor)this.hits.elementAt(j);
                // A hit actor's health is set to 0 once; on the next call it falls into the else
                // branch and leaves hits.
                if (actor.getHealth() > 0L) {
                    actor.setHealth(0L);
                }
                else {
                    if (actor.getHealth() > 0L) {
                        continue;
                    }
                    // Stepping j back keeps the element shifted into slot j from being skipped.
                    this.hits.removeElementAt(j--);
                }
            }
        }
    }
    
    public final boolean isFinished() {
        return this.sprite.getFrame() >= this.sprite.getFrameCount();
    }
}
