package inputs;

import app.menu2.Component;

import javax.microedition.lcdui.Graphics;

/**
 * Type 1012 of the menu files: a control with the common fields only, which shows nothing of its own.
 */
public final class TextFieldControl extends Component {

    public TextFieldControl() {
        super(-1);
    }

    public int getTypeId() {
        return 1012;
    }

    public void paint(Graphics graphics) {
    }
}
