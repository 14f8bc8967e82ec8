package app.ui.control;

import app.menu2.Component;

/**
 * A control with a checked state, which it shows as it likes.
 */
public abstract class ControlItem extends Component {
    private boolean checked;

    public ControlItem(int id) {
        super(id);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
