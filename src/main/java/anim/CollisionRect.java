package anim;

import javax.microedition.lcdui.Graphics;

/**
 * A part that draws nothing: a box that callers read for hit tests and positions.
 */
public class CollisionRect extends Sprite {

    void paint(Graphics g, Pose pose) {
    }
}
