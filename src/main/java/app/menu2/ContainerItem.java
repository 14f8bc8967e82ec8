package app.menu2;

/**
 * Component that holds indexed children and manages selection, scrolling and focus movement.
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
