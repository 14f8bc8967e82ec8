/*
 * Contract for items that report their height and paint onto a Graphics.
 */
package ui.contract;

import javax.microedition.lcdui.Graphics;

public interface Paintable {
    int getHeight();

    void paint(Graphics g);
}
