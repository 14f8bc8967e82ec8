package app.game.throwing;

import anim.Animation;

import app.config.GameConfig;
import app.config.GameScreen;
import app.game.ActorBase;

import com.appon.util.LinePath;
import com.appon.util.RandomUtil;

import game.sprite.AbstractActor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import player.state.GameState;

/**
 * A thrown item that flies along a straight path, then plays a landing animation while marking
 * enemies inside its impact area. Once the landing countdown ends it clears those marks and sets
 * finished.
 */
public final class ThrowAnimation extends ActorBase {

	private int impactWidth;

	private int timer;
	private Animation flyAnim;
	private Animation landAnim;
	private int rotation;

	private int posX;
	private int posY;
	private LinePath path;
	private int speed;

	public ThrowAnimation(int x, int y) {
		timer = 60;
		impactWidth = GameConfig.scaleX(150);

		startX = x;
		startY = y;

		// By default the throw lands half of impactWidth ahead of the start. For example, with
		// impactWidth at 150 and x at 100, the target x is 175.
		int targetX = startX + (impactWidth >> 1);

		// a living enemy in the way shortens the throw
		Vector enemies = GameScreen.getInstance()
				.getEnemyList();
		for (int i = enemies.size() - 1; i >= 0; i--) {
			AbstractActor actor = (AbstractActor) GameScreen.getInstance()
					.getEnemyList().elementAt(i);
			// Only enemies with getHealth() above zero can block. An enemy whose left edge (getCenterX
			// minus half of getBoxWidth) lies before the current target pulls the target back to its
			// getCenterX.
			if (actor.getHealth() > 0) {
				if (targetX > (actor.getCenterX() - (actor.getBoxWidth() >> 1))) {
					targetX = actor.getCenterX();
				}
			}
		}

		super.endX = targetX;
		// The landing y sits a thirty-second of screenHeight below the start y.
		endY = startY + (GameConfig.screenHeight >> 5);

		speed = GameConfig.scaleX(20);

		timer = 60;

		path = new LinePath();
		// Must run after endX and endY are set, because init reads both.
		path.init(startX, startY, super.endX, endY);

		try {
			flyAnim = GameConfig.heroEffect.getAnimation(7);
			flyAnim.reset();
			landAnim = GameConfig.heroEffect.getAnimation(5);
			landAnim.reset();

		} catch (Exception e) {
			e.printStackTrace();
		}

		timer = 60;
	}

	public void init(long damage, GameState targetPlayer, Vector targetItems, GameState attackPlayer) {
		primaryTarget = targetPlayer;
		targets = targetItems;

		timer = 60;

		attacker = attackPlayer;
		this.damage = damage;
		startType = getTargetType(attacker);
		endType = getTargetType(primaryTarget);
	}

	public void draw(Graphics graphics) {
		// The flying animation draws while the path runs, then the landing animation until it
		// ends. After that nothing is drawn.
		if (!path.isFinished()) {
			flyAnim.paint(graphics, posX - GameConfig.camera.getPosition(), posY, true,
					rotation, 0, 0, 0);
		} else if (!landAnim.isFinished()) {
			landAnim.paint(graphics, posX - GameConfig.camera.getPosition(), posY, false,
					rotation, 50, 0, 0);
		}
	}

	public void update(Vector targetList, Vector otherList) {
		if (!path.isFinished()) {
			rotation += 30;
			// Each call advances speed pixels along the path and spins the sprite 30 degrees.
			path.step(speed);

			posX = path.getX();
			posY = path.getY();

			if (path.isFinished()) {
				// The impact check and countdown begin on the call after the path finishes.
				return;
			}
		} else {
			timer--;
			if (timer <= 0) {
				Vector enemies = GameScreen.getInstance().getEnemyList();
				for (int i = enemies.size() - 1; i >= 0; i--) {
					AbstractActor actor = (AbstractActor) GameScreen
							.getInstance().getEnemyList().elementAt(i);
					if (actor.isStunned()) {
						// Releases every enemy marked during the landing.
						actor.setStunned(false);
					}
				}

				finished = true;
				primaryTarget = null;
				// The countdown and landing animation are reset so a reused instance starts over.
				timer = 60;

				landAnim.reset();

				if (attacker != null) {
					attacker = null;
				}
				return;
			}

			// landed: mark enemies inside the impact area
			Vector enemies = GameScreen.getInstance().getEnemyList();
			for (int i = enemies.size() - 1; i >= 0; i--) {
				AbstractActor actor = (AbstractActor) GameScreen.getInstance()
						.getEnemyList().elementAt(i);

				// The impact box is impactWidth wide, centred on posX, and half of screenHeight tall
				// from posY. The isReady check marks each enemy once, and primaryTarget ends as
				// the last one marked.
				if (timer > 0 && actor.getHealth() > 0 && !actor.isStunned()
						&& RandomUtil.intersects(posX - (impactWidth >> 1), posY, impactWidth,
								GameConfig.screenHeight >> 1,
								actor.getCenterX() - (actor.getBoxWidth() >> 1),
								actor.getBottomY() - actor.getBoxHeight(), actor.getBoxWidth(),
								actor.getBoxHeight()))

				{
					primaryTarget = actor;
					actor.setStunned(true);
				}
			}

		}
	}

	public boolean process(Vector targetList, Vector otherList) {
		// Always false; completion is reported through finished.
		return false;
	}

}
