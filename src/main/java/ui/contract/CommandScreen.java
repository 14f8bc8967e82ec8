package ui.contract;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that a TextChoicePanel reports its choices to.
 */
public interface CommandScreen {

    void paint(Graphics graphics);

    /** index is the side of the panel chosen: 0 or 1. */
    void onItemSelected(int index);
}
