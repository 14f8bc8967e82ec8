/*
 * Wraps one Surface so it can be drawn at a position and report its width, read fresh from the
 * image on each call.
 */
package render;

import com.appon.util.Surface;

import javax.microedition.lcdui.Graphics;

public final class TiledImage {
    private Surface image;

    public TiledImage(Surface image) {
        this.image = image;
    }

    public final void draw(Graphics g, int x, int y) {
        g.drawImage(this.image.getImage(), x, y, 0);
    }

    public final int getWidth() {
        return this.image.getImage().getWidth();
    }
}
