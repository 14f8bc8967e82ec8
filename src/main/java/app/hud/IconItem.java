/*
 * Static HUD actor that draws one image centred on its position and nothing else: it spawns
 * nothing, draws no health bar, ignores kill and tick, and always reports itself both sunk and
 * dying.
 */
package app.hud;

import app.config.GameConfig;
import app.menu.ScreenDraw;
import game.entity.BaseActor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class IconItem
extends BaseActor {
    /**
     * Size is read from the image, so GameConfig.iconItemImage must be loaded before construction.
     */
    public IconItem() {
        this.width = GameConfig.iconItemImage.getImage().getWidth();
        this.height = GameConfig.iconItemImage.getImage().getHeight();
    }

    @Override
    public final void releaseTarget() {
    }

    @Override
    public final void collect(Vector spawns) {
    }

    @Override
    public final void tick() {
    }

    @Override
    public final void update(boolean pauseActive, Vector facts, Vector entities) {
        // Only the inherited hit effect advances, because the item has no animation of its own.
        this.advanceHitEffect();
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.setColor(-16750716);
        ScreenDraw.drawImageCentered(graphics, GameConfig.iconItemImage.getImage(), this.posX, this.posY, this.width, this.height);
    }

    @Override
    public final boolean isSunk() {
        return true;
    }

    @Override
    public final boolean isDying() {
        return true;
    }

    @Override
    public final void drawHealth(Graphics graphics) {
    }

    @Override
    public final void kill(boolean unused) {
    }
}
