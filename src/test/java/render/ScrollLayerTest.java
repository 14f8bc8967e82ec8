/*
 * Checks that a ScrollLayer tiling a 100-wide strip follows a camera through many tile wraps in
 * both directions without jumping at the seams. It swaps in its own screen size and camera for
 * GameConfig's. A finally block puts the originals back, so later tests see them.
 */
package render;

import static org.junit.Assert.assertEquals;

import app.config.GameConfig;

import com.appon.util.Surface;

import gfx.ResourceLoaderTest;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import ui.contract.MotionSource;
import ui.motion.MotionController;

public class ScrollLayerTest {

    /** A camera target that stays where the test puts it. */
    static class Camera implements MotionSource {
        int position;

        public int getPosition() {
            return position;
        }

        public int getSpeed() {
            return 0;
        }

        public int getKind() {
            return 1;
        }
    }

    /** A tile 100 x 1 whose column c has the colour c, so a pixel tells the column drawn there. */
    static Surface numberedTile() throws Exception {
        int[] pixels = new int[100];
        for (int c = 0; c < pixels.length; c++) {
            // The low 24 bits of each pixel hold its column number, with alpha set. Masking alpha
            // off a screen pixel therefore gives the tile column drawn there.
            pixels[c] = 0xFF000000 | c;
        }
        Surface surface = new Surface("numbered", (byte) 0);
        Field image = Surface.class.getDeclaredField("image");
        image.setAccessible(true);
        image.set(surface, Image.createRGBImage(pixels, 100, 1, false));
        return surface;
    }

    @Test
    public void layerScrollsWithTheCameraWithoutJumpingAtTheWraps() throws Exception {
        ResourceLoaderTest.setUpDevice();
        int screenWidth = GameConfig.screenWidth;
        int screenHeight = GameConfig.screenHeight;
        MotionController savedCamera = GameConfig.camera;
        try {
            GameConfig.screenWidth = 240;
            GameConfig.screenHeight = 1;
            Camera camera = new Camera();
            GameConfig.camera = new MotionController();
            GameConfig.camera.retarget(camera);
            ScrollLayer layer = new ScrollLayer();
            layer.initialize(numberedTile(), 1, 0);
            Image screen = Image.createImage(240, 1);
            Graphics g = screen.getGraphics();
            int[] row = new int[240];
            // Out past several wraps to the right, then back past as many to the left.
            for (int step = 0; step <= 400; step++) {
                // The position climbs by 7 a step to 1400 at step 200, then falls by 14 a step to
                // -1400 at step 400.
                camera.position = step <= 200 ? 7 * step : 1400 - 14 * (step - 200);
                GameConfig.camera.retarget(camera);
                layer.update();
                layer.draw(g);
                screen.getRGB(row, 0, 240, 0, 0, 240, 1);
                // The expected left column is the position modulo 100 made non-negative, so -7
                // gives 93. The right edge, 239 pixels further on, is that column plus 239,
                // wrapped, which gives 39 at position 0.
                int column = ((camera.position % 100) + 100) % 100;
                assertEquals("left edge at " + camera.position, column, row[0] & 0xFFFFFF);
                assertEquals("right edge at " + camera.position, (column + 239) % 100, row[239] & 0xFFFFFF);
            }
        } finally {
            GameConfig.screenWidth = screenWidth;
            GameConfig.screenHeight = screenHeight;
            GameConfig.camera = savedCamera;
        }
    }
}
