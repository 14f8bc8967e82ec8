package app.game;

import app.config.GameConfig;
import app.menu.LoadingBar;
import render.Animator;
import ui.contract.Paintable;

import javax.microedition.lcdui.Graphics;

/**
 * Effect drawn from coinSheet. Unstarted, it expires after duration updates. Started, it
 * switches to paidCoinAnimId and finishes when that animation completes. The reward is paid at most
 * once per init.
 */
public final class TimedEffect implements Paintable {

	private Animator anim;
	/**
	 * Only column 1 is read, as the frame that marks finished; trackIndex must be 0..4.
	 */
	private int[][] track = { { 0, 0 }, { 1, 14 }, { 2, 7 }, { 3, 9 },
			{ 1, 11 } };
	private int x;
	private int width;
	private int y;
	private int height;
	private int animId;
	private int reward;
	private boolean started;
	private int duration;
	private int trackIndex;
	private boolean finished;
	private boolean rewarded;
	private int elapsed;
	private static LoadingBar coinPanel;

	public final void update() {

		if (!this.anim.isDone()) {
			this.anim.update(false);
		}

		// After init, getAnimation equals animId, so the first update after start pays the reward
		// and switches to the end animation.
		if (this.anim.getAnimation() == this.animId && this.started) {
			grantReward(this.reward);
			this.anim = new Animator(GameConfig.coinSheet,
					GameConfig.paidCoinAnimId);
		}

		// Pays one update before isFinished turns true; with duration 30 it pays when elapsed is
		// 29.
		if (!this.started && this.elapsed >= this.duration - 1) {
			grantReward(this.reward);
		}

		if (!this.finished
				&& this.anim.getFrame() == this.track[this.trackIndex][1]) {
			this.finished = true;
		}

		this.elapsed++;
		return;
	}

	/**
	 * setCoinPanel must have been called before any reward is paid.
	 */
	private void grantReward(int amount) {
		if (!this.rewarded) {
			this.rewarded = true;
			GameConfig.coins += amount;
			coinPanel.playCoinAnimation();
		}
	}

	public final boolean isFinished() {
		if (this.started == false) {
			if (this.elapsed >= this.duration) {
				return true;
			}
		} else if (this.anim.isDone()
				&& this.anim.getAnimation() == GameConfig.paidCoinAnimId) {
			return true;
		}
		return false;
	}


	public final void paint(Graphics graphics) {
		if (!isFinished()) {
			// drawn only while one side and the top or bottom half lie on screen
			if (this.anim != null
					&& (this.x - (this.width >> 1) - GameConfig.camera.getPosition() >= 0
							&& this.x - (this.width >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth
							|| this.x + (this.width >> 1) - GameConfig.camera.getPosition() >= 0
							&& this.x + (this.width >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
				// Drawn when either the top half or the bottom half edge is on screen.
				if (!(this.y - (this.height >> 1) >= 0
						&& this.y - (this.height >> 1) <= GameConfig.screenHeight)) {
					if (this.y + (this.height >> 1) < 0) {
						return;
					}
					if (this.y + (this.height >> 1) > GameConfig.screenHeight) {
						return;
					}
				}
				GameConfig.coinSheet.drawFrame(graphics,
						this.anim.getAnimation(), this.anim.getFrame(),
						this.x - GameConfig.camera.getPosition(),
						this.y, 0);
			}
		}

	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getBoxWidth() {
		return width;
	}

	public final int getBoxHeight() {
		return height;
	}

	public final int getHeight() {
		return y;
	}

	public final boolean isStarted() {
		return started;
	}

	public final int getElapsed() {
		return elapsed;
	}

	/**
	 * The argument is not used.
	 */
	public final void start(boolean rotated) {
		started = true;
	}

	public final void init(int x, int y, int width, int height,
			int animId, int reward, int subType) {
		finished = false;
		this.reward = reward;
		this.x = x;
		trackIndex = animId;
		this.animId = animId;
		anim = new Animator(GameConfig.coinSheet, this.animId);
		this.y = y;
		this.width = width;
		this.height = height;
		duration = GameConfig.coinLifetime;
		elapsed = 0;
		started = false;
		rewarded = false;
	}

	public static void setCoinPanel(LoadingBar coinPanel) {
		TimedEffect.coinPanel = coinPanel;
	}
}
