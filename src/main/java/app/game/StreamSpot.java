package app.game;

import anim.Sprite;
import anim.SpriteLoader;
import anim.AnimationLoader;
import app.config.GameConfig;
import app.menu.ScreenDraw;
import game.sprite.AbstractActor;
import player.state.GameState;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Plays the stream animation at (x, y). Actors whose span overlaps its footprint are marked ready
 * while the animation is before its end frame.
 */
public final class StreamSpot extends Task {

	private Vector hitTargets;
	private Sprite sizeInfo;

	public final void start(SpriteLoader context, int x, int y,
			long duration, GameState owner, int param) {
		// The owner field holds the sprite loader here. A failed load is swallowed and leaves
		// timer unset.
		this.owner = context;

		try {
			this.timer = this.owner
					.loadAnimation(GameConfig.streamAnimId);

			this.timer.reset();
		} catch (Exception e) {
		}

		// target holds x and priority holds y. The duration, owner and param arguments are not
		// used.
		this.target = x;
		priority = y;

		hitTargets = new Vector();

		sizeInfo = AnimationLoader.loadSprite(this.owner, GameConfig.streamFrameId);
	}

	public final void paint(Graphics g) {
		ScreenDraw.drawEntityAt(timer, g, target, priority,
				false, false);
	}

	public final void update(Vector vector, Vector vector1,
			boolean flag) {
		if (!isTimerDone()) {
			timer.update(false);
		}

		if (!vector.isEmpty()) {
			for (int i = 0; i < vector.size(); i++) {
				AbstractActor actor;
				// Only actors with time left and not already hit are tested. Once added, an actor
				// stays in hitTargets for the life of the task.
				if ((actor = (AbstractActor) vector
						.elementAt(i)).getHealth() > 0L
						&& !hitTargets.contains(actor)) {

					int x = actor.getX();
					int extentX = actor.getRadius();
					// Compares the actor span [x - extentX, x] with the footprint [target +
					// offsetX, target + offsetX + width]. Any endpoint of one lying inside the
					// other counts, ends included.
					boolean overlap =
							(x - extentX >= target + sizeInfo.getOffsetX() && x
									- extentX <= target + sizeInfo.getOffsetX()
									+ sizeInfo.getWidth())
									|| (x >= target + sizeInfo.getOffsetX() && x <= target
											+ sizeInfo.getOffsetX() + sizeInfo.getWidth())
									|| (target + sizeInfo.getOffsetX() >= x - extentX && target
											+ sizeInfo.getOffsetX() <= x)
									|| (target + sizeInfo.getOffsetX() + sizeInfo.getWidth() >= x
											- extentX && target + sizeInfo.getOffsetX()
											+ sizeInfo.getWidth() <= x);

					if (overlap) {
						hitTargets.addElement(actor);
					}
				}
			}
		}

		if (hitTargets != null && !hitTargets.isEmpty()) {
			for (int i = 0; i < hitTargets.size(); i++) {
				GameState gameState;
				if ((gameState = (GameState) hitTargets
						.elementAt(i)) instanceof AbstractActor) {
					AbstractActor actor = (AbstractActor) gameState;
					// From the end frame on, every hit actor is set back to not ready, including
					// actors whose time has since run out.
					if (timer.getCurrentFrame() < timer.getEndFrame()) {
						actor.setReady(true);
					} else {
						actor.setReady(false);
					}
				}
			}
		}
	}
}
