package inputs;

import app.menu2.Component;

import javax.microedition.lcdui.Graphics;

/**
 * Type 1010 of the menu files: a control with the common fields only, which shows nothing of its own.
 */
public final class CheckBoxControl extends Component {

    public CheckBoxControl() {
        super(-1);
    }

    public int getTypeId() {
        return 1010;
    }

    public void paint(Graphics graphics) {
    }
}
