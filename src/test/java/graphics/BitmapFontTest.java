/*
 * Checks BitmapFont against a tiny two-character sheet: string width and height, drawing,
 * combining characters, word wrapping and anchored placement in a second palette.
 */
package graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import gfx.ResourceLoaderTest;

public class BitmapFontTest {

    private static final int R = 0xFFFF0000;
    private static final int G = 0xFF00FF00;
    private static final int B = 0xFF0000FF;
    private static final int W = 0xFFFFFFFF;

    @BeforeClass
    public static void device() {
        ResourceLoaderTest.setUpDevice();
    }

    /** Characters "AB": A is red 1 x 2, B green 2 x 2; palette 1 draws both blue. */
    private static BitmapFont font() throws Exception {
        // Frames follow the character list once per palette. Frames 0 and 1 are A and B in palette
        // 0, red and green. Frames 2 and 3 are their blue copies for palette 1, both starting at
        // column 3.
        return new BitmapFont(ResourceLoaderTest.sheet(new int[][] {
                {0, 0, 1, 2, 0, 0, 0, 0, 1, 2}, {1, 0, 2, 2, 0, 0, 0, 0, 2, 2},
                {3, 0, 1, 2, 0, 0, 0, 0, 1, 2}, {3, 0, 2, 2, 0, 0, 0, 0, 2, 2}},
                new int[0][], new int[] {R, G, G, B, B, R, G, G, B, B}, 5), "AB", true);
    }

    @Test
    public void measuresAStringFromItsGlyphsAndDrawsIt() throws Exception {
        BitmapFont font = font();
        font.setSpaceWidth(2);
        assertEquals(1 + 2 + 2 + 1, font.getStringWidth("AB A"));
        assertEquals(2, font.getStringHeight("AB A"));
        Image target = Image.createImage(8, 2);
        font.drawString(target.getGraphics(), "AB A", 1, 0, 0);
        // Drawn from x 1, A is at column 1, B at 2 and 3, the space at 4 and 5, and A again at 6.
        // Columns 0 and 7 stay white.
        assertArrayEquals(new int[] {W, R, G, G, W, W, R, W}, ResourceLoaderTest.row(target, 1));
    }

    @Test
    public void measuringSkipsCombiningCharsAndWrapsAtSpaces() throws Exception {
        BitmapFont font = font();
        font.setSpaceWidth(2);
        font.setCombiningChars(new int[] {'B'});
        // As a combining character B adds no width, so "AB" measures only A's 1.
        assertEquals(1, font.getStringWidth("AB"));
        font.setCombiningChars(new int[0]);
        assertEquals(2 * 2, font.getStringHeight("A\nBB"));
        assertEquals(4, font.getStringWidth("A\nBB"));
        // "AB A" fills the 6-wide limit exactly, so " BB" goes to the next line. In the next case
        // the 6-wide word "ABAB" is not broken even though the limit is 2.
        assertArrayEquals(new String[] {"AB A", "BB"}, font.wrapText("AB A BB", 6, -1));
        assertArrayEquals(new String[] {"ABAB", "A"}, font.wrapText("ABAB A", 2, -1));
    }

    @Test
    public void drawTextPlacesLinesByAnchorInThePalette() throws Exception {
        BitmapFont font = font();
        font.setPalette(1);
        Image target = Image.createImage(7, 6);
        // 1: centred across, 64: centred down: "AB" is 3 x 2 in a 7 x 6 box.
        font.drawText(target.getGraphics(), "AB", 0, 0, 7, 6, 65);
        assertArrayEquals(new int[] {W, W, W, W, W, W, W}, ResourceLoaderTest.row(target, 1));
        assertArrayEquals(new int[] {W, W, B, B, B, W, W}, ResourceLoaderTest.row(target, 2));
    }
}
