package app.ui.control;

/**
 * The progress bar of the loading menus, type 1003.
 */
public final class AnimatedImageWidget extends ControlPanel {

    public AnimatedImageWidget(int id) {
        super(id);
    }

    public int getTypeId() {
        return 1003;
    }

    public String toString() {
        return "AnimatedImageWidget-" + getId();
    }
}
