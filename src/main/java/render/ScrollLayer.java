package render;

import app.config.GameConfig;

import com.appon.util.Surface;

import javax.microedition.lcdui.Graphics;

public final class ScrollLayer {
    private TiledImage[] leftTiles;
    private TiledImage[] rightTiles;
    private int offset;
    private int y;
    private int speed;
    private int lastTime;

    public ScrollLayer() {
    }

    public final void initialize(Surface image, int speed, int y) {
        this.speed = speed;
        this.y = y;
        int n = 0;

        // enough tiles to cover the full width, at least one
        for (int i = 0; GameConfig.screenWidth >= i || n < 1; ++n) {
            Surface image1 = image;
            // Adds tile widths until they pass the screen width; width 100, screenWidth 240
            // gives 3 tiles.
            i += image.getImage().getWidth();
        }

        this.leftTiles = new TiledImage[n];

        for (int i = 0; i < this.leftTiles.length; ++i) {
            this.leftTiles[i] = new TiledImage(image);
        }

        this.rightTiles = new TiledImage[n];

        for (int i = 0; i < this.rightTiles.length; ++i) {
            this.rightTiles[i] = new TiledImage(image);
        }

        ScrollLayer scrollLayer = this;
        scrollLayer.offset = 0;
    }

    public final void draw(Graphics g) {
        int offsetX = this.offset;
        g.clipRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

        int i;
        for (i = 0; i < this.leftTiles.length; ++i) {
            this.leftTiles[i].draw(g, offsetX, this.y);
            offsetX += this.leftTiles[i].getWidth();
        }

        // second strip fills the gap left by the scrolled first strip
        if (this.offset > 0) {
            // Positive offset: second strip ends where the first begins; 3 tiles of 100, offset 50
            // starts it at -250.
            offsetX = this.offset - this.rightTiles.length * this.rightTiles[0].getWidth();
        } else if (this.offset < 0) {
            // Negative offset: second strip starts where the first ends; 300 + -50 gives 250.
            offsetX = this.leftTiles.length * this.leftTiles[0].getWidth() + this.offset;
        }

        for (i = 0; i < this.rightTiles.length; ++i) {
            this.rightTiles[i].draw(g, offsetX, this.y);
            offsetX += this.rightTiles[i].getWidth();
        }

        // Resets the clip that clipRect narrowed, so later drawing is not confined.
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    public final void update() {
        // lastTime starts at 0, so the first update counts all elapsed time.
        int delta = (GameConfig.camera).getPosition() - this.lastTime;
        // Larger speed means slower scrolling; the part of delta below speed carries to the next
        // frame.
        this.offset -= delta / this.speed;
        this.lastTime += delta / this.speed * this.speed;
        // Wraps by the strip width, a whole number of tiles, so the picture does not jump.
        if (this.offset >= GameConfig.screenWidth) {
            this.offset -= this.leftTiles.length * this.leftTiles[0].getWidth();
        } else if (this.offset <= -GameConfig.screenWidth) {
            this.offset += this.leftTiles.length * this.leftTiles[0].getWidth();
        }
    }
}
