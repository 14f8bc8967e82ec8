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

/**
 * A projectile moving in a line toward (targetX, targetY). It stops on the first target whose box
 * overlaps hitBox.
 */
public final class ThrowHitTest extends ActorBase {

	private LinePath path;

	private int speed5;

	private Animation image;

	private Bitmap hitBox;

	private boolean hit = false;

	public ThrowHitTest(int x, int y, int targetX, int targetY, int step, ResourceLoader resLoader, SpriteLoader spriteLoader, int level) {

		// Only levels 3, 4 and 5 load art. For any other level the start offset stays zero and
		// image and hitBox stay null.
		int[] hitBoxArray = new int[4];

		if (level == 3) {
			hitBoxArray =  resLoader.getCollisionParams(11,
					hitBoxArray, 0);

			try {
				image = spriteLoader.getAnimation(1);
				image.reset();
				hitBox = (Bitmap) AnimationLoader
						.getPart(spriteLoader, 26);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (level == 4) {
			hitBoxArray =  resLoader.getCollisionParams(8,
					hitBoxArray, 0);

			try {
				image = spriteLoader.getAnimation(1);
				image.reset();
				hitBox = (Bitmap) AnimationLoader
						.getPart(spriteLoader, 16);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (level == 5) {
			hitBoxArray =  resLoader.getCollisionParams(1,
					hitBoxArray, 0);
			try {
				image = spriteLoader.getAnimation(3);
				image.reset();
				hitBox = (Bitmap) AnimationLoader
						.getPart(spriteLoader, 58);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The start point is shifted by the first two collision parameters.
		speed = x + hitBoxArray[0];
		width = y + hitBoxArray[1];
		height = targetX;
		moveDistance = targetY;
		speed5 = step;

		path = new LinePath();
		path.init(speed, width, height, moveDistance);
	}

	public void draw(Graphics graphics) {
		// count and frame hold the current path position.
		image.paint(graphics, count - GameConfig.camera.getPosition(), frame, true);

	}

	public void update(Vector targetList, Vector otherList) {
		// After a hit, update neither moves nor tests again.
		if (hit)
			return;

		if (!path.isFinished()) {

			path.step(speed5);
			count = path.getX();
			frame = path.getY();

		}

		Vector list = targetList;
		GameState target = null;
		// Targets are checked in list order, so the earliest overlapping one wins.
		for (int i = 0; i < list.size(); i++) {
			target = (GameState) list.elementAt(i);

			if (RandomUtil.intersects(count + hitBox.getOffsetX(),
					frame + hitBox.getOffsetY(), hitBox.getWidth(),
					hitBox.getHeight(),
					target.getScore() - (target.getLevel() >> 1),
					target.getLives() - target.getStage(), target.getLevel(),
					target.getStage())) {
				primaryTarget = target;
				hit = true;
				break;
			}

		}

	}

	public boolean process(Vector targetList, Vector otherList) {

		// A target whose time has run out is dropped, unless it is a Soldier or PlayerCharacter
		// that isOver.
		if (target != null && target.getTime() <= 0) {

			boolean flag = false;
			if (target != null
					&& (target instanceof Soldier || target instanceof PlayerCharacter)
					&& target.isOver()) {
				flag = true;

			} else {
				flag = false;
			}

			if (!flag) {
				target = null;
			}
		}

		if (primaryTarget != null && hit) {
			if (primaryTarget.getTime() > 0) {
				// startTime is subtracted without a clamp, so the result can fall below zero.
				primaryTarget.setTime((primaryTarget.getTime()) - startTime);

				// AbstractActor targets get sprite and all others get effectSprite.
				if (primaryTarget instanceof AbstractActor) {
					primaryTarget.setScreen(sprite);
				} else {
					primaryTarget.setScreen(effectSprite);
				}

				if (target != null) {
					target.setPaused(false);
				}

			} else {
				if (target != null) {
					target.setPaused(false);
				}
				primaryTarget = null;
			}
			finished = true;
			return true;
		}

		// A finished path with no hit ends the throw without touching any target.
		if (path.isFinished() && !hit) {
			if (target != null) {
				target.setPaused(false);
			}
			primaryTarget = null;
			finished = true;
			return true;
		}

		return false;
	}

}
