package anim;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A playing effect, made by a SpriteLoader from one animation of its file. It owns only its
 * place in time; the layers (FrameSet), frames and parts are shared with every other copy of the
 * same animation.
 * <p>
 * The frame number runs from 0 to getFrameCount(), a frame lasting interval updates. An update
 * that loops goes from the last frame back to 0; one that does not stops at getFrameCount(),
 * where the effect is finished (until a reset, or a looping update, starts it over). Drawing a
 * finished effect shows its last frame. The drawing methods with one boolean also update, with
 * that boolean as loop; those with two booleans only draw, mirrored as they say.
 */
public class Animation {

    private final Vector frameSets;
    private int frameCount;
    private int interval;
    private int frame;
    private int tick;
    int color;
    boolean colored;

    Animation(Vector frameSets, int interval) {
        this.frameSets = frameSets;
        this.interval = interval;
        for (int i = 0; i < frameSets.size(); i++) {
            frameCount = Math.max(frameCount, ((FrameSet) frameSets.elementAt(i)).frames.size());
        }
    }

    /** Back to the start of frame 0. */
    public void reset() {
        frame = 0;
        tick = 0;
    }

    /** The same as reset. */
    public void restart() {
        reset();
    }

    /** The same as reset. */
    public void rewind() {
        reset();
    }

    /** The same as reset. */
    public void prepare() {
        reset();
    }

    /** The same as reset. */
    public void resetClock() {
        reset();
    }

    /** The same as reset. */
    public void start() {
        reset();
    }

    /** One update: counts towards the next frame, as the class comment says. */
    public void update(boolean loop) {
        if (frame >= frameCount) {
            if (loop) {
                reset();
            }
            return;
        }
        if (++tick >= interval) {
            tick = 0;
            frame++;
            if (frame >= frameCount && loop) {
                frame = 0;
            }
        }
    }

    /** The same as update. */
    public void advance(boolean loop) {
        update(loop);
    }

    /** The same as update. */
    public void stepOnce(boolean loop) {
        update(loop);
    }

    /** The same as update. */
    public void advanceStep(boolean loop) {
        update(loop);
    }

    /** Updates each frame lasts from now on, whatever the file gave; kept by reset. */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /** Draws every shape part in this colour (0xRRGGBB; alpha is ignored); kept by reset. */
    public void setColor(int color) {
        this.color = color;
        this.colored = true;
    }

    /** The same as setColor. */
    public void setMaskColor(int color) {
        setColor(color);
    }

    /** The same as setColor. */
    public void setShapeColor(int color) {
        setColor(color);
    }

    /** The frame number, from 0 to getFrameCount() (finished). */
    public int getFrame() {
        return frame;
    }

    /** The same as getFrame. */
    public int getCurrentFrame() {
        return frame;
    }

    /** The number of frames: that of the longest layer. */
    public int getFrameCount() {
        return frameCount;
    }

    /** The number of the last frame, getFrameCount() - 1. */
    public int getLastFrame() {
        return frameCount - 1;
    }

    /** The same as getLastFrame. */
    public int getEndFrame() {
        return getLastFrame();
    }

    /** True once an update that does not loop has run past the last frame. */
    public boolean isFinished() {
        return frame >= frameCount;
    }

    /** The same as isFinished. */
    public boolean isDone() {
        return isFinished();
    }

    /** The same as isFinished. */
    public boolean isComplete() {
        return isFinished();
    }

    /** The layers, as FrameSet. */
    public Vector getFrameSets() {
        return frameSets;
    }

    /** The same as getFrameSets. */
    public Vector getLayers() {
        return frameSets;
    }

    /** Draws the current frame with its point of origin at x, y, then updates once. */
    public void paint(Graphics g, int x, int y, boolean loop) {
        paint(g, x, y, loop, 0, 0, 0, 0);
    }

    /** The same as paint(Graphics, int, int, boolean). */
    public void draw(Graphics g, int x, int y, boolean loop) {
        paint(g, x, y, loop);
    }

    /** Draws the current frame at x, y, mirrored left to right and/or top to bottom; no update. */
    public void paint(Graphics g, int x, int y, boolean mirrorX, boolean mirrorY) {
        paintFrame(g, new Sprite.Pose(x, y, mirrorX, mirrorY, 0, 0, 0, 0, this));
    }

    /** The same as paint(Graphics, int, int, boolean, boolean). */
    public void draw(Graphics g, int x, int y, boolean mirrorX, boolean mirrorY) {
        paint(g, x, y, mirrorX, mirrorY);
    }

    /**
     * Draws the current frame at x, y, grown by scale percent (0 keeps the size, 50 makes it half
     * as big again) and turned clockwise by rotation degrees, both about the pivot (relative to x,
     * y); then updates once. Only the positions of sheet frames move: their pictures stay upright
     * and at their size.
     */
    public void paint(Graphics g, int x, int y, boolean loop, int rotation, int scale, int pivotX,
            int pivotY) {
        paintFrame(g, new Sprite.Pose(x, y, false, false, rotation, scale, pivotX, pivotY, this));
        update(loop);
    }

    /** The same as paint(Graphics, int, int, boolean, int, int, int, int). */
    public void draw(Graphics g, int x, int y, boolean loop, int rotation, int scale, int pivotX,
            int pivotY) {
        paint(g, x, y, loop, rotation, scale, pivotX, pivotY);
    }

    /** The same as paint(Graphics, int, int, boolean, int, int, int, int). */
    public void drawFrame(Graphics g, int x, int y, boolean loop, int rotation, int scale,
            int pivotX, int pivotY) {
        paint(g, x, y, loop, rotation, scale, pivotX, pivotY);
    }

    /** The same as paint(Graphics, int, int, boolean, int, int, int, int). */
    public void render(Graphics g, int x, int y, boolean loop, int rotation, int scale, int pivotX,
            int pivotY) {
        paint(g, x, y, loop, rotation, scale, pivotX, pivotY);
    }

    /** The same as paint(Graphics, int, int, boolean, int, int, int, int). */
    public void paintRotated(Graphics g, int x, int y, boolean loop, int rotation, int scale,
            int pivotX, int pivotY) {
        paint(g, x, y, loop, rotation, scale, pivotX, pivotY);
    }

    /** The frame drawing shows: the current one, or the last once finished. */
    int getShownFrame() {
        return Math.min(frame, frameCount - 1);
    }

    private void paintFrame(Graphics g, Sprite.Pose pose) {
        for (int i = 0; i < frameSets.size(); i++) {
            ((FrameSet) frameSets.elementAt(i)).paint(g, getShownFrame(), pose);
        }
    }

    /** A fresh copy at frame 0, sharing the layers; made by SpriteLoader. */
    Animation copy() {
        return new Animation(frameSets, interval);
    }
}
