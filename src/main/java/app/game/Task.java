package app.game;

import anim.Animation;
import anim.SpriteLoader;
import player.state.GameState;
import ui.contract.Paintable;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of tasks that are painted and updated against actor lists.
 */
public abstract class Task implements Paintable {

	protected int posY;
	protected Animation anim;
	protected SpriteLoader loader;
	protected int posX;

	public abstract void paint(Graphics graphics);

	public abstract void update(Vector actors, Vector buildings, boolean powerActive);

	public abstract void start(SpriteLoader loader, int x, int y,
			long damage, GameState attacker, int originX);

	/**
	 * anim must be assigned by the subclass before this is called.
	 */
	public final boolean isAnimDone() {
		if (this.anim.isComplete()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns posY, not a pixel height.
	 */
	public final int getHeight() {
		return this.posY;
	}
}
