/*
 * Callback that receives each queued entry when ActionQueueManager dispatches it.
 */
package app.menu2;

public interface ActionListener {

	void onAction(ActionEntry entry);

}
