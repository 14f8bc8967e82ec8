/*
 * Holds one map level node: its position, the icon shown once the level is reached, and the
 * highlight and passed flags drawn on top of it. Whether a level is reached is read from
 * EnemyTables.unlockedLevel on each call. So draw, markPassed and getLabel follow changes to that
 * value without calling init again. init must run before draw because it sets both icons.
 */
package app.game;

import app.config.GameConfig;
import com.appon.util.Surface;
import game.entity.EnemyTables;

import javax.microedition.lcdui.Graphics;

public final class LevelMarker {

	private int nodeIndex;
	private int x, y, width, height;
	private boolean passedFlag;
	private boolean highlighted;
	private int level;

	private Surface iconOn;
	private Surface iconOff;

	private String label;

	public LevelMarker() {
		this.nodeIndex = -1;
	}

	public final void init(int x, int y, int level, int unused,
			Surface iconOn, int nodeIndex, String label) {
		this.iconOff = GameConfig.lockIcon;
		this.x = x;
		this.y = y;
		this.width = this.iconOff.getImage().getWidth();
		// The height covers the lock icon plus one line of text, because an unreached node prints
		// its level caption just below the icon.
		this.height = this.iconOff.getImage().getHeight()
				+ GameConfig.textFont.getStringHeight("Lev");
		this.level = level;
		this.iconOn = iconOn;
		this.nodeIndex = nodeIndex;
		this.label = label;
	}

	public final void draw(Graphics g) {
		if (isReached()) {
			g.drawImage(iconOn.getImage(), x, y, 0);
		} else {
			g.drawImage(iconOff.getImage(), x, y, 0);
			GameConfig.textFont.setPalette(0);
			// Centres the caption under the icon. With a 40 px icon and a 24 px caption it starts
			// at x + 8, since (40 - 24) >> 1 is 8.
			GameConfig.textFont.drawString(
					g,
					"Lvl " + level,
					x + ((iconOff.getImage().getWidth() - GameConfig.textFont
							.getStringWidth("Lvl " + level)) >> 1),
					y + iconOff.getImage().getHeight(), 0);
		}

		if (highlighted) {
			g.drawImage(GameConfig.selectBoxImage.getImage(), x, y, 0);
		}

		if (passedFlag) {
			g.drawImage(GameConfig.unitIconTick.getImage(), x, y, 0);
		}
	}

	/**
	 * Sets the flag only for reached nodes. setPassed sets it without that check.
	 */
	public final void markPassed() {
		if (isReached()) {
			passedFlag = true;
		}
	}

	public final boolean isReached() {
		// A level counts as reached when it is at most one past unlockedLevel; with unlockedLevel 2, levels
		// 1 to 3 are reached.
		return EnemyTables.unlockedLevel + 1 >= level;
	}

	public final void markPassedOnce() {
		if (isReached()) {
			passedFlag = true;
		}
	}

	public final int getNodeIndex() {
		return nodeIndex;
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

	public final void setHighlighted(boolean flag) {
		this.highlighted = flag;
	}

	public final boolean isPassed() {
		return passedFlag;
	}

	public final void setPassed(boolean flag) {
		this.passedFlag = flag;
	}

	public final Surface getIcon() {
		return iconOn;
	}

	public final String getLabel() {
		// Returns null until the node is reached, so callers get no label for locked levels.
		return isReached() ? label : null;
	}
}
