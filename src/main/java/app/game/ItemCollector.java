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
 * Collects live actors whose x falls within the range sprite around position posX. On the
 * collect frame it reduces the first collected item's time by damage.
 */
public final class ItemCollector extends Task {

    private GameState attacker;
    private Vector hitItems;
    private long damage;

    private Animation startSprite;
    private Animation endSprite;

    private Sprite layout;

    public final void start(anim.SpriteLoader loader, int x, int y, long damage, GameState attacker, int originX) {
        this.loader = loader;
        // A load failure here is ignored without logging, and anim keeps its previous value.
        try {
            this.anim = loader.loadAnimation(GameConfig.collectorAnimId);
            anim.reset();
        } catch (Exception e) {
        }

        this.posX = x;
        this.posY = y;
        this.damage = damage;
        this.attacker = attacker;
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
        ScreenDraw.drawEntityAt(anim, g, posX, posY, false, false);

    }

    public final void update(Vector actors, Vector buildings, boolean powerActive) {
        // The animation plays once (stepOnce(false) is one update that does not loop).
        // Collection below runs either way.
        if (!isAnimDone()) {
            anim.stepOnce(false);
        }
        if (!actors.isEmpty()) {
            for (int i = 0; i < actors.size(); i++) {
                AbstractActor actor = (AbstractActor) actors.elementAt(i);
                // Only actors with time left are taken, and contains() keeps an actor from being
                // added twice.
                if (actor.getHealth() > 0 && !hitItems.contains(actor)) {
                    if (isInRange(actor.getX())) {
                        hitItems.addElement(actor);
                    }
                }
            }
        }
        if (!buildings.isEmpty()) {
            for (int i = 0; i < buildings.size(); i++) {
                BaseActor building = (BaseActor) buildings.elementAt(i);

                if (building.getHealth() > 0 && !hitItems.contains(building)) {
                    if (isInRange(building.getX())) {
                        hitItems.addElement(building);
                    }
                }
            }
        }
        // Once the attacker has no time left it is dropped, and every later update returns
        // before applying anything.
        if (this.attacker != null && attacker.getHealth() <= 0) {
            this.attacker = null;
        }
        if (hitItems == null || hitItems.isEmpty() || attacker == null) {
            return;
        }
        // only the first collected item is handled per update
        for (int i = 0; i < hitItems.size(); i++) {
            GameState item = (GameState) hitItems.elementAt(i);
            // Items are never removed from hitItems, so the same first item is hit every time the
            // anim is on collectFrame.
            if (anim.getFrame() == GameConfig.collectFrame) {
                item.setHealth(item.getHealth() - damage);
                if (item instanceof AbstractActor) {
                    item.setHitEffect(startSprite);
                }
            }
            // This runs on every update that has a collected item, not only on the collect frame.
            attacker.setStrikePending(false);
            break;
        }

    }

    /**
     * The bounds are inclusive. For example, posX 100, offsetX -20 and width 40 accept x from 80
     * to 120.
     */
    private boolean isInRange(int x) {
        if (x < posX + layout.getOffsetX() || x > posX + layout.getOffsetX() + layout.getWidth()) {
            return false;
        }
        return true;
    }
}
