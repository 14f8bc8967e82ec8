package game.scene;

import game.sprite.AbstractActor;

import anim.Animation;
import anim.AnimationLoader;
import anim.Sprite;

import com.appon.util.RandomUtil;

import app.config.GameConfig;

import app.menu.ScreenDraw;

import render.Animator;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import player.state.GameState;

/**
 * Draws the backdrop plus one sprite at startX + offsetY, and gives each live actor that passes
 * through its frame rectangle one random effect overlay.
 */
public final class Spawner extends Scene {
    private Sprite frame;
    private Vector items;
    private boolean loaded;
    private int startX;
    private int baseY;
    
    public Spawner() {
        offsetY = GameConfig.spawnerOffsetY;
        items = new Vector();
        backdrop = new Animator(GameConfig.heroSheet, GameConfig.backdropResId);
        loaded = false;
        // startX and baseY are read from the session once, so the sprite stays put when the
        // session moves; the frame test in process still reads the live session X.
        startX = session.getPosX();
        baseY = session.getPosY();
    }
    
    public final void paint(final Graphics g) {
        ScreenDraw.drawSpriteClipped(backdrop, GameConfig.heroSheet, g, session.getPosX(), session.getPosY(), session.getActorWidth(), session.getActorHeight());
        // The visibility test treats x as the sprite's centre, with edges at x ± range/2; once
        // process has run, range is the frame width.
        final int x = startX + offsetY;
        // drawn only while its left or right edge lies on screen
        if (this.sprite != null && (x - (range >> 1) - GameConfig.camera.getPosition() >= 0 && x - (range >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth
                || x + (range >> 1) - GameConfig.camera.getPosition() >= 0 && x + (range >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
            this.sprite.draw(g, x - GameConfig.camera.getPosition(), baseY, false, false);
        }
    }
    
    public final void update() {
        backdrop.setPlaying(true);
        this.sprite.setPlaying(false);
    }
    
    public final boolean isFinished() {
        return this.sprite.getFrame() >= this.sprite.getFrameCount();
    }
    
    public final boolean process(final Vector vector) {
        // The frame is loaded on the first process call, before the collection loop, because
        // inRange reads it.
        if (!this.loaded) {
            this.frame = AnimationLoader.load(this.loader, GameConfig.frameSpriteId);
            this.range = this.frame.getWidth();
            this.loaded = true;
        }
        if (!vector.isEmpty()) {
            for (int i = 0; i < vector.size(); ++i) {
                final GameState gameState = (GameState)vector.elementAt(i);
                // An actor is collected only with positive time, only once (contains skips
                // duplicates), and only when inRange accepts its X.
                if (gameState.getHealth() > 0L) {
                    if (!this.items.contains(gameState)) {
                        if (this.inRange(gameState.getCenterX())) {
                            this.items.addElement(gameState);
                        }
                    }
                }
            }
        }
        // Effects start only once the sprite has reached the threshold frame from init.
        if (!this.items.isEmpty() && this.sprite.getFrame() >= this.threshold) {
            for (int j = 0; j < this.items.size(); ++j) {
                final AbstractActor actor = (AbstractActor)this.items.elementAt(j);
                final GameState gameState2 = (GameState)actor;
                final int score = actor.getCenterX();
                actor.getBoxWidth();
                final int n = score;
                // The actor's score is its X (posX), compared with the frame's span at the current
                // session X.
                if (n >= session.getPosX() + this.offsetY + this.frame.getOffsetX() && n <= session.getPosX() + this.offsetY + this.frame.getOffsetX() + this.frame.getWidth()) {
                    // An actor gets at most one overlay, since any non-null overlay skips this
                    // branch.
                    if (actor.getHealth() > 0L && actor.getOverlay() == null) {
                        try {
                            // The chosen effect id is also stored as the actor's pending state,
                            // and the deadline is set to spawnTime.
                            final int n2 = GameConfig.effectIds[RandomUtil.nextInt(0, GameConfig.effectIds.length)];
                            final Animation animation = GameConfig.heroEffect.getAnimation(n2);
                            animation.load();
                            actor.setOverlay(animation);
                            actor.setOverlayDamage(this.spawnTime);
                            actor.setOverlayId(n2);
                            continue;
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            continue;
                        }
                    }
                    if (actor.getHealth() > 0L) {
                        continue;
                    }
                    this.items.removeElementAt(j--);
                }
                else {
                    this.items.removeElementAt(j--);
                }
            }
        }
        return false;
    }

    @Override
    public final boolean inRange(final int n) {
        // The span starts at startX but ends at startX + offsetY + frame offset + frame width.
        return n >= startX && n <= startX + offsetY + frame.getOffsetX() + frame.getWidth();
    }
    
    @Override
    public final void resetItems(final Vector vector) {
    }
    
}
