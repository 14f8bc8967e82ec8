package game.scene;

import anim.Animation;
import anim.SpriteLoader;

import app.config.GameConfig;
import app.config.GameScreen;

import game.entity.EnemyTables;

import render.Animator;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.sprite.PlayerCharacter;

/**
 * ui and session are static and shared by all scenes. They must be set before any scene is built,
 * since the Spawner constructor reads session.
 */
public abstract class Scene {
    protected long spawnTime;
    protected int range;
    protected int threshold;
    protected int offsetY;
    protected int resourceId;
    protected Animation sprite;
    protected Animator backdrop;
    protected SpriteLoader loader;
    public static GameScreen ui;
    public static PlayerCharacter session;
    private int stateIndex;
    
    /**
     * stateIndex must be a valid index into resourceIds, powerDamage, powerRanges and
     * thresholds.
     */
    public final void init(final int stateIndex, final SpriteLoader loader) {
        this.stateIndex = stateIndex;
        this.resourceId = GameConfig.resourceIds[this.stateIndex];
        this.loader = loader;
        // If getAnimation throws, sprite stays unset, and the subclasses' paint and update use it
        // as is.
        try {
            (this.sprite = this.loader.getAnimation(this.resourceId)).load();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // The shift by 14 multiplies by 16384, so 2 gives 32768. The shift is done in int, so
        // values of 131072 and up overflow before the widening.
        this.spawnTime = (long)(EnemyTables.powerDamage[this.stateIndex] << 14);
        this.range = EnemyTables.powerRanges[this.stateIndex];
        // Index 3 takes GameConfig.extendedRange instead of the table value.
        if (this.stateIndex == 3) {
            this.range = GameConfig.extendedRange;
        }
        this.threshold = GameConfig.thresholds[this.stateIndex];
    }
    
    public boolean inRange(final int n) {
        // The default window is [X, X + range], inclusive at both ends.
        return n >= session.getPosX() && n <= session.getPosX() + this.range;
    }
    
    public abstract void paint(final Graphics p0);
    
    public abstract void update();
    
    public abstract boolean isFinished();
    
    public abstract boolean process(final Vector p0);
    
    public abstract void resetItems(final Vector p0);
}
