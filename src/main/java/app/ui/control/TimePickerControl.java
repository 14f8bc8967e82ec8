package app.ui.control;

import app.menu2.Component;

import javax.microedition.lcdui.Graphics;

/**
 * Type 1016 of the menu files: a control with the common fields only, which shows nothing of its own.
 */
public final class TimePickerControl extends Component {

    public TimePickerControl(int id) {
        super(id);
    }

    public int getTypeId() {
        return 1016;
    }

    public void paint(Graphics graphics) {
    }
}
