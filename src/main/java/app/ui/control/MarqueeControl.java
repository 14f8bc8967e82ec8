package app.ui.control;

import app.menu2.Component;

import javax.microedition.lcdui.Graphics;

/**
 * Type 1015 of the menu files: a control with the common fields only, which shows nothing of its own.
 */
public final class MarqueeControl extends Component {

    public MarqueeControl(int id) {
        super(id);
    }

    public int getTypeId() {
        return 1015;
    }

    public void paint(Graphics graphics) {
    }
}
