/*
 * Shows a gem icon with text to its right, either after a popup animation from the win effect
 * plays (show) or at once (showImmediate). Two flags carry the state: paint draws nothing until
 * loaded is set, and finished skips the animation entirely. isFinished reads the animation unless
 * showImmediate ran, so show must have created one first.
 */
package app.menu;

import anim.Animation;
import app.config.GameConfig;
import app.ui.control.CustomControl;
import javax.microedition.lcdui.Graphics;

public final class InfoPopup extends CustomControl {

	private boolean loaded = false;
	private boolean finished = false;

	private Animation animation;
	private String text = "200";
	private int textX = GameConfig.iconTextPadding;

	/**
	 * Replaces the text, marks the popup loaded and starts a new popup animation. The increase
	 * flag is not read.
	 */
	public final void show(String text, boolean increase) {
		try {
			this.text = text;
			loaded = true;
			animation = GameConfig.winEffect
					.createAnimation(GameConfig.popupAnimationId);
			animation.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setting finished means paint and isFinished never read the animation.
	 */
	public final void showImmediate(String text, boolean increase) {
		finished = true;
		this.text = text;
		loaded = true;
	}

	public final void paint(Graphics g) {
		if (!loaded || finished) {
			if (finished) {
				g.drawImage(GameConfig.gemImage.getImage(), 0, 0, 0);
				GameConfig.textFont.setPalette(0);
				// The text starts after the gem plus the padding gap and is centred vertically on
				// the gem: with a gem 40 high and text 16 high, y is (40 - 16) >> 1 = 12.
				GameConfig.textFont.drawString(g, text,
						textX + GameConfig.gemImage.getImage().getWidth(),
						(GameConfig.gemImage.getImage().getHeight() - GameConfig.textFont
								.getStringHeight(text)) >> 1, 0);

			}
			return;
		}
		// The animation plays while its current frame is below the frame count. Once it reaches
		// the count, the static gem and text are drawn instead.
		if (animation.getCurrentFrame() < animation.getFrameCount()) {
			// Centres the animation on the popup's box, at half of getWidth across and half the
			// gem height down. With a gem 40 wide, padding 4 and text 60 wide, x is 104 >> 1 = 52.
			animation.paint(g,
					(GameConfig.gemImage.getImage().getWidth() + textX
							+ GameConfig.textFont.getStringWidth(text)) >> 1,
					GameConfig.gemImage.getImage().getHeight() >> 1, false);

		} else {

			g.drawImage(GameConfig.gemImage.getImage(), 0, 0, 0);

			GameConfig.textFont.setPalette(0);
			GameConfig.textFont.drawString(g, text, textX + +GameConfig.gemImage.getImage().getWidth(),
					((GameConfig.gemImage.getImage().getHeight() - GameConfig.textFont
							.getStringHeight(text)) >> 1), 0);

		}

	}

	/**
	 * The width covers the gem, the padding gap and the current text, so it changes whenever new
	 * text is set.
	 */
	public final int getWidth() {
		return GameConfig.gemImage.getImage().getWidth() + textX
				+ GameConfig.textFont.getStringWidth(text);
	}

	public final int getHeight() {
		return GameConfig.gemImage.getImage().getHeight();
	}

	public final int getDepth() {
		return -1;
	}

	public final boolean isFinished() {
		if (!finished) {
			if (animation.getCurrentFrame() < animation.getFrameCount()) {
				return false;
			}
			return true;
		}
		return true;
	}

}
