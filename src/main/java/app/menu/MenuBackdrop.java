/*
 * Draws the scrolling backdrop behind the menu: a ParallaxBackground of three surfaces, plus one
 * cloud image that flies across the screen on a straight LinePath and restarts when the path ends.
 * layout must run first to size the strips from currentLevel and a scale factor. build then sets
 * the scroll offsets and the cloud path, update advances everything once per frame, and draw
 * paints the parallax and then the cloud. offsetA, offsetB and offsetC track three copies of the
 * p3 strip spaced one image width apart.
 */
package app.menu;

import app.config.GameConfig;
import render.ParallaxBackground;

import javax.microedition.lcdui.Graphics;

public final class MenuBackdrop {

    private int top;
    private int width;
    private int height;
    private int totalWidth;
    private int layer1Size;
    private int layer2Size;
    private int layer3Size;
    private int tileWidth;
    private int scrollSpeed;
    private int offsetA;
    private int offsetB;
    private int offsetC;
    private int flyingSpeed;
    private int cloudX;
    private int cloudY;
    private com.appon.util.LinePath cloudPath;
    private ParallaxBackground parallax = new ParallaxBackground();

    public final void layout(int scale) {
        // Layer sizes grow in tiers by currentLevel: below 5 gives 3/3/2, 5 to 34 gives 4/4/3, and
        // above that 5/5/4.
        if (GameConfig.currentLevel < 5) {
            layer1Size = 3;
            layer2Size = 3;
            layer3Size = 2;
        } else if (GameConfig.currentLevel < 35) {
            layer1Size = 4;
            layer2Size = 4;
            layer3Size = 3;
        } else {
            layer1Size = 5;
            layer2Size = 5;
            layer3Size = 4;
        }

        // For example, level 10 with scale 20 gives (4 + 4 + 3) * 20 = 220 for totalWidth and 4 *
        // 20 = 80 for tileWidth.
        totalWidth = (layer1Size + layer2Size + layer3Size) * scale;
        tileWidth = layer2Size * scale;

        this.height = GameConfig.pg3Image.getImage().getHeight();
        this.width = totalWidth;
        // top places the backdrop just above the pg2 and pg3 images stacked at the bottom of the
        // screen; getBottom adds the pg3 height back.
        this.top = GameConfig.screenHeight - GameConfig.pg2Image.getImage().getHeight() - GameConfig.pg3Image.getImage().getHeight();
    }

    /**
     * Starts the scrolling layers and the flying image over the sizes that layout set.
     */
    public final void build() {
        scrollSpeed = GameConfig.scrollSpeed;
        flyingSpeed = GameConfig.flyingSpeed;
        // offsetB starts one p3 width to the right of offsetA, and offsetC one width to the left.
        offsetA = 0;
        offsetB = GameConfig.p3Image.getImage().getWidth();
        offsetC = -GameConfig.p3Image.getImage().getWidth();

        cloudPath = new com.appon.util.LinePath();
        // The path runs at flyingY from one cloud width past the right edge to one cloud width
        // past the left edge, so the cloud both enters and leaves fully off screen.
        cloudPath.init(GameConfig.screenWidth + GameConfig.cloudImage.getImage().getWidth(), GameConfig.flyingY, 0 - GameConfig.cloudImage.getImage().getWidth(), GameConfig.flyingY);
        cloudX = cloudPath.getX();
        cloudY = cloudPath.getY();
        com.appon.util.Surface[] clouds = new com.appon.util.Surface[3];
        clouds[0] = GameConfig.pg1Image;
        clouds[1] = GameConfig.bgTreeImage;
        clouds[2] = GameConfig.p3Image;

        parallax.initialize(clouds, GameConfig.bgUpImage);
    }

    public final void update(boolean animate, int direction) {
        parallax.update();
        if (animate) {

            // Scrolling toward sideRight moves the strips left. A strip that has moved a full
            // image width off the left is placed one width to the right of the other strip. For
            // example, with a p3 width of 200, a screen width of 240 and speed 4, offsetB starts
            // moving only once offsetA reaches -40 or less.
            if (direction == GameConfig.sideRight) {
                if (offsetA <= -GameConfig.p3Image.getImage().getWidth()) {
                    offsetA = offsetB + GameConfig.p3Image.getImage().getWidth();
                }

                if (offsetB <= -GameConfig.p3Image.getImage().getWidth()) {
                    offsetB = offsetA + GameConfig.p3Image.getImage().getWidth();
                }

                offsetA -= scrollSpeed;
                if (offsetA <= GameConfig.p3Image.getImage().getWidth() - GameConfig.screenWidth) {
                    offsetB -= scrollSpeed;
                }
                if (offsetC > 0) {
                    offsetC -= scrollSpeed;
                }
            } else if (direction == 0) {
                if (offsetA >= GameConfig.p3Image.getImage().getWidth()) {
                    offsetA = offsetC + GameConfig.p3Image.getImage().getWidth();
                }
                if (offsetC >= GameConfig.p3Image.getImage().getWidth()) {
                    offsetC = offsetA + GameConfig.p3Image.getImage().getWidth();
                }
                offsetA += scrollSpeed;
                if (offsetA >= 0) {
                    offsetC += scrollSpeed;
                }

                if (offsetB < GameConfig.p3Image.getImage().getWidth()) {
                    offsetB += scrollSpeed;
                }
            }

        }
        // The cloud moves every update, whether or not animate is set.
        cloudPath.step(flyingSpeed);
        cloudX = cloudPath.getX();
        cloudY = cloudPath.getY();
        if (cloudPath.isFinished()) {
            cloudPath.init(GameConfig.screenWidth + GameConfig.cloudImage.getImage().getWidth(), GameConfig.flyingY, 0 - GameConfig.cloudImage.getImage().getWidth(), GameConfig.flyingY);
        }
    }

    public final void draw(Graphics g) {
        parallax.draw(g);
        g.drawImage(GameConfig.cloudImage.getImage(), cloudX, cloudY, 0);
    }

    public final int getTop() {
        return top;
    }

    public final int getBottom() {
        return top + GameConfig.pg3Image.getImage().getHeight();
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
