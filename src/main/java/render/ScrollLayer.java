package render;

import app.config.GameConfig;

import com.appon.util.Surface;

import javax.microedition.lcdui.Graphics;

public final class ScrollLayer {
    private TiledImage[] firstStrip;
    private TiledImage[] secondStrip;
    private int offset;
    private int y;
    private int parallaxDivisor;
    private int scrolledPosition;

    public ScrollLayer() {
    }

    public final void initialize(Surface image, int parallaxDivisor, int y) {
        this.parallaxDivisor = parallaxDivisor;
        this.y = y;
        int tileCount = 0;

        // enough tiles to cover the full width, at least one
        for (int coveredWidth = 0; GameConfig.screenWidth >= coveredWidth || tileCount < 1; ++tileCount) {
            // Adds tile widths until they pass the screen width; width 100, screenWidth 240
            // gives 3 tiles.
            coveredWidth += image.getImage().getWidth();
        }

        this.firstStrip = new TiledImage[tileCount];

        for (int i = 0; i < this.firstStrip.length; ++i) {
            this.firstStrip[i] = new TiledImage(image);
        }

        this.secondStrip = new TiledImage[tileCount];

        for (int i = 0; i < this.secondStrip.length; ++i) {
            this.secondStrip[i] = new TiledImage(image);
        }

        this.offset = 0;
    }

    public final void draw(Graphics g) {
        int offsetX = this.offset;
        g.clipRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

        int i;
        for (i = 0; i < this.firstStrip.length; ++i) {
            this.firstStrip[i].draw(g, offsetX, this.y);
            offsetX += this.firstStrip[i].getWidth();
        }

        // second strip fills the gap left by the scrolled first strip
        if (this.offset > 0) {
            // Positive offset: second strip ends where the first begins; 3 tiles of 100, offset 50
            // starts it at -250.
            offsetX = this.offset - this.secondStrip.length * this.secondStrip[0].getWidth();
        } else if (this.offset < 0) {
            // Negative offset: second strip starts where the first ends; 300 + -50 gives 250.
            offsetX = this.firstStrip.length * this.firstStrip[0].getWidth() + this.offset;
        }

        for (i = 0; i < this.secondStrip.length; ++i) {
            this.secondStrip[i].draw(g, offsetX, this.y);
            offsetX += this.secondStrip[i].getWidth();
        }

        // Resets the clip that clipRect narrowed, so later drawing is not confined.
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    public final void update() {
        // scrolledPosition starts at 0, so the first update counts all the camera's travel.
        int delta = (GameConfig.camera).getPosition() - this.scrolledPosition;
        // Larger parallaxDivisor means slower scrolling; the part of delta below parallaxDivisor
        // carries to the next frame.
        this.offset -= delta / this.parallaxDivisor;
        this.scrolledPosition += delta / this.parallaxDivisor * this.parallaxDivisor;
        // Wraps by the strip width, a whole number of tiles, so the picture does not jump.
        if (this.offset >= GameConfig.screenWidth) {
            this.offset -= this.firstStrip.length * this.firstStrip[0].getWidth();
        } else if (this.offset <= -GameConfig.screenWidth) {
            this.offset += this.firstStrip.length * this.firstStrip[0].getWidth();
        }
    }
}
