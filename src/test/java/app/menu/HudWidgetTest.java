/*
 * Paints two battle widgets onto their own 360 by 640 images filled with one colour, then compares
 * single pixels with the source images. A TextPopup whose animation id cannot be loaded must count
 * as done and draw its image. The LoadingBar frame must sit horizontally centred at
 * GameConfig.barY.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.TestHost;
import app.config.GameConfig;

/** Widgets painted by the battle and its result screen, each on a screen-sized image of its own. */
public class HudWidgetTest {

    @BeforeClass
    public static void toTitle() throws Exception {
        TestHost.startAtTitle();
    }

    /**
     * Reads one ARGB pixel through a one-element array, with a scan length of 1.
     */
    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    private static Image screen() {
        Image screen = Image.createImage(360, 640);
        Graphics g = screen.getGraphics();
        // A known fill colour, so any pixel the widget leaves alone keeps this value.
        g.setColor(0x123456);
        g.fillRect(0, 0, 360, 640);
        return screen;
    }

    /** A result row whose animation cannot be loaded counts as done and shows its image. */
    @Test
    public void aTextPopupWithoutItsAnimationShowsItsImage() throws Exception {
        final TextPopup popup = new TextPopup(1);
        final Image screen = screen();
        final boolean[] done = new boolean[1];
        TestHost.onEventThread(new Runnable() {
            public void run() {
                int id = GameConfig.animationId;
                // Id 999 makes the animation load fail. The finally block restores the shared id
                // even if the popup throws.
                GameConfig.animationId = 999;
                try {
                    popup.setImage(GameConfig.soundIcon);
                    popup.setText("7");
                    popup.start(true);
                    popup.paint(screen.getGraphics());
                    done[0] = popup.isAnimationDone();
                } finally {
                    GameConfig.animationId = id;
                }
            }
        });
        assertTrue(done[0]);
        // Pixel (1,1) of the icon must appear at screen (1,1), which means the icon is drawn with
        // its top-left corner at the origin.
        assertEquals(pixel(GameConfig.soundIcon.getImage(), 1, 1), pixel(screen, 1, 1));
    }

    /** The progress bar's frame is drawn at the bar's height, where its fill is. */
    @Test
    public void theProgressBarFrameSitsAtTheBarPosition() throws Exception {
        final LoadingBar bar = new LoadingBar();
        final Image screen = screen();
        TestHost.onEventThread(new Runnable() {
            public void run() {
                bar.load();
                bar.paint(screen.getGraphics(), 50, 100);
            }
        });
        Image frame = GameConfig.healthBarImage.getImage();
        // Centres the frame on the 360-wide screen: a frame 200 wide gives a left edge of 80.
        int left = 180 - (frame.getWidth() >> 1);
        // Compares the frame's bottom row, one pixel in from the left, with the same spot drawn at
        // barY.
        assertEquals(pixel(frame, 1, frame.getHeight() - 1), pixel(screen, left + 1, GameConfig.barY + frame.getHeight() - 1));
    }
}
