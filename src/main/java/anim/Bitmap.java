package anim;

import gfx.ResourceLoader;

import javax.microedition.lcdui.Graphics;

/**
 * A part that shows one frame of a sprite sheet: the sheet attached to ResourceCache slot 0 while
 * the effect was read. The frame is drawn with its draw point at the part's top-left corner (the
 * sheet adds the frame's own offset). Turning and scaling move the part but leave the frame
 * upright and at its size; mirroring mirrors it.
 */
public class Bitmap extends Sprite {

    private final ResourceLoader sheet;
    private final int frame;

    Bitmap(ResourceLoader sheet, int frame) {
        this.sheet = sheet;
        this.frame = frame;
    }

    void paint(Graphics g, Pose pose) {
        // Read with no sheet attached, the part shows nothing.
        if (sheet == null) {
            return;
        }
        pose.place(x + (width >> 1), y + (height >> 1));
        int transform = javax.microedition.lcdui.game.Sprite.TRANS_NONE;
        if (pose.mirrorX && pose.mirrorY) {
            transform = javax.microedition.lcdui.game.Sprite.TRANS_ROT180;
        } else if (pose.mirrorX) {
            transform = javax.microedition.lcdui.game.Sprite.TRANS_MIRROR;
        } else if (pose.mirrorY) {
            transform = javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180;
        }
        sheet.paintFrame(g, frame, pose.placedX - (width >> 1), pose.placedY - (height >> 1), transform);
    }
}
