/*
 * Plays a stream animation at a fixed spot and stuns each live actor whose span touches the
 * stream's sprite footprint. update advances the animation and adds newly overlapping actors to
 * hitTargets. Then it stuns each listed actor while the current frame is before the end frame, and
 * releases it once that frame is reached. Entries are never removed from hitTargets, so listed
 * actors keep being stunned and released even after they move away. start must run first, since it
 * creates hitTargets and loads the footprint sprite.
 */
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

public final class StreamSpot extends Task {

	private Vector hitTargets;
	private Sprite sizeInfo;

	public final void start(SpriteLoader loader, int x, int y,
			long damage, GameState attacker, int originX) {
		// A failed load is swallowed and leaves anim unset.
		this.loader = loader;

		try {
			this.anim = this.loader
					.loadAnimation(GameConfig.streamAnimId);

			this.anim.reset();
		} catch (Exception e) {
		}

		// The damage, attacker and originX arguments are not used.
		this.posX = x;
		posY = y;

		hitTargets = new Vector();

		sizeInfo = AnimationLoader.loadSprite(this.loader, GameConfig.streamFrameId);
	}

	public final void paint(Graphics g) {
		ScreenDraw.drawEntityAt(anim, g, posX, posY,
				false, false);
	}

	public final void update(Vector actors, Vector buildings,
			boolean powerActive) {
		if (!isAnimDone()) {
			anim.update(false);
		}

		if (!actors.isEmpty()) {
			for (int i = 0; i < actors.size(); i++) {
				AbstractActor actor;
				if ((actor = (AbstractActor) actors
						.elementAt(i)).getHealth() > 0L
						&& !hitTargets.contains(actor)) {

					int x = actor.getX();
					// The radius is how far the actor reaches to the left of its X. For example, x
					// 200 with radius 30 gives the span 170 to 200.
					int extentX = actor.getRadius();
					// Compares the actor span [x - extentX, x] with the footprint [posX +
					// offsetX, posX + offsetX + width]. Any endpoint of one lying inside the
					// other counts, ends included.
					boolean overlap =
							(x - extentX >= posX + sizeInfo.getOffsetX() && x
									- extentX <= posX + sizeInfo.getOffsetX()
									+ sizeInfo.getWidth())
									|| (x >= posX + sizeInfo.getOffsetX() && x <= posX
											+ sizeInfo.getOffsetX() + sizeInfo.getWidth())
									|| (posX + sizeInfo.getOffsetX() >= x - extentX && posX
											+ sizeInfo.getOffsetX() <= x)
									|| (posX + sizeInfo.getOffsetX() + sizeInfo.getWidth() >= x
											- extentX && posX + sizeInfo.getOffsetX()
											+ sizeInfo.getWidth() <= x);

					if (overlap) {
						// Each actor is added at most once, because the contains test above skips
						// actors already listed.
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
					// With an end frame of 10, frames up to 9 keep the actors stunned and frame 10
					// releases them.
					if (anim.getCurrentFrame() < anim.getEndFrame()) {
						actor.setStunned(true);
					} else {
						actor.setStunned(false);
					}
				}
			}
		}
	}
}
