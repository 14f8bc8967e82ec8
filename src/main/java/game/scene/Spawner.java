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
 * Draws the backdrop plus one sprite at startX + offsetX, and gives each live actor that passes
 * through its frame rectangle one random effect overlay.
 */
public final class Spawner extends Scene {
    private Sprite frame;
    private Vector items;
    private boolean loaded;
    private int startX;
    private int baseY;
    
    public Spawner() {
        offsetX = GameConfig.spawnerOffsetX;
        items = new Vector();
        backdrop = new Animator(GameConfig.heroSheet, GameConfig.backdropResId);
        loaded = false;
        // startX and baseY are read from the player once, so the sprite stays put when the
        // player moves; the frame test in process still reads the live player X.
        startX = player.getPosX();
        baseY = player.getPosY();
    }
    
    public final void paint(final Graphics g) {
        ScreenDraw.drawSpriteClipped(backdrop, GameConfig.heroSheet, g, player.getPosX(), player.getPosY(), player.getActorWidth(), player.getActorHeight());
        // The visibility test treats x as the sprite's centre, with edges at x ± range/2; once
        // process has run, range is the frame width.
        final int x = startX + offsetX;
        // drawn only while its left or right edge lies on screen
        if (this.sprite != null && (x - (range >> 1) - GameConfig.camera.getPosition() >= 0 && x - (range >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth
                || x + (range >> 1) - GameConfig.camera.getPosition() >= 0 && x + (range >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
            this.sprite.draw(g, x - GameConfig.camera.getPosition(), baseY, false, false);
        }
    }
    
    public final void update() {
        backdrop.stepOnce(true);
        this.sprite.stepOnce(false);
    }
    
    public final boolean isFinished() {
        return this.sprite.getFrame() >= this.sprite.getFrameCount();
    }
    
    public final boolean process(final Vector foes) {
        // The frame is loaded on the first process call, before the collection loop, because
        // inRange reads it.
        if (!this.loaded) {
            this.frame = AnimationLoader.findPart(this.loader, GameConfig.frameSpriteId);
            this.range = this.frame.getWidth();
            this.loaded = true;
        }
        if (!foes.isEmpty()) {
            for (int i = 0; i < foes.size(); ++i) {
                final GameState gameState = (GameState)foes.elementAt(i);
                // An actor is collected only with positive health, only once (contains skips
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
                final int x = actor.getCenterX();
                actor.getBoxWidth();
                // The actor's centre X (posX) is compared with the frame's span at the current
                // player X.
                if (x >= player.getPosX() + this.offsetX + this.frame.getOffsetX() && x <= player.getPosX() + this.offsetX + this.frame.getOffsetX() + this.frame.getWidth()) {
                    // An actor gets at most one overlay, since any non-null overlay skips this
                    // branch.
                    if (actor.getHealth() > 0L && actor.getOverlay() == null) {
                        try {
                            // The chosen effect id is also stored as the actor's overlay id,
                            // and the overlay damage is set to damage.
                            final int effectId = GameConfig.effectIds[RandomUtil.nextInt(0, GameConfig.effectIds.length)];
                            final Animation animation = GameConfig.heroEffect.getAnimation(effectId);
                            animation.rewind();
                            actor.setOverlay(animation);
                            actor.setOverlayDamage(this.damage);
                            actor.setOverlayId(effectId);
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
    public final boolean inRange(final int x) {
        // The span starts at startX but ends at startX + offsetX + frame offset + frame width.
        return x >= startX && x <= startX + offsetX + frame.getOffsetX() + frame.getWidth();
    }
    
    @Override
    public final void resetItems(final Vector foes) {
    }
    
}
