/*
 * Reads BoxLayouts from bytes written with LayoutUtils and checks where each one places a single
 * child in a menu, for orientations 0 and 1.
 */
package layouts;

import static org.junit.Assert.assertEquals;

import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.ui.control.ImageWidget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class BoxLayoutTest {

    /** A BoxLayout read from its bytes, with no scaling. */
    static BoxLayout box(int orientation, int horizontalAlign, int verticalAlign, int padding, int distribution, int gap)
            throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Field widths in bytes: one each for orientation and the two alignments, two for padding,
        // one for distribution and two for gap, followed by a 2-byte zero and three false flags.
        LayoutUtils.writeUnsignedInt(out, orientation, 1);
        LayoutUtils.writeUnsignedInt(out, horizontalAlign, 1);
        LayoutUtils.writeUnsignedInt(out, verticalAlign, 1);
        LayoutUtils.writeInt(out, padding, 2);
        LayoutUtils.writeUnsignedInt(out, distribution, 1);
        LayoutUtils.writeInt(out, gap, 2);
        LayoutUtils.writeInt(out, 0, 2);
        for (int i = 0; i < 3; i++) {
            LayoutUtils.writeBoolean(out, false);
        }
        BoxLayout layout = new BoxLayout();
        layout.load(new ByteArrayInputStream(out.toByteArray()));
        return layout;
    }

    /** A 200 x 300 menu holding one 40 x 60 child. */
    static ImageWidget loneChild(Menu menu) {
        menu.setWidth(200);
        menu.setHeight(300);
        ImageWidget child = new ImageWidget(1);
        child.setWidth(40);
        child.setHeight(60);
        menu.add(child);
        return child;
    }

    @Test
    public void spreadLayoutPlacesALoneChildByItsAlignment() throws Exception {
        Menu column = new Menu(0);
        ImageWidget centred = loneChild(column);
        // With orientation 0 and vertical align 2, the test expects the 60-high child centred in
        // 300 at y 120, and at x 0 despite the padding of 10.
        box(0, 0, 2, 10, 1, 4).layoutChildren(column);
        assertEquals(0, centred.getX());
        assertEquals((300 - 60) / 2, centred.getY());

        Menu row = new Menu(0);
        ImageWidget first = loneChild(row);
        // Orientation 1 with both alignments 0 puts the child at x 10, the padding, and at y 0.
        box(1, 0, 0, 10, 1, 4).layoutChildren(row);
        assertEquals(10, first.getX());
        assertEquals(0, first.getY());
    }
}
