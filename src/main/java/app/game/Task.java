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

	protected int priority;
	protected Animation timer;
	protected SpriteLoader owner;
	protected int target;

	public abstract void paint(Graphics graphics);

	public abstract void update(Vector hitter, Vector player, boolean collided);

	public abstract void start(SpriteLoader sprite, int x, int y,
			long duration, GameState actor, int baseY);

	/**
	 * timer must be assigned by the subclass before this is called.
	 */
	public final boolean isTimerDone() {
		if (this.timer.isComplete()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns priority, not a pixel height.
	 */
	public final int getHeight() {
		return this.priority;
	}
}
