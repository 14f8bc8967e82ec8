package app.ui.control;

import app.menu2.Component;

import javax.microedition.lcdui.Graphics;

/**
 * Type 1014 of the menu files: a control with the common fields only, which shows nothing of its own.
 */
public final class DatePickerControl extends Component {

    public DatePickerControl(int id) {
        super(id);
    }

    public int getTypeId() {
        return 1014;
    }

    public void paint(Graphics graphics) {
    }
}
