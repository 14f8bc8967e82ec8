/*
 * Builds .GT sprite-sheet streams in memory and checks that ResourceLoader reads frame sizes and
 * collision boxes from them and draws an animation step at its offset. The helpers setUpDevice,
 * sheet and row are public static because the other graphics tests reuse them. Those tests also
 * need the headless device started before they make lcdui Images.
 */
package gfx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceLoaderTest {

    /**
     * Set after the first start, so later calls from this or other test classes skip starting the
     * emulator again.
     */
    private static boolean deviceReady;

    /** Sets up MicroEmulator's device once, so lcdui Images can be built. */
    public static void setUpDevice() {
        if (!deviceReady) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--rms", "memory"});
            deviceReady = true;
        }
    }

    /**
     * A .GT stream: each frame as its ten shorts, the animations, and a PNG of the ARGB pixels
     * (rows of the given width).
     */
    public static InputStream sheet(int[][] frames, int[][] animations, int[] argb, int width) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(frames.length);
        for (int[] frame : frames) {
            for (int value : frame) {
                out.writeShort(value);
            }
        }
        out.writeShort(animations.length);
        for (int[] steps : animations) {
            out.writeShort(steps.length);
            for (int step : steps) {
                out.writeShort(step);
            }
        }
        // The height is argb.length / width, so six pixels of width 3 give two rows; pixels past
        // the last full row are not drawn.
        BufferedImage image = new BufferedImage(width, argb.length / width, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, argb.length / width, argb, 0, width);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        out.writeInt(png.size());
        out.write(png.toByteArray());
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    /** The colour of each pixel of a row of an lcdui image. */
    public static int[] row(Image image, int y) {
        int[] pixels = new int[image.getWidth()];
        image.getRGB(pixels, 0, image.getWidth(), 0, y, image.getWidth(), 1);
        return pixels;
    }

    @BeforeClass
    public static void device() {
        setUpDevice();
    }

    private static final int R = 0xFFFF0000;
    private static final int G = 0xFF00FF00;
    private static final int W = 0xFFFFFFFF;

    /** A 3 x 2 image: a red 1 x 2 frame 0, then a green 2 x 2 frame 1. */
    private static ResourceLoader twoFrames() throws Exception {
        ResourceLoader loader = new ResourceLoader();
        // As the two tests read the values, the first four are x, y, width and height in the
        // image, the next two the draw offset, and the last four the collision box. Frame 1 is the
        // green 2 x 2 block at column 1.
        loader.load(sheet(new int[][] {{0, 0, 1, 2, 0, 0, 0, 0, 1, 2}, {1, 0, 2, 2, -2, -1, -3, -7, 5, 6}},
                new int[][] {{0, 1}}, new int[] {R, G, G, R, G, G}, 3), true);
        return loader;
    }

    @Test
    public void sheetGivesFrameSizesAndCollisionBox() throws Exception {
        ResourceLoader loader = twoFrames();
        assertEquals(1, loader.getFrameWidth(0));
        assertEquals(2, loader.getFrameWidth(1));
        assertEquals(2, loader.getFrameHeight(1));
        // The four collision values of frame 1 are copied into the array from index 2, and its
        // first two entries, 9 and 9, are left as they were.
        assertArrayEquals(new int[] {9, 9, -3, -7, 5, 6}, loader.getCollisionRect(1, new int[] {9, 9, 0, 0, 0, 0}, 2));
    }

    @Test
    public void drawFrameDrawsTheAnimationStepAtItsOffset() throws Exception {
        Image target = Image.createImage(6, 3);
        // Step 1 of animation 0 is frame 1. Drawn at 3, 1 with offset -2, -1, it lands at 1, 0 and
        // fills columns 1 and 2 of rows 0 and 1 of the white target.
        twoFrames().drawFrame(target.getGraphics(), 0, 1, 3, 1, 0);
        assertArrayEquals(new int[] {W, G, G, W, W, W}, row(target, 0));
        assertArrayEquals(new int[] {W, G, G, W, W, W}, row(target, 1));
    }
}
