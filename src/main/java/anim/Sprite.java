package anim;

import javax.microedition.lcdui.Graphics;

/**
 * One part of an effect frame: a box at an offset from the point the effect is drawn at. What
 * the box shows depends on the kind of part (Bitmap, EffectPart, CollisionRect). Parts carry an
 * id unique in their file, by which AnimationLoader finds them.
 */
public abstract class Sprite {

    int id;
    int x;
    int y;
    int width;
    int height;

    public int getOffsetX() {
        return x;
    }

    public int getOffsetY() {
        return y;
    }

    /** The same as getOffsetX. */
    public int getOffset() {
        return x;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    abstract void paint(Graphics g, Pose pose);

    /**
     * Where and how one frame is drawn: the point its offsets count from, mirroring, then scaling
     * and turning about a pivot (pivot relative to that point). place() works out one point.
     */
    static final class Pose {
        int originX;
        int originY;
        boolean mirrorX;
        boolean mirrorY;
        int pivotX;
        int pivotY;
        /** Size factor: scale is a percentage added to the size, so 0 keeps it and -50 halves it. */
        double factor;
        double cos;
        double sin;
        /** The colour that replaces every shape's own, when colored is set. */
        int color;
        boolean colored;
        int placedX;
        int placedY;

        Pose(int originX, int originY, boolean mirrorX, boolean mirrorY, int rotation, int scale,
                int pivotX, int pivotY, Animation owner) {
            this.originX = originX;
            this.originY = originY;
            this.mirrorX = mirrorX;
            this.mirrorY = mirrorY;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            this.factor = (100 + scale) / 100.0;
            // Degrees turn clockwise on the screen, whose y axis points down.
            this.cos = Math.cos(Math.toRadians(rotation));
            this.sin = Math.sin(Math.toRadians(rotation));
            this.color = owner.color;
            this.colored = owner.colored;
        }

        /** Sets placedX, placedY to the screen point of the part point px, py. */
        void place(int px, int py) {
            double dx = ((mirrorX ? -px : px) - pivotX) * factor;
            double dy = ((mirrorY ? -py : py) - pivotY) * factor;
            placedX = originX + pivotX + (int) Math.floor(dx * cos - dy * sin + 0.5);
            placedY = originY + pivotY + (int) Math.floor(dx * sin + dy * cos + 0.5);
        }

        int scaled(int size) {
            return (int) (size * factor);
        }
    }
}
