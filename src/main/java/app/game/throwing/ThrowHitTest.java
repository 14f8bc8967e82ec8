/*
 * A projectile that flies along a straight LinePath from an offset start point to a fixed target
 * and, on contact, deals damage once. update moves it speed units per call and tests its hitBox
 * against each GameState in targetList, recording the first match in primaryTarget and setting
 * hit; process then consumes that result, so update must run before process for a hit to count.
 * process ends the projectile either after applying damage or once the path finishes with no hit,
 * setting finished and returning true.
 */
package app.game.throwing;

import anim.Animation;
import anim.AnimationLoader;
import anim.Bitmap;
import anim.SpriteLoader;

import app.config.GameConfig;
import app.game.ActorBase;

import gfx.ResourceLoader;

import com.appon.util.LinePath;
import com.appon.util.RandomUtil;

import game.sprite.AbstractActor;
import game.sprite.PlayerCharacter;
import game.sprite.Soldier;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import player.state.GameState;

public final class ThrowHitTest extends ActorBase {

	private LinePath path;

	private int speed;

	private Animation flyAnim;

	private Bitmap hitBox;

	private boolean hit = false;

	public ThrowHitTest(int x, int y, int targetX, int targetY, int step, ResourceLoader resLoader, SpriteLoader spriteLoader, int subType) {

		// Only subtypes 3, 4 and 5 load art. For any other subtype the start offset stays zero and
		// flyAnim and hitBox stay null.
		int[] hitBoxArray = new int[4];

		if (subType == 3) {
			// getCollisionParams fills hitBoxArray, and only its first two entries are used, as
			// the x and y offset from the given position to the start of the flight.
			hitBoxArray =  resLoader.getCollisionParams(11,
					hitBoxArray, 0);

			try {
				flyAnim = spriteLoader.getAnimation(1);
				flyAnim.reset();
				hitBox = (Bitmap) AnimationLoader
						.getPart(spriteLoader, 26);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (subType == 4) {
			hitBoxArray =  resLoader.getCollisionParams(8,
					hitBoxArray, 0);

			try {
				flyAnim = spriteLoader.getAnimation(1);
				flyAnim.reset();
				hitBox = (Bitmap) AnimationLoader
						.getPart(spriteLoader, 16);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (subType == 5) {
			hitBoxArray =  resLoader.getCollisionParams(1,
					hitBoxArray, 0);
			try {
				flyAnim = spriteLoader.getAnimation(3);
				flyAnim.reset();
				hitBox = (Bitmap) AnimationLoader
						.getPart(spriteLoader, 58);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		startX = x + hitBoxArray[0];
		startY = y + hitBoxArray[1];
		endX = targetX;
		endY = targetY;
		speed = step;

		path = new LinePath();
		path.init(startX, startY, endX, endY);
	}

	public void draw(Graphics graphics) {
		// currentX and currentY hold the current path position.
		flyAnim.paint(graphics, currentX - GameConfig.camera.getPosition(), currentY, true);

	}

	public void update(Vector targetList, Vector otherList) {
		// Once hit is set, neither the position nor the recorded target changes again.
		if (hit)
			return;

		if (!path.isFinished()) {

			path.step(speed);
			currentX = path.getX();
			currentY = path.getY();

		}

		GameState candidate = null;
		// Targets are tested in list order and the first whose box overlaps wins; the test still
		// runs after the path ends, at the final point.
		for (int i = 0; i < targetList.size(); i++) {
			candidate = (GameState) targetList.elementAt(i);

			if (RandomUtil.intersects(currentX + hitBox.getOffsetX(),
					currentY + hitBox.getOffsetY(), hitBox.getWidth(),
					hitBox.getHeight(),
					candidate.getCenterX() - (candidate.getBoxWidth() >> 1),
					candidate.getBottomY() - candidate.getBoxHeight(), candidate.getBoxWidth(),
					candidate.getBoxHeight())) {
				primaryTarget = candidate;
				hit = true;
				break;
			}

		}

	}

	public boolean process(Vector targetList, Vector otherList) {

		// An attacker whose time has run out is dropped, unless it is a Soldier or PlayerCharacter
		// that isKeptAlive.
		if (attacker != null && attacker.getHealth() <= 0) {

			boolean flag = false;
			if (attacker != null
					&& (attacker instanceof Soldier || attacker instanceof PlayerCharacter)
					&& attacker.isKeptAlive()) {
				flag = true;

			} else {
				flag = false;
			}

			if (!flag) {
				attacker = null;
			}
		}

		if (primaryTarget != null && hit) {
			if (primaryTarget.getHealth() > 0) {
				// damage is subtracted without a clamp, so the result can fall below zero.
				primaryTarget.setHealth((primaryTarget.getHealth()) - damage);

				// Actors get sprite as their hit effect and any other target gets effectSprite.
				if (primaryTarget instanceof AbstractActor) {
					primaryTarget.setHitEffect(sprite);
				} else {
					primaryTarget.setHitEffect(effectSprite);
				}

				if (attacker != null) {
					attacker.setStrikePending(false);
				}

			} else {
				// A target already at zero health takes no damage and is cleared, but the
				// projectile still ends.
				if (attacker != null) {
					attacker.setStrikePending(false);
				}
				primaryTarget = null;
			}
			finished = true;
			return true;
		}

		// A finished path without a hit means a miss: the attacker is released from its pending
		// strike and nothing is damaged.
		if (path.isFinished() && !hit) {
			if (attacker != null) {
				attacker.setStrikePending(false);
			}
			primaryTarget = null;
			finished = true;
			return true;
		}

		return false;
	}

}
