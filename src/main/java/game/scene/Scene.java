/*
 * Base class for power scenes. init takes the power's resource id, sprite, damage, range and
 * threshold from config tables by index. Subclasses then drive paint, update, process and
 * resetItems.
 */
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
 * gameScreen and player are static and shared by all scenes. They must be set before any scene is built,
 * since the Spawner constructor reads player.
 */
public abstract class Scene {
    /**
     * Fixed point with 14 fractional bits; for example, a table value of 1 gives 16384.
     */
    protected long damage;
    protected int range;
    /**
     * Frame index from which subclasses start acting in process.
     */
    protected int threshold;
    protected int offsetX;
    protected int resourceId;
    protected Animation sprite;
    protected Animator backdrop;
    protected SpriteLoader loader;
    public static GameScreen gameScreen;
    public static PlayerCharacter player;
    private int powerIndex;
    
    /**
     * powerIndex must be a valid index into resourceIds, powerDamage, powerRanges and
     * thresholds.
     */
    public final void init(final int powerIndex, final SpriteLoader loader) {
        this.powerIndex = powerIndex;
        this.resourceId = GameConfig.resourceIds[this.powerIndex];
        this.loader = loader;
        // If loading throws, the exception is printed and sprite keeps its previous value, null on
        // a fresh scene.
        try {
            (this.sprite = this.loader.getAnimation(this.resourceId)).rewind();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // The shift is done in int arithmetic and then widened to long.
        this.damage = (long)(EnemyTables.powerDamage[this.powerIndex] << 14);
        this.range = EnemyTables.powerRanges[this.powerIndex];
        // Power index 3 replaces the table range with extendedRange.
        if (this.powerIndex == 3) {
            this.range = GameConfig.extendedRange;
        }
        this.threshold = GameConfig.thresholds[this.powerIndex];
    }
    
    /**
     * The default span lies only to the right of the player: posX 100 with range 40 accepts 100 to
     * 140.
     */
    public boolean inRange(final int x) {
        return x >= player.getPosX() && x <= player.getPosX() + this.range;
    }
    
    public abstract void paint(final Graphics g);
    
    public abstract void update();
    
    public abstract boolean isFinished();
    
    public abstract boolean process(final Vector foes);
    
    public abstract void resetItems(final Vector foes);
}
