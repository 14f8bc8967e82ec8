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
 * damage frame it drains damage from each of them.
 */
public final class LinkSpot extends Task {

	private Vector targets;
	private GameState attacker;
	private boolean started;
	private long damage;
	private Sprite sizeInfo;
	private int rightEdge;
	private Animation hitAnim;
	private Animation altAnim;

	public final void start(SpriteLoader loader, int x, int y,
			long damage, GameState attacker, int originX) {
		// damage is drained from each target, the attacker's pending strike is cleared on every
		// pass, and originX becomes the right edge.
		this.loader = loader;

		try {
			this.anim = this.loader.loadAnimation(GameConfig.linkAnimId);
			this.anim.reset();
		} catch (Exception e) {
		}

		try {
			this.hitAnim = GameConfig.heroEffect.loadAnimation(GameConfig.linkHitAnimId);
			this.hitAnim.reset();

			this.altAnim = GameConfig.heroEffect.loadAnimation(GameConfig.linkAltAnimId);
			this.altAnim.reset();

			// A failure earlier in this block skips the rest of it, leaving sizeInfo unset.
			this.sizeInfo = AnimationLoader.loadSprite(GameConfig.heroEffect,
					GameConfig.linkFrameId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		posX = x;
		posY = y;

		this.damage = damage;
		this.attacker = attacker;

		targets = new Vector();
		started = false;

		rightEdge = originX;
	}

	public final void paint(Graphics g) {
		ScreenDraw.drawEntityAt(anim, g, posX, posY,
				false, false);
	}

	public final void update(Vector actors, Vector buildings, boolean powerActive) {
		if (!started) {
			started = true;
		}

		if (!isAnimDone()) {
			anim.update(false);
		}

		// Targets are gathered once and never removed. Entries of the second list are cast to
		// BaseActor.
		if (!actors.isEmpty()) {
			for (int i = 0; i < actors.size(); i++) {
				AbstractActor actor;
				if ((actor = (AbstractActor) actors
						.elementAt(i)).getHealth() > 0L
						&& !targets.contains(actor) && inRange(actor.getX())) {
					targets.addElement(actor);
				}
			}
		}

		if (!buildings.isEmpty()) {
			for (int i = 0; i < buildings.size(); i++) {
				BaseActor baseActor;
				if ((baseActor = (BaseActor) buildings
						.elementAt(i)).getHealth() > 0L
						&& !targets.contains(baseActor) && inRange(baseActor.getX())) {
					targets.addElement(baseActor);
				}
			}
		}

		// Once the attacker's health runs out it is dropped, and no further drain happens.
		if (attacker != null && attacker.getHealth() <= 0L) {
			attacker = null;
		}

		if (targets != null && !targets.isEmpty() && attacker != null) {
			for (int i = 0; i < targets.size(); i++) {
				GameState gameState;
				int currentFrame;
				// The drain happens on every update whose current frame equals linkDamageFrame. A
				// damage of 30 turns a health of 100 into 70.
				if ((currentFrame = anim
						.getCurrentFrame()) == GameConfig.linkDamageFrame) {
					(gameState = (GameState) targets.elementAt(i))
							.setHealth(gameState.getHealth() - damage);
					if (gameState instanceof AbstractActor) {
						gameState.setHitEffect(hitAnim);
					}
				}
				// The attacker's pending strike is cleared on every pass, whatever the frame.
				attacker.setStrikePending(false);
			}

		}
	}

	/**
	 * The span runs from posX + offsetX to rightEdge, ends included.
	 */
	private boolean inRange(int x) {
		return x >= posX + sizeInfo.getOffsetX() && x <= rightEdge;
	}
}
