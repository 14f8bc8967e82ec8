/*
 * Draws a fixed background with horizontally scrolling layers over it. initialize must run before
 * draw or update. It loads each surface and builds one ScrollLayer per image. update advances
 * every layer. draw paints the background first, then the layers.
 */
package render;

import app.config.GameConfig;

import com.appon.util.Surface;

import javax.microedition.lcdui.Graphics;

public final class ParallaxBackground {
    private ScrollLayer[] layers;
    private Surface background;

    public ParallaxBackground() {
    }

    public final void initialize(Surface[] layerImages, Surface background) {
        this.background = background;
        this.layers = new ScrollLayer[layerImages.length];
        int divisor = GameConfig.parallaxDivisor;

        for (int i = 0; i < this.layers.length; ++i) {
            this.layers[i] = new ScrollLayer();
            layerImages[i].load();
            if (i == 0) {
                // Layer 0 is bottom-aligned to the screen and moves at full camera speed.
                this.layers[i].initialize(layerImages[i], 1, GameConfig.screenHeight - layerImages[i].getImage().getHeight());
            } else if (i == 1) {
                // Layer 1 sits directly above layer 0; from here divisor drops to a sixth.
                this.layers[i].initialize(layerImages[i], 1, GameConfig.screenHeight - layerImages[0].getImage().getHeight() - layerImages[i].getImage().getHeight());
                divisor /= 6;
            } else {
                if (divisor <= 1) {
                    // Example: a configured divisor of 6 becomes 1 after layer 1, then is raised
                    // to 2, so layers from index 2 scroll slower than layers 0 and 1.
                    divisor = 2;
                }

                this.layers[i].initialize(layerImages[i], divisor, GameConfig.screenHeight - layerImages[0].getImage().getHeight() - layerImages[i].getImage().getHeight());
            }
        }

    }

    public final void draw(Graphics g) {
        g.drawImage(this.background.getImage(), 0, 0, 0);

        // Drawn last to first, so layer 0 ends up on top.
        for (int i = this.layers.length - 1; i >= 0; --i) {
            this.layers[i].draw(g);
        }

    }

    public final void update() {
        for (int i = 0; i < this.layers.length; ++i) {
            this.layers[i].update();
        }

    }
}
