package anim;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One frame of a FrameSet: its parts, drawn in order.
 */
public class Frame {

    final Vector parts = new Vector();

    /** The parts, as Sprite. */
    public Vector getParts() {
        return parts;
    }

    void paint(Graphics g, Sprite.Pose pose) {
        for (int i = 0; i < parts.size(); i++) {
            ((Sprite) parts.elementAt(i)).paint(g, pose);
        }
    }
}
