/*
 * Holds one shared queue of ActionEntry objects that push fills and update drains into each
 * entry's ActionListener. update waits a per-item delay, counted in update calls, then checks the
 * container tree's exit effects. Only when they are complete does it dispatch every pending entry
 * at once. reset empties the queue and clears the flags, including Menu.actionPending.
 */
package app.menu2;

public final class ActionQueueManager {

	private Queue pending = new Queue();
	/**
	 * Set once the delay has passed and dispatch is attempted; only reset clears it.
	 */
	private boolean running = false;
	private boolean looping = false;

	private Component currentItem;
	private int delayCount;
	/**
	 * Set by update whenever entries are pending; only reset clears it.
	 */
	private boolean active = false;

	public boolean isActive() {
		return active;
	}

	public Component getCurrentItem() {
		return currentItem;
	}

	private ActionQueueManager() {

	}

	/**
	 * Clearing Menu.actionPending lets containers take input again. currentItem and looping keep
	 * their last values.
	 */
	public void reset() {
		this.running = false;
		pending.clear();
		this.active = false;
		Menu.actionPending = false;

	}

	private static ActionQueueManager instance;

	public static ActionQueueManager getInstance() {
		if (instance == null) {
			instance = new ActionQueueManager();
		}
		return instance;
	}

	public boolean isRunning() {
		return running;
	}

	public void update(ContainerItem container) {
		if (pending.getSize() > 0) {
			active = true;

			// Wait the current item's delay in update calls before dispatching
			if (currentItem.getActionDelay() > 0 && delayCount++ < currentItem.getActionDelay()) {
				// With a delay of 3, the first three calls return here and the fourth, seeing
				// delayCount 3, goes on. Each push sets delayCount back to 0.
				return;
			}
			running = true;
			boolean isComplete = checkCompleted(container);

			// If the tree is not complete, nothing is dequeued and the entries wait for a later
			// update. When it is complete, all pending entries go out in queue order in this one
			// call, and entries without an item or listener are dropped.
			while (isComplete && pending.getSize() > 0) {
				ActionEntry entry = (ActionEntry) pending.dequeue();

				if (entry.getItem() != null && entry.getItem().getActionListener() != null) {

					entry.getItem().getActionListener().onAction(entry);
				}

			}

		}

	}

	public void push(ActionEntry entry) {
		// Entries from items with actions disabled are dropped. The last accepted entry sets the
		// looping flag, current item and delay for the whole queue.
		if (entry.getItem().isActionEnabled()) {
			pending.enqueue(entry);
			this.looping = entry.getItem().isLooping();

			this.currentItem = entry.getItem();
			this.delayCount = 0;
		}
	}

	public boolean isLooping() {
		return looping;
	}

	/**
	 * Walks the tree like the non-looping part of checkCompleted, but over entry effects. A null
	 * effect counts as finished, and the first unfinished child ends the walk.
	 */
	public boolean allFinished(ContainerItem container) {
		boolean finished = true;
		if (container.entryEffect != null) {

			if (!container.entryEffect.isFinished()) {
				finished = false;
			}
		}
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChild(i) instanceof ContainerItem) {
				boolean childFinished = allFinished((ContainerItem) container.getChild(i));

				if (!childFinished) {
					return false;
				}
			} else if (container.getChild(i).entryEffect != null) {

				if (!container.getChild(i).entryEffect.isFinished()) {
					return false;
				}
			}
		}

		return finished;

	}

	/**
	 * When looping, the first child matching the current item's id decides, searching only the
	 * nested containers that hold it. Otherwise every exit effect in the tree must be finished.
	 */
	private boolean checkCompleted(ContainerItem container) {
		if (looping) {
			for (int i = 0; i < container.getChildCount(); i++) {
				if (container.getChild(i).getId() == currentItem.getId()) {
					if (container.getChild(i).exitEffect != null) {
						return container.getChild(i).exitEffect.isFinished();
					}

					// A matching child with no exit effect counts as complete.
					return true;
				} else if (container.getChild(i) instanceof ContainerItem
						&& LayoutUtils.getComponent((ContainerItem) container.getChild(i), currentItem.getId()) != null) {

					// A false result from the nested search does not stop the loop. If no child
					// decides, the full exit-effect check below runs even in looping mode.
					if (checkCompleted((ContainerItem) container.getChild(i))) {
						return true;
					}
				}
			}
		}
		boolean finished = true;
		if (container.exitEffect != null) {

			if (!container.exitEffect.isFinished()) {
				finished = false;
			}
		}
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChild(i) instanceof ContainerItem) {
				boolean childFinished = checkCompleted((ContainerItem) container.getChild(i));

				if (!childFinished) {
					return false;
				}
			} else if (container.getChild(i).exitEffect != null) {

				if (!container.getChild(i).exitEffect.isFinished()) {
					return false;
				}
			}
		}

		return finished;

	}
}
