package app.game;

import anim.Animation;
import anim.AnimationLoader;
import anim.Sprite;
import app.config.GameConfig;
import app.menu.ScreenDraw;
import game.entity.BaseActor;
import game.sprite.AbstractActor;
import player.state.GameState;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Collects live actors whose x falls within the range sprite around position target. On the
 * collect frame it reduces the first collected item's time by timeOffset.
 */
public final class ItemCollector extends Task {

    private GameState hitTarget;
    private Vector hitItems;
    private long timeOffset;

    private Animation startSprite;
    private Animation endSprite;

    private Sprite layout;

    public final void start(anim.SpriteLoader ani, int newTarget, int paint, long timeOffset, GameState attackPlayer, int center) {
        this.owner = ani;
        // A load failure here is ignored without logging, and timer keeps its previous value.
        try {
            this.timer = ani.loadAnimation(GameConfig.collectorAnimId);
            timer.reset();
        } catch (Exception e) {
        }

        this.target = newTarget;
        this.priority = paint;
        this.timeOffset = timeOffset;
        this.hitTarget = attackPlayer;
        // A new list on every start, so items collected in an earlier run are forgotten.
        hitItems = new Vector();
        try {
            startSprite = GameConfig.heroEffect.loadAnimation(GameConfig.startEffectId);
            startSprite.reset();
            endSprite = GameConfig.heroEffect.loadAnimation(GameConfig.endEffectId);
            endSprite.reset();

            layout = AnimationLoader.loadSprite(GameConfig.heroEffect, GameConfig.rangeSpriteId);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void paint(Graphics g) {
        ScreenDraw.drawEntityAt(timer, g, target, priority, false, false);

    }

    public final void update(Vector customers, Vector baseActors, boolean draw) {
        // The timer animation plays once (setPlaying(false) is one update that does not loop).
        // Collection below runs either way.
        if (!isTimerDone()) {
            timer.setPlaying(false);
        }
        if (!customers.isEmpty()) {
            for (int i = 0; i < customers.size(); i++) {
                AbstractActor customer = (AbstractActor) customers.elementAt(i);
                // Only actors with time left are taken, and contains() keeps an actor from being
                // added twice.
                if (customer.getHealth() > 0 && !hitItems.contains(customer)) {
                    if (isInRange(customer.getX())) {
                        hitItems.addElement(customer);
                    }
                }
            }
        }
        if (!baseActors.isEmpty()) {
            for (int i = 0; i < baseActors.size(); i++) {
                BaseActor newTarget = (BaseActor) baseActors.elementAt(i);

                if (newTarget.getHealth() > 0 && !hitItems.contains(newTarget)) {
                    if (isInRange(newTarget.getX())) {
                        hitItems.addElement(newTarget);
                    }
                }
            }
        }
        // Once the hit target has no time left it is dropped, and every later update returns
        // before applying anything.
        if (this.hitTarget != null && hitTarget.getHealth() <= 0) {
            this.hitTarget = null;
        }
        if (hitItems == null || hitItems.isEmpty() || hitTarget == null) {
            return;
        }
        // only the first collected item is handled per update
        for (int i = 0; i < hitItems.size(); i++) {
            GameState player = (GameState) hitItems.elementAt(i);
            // Items are never removed from hitItems, so the same first item is hit every time the
            // timer is on collectFrame.
            if (timer.getFrame() == GameConfig.collectFrame) {
                player.setHealth(player.getHealth() - timeOffset);
                if (player instanceof AbstractActor) {
                    player.setHitEffect(startSprite);
                }
            }
            // This runs on every update that has a collected item, not only on the collect frame.
            hitTarget.setStrikePending(false);
            break;
        }

    }

    /**
     * The bounds are inclusive. For example, target 100, offsetX -20 and width 40 accept x from 80
     * to 120.
     */
    private boolean isInRange(int x) {
        if (x < target + layout.getOffsetX() || x > target + layout.getOffsetX() + layout.getWidth()) {
            return false;
        }
        return true;
    }
}
