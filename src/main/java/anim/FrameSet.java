package anim;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One layer of an effect: a run of frames. The layers of an Animation share its clock, and each
 * shows its frame of the current number while it has one.
 */
public class FrameSet {

    final Vector frames = new Vector();

    /** The frames, as Frame. */
    public Vector getFrames() {
        return frames;
    }

    /**
     * Draws only this layer of owner, at owner's current frame and in its colour, then moves
     * owner on one update (Animation.update(loop)). transform is a
     * javax.microedition.lcdui.game.Sprite TRANS_ value of which the mirrors count: TRANS_MIRROR
     * mirrors left to right, TRANS_MIRROR_ROT180 top to bottom, TRANS_ROT180 both; any other
     * draws as stored.
     */
    public void drawFrame(Graphics g, int x, int y, int transform, boolean loop, Animation owner) {
        draw(g, x, y, transform, loop, 0, 0, 0, 0, owner);
    }

    /**
     * As drawFrame, turned by rotation degrees and grown by scale percent, both about the pivot
     * (relative to x, y), as Animation.paint(Graphics, int, int, boolean, int, int, int, int).
     */
    public void draw(Graphics g, int x, int y, int transform, boolean loop, int rotation, int scale,
            int pivotX, int pivotY, Animation owner) {
        boolean mirrorX = transform == javax.microedition.lcdui.game.Sprite.TRANS_MIRROR
                || transform == javax.microedition.lcdui.game.Sprite.TRANS_ROT180;
        boolean mirrorY = transform == javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180
                || transform == javax.microedition.lcdui.game.Sprite.TRANS_ROT180;
        paint(g, owner.getShownFrame(), new Sprite.Pose(x, y, mirrorX, mirrorY, rotation, scale,
                pivotX, pivotY, owner));
        owner.update(loop);
    }

    /** The same as draw. */
    public void paint(Graphics g, int x, int y, int transform, boolean loop, int rotation, int scale,
            int pivotX, int pivotY, Animation owner) {
        draw(g, x, y, transform, loop, rotation, scale, pivotX, pivotY, owner);
    }

    void paint(Graphics g, int frame, Sprite.Pose pose) {
        if (frame < frames.size()) {
            ((Frame) frames.elementAt(frame)).paint(g, pose);
        }
    }
}
