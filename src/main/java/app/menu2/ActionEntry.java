/*
 * Pairs an action code with its source component; the constructor's third argument is dropped.
 */
package app.menu2;

public final class ActionEntry {

	Component item;
	private int id;

	public ActionEntry(int id, Component item, Object obj) {
		this.item = item;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public Component getItem() {
		return item;
	}
}
