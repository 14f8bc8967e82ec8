package app.game;

import anim.Animation;
import anim.AnimationLoader;
import anim.Sprite;
import anim.SpriteLoader;
import app.config.GameConfig;
import app.menu.ScreenDraw;
import game.entity.BaseActor;
import game.sprite.AbstractActor;
import player.state.GameState;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A task at (x, y) that gathers live actors from both lists whose X lies in its span. On the link
 * damage frame it drains drainAmount from each of them.
 */
public final class LinkSpot extends Task {

	private Vector targets;
	private GameState linkedTarget;
	private boolean started;
	private long drainAmount;
	private Sprite sizeInfo;
	private int rightEdge;
	private Animation spriteA;
	private Animation spriteB;

	public final void start(SpriteLoader context, int x, int y,
			long duration, GameState owner, int param) {
		// The owner field holds the loader. duration becomes the drain amount, owner becomes the
		// linked target, and param becomes the right edge.
		this.owner = context;

		try {
			this.timer = this.owner.loadAnimation(GameConfig.linkAnimId);
			this.timer.reset();
		} catch (Exception e) {
		}

		try {
			this.spriteA = GameConfig.heroEffect.loadAnimation(GameConfig.linkHitAnimId);
			this.spriteA.reset();

			this.spriteB = GameConfig.heroEffect.loadAnimation(GameConfig.linkAltAnimId);
			this.spriteB.reset();

			// A failure earlier in this block skips the rest of it, leaving sizeInfo unset.
			this.sizeInfo = AnimationLoader.loadSprite(GameConfig.heroEffect,
					GameConfig.linkFrameId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		target = x;
		priority = y;

		this.drainAmount = duration;
		this.linkedTarget = owner;

		targets = new Vector();
		started = false;

		rightEdge = param;
	}

	public final void paint(Graphics g) {
		ScreenDraw.drawEntityAt(timer, g, target, priority,
				false, false);
	}

	public final void update(Vector vector, Vector vector1, boolean flag) {
		if (!started) {
			started = true;
		}

		if (!isTimerDone()) {
			timer.update(false);
		}

		// Targets are gathered once and never removed. Entries of the second list are cast to
		// BaseActor.
		if (!vector.isEmpty()) {
			for (int i = 0; i < vector.size(); i++) {
				AbstractActor actor;
				if ((actor = (AbstractActor) vector
						.elementAt(i)).getHealth() > 0L
						&& !targets.contains(actor) && inRange(actor.getX())) {
					targets.addElement(actor);
				}
			}
		}

		if (!vector1.isEmpty()) {
			for (int i = 0; i < vector1.size(); i++) {
				BaseActor baseActor;
				if ((baseActor = (BaseActor) vector1
						.elementAt(i)).getHealth() > 0L
						&& !targets.contains(baseActor) && inRange(baseActor.getX())) {
					targets.addElement(baseActor);
				}
			}
		}

		// Once the linked target's time runs out it is dropped, and no further drain happens.
		if (linkedTarget != null && linkedTarget.getHealth() <= 0L) {
			linkedTarget = null;
		}

		if (targets != null && !targets.isEmpty() && linkedTarget != null) {
			for (int i = 0; i < targets.size(); i++) {
				GameState gameState;
				int timerState;
				// The drain happens on every update whose current frame equals linkDamageFrame. A
				// drainAmount of 30 turns a time of 100 into 70.
				if ((timerState = timer
						.getCurrentFrame()) == GameConfig.linkDamageFrame) {
					(gameState = (GameState) targets.elementAt(i))
							.setHealth(gameState.getHealth() - drainAmount);
					if (gameState instanceof AbstractActor) {
						gameState.setHitEffect(spriteA);
					}
				}
				// The linked target is unpaused on every pass, whatever the frame.
				linkedTarget.setStrikePending(false);
			}

		}
	}

	/**
	 * The span runs from target + offsetX to rightEdge, ends included.
	 */
	private boolean inRange(int x) {
		return x >= target + sizeInfo.getOffsetX() && x <= rightEdge;
	}
}
