package app.menu2;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Component that holds indexed children and manages selection, scrolling and focus movement.
 * <p>
 * Input comes to the menu at the top of a tree, in screen coordinates. A press lands on the
 * innermost visible, enabled, selectable control under it and selects it; the release on that
 * same control sends its action, unless the control's handlePointerRelease takes it. Keys move
 * the focus (up and left back, down and right forward) over the selectable controls, and fire
 * sends the focused control's action. Each action goes to the control's ActionListener as two
 * ActionEntry codes, 0 and then 4, through ActionQueueManager: the screens of this program test
 * one code or the other for the same press. In touch mode the selection ends with the press.
 */
public abstract class ContainerItem extends Component {

	public ContainerItem(int id) {
		super(id);
	}

	public abstract int getChildCount();

	public abstract Component getChild(int index);

	public abstract int getSelectedIndex();

	public abstract int getScrollPosition();

	public abstract int indexOf(Component item);

	public abstract void selectChild(int index, boolean requestFocusHard);

	public abstract void resetLayout();

	public abstract void focusNext();

	public abstract void focusPrevious();

	private Component pressed;
	private boolean touchMode;

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	public boolean isTouchMode() {
		return touchMode;
	}

	public void pointerPressed(int x, int y) {
		if (Menu.actionPending || !isVisible() || !isEnabled()) {
			return;
		}
		pressed = findAt(this, x - LayoutUtils.getX(this), y - LayoutUtils.getY(this));
		select(pressed);
	}

	/** The pressed control shows selected only while the pointer is on it. */
	public void pointerDragged(int x, int y) {
		if (pressed == null) {
			return;
		}
		select(findAt(this, x - LayoutUtils.getX(this), y - LayoutUtils.getY(this)) == pressed ? pressed : null);
	}

	public void pointerReleased(int x, int y) {
		Component target = pressed;
		pressed = null;
		if (target == null || Menu.actionPending) {
			return;
		}
		if (findAt(this, x - LayoutUtils.getX(this), y - LayoutUtils.getY(this)) == target
				&& !target.handlePointerRelease(x - LayoutUtils.getX(target) - target.getLeftPadding(),
						y - LayoutUtils.getY(target) - target.getTopPadding())) {
			fire(target);
		}
		if (touchMode) {
			select(null);
		}
	}

	/** A key press; gameAction is the Canvas game action of keyCode. */
	public void keyPressed(int keyCode, int gameAction) {
		if (Menu.actionPending || !isVisible() || !isEnabled()) {
			return;
		}
		Component focused = getFocused();
		if (focused != null && !(focused instanceof ContainerItem) && focused.handleKeyPress(keyCode, gameAction)) {
			return;
		}
		switch (gameAction) {
		case Canvas.UP:
		case Canvas.LEFT:
			focusPrevious();
			break;
		case Canvas.DOWN:
		case Canvas.RIGHT:
			focusNext();
			break;
		case Canvas.FIRE:
			if (focused != null) {
				fire(focused);
			}
			break;
		default:
			break;
		}
	}

	/** The same as keyPressed. */
	public void keyHandler(int keyCode, int gameAction) {
		keyPressed(keyCode, gameAction);
	}

	/** A key repeat, handled as a key press. */
	public void keyRepeated(int keyCode, int gameAction) {
		keyPressed(keyCode, gameAction);
	}

	/** The innermost selected component, or null. */
	public Component getFocused() {
		Component focused = null;
		ContainerItem container = this;
		while (container != null && container.getSelectedIndex() >= 0 && container.getSelectedIndex() < container.getChildCount()) {
			focused = container.getChild(container.getSelectedIndex());
			container = focused instanceof ContainerItem ? (ContainerItem) focused : null;
		}
		return focused;
	}

	/** Selects the component and the containers on its way up to this one, and nothing else. */
	public void select(Component component) {
		clearSelection();
		Component child = component;
		while (child != null && child != this && child.getParent() != null) {
			ContainerItem parent = child.getParent();
			parent.selectChild(parent.indexOf(child), true);
			child = parent;
		}
	}

	public void clearSelection() {
		selectChild(-1, false);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChild(i) instanceof ContainerItem) {
				((ContainerItem) getChild(i)).clearSelection();
			}
		}
	}

	/** Sends the control's action to its listener, as the class comment tells. */
	protected void fire(Component control) {
		ActionQueueManager manager = ActionQueueManager.getInstance();
		manager.push(new ActionEntry(0, control, null));
		manager.push(new ActionEntry(4, control, null));
		Menu.actionPending = true;
		// No control of this program has an exit effect, so update dispatches both at once.
		manager.update(this);
		manager.reset();
	}

	/** Drops the whole tree. */
	public void unload() {
		cleanUp();
	}

	/**
	 * Paints a child where it lies in this container's content area, whose top-left corner is the
	 * origin: its background in its box, then the control. A container places its own content.
	 */
	protected final void paintChild(Graphics graphics, Component child) {
		if (!child.isVisible()) {
			return;
		}
		graphics.translate(child.getX(), child.getY());
		child.paintBackground(graphics);
		if (child instanceof ContainerItem) {
			child.paint(graphics);
		} else {
			graphics.translate(child.getLeftPadding(), child.getTopPadding());
			child.paint(graphics);
			graphics.translate(-child.getLeftPadding(), -child.getTopPadding());
		}
		graphics.translate(-child.getX(), -child.getY());
	}

	/** x, y from the container's box corner. */
	private static Component findAt(ContainerItem container, int x, int y) {
		x -= container.getLeftPadding();
		y -= container.getTopPadding();
		for (int i = container.getChildCount() - 1; i >= 0; i--) {
			Component child = container.getChild(i);
			if (child.isVisible() && child.isEnabled() && x >= child.getX() && y >= child.getY()
					&& x < child.getX() + child.getLayoutWidth() && y < child.getY() + child.getLayoutHeight()) {
				if (child instanceof ContainerItem) {
					Component found = findAt((ContainerItem) child, x - child.getX(), y - child.getY());
					if (found != null) {
						return found;
					}
				}
				if (child.isSelectable()) {
					return child;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first search by id. It selects the match within its direct parent without forcing
	 * focus and returns that parent, or null if nothing matches.
	 */
	public final ContainerItem findById(int id) {

		for (int i = 0; i < getChildCount(); i++) {
			if (getChild(i).getId() == id) {
				selectChild(i, false);
				return this;
			} else {
				if (getChild(i) instanceof ContainerItem) {
					ContainerItem found = ((ContainerItem) getChild(i)).findById(id);
					if (found != null) {
						return found;
					}
				}

			}
		}
		return null;
	}

}
