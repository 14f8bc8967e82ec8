/*
 * Holds the shared state of a timed actor that links an attacking GameState to a primary target
 * and a target list. Subclasses supply update, draw and process. init must run first: it stores
 * the players and damage, fixes startType and endType through getTargetType, and loads the start
 * and end effect animations. Callers then poll isFinished, which reads the finished flag that
 * subclasses set.
 */
package app.game;

import anim.Animation;
import app.config.GameConfig;
import app.config.GameScreen;
import app.hud.ChargeItem;
import app.hud.ProgressItem;
import game.entity.Turret;
import game.sprite.Monster;
import game.sprite.PlayerCharacter;
import game.sprite.Soldier;
import player.state.GameState;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base for a timed actor that ties an attacking player (attacker) to a primary target and a list of
 * targets. Subclasses decide when it is finished through process().
 */
public abstract class ActorBase {

    /**
     * Nothing in this class assigns the position fields; subclasses own their values.
     */
    protected int startX;

    protected int startY;
    protected int endX;
    protected int endY;

    protected int currentX;
    protected int currentY;
    protected long damage;

    protected GameState attacker;
    protected GameState primaryTarget;
    protected Vector targets;

    protected boolean finished = false;
    protected Animation sprite;
    protected Animation effectSprite;
    /**
     * Static, so every actor shares one screen reference; nothing here assigns it.
     */
    public static GameScreen gameEngine;
    protected int startType;
    protected int endType;

    public abstract void update(Vector targetList, Vector otherList);

    public abstract void draw(Graphics g);

    public abstract boolean process(Vector targetList, Vector otherList);

    /**
     * The type codes are worked out once, here. Later changes to attacker or primaryTarget do not
     * update startType or endType.
     */
    public void init(long damage, GameState targetPlayer, Vector targetItems, GameState attackPlayer) {
        this.primaryTarget = targetPlayer;
        this.targets = targetItems;
        this.attacker = attackPlayer;
        this.damage = damage;
        this.startType = getTargetType(attacker);
        this.endType = getTargetType(primaryTarget);

        // Both loads share one try block. If the first load or reset throws, neither sprite nor
        // effectSprite gets a new value, and the failure is only printed.
        try {
            this.sprite = GameConfig.heroEffect.loadAnimation(GameConfig.startEffectId);
            this.sprite.reset();
            effectSprite = GameConfig.heroEffect.loadAnimation(GameConfig.endEffectId);
            effectSprite.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // maps the kind of the given player to a type code, -1 when none matches
    public static int getTargetType(GameState player) {
        if (player == null) {
            return -1;
        }
        // The checks run in this order and the first match wins. A Turret whose getColorId is
        // neither 1 nor 2 falls through to -1.
        if (player instanceof Soldier) {
            return 0;
        }

        if (player instanceof PlayerCharacter) {
            return 2;
        }

        if (player instanceof Monster) {
            return 1;
        }

        if (player instanceof Turret) {
            Turret turret = (Turret) player;
            if (turret.getColorId() == 2) {
                return 3;
            } else if (turret.getColorId() == 1) {
                return 4;
            }

        } else if (player instanceof ChargeItem || player instanceof ProgressItem) {
            return 5;
        }
        return -1;
    }

    /**
     * When primaryTarget is set, only it is checked. The targets list is read only when
     * primaryTarget is null, and a null or empty list gives false.
     */
    public final boolean hasHeroTarget() {
        if (primaryTarget != null) {
            if (primaryTarget instanceof PlayerCharacter) {
                return true;
            }
        } else if (targets != null && !targets.isEmpty()) {
            for (int i = 0; i < targets.size(); i++) {
                GameState player = (GameState) targets.elementAt(i);
                if (player instanceof PlayerCharacter) {
                    return true;
                }
            }
        }

        return false;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final int getStartType() {
        return startType;
    }

    public final int getEndType() {
        return endType;
    }
}
