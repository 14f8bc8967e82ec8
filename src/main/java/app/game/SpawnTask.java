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

public final class SpawnTask extends ActorBase {

	private Animation source;
	private boolean done;
	private Vector hits;
	private SpriteLoader loader;
	private int y;
	private int x;

	public SpawnTask(SpriteLoader loader, Animation animation, int x,
			int y) {
		this.done = false;
		this.source = animation;
		this.loader = loader;
		this.x = x;
		this.y = y;
		this.hits = new Vector();
	}

	/**
	 * One-axis overlap of [start, start+length] with the sprite span [x+offsetX, x+offsetX+width].
	 * Only spawn-table rows matching the current frame are tested, and touching ends count. For a
	 * span of 100..140, start 130 with length 20 hits.
	 */
	private boolean collides(int start, int length) {

		for (int i = 0; i < GameConfig.spawnTable.length; i++) {
			int id = GameConfig.spawnTable[i][0];
			if (this.source.getFrame() == id) {
				Sprite sprite = AnimationLoader.getSprite(this.loader,
						GameConfig.spawnTable[i][1]);
				if ((start + length >= this.x + sprite.getOffsetX() && start + length <= this.x
						+ sprite.getOffsetX() + sprite.getWidth())
						|| (start >= this.x + sprite.getOffsetX() && start <= this.x
								+ sprite.getOffsetX() + sprite.getWidth())
						|| (this.x + sprite.getOffsetX() + sprite.getWidth() >= start && this.x
								+ sprite.getOffsetX() + sprite.getWidth() <= start + length)
						|| (this.x + sprite.getOffsetX() >= start && this.x + sprite.getOffsetX() <= start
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
				int posX = actor.getCenterX();
				int posY = actor.getBoxWidth();
				int width = actor.getRadius();
				if (collides(posX, width)) {
					collided = true;
					this.done = true;
					this.hits.addElement(actor);
				}
			}
		}

		// Spawns at the hit friend with the highest getBottomY, the earliest on ties, one unit below
		// it.
		if (this.hits != null && this.done && this.hits.size() != 0) {
			GameState bestTarget = (GameState) this.hits.elementAt(0);
			for (int i = 0; i < this.hits.size(); i++) {
				GameState actor = (GameState) this.hits.elementAt(i);
				if (actor.getBottomY() > bestTarget.getBottomY()) {
					bestTarget = actor;
				}
			}
			Task task = new StreamSpot();
			task.start(this.loader, bestTarget.getCenterX(),
					bestTarget.getBottomY() + 1, 0L, this.attacker, this.x);
			ActorBase.gameEngine.addProjectile(task);
			collided = true;
		}

		// With no hit, once the animation has run out, the spawn goes at the far end of the last
		// spawn-table sprite.
		if (!collided && this.attacker != null
				&& this.source.getFrame() >= this.source.getFrameCount()) {
			this.done = true;
			Task task = new StreamSpot();

			int spriteId = GameConfig.spawnTable[GameConfig.spawnTable.length - 1][1];
			Sprite spawnSprite = AnimationLoader
					.getSprite(this.loader, spriteId);

			int spawnX = this.x + spawnSprite.getOffsetX() + spawnSprite.getWidth();
			int spawnY = GameConfig.slotHeight + GameConfig.spawnOffsetY;

			task.start(this.loader, spawnX, spawnY, 0L, this.attacker, this.x);
			ActorBase.gameEngine.addProjectile(task);

		}

	}

	/**
	 * Returns true on the update that finishes the task. The attacker is dropped once its health
	 * reaches 0 and canDropAttacker holds.
	 */
	public final boolean process(Vector enemies, Vector soldiers) {

		if (this.attacker != null
				&& this.attacker.getHealth() <= 0L
				&& canDropAttacker()) {
			this.attacker = null;

		}
		if (this.done) {
			if (enemies != null && !enemies.isEmpty()) {
				// Without an attacker the task ends as soon as this list is non-empty.
				if (this.attacker == null) {
					if (!(this.attacker != null
							&& (this.attacker instanceof Soldier || this.attacker instanceof PlayerCharacter) && this.attacker
								.isKeptAlive())) {
						this.finished = true;
					}
					return true;
				}
				// An attacker with a strike pending is released as soon as any listed actor overlaps.
				if (this.attacker.isStrikePending()) {
					for (int i = 0; i < enemies.size(); i++) {
						GameState actor = (GameState) enemies.elementAt(i);
						int posX = actor.getCenterX();
						int posY = actor.getBoxWidth();
						int width = actor.getRadius();
						if (collides(posX, width)) {
							this.attacker.setStrikePending(false);
							this.finished = true;
							return true;
						}
					}
				}
			}
			if (soldiers != null && !soldiers.isEmpty()) {
				if (this.attacker == null) {
					if (!(this.attacker != null
							&& (this.attacker instanceof Soldier || this.attacker instanceof PlayerCharacter) && this.attacker
								.isKeptAlive())) {
						this.finished = true;
					}
					return true;
				}
				if (this.attacker.isStrikePending()) {
					for (int i = 0; i < soldiers.size(); i++) {
						GameState actor = (GameState) soldiers.elementAt(i);
						int posX = actor.getCenterX();
						int posY = actor.getBoxWidth();
						int width = actor.getRadius();
						if (collides(posX, width)) {
							this.attacker.setStrikePending(false);
							this.finished = true;
							return true;
						}
					}
				}
			}
		} else if (this.attacker != null && this.source.getFrame() >= this.source.getFrameCount()) {
			this.attacker.setStrikePending(false);
			this.finished = true;
			return true;
		}
		return false;
	}

	public final void draw(Graphics graphics) {
		if (!this.done) {
			ScreenDraw.drawEntityAt(this.source, graphics, this.x, this.y,
					false, false);
		}

	}

	/**
	 * True when there is no attacker, when it is neither Soldier nor PlayerCharacter, or when it is
	 * not over.
	 */
	private boolean canDropAttacker() {
		if (this.attacker != null) {
			if (!(this.attacker instanceof Soldier || this.attacker instanceof PlayerCharacter)
					|| !this.attacker.isKeptAlive()) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}
}
