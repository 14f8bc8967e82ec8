/*
 * Runs the ally-slot placement panel. It draws slot dividers, a blinking icon over the selected
 * slot, the yes and no buttons, and a pointer for tutorial help messages 13, 14, 15 and 20. Keys
 * and taps move the selection. A commit marks the slot taken, stores it in lastSelected, clears
 * the selection and sets screen state 26; a cancel sets state 27. Nearly every method reads
 * helpBox, so setHelpBox must run first. icon is assigned only by setMode, so setMode must run
 * before an icon is drawn.
 */
package app.game;

import anim.Animation;
import app.config.GameConfig;
import app.config.GameScreen;
import app.menu.HelpBox;
import app.menu.ScreenDraw;
import com.appon.util.RandomUtil;
import com.appon.util.Surface;
import game.entity.EnemyTables;
import game.sprite.PlayerCharacter;

import javax.microedition.lcdui.Graphics;

public final class BoardView {

	/**
	 * Stays 0 until setMode accepts 1 or 2.
	 */
	private int mode;
	/**
	 * Blink counter for the selection icon; frameCount is fixed to frameDelay in the constructor.
	 */
	private int frame = 0;
	private int frameCount;
	/**
	 * -1 means no slot is selected, and render then skips the icon.
	 */
	private int selected;
	private int lastSelected;
	private Surface icon;
	private int panelY;
	private HelpBox helpBox;
	/**
	 * Set by the first left or right move and never cleared here, so it lifts the canPlace block
	 * for the rest of this view's life.
	 */
	private boolean moved = false;
	private Animation hintAnimation;
	/**
	 * Indexed by slot, like slotOwners; true until that slot is committed.
	 */
	private boolean[] slotFree;
	private int frameDelay = 5;
	private int[] slotOwners;
	private int slotCount;
	/**
	 * delay, tick and ready are used only by tickDelay and isReady.
	 */
	private int delay;
	private int tick;

	private boolean ready;

	public final void render(Graphics graphics) {
		for (int i = 0; i < GameConfig.allySlots.length; i++) {
			ScreenDraw.drawVerticalLines(graphics,
					GameConfig.allySlots[i][0] - 2
							- (GameConfig.slotWidth >> 1), 0,
					GameConfig.allySlots[i][0] - 2
							- (GameConfig.slotWidth >> 1),
					GameConfig.slotHeight, 2);

			ScreenDraw.drawVerticalLines(graphics,
					GameConfig.allySlots[i][0]
							+ (GameConfig.slotWidth >> 1), 0,
					GameConfig.allySlots[i][0]
							+ (GameConfig.slotWidth >> 1),
					GameConfig.slotHeight, 2);
		}

		// With frameDelay 5, frame runs 1 to 5 and the icon shows on 1 to 4. On the next call
		// frame resets to 0 without drawing, so the icon is hidden two calls out of every six.
		if (frame < frameCount) {
			frame++;
			if (frame % frameDelay != 0 && this.selected != -1) {
				int x = GameConfig.allySlots[this.selected][0];
				int y = GameConfig.allySlots[this.selected][1];
				int width = this.icon.getImage().getWidth();
				int height = this.icon.getImage().getHeight();
				// the icon is drawn only while one side and its top or bottom lie on screen
				if ((x - (width >> 1) - GameConfig.camera.getPosition() >= 0
						&& x - (width >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth
						|| x + (width >> 1) - GameConfig.camera.getPosition() >= 0
						&& x + (width >> 1) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)
						&& (y - height >= 0 && y - height <= GameConfig.screenHeight
								|| y >= 0 && y <= GameConfig.screenHeight)) {
					graphics.drawImage(
							this.icon.getImage(),
							GameConfig.allySlots[this.selected][0]
									- (this.icon.getImage().getWidth() >> 1)
									- GameConfig.camera.getPosition(),
							GameConfig.allySlots[this.selected][1]
									- (this.icon.getImage().getHeight()), 0);
				}
			}
		} else {
			frame = 0;
		}
		// The "no" button is hidden whenever canCancel is false, so it cannot be drawn or tapped
		// during those hints.
		if (canCancel()) {
			graphics.drawImage(GameConfig.buttonSmallImage.getImage(),
					GameConfig.buttonMargin, this.panelY, 0);
			graphics.drawImage(GameConfig.noIcon.getImage(), GameConfig.buttonMargin,
					this.panelY, 0);
		}
		// The yes button sits flush to the right edge minus buttonMargin, and panelY puts it on
		// the bottom row.
		graphics.drawImage(GameConfig.buttonSmallImage.getImage(),
				GameConfig.screenWidth
						- GameConfig.buttonSmallImage.getImage().getWidth()
						- GameConfig.buttonMargin, this.panelY, 0);
		graphics.drawImage(GameConfig.yesIcon.getImage(), GameConfig.screenWidth
				- GameConfig.buttonSmallImage.getImage().getWidth(), this.panelY, 0);
	}

	public final void renderCursor(Graphics graphics) {
		// Each tutorial message has its own pointer target: 13 points at slot 0 (rotated 270), 14
		// at the yes button, 15 at slot 1 and 20 at slot 3.
		if (this.helpBox.isShown()
				&& this.helpBox.getSelectedMessage() == 13) {
			this.hintAnimation
					.draw(graphics,
							GameConfig.allySlots[0][0]
									+ (this.icon.getImage().getWidth() >> 1)
									+ GameConfig.iconOffsetX,
							GameConfig.allySlots[0][1]
									- (this.icon.getImage().getHeight() >> 1), true,
							270, 0, 0, 0);
		} else if (this.helpBox.isShown()
				&& this.helpBox.getSelectedMessage() == 14) {
			this.hintAnimation.draw(
					graphics,
					GameConfig.screenWidth
							- (GameConfig.buttonSmallImage.getImage().getWidth() >> 1)
							- GameConfig.buttonMargin, this.panelY, true, 0, 0,
					0, 0);
		} else if (this.helpBox.isShown()
				&& this.helpBox.getSelectedMessage() == 15) {
			this.hintAnimation.draw(graphics,
					GameConfig.allySlots[1][0],
					GameConfig.allySlots[1][1]
							- this.icon.getImage().getHeight(), true, 0, 0, 0, 0);
		} else if (this.helpBox.isShown()
				&& this.helpBox.getSelectedMessage() == 20) {
			this.hintAnimation.draw(graphics,
					GameConfig.allySlots[3][0],
					GameConfig.allySlots[3][1] - this.icon.getImage().getHeight(),
					true, 0, 0, 0, 0);
		}
	}

	private void closePlacedHint() {
		// Hint 20 is closed by a placement only when currentLevel is 4.
		if (GameConfig.currentLevel == 4) {
			if (this.helpBox.getSelectedMessage() == 20
					&& this.helpBox.isShown()) {
				this.helpBox.hide();
			}
		}
	}

	/**
	 * Cancel is blocked while message 13, 15 or 20 is shown; with the box hidden it is always
	 * allowed.
	 */
	private boolean canCancel() {

		if ((this.helpBox.getSelectedMessage() != 15 && this.helpBox.getSelectedMessage() != 13)
				|| !this.helpBox.isShown()) {
			if (this.helpBox.getSelectedMessage() == 20
					&& this.helpBox.isShown()) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Any value other than 1 or 2 is ignored, so both mode and icon keep their old values.
	 */
	public final void setMode(int mode) {
		if (this.mode == mode) {
			return;
		}
		if (mode == 1) {
			this.icon = GameConfig.modeOneIcon;
			this.mode = mode;
		} else if (mode == 2) {
			this.icon = GameConfig.modeTwoIcon;
			this.mode = mode;
		}
	}

	public final int getMode() {
		return this.mode;
	}

	/**
	 * Fire on the game action and confirm on the key code both commit. A commit needs selected
	 * to be a slot index, because it writes slotFree[selected].
	 */
	public final void handleKey(int keyCode, int gameAction) {

		// Commit is tested first, then cancel, then confirm, then movement, so a key that matches
		// more than one test takes the first branch only.
		if (RandomUtil.isFireKey(gameAction) && canPlace()) {
			this.slotFree[this.selected] = false;
			this.lastSelected = this.selected;
			this.selected = -1;
			closePlacedHint();
			GameScreen.setState(26);
			return;
		}
		if (RandomUtil.isCancelKey(keyCode) && canCancel()) {
			GameScreen.setState(27);
			return;
		}
		if (RandomUtil.isConfirmKey(keyCode) && canPlace()) {
			this.slotFree[this.selected] = false;
			this.lastSelected = this.selected;
			this.selected = -1;
			closePlacedHint();
			GameScreen.setState(26);
			return;
		}
		// Movement clamps to 0..slotCount-1; a move past either end does nothing.
		if (RandomUtil.isLeftKey(gameAction) && this.selected - 1 >= 0) {
			this.moved = true;
			this.selected--;
		} else if (RandomUtil.isRightKey(gameAction)
				&& this.selected + 1 <= this.slotCount - 1) {
			this.moved = true;
			// Only a right move advances the tutorial, hiding message 13 and selecting 14; a left
			// move leaves message 13 up.
			if (this.moved && this.helpBox.isShown()
					&& this.helpBox.getSelectedMessage() == 13) {
				this.helpBox.hide();
				this.helpBox.selectMessage(14);
			}
			this.selected++;
		}
	}

	/**
	 * While message 13 is shown, a commit is refused until the player has moved the selection at
	 * least once.
	 */
	private boolean canPlace() {
		if (!this.moved && this.helpBox.isShown()
				&& this.helpBox.getSelectedMessage() == 13) {
			return false;
		}
		return true;
	}

	public final int getSlot() {
		// Reads the owner of slot 0 only, whatever slot was last committed.
		return this.slotOwners[0];
	}

	public final void setSlot(int slotId) {
		// Writes to lastSelected, so it belongs after a commit; before any commit lastSelected is
		// 0.
		this.slotOwners[this.lastSelected] = slotId;
	}

	public final void confirmChoice() {
		if (this.helpBox.isShown()
				&& this.helpBox.getSelectedMessage() == 14) {
			this.helpBox.hide();
		}
	}

	public final void cancelPlacement() {
		if (this.helpBox.isShown()
				&& this.helpBox.getSelectedMessage() == 13) {
			this.helpBox.hide();
		}
	}

	public final void hideSlotHint() {
		if (this.helpBox.isShown()
				&& this.helpBox.getSelectedMessage() == 15) {
			this.helpBox.hide();
		}
	}

	/**
	 * The result is true once every delay+1 calls. With delay 3, ticks 0, 1 and 2 return false and
	 * count up. The fourth call sees tick 3, resets it and returns true. ready is false right
	 * after a true call and true after a false call.
	 */
	public final boolean tickDelay() {
		ready = true;
		if (tick >= this.delay) {
			ready = false;
			tick = 0;
			return true;
		}
		tick++;
		return false;
	}

	public final boolean isReady() {
		return ready;
	}

	/**
	 * Selects the first free slot, or slot 0 when none is free. With slotFree {false, true, true}
	 * it returns 1; with all false it scans to the end and falls back to 0.
	 */
	public final int findFreeSlot() {
		int slot = -1;
		boolean found = false;
		while (found == false) {
			if (slot + 1 <= this.slotCount - 1) {
				slot++;
				if (this.slotFree[slot]) {
					found = true;
					this.selected = slot;
				}
			}
			if (found == false && slot == this.slotCount - 1) {
				found = true;
				this.selected = 0;
			}
		}
		return this.selected;
	}

	public final void restoreUnitCost() {
		if (this.helpBox.isShown()) {
			if (this.helpBox.getSelectedMessage() == 15
					|| this.helpBox.getSelectedMessage() == 14
					|| this.helpBox.getSelectedMessage() == 13) {
				// While tutorial message 13, 14 or 15 is shown, the first selected unit's cost is
				// reset to its table value.
				GameConfig.unitCosts[GameConfig.selectedUnits[0]] = EnemyTables.unitCosts[GameConfig.selectedUnits[0]];
			}
		}
	}

	public final boolean pointerPressed(int pixelX, int pixelY) {
		// Hit zones span from panelY to the screen bottom. The no zone runs from x 0 and the yes
		// zone from the right edge minus button width and margin. Cancel is tested before yes, and
		// both before the slots.
		if (canCancel()
				&& RandomUtil.isInRect(0, this.panelY, GameConfig.buttonMargin
						+ GameConfig.buttonSmallImage.getImage().getWidth(),
						GameConfig.screenHeight - this.panelY, pixelX, pixelY)) {
			GameScreen.setState(27);
			return true;
		}
		if (RandomUtil
				.isInRect(
						GameConfig.screenWidth
								- GameConfig.buttonSmallImage.getImage().getWidth()
								- GameConfig.buttonMargin,
						this.panelY,
						GameConfig.buttonMargin
								+ GameConfig.buttonSmallImage.getImage().getWidth(),
						GameConfig.screenHeight - this.panelY, pixelX, pixelY)
				&& canPlace()) {
			this.slotFree[this.selected] = false;
			this.lastSelected = this.selected;
			this.selected = -1;
			closePlacedHint();
			GameScreen.setState(26);
			return true;
		}
		// Slot columns are tested in screen space by taking off the camera position. In state 24 a
		// press only selects a slot; it does not commit.
		for (int i = 0; i < GameConfig.allySlots.length; i++) {
			if (GameScreen.getState() == 24
					&& RandomUtil.isInRect(GameConfig.allySlots[i][0]
							- (GameConfig.slotWidth >> 1)
							- GameConfig.camera.getPosition(), 0,
							GameConfig.slotWidth, GameConfig.slotHeight,
							pixelX, pixelY)) {
				this.selected = i;
				return true;
			}
		}
		return false;
	}

	public final boolean pointerFired(int pixelX, int pixelY) {
		for (int i = 0; i < GameConfig.allySlots.length; i++) {
			if (GameScreen.getState() == 24
					&& RandomUtil.isInRect(GameConfig.allySlots[i][0]
							- (GameConfig.slotWidth >> 1)
							- GameConfig.camera.getPosition(), 0,
							GameConfig.slotWidth, GameConfig.slotHeight,
							pixelX, pixelY)) {
				// This commits selected, not the tapped index i, so selected must already hold a
				// slot index, as pointerPressed sets it for a tap on a slot.
				this.slotFree[this.selected] = false;
				this.lastSelected = this.selected;
				this.selected = -1;
				closePlacedHint();
				GameScreen.setState(26);
				return true;
			}
		}
		return false;
	}

	public BoardView(PlayerCharacter character) {
		// Every slot starts free with owner -1, and no slot is selected.
		this.frameCount = this.frameDelay;
		this.selected = -1;
		this.slotFree = new boolean[GameConfig.allySlotCount];
		for (int i = 0; i < this.slotFree.length; i++) {
			this.slotFree[i] = true;
		}
		this.slotCount = GameConfig.allySlotCount;
		this.slotOwners = new int[this.slotFree.length];
		for (int i = 0; i < this.slotOwners.length; i++) {
			this.slotOwners[i] = -1;
		}
		this.delay = GameConfig.delayLimit;
		this.ready = false;
		// panelY is the top of the bottom button row: the screen height less the button height and
		// buttonMargin.
		this.panelY = GameConfig.screenHeight - GameConfig.buttonSmallImage.getImage().getHeight()
				- GameConfig.buttonMargin;
		this.hintAnimation = GameConfig.winEffect.getAnimation(0);
		this.hintAnimation.reset();
	}

	public final void setHelpBox(HelpBox helpBox) {
		this.helpBox = helpBox;
	}

	public final void setSelected(int slot) {
		this.selected = slot;
	}

	public final int getLastSelected() {
		return this.lastSelected;
	}
}
