package inputs;

import app.menu2.Component;

import javax.microedition.lcdui.Graphics;

/**
 * Type 1011 of the menu files: a control with the common fields only, which shows nothing of its own.
 */
public final class RadioButtonControl extends Component {

    public RadioButtonControl() {
        super(-1);
    }

    public int getTypeId() {
        return 1011;
    }

    public void paint(Graphics graphics) {
    }
}
