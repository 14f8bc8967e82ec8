package app.game;

import anim.Animation;
import anim.AnimationLoader;
import anim.Sprite;
import anim.SpriteLoader;
import app.config.GameConfig;
import app.menu.ScreenDraw;
import game.sprite.PlayerCharacter;
import game.sprite.Soldier;
import player.state.GameState;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * y is used as the horizontal coordinate in both collision and drawing, and x as the vertical one.
 */
public final class SpawnTask extends ActorBase {

	private Animation source;
	private boolean done;
	private Vector hits;
	private SpriteLoader owner;
	private int x;
	private int y;

	public SpawnTask(SpriteLoader it, Animation animation, int turretY,
			int turretX) {
		this.done = false;
		this.source = animation;
		this.owner = it;
		this.y = turretY;
		this.x = turretX;
		this.hits = new Vector();
	}

	/**
	 * One-axis overlap of [start, start+length] with the sprite span [y+offsetX, y+offsetX+width].
	 * Only spawn-table rows matching the current frame are tested, and touching ends count. For a
	 * span of 100..140, start 130 with length 20 hits.
	 */
	private boolean collides(int start, int length) {

		for (int i = 0; i < GameConfig.spawnTable.length; i++) {
			int id = GameConfig.spawnTable[i][0];
			if (this.source.getFrame() == id) {
				Sprite sprite = AnimationLoader.getSprite(this.owner,
						GameConfig.spawnTable[i][1]);
				if ((start + length >= this.y + sprite.getOffsetX() && start + length <= this.y
						+ sprite.getOffsetX() + sprite.getWidth())
						|| (start >= this.y + sprite.getOffsetX() && start <= this.y
								+ sprite.getOffsetX() + sprite.getWidth())
						|| (this.y + sprite.getOffsetX() + sprite.getWidth() >= start && this.y
								+ sprite.getOffsetX() + sprite.getWidth() <= start + length)
						|| (this.y + sprite.getOffsetX() >= start && this.y + sprite.getOffsetX() <= start
								+ length)) {
					return true;
				}
			}
		}
		return false;
	}


	public final void update(Vector friends, Vector enemies) {
		if (this.done) {
			return;
		}

		this.source.update(false);
		boolean collided = false;

		// Every overlapping friend is collected in one pass; a single hit ends the task's own
		// updates.
		if (friends != null) {
			for (int i = 0; i < friends.size(); i++) {
				GameState actor = (GameState) friends.elementAt(i);
				int posX = actor.getScore();
				int posY = actor.getLevel();
				int width = actor.getHealth();
				if (collides(posX, width)) {
					collided = true;
					this.done = true;
					this.hits.addElement(actor);
				}
			}
		}

		// Spawns at the hit friend with the highest getLives, the earliest on ties, one unit below
		// it.
		if (this.hits != null && this.done && this.hits.size() != 0) {
			GameState bestTarget = (GameState) this.hits.elementAt(0);
			for (int i = 0; i < this.hits.size(); i++) {
				GameState actor = (GameState) this.hits.elementAt(i);
				if (actor.getLives() > bestTarget.getLives()) {
					bestTarget = actor;
				}
			}
			Task task = new StreamSpot();
			task.start(this.owner, bestTarget.getScore(),
					bestTarget.getLives() + 1, 0L, this.target, this.y);
			ActorBase.gameEngine.addProjectile(task);
			collided = true;
		}

		// With no hit, once the animation has run out, the spawn goes at the far end of the last
		// spawn-table sprite.
		if (!collided && this.target != null
				&& this.source.getFrame() >= this.source.getFrameCount()) {
			this.done = true;
			Task task = new StreamSpot();

			int frame = GameConfig.spawnTable[GameConfig.spawnTable.length - 1][1];
			Sprite spawnSprite = AnimationLoader
					.getSprite(this.owner, frame);

			int spawnY = this.y + spawnSprite.getOffsetX() + spawnSprite.getWidth();
			int spawnX = GameConfig.slotHeight + GameConfig.spawnOffsetY;

			task.start(this.owner, spawnY, spawnX, 0L, this.target, this.y);
			ActorBase.gameEngine.addProjectile(task);

		}

	}

	/**
	 * Returns true on the update that finishes the task. The target is dropped once its time
	 * reaches 0 and hasNoTarget holds.
	 */
	public final boolean process(Vector enemies, Vector soldiers) {

		if (this.target != null
				&& this.target.getTime() <= 0L
				&& hasNoTarget()) {
			this.target = null;

		}
		if (this.done) {
			if (enemies != null && !enemies.isEmpty()) {
				// Without a target the task ends as soon as this list is non-empty.
				if (this.target == null) {
					if (!(this.target != null
							&& (this.target instanceof Soldier || this.target instanceof PlayerCharacter) && this.target
								.isOver())) {
						this.finished = true;
					}
					return true;
				}
				// A paused target is released as soon as any listed actor overlaps.
				if (this.target.isPaused()) {
					for (int i = 0; i < enemies.size(); i++) {
						GameState actor = (GameState) enemies.elementAt(i);
						int posX = actor.getScore();
						int posY = actor.getLevel();
						int width = actor.getHealth();
						if (collides(posX, width)) {
							this.target.setPaused(false);
							this.finished = true;
							return true;
						}
					}
				}
			}
			if (soldiers != null && !soldiers.isEmpty()) {
				if (this.target == null) {
					if (!(this.target != null
							&& (this.target instanceof Soldier || this.target instanceof PlayerCharacter) && this.target
								.isOver())) {
						this.finished = true;
					}
					return true;
				}
				if (this.target.isPaused()) {
					for (int i = 0; i < soldiers.size(); i++) {
						GameState actor = (GameState) soldiers.elementAt(i);
						int posX = actor.getScore();
						int posY = actor.getLevel();
						int width = actor.getHealth();
						if (collides(posX, width)) {
							this.target.setPaused(false);
							this.finished = true;
							return true;
						}
					}
				}
			}
		} else if (this.target != null && this.source.getFrame() >= this.source.getFrameCount()) {
			this.target.setPaused(false);
			this.finished = true;
			return true;
		}
		return false;
	}

	public final void draw(Graphics graphics) {
		if (!this.done) {
			ScreenDraw.drawEntityAt(this.source, graphics, this.y, this.x,
					false, false);
		}

	}

	/**
	 * True when there is no target, when it is neither Soldier nor PlayerCharacter, or when it is
	 * not over.
	 */
	private boolean hasNoTarget() {
		if (this.target != null) {
			if (!(this.target instanceof Soldier || this.target instanceof PlayerCharacter)
					|| !this.target.isOver()) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}
}
