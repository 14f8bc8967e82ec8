package anim;

import javax.microedition.lcdui.Graphics;

/**
 * A part drawn as a shape in a colour: a filled rectangle, a filled ellipse inside the box, or a
 * line from the box's top-left corner to its bottom-right one. A colour set on the playing
 * Animation replaces the part's own.
 */
public class EffectPart extends Sprite {

    static final int RECTANGLE = 2;
    static final int ELLIPSE = 3;
    static final int LINE = 4;

    private final int shape;
    private final int color;

    EffectPart(int shape, int color) {
        this.shape = shape;
        this.color = color;
    }

    void paint(Graphics g, Pose pose) {
        g.setColor(pose.colored ? pose.color : color);
        if (shape == RECTANGLE) {
            // Turned corners make two triangles.
            pose.place(x, y);
            int x0 = pose.placedX;
            int y0 = pose.placedY;
            pose.place(x + width, y);
            int x1 = pose.placedX;
            int y1 = pose.placedY;
            pose.place(x + width, y + height);
            int x2 = pose.placedX;
            int y2 = pose.placedY;
            pose.place(x, y + height);
            g.fillTriangle(x0, y0, x1, y1, x2, y2);
            g.fillTriangle(x0, y0, x2, y2, pose.placedX, pose.placedY);
        } else if (shape == ELLIPSE) {
            // Only the centre turns; the ellipse keeps its axes.
            pose.place(x + (width >> 1), y + (height >> 1));
            int w = pose.scaled(width);
            int h = pose.scaled(height);
            g.fillArc(pose.placedX - (w >> 1), pose.placedY - (h >> 1), w, h, 0, 360);
        } else if (shape == LINE) {
            pose.place(x, y);
            int x0 = pose.placedX;
            int y0 = pose.placedY;
            pose.place(x + width, y + height);
            g.drawLine(x0, y0, pose.placedX, pose.placedY);
        }
    }
}
