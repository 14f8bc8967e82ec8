/*
 * Holds one chest slot's position, size and display state, and draws it as a lock icon until its
 * level is unlocked, then as the base image or an assigned target surface, with a yellow unit icon
 * on top when marked. init must run before draw or the size getters, since it sets baseImage and
 * takes the size from it.
 */
package app.game;

import app.config.GameConfig;
import com.appon.util.Surface;
import game.entity.EnemyTables;

import javax.microedition.lcdui.Graphics;

public final class ChestMarker {

	private int x, y, width, height;
	private int level;

	private boolean active, marked;
	private Surface target;
	private Surface baseImage;
	/**
	 * Stays -1 until setTarget supplies an index.
	 */
	private int targetIndex = -1;

	public ChestMarker() {
	}

	/**
	 * The third argument is ignored, and width and height come from GameConfig.bottomLockBoxImage.
	 * init clears active and target but leaves marked and targetIndex as they were.
	 */
	public final void init(int x, int y, Surface unused, int level) {
		this.baseImage = GameConfig.bottomLockBoxImage;
		target = null;
		active = false;
		this.x = x;
		this.y = y;
		this.width = baseImage.getImage().getWidth();
		this.height = baseImage.getImage().getHeight();
		this.level = level;
	}

	public final void draw(Graphics g) {
		if (isUnlocked()) {
			if (active) {
				// active is set only by setTarget, which sets target in the same call.
				g.drawImage(target.getImage(), x, y, 0);
			} else {
				g.drawImage(baseImage.getImage(), x, y, 0);
			}
		} else {
			g.drawImage(GameConfig.lockIcon.getImage(), x, y, 0);
		}

		if (marked) {
			g.drawImage(GameConfig.unitIconYellow.getImage(), x, y, 0);
		}
	}

	public final void setTarget(Surface target, int targetIndex) {
		active = true;
		this.target = target;
		this.targetIndex = targetIndex;
	}

	public final boolean isUnlocked() {
		// Same rule as LevelMarker: a slot is unlocked when its level is at most unlockedLevel + 1.
		return level <= EnemyTables.unlockedLevel + 1;
	}

	public final boolean isActive() {
		return active;
	}

	public final void setMarked(boolean flag) {
		this.marked = flag;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getTargetIndex() {
		return targetIndex;
	}
}
