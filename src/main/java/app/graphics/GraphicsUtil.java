package app.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Drawing an image turned over, as BorderFrame draws one corner image into all four corners.
 */
public final class GraphicsUtil {

    private GraphicsUtil() {
    }

    /**
     * Draws the whole image at x, y, turned by flags: 8 mirrors it left to right, 2 turns it half
     * a circle, 10 does both (which flips it top to bottom), 0 leaves it as it is: BorderFrame
     * draws its top-left corner image with 8 at the top right, 2 at the bottom right and 10 at the
     * bottom left. An anchor of 0 is top left, as in Graphics.drawImage.
     */
    public static void drawTransformed(Graphics g, Image image, int x, int y, int flags, int anchor) {
        int transform = Sprite.TRANS_NONE;
        if (flags == 8) {
            transform = Sprite.TRANS_MIRROR;
        } else if (flags == 2) {
            transform = Sprite.TRANS_ROT180;
        } else if (flags == 10) {
            transform = Sprite.TRANS_MIRROR_ROT180;
        }
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y,
                anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }
}
