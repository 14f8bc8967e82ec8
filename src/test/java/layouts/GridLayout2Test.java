/*
 * Writes GridLayout2 descriptions as bytes and checks where children land in a 300 x 100 menu. One
 * test covers how cells marked unused are passed over. The other covers how a second load brings
 * in merged cells.
 */
package layouts;

import static org.junit.Assert.assertEquals;

import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.ui.control.ImageWidget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class GridLayout2Test {

    private static void writeArray(ByteArrayOutputStream out, int[] values) {
        LayoutUtils.writeInt(out, values.length, 2);
        for (int i = 0; i < values.length; i++) {
            LayoutUtils.writeInt(out, values[i], 4);
        }
    }

    private static void writeMatrix(ByteArrayOutputStream out, int[][] rows) {
        // A null matrix is written as the count -1, with no rows after it.
        if (rows == null) {
            LayoutUtils.writeInt(out, -1, 2);
            return;
        }
        LayoutUtils.writeInt(out, rows.length, 2);
        for (int i = 0; i < rows.length; i++) {
            writeArray(out, rows[i]);
        }
    }

    /** The bytes of a GridLayout2 with no stretch modes. */
    static ByteArrayInputStream grid(int columns, int rows, int[][] merges, boolean[] used, int[][] alignments) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        LayoutUtils.writeUnsignedInt(out, columns, 1);
        LayoutUtils.writeUnsignedInt(out, rows, 1);
        writeMatrix(out, merges);
        // This -1 is written the way writeMatrix writes a null matrix, so this slot holds no
        // matrix.
        LayoutUtils.writeInt(out, -1, 2);
        LayoutUtils.writeInt(out, used.length, 2);
        for (int i = 0; i < used.length; i++) {
            LayoutUtils.writeBoolean(out, used[i]);
        }
        writeMatrix(out, alignments);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /** A 300 x 100 menu holding 20 x 20 children. */
    static Menu menu(int children) {
        Menu menu = new Menu(0);
        menu.setWidth(300);
        menu.setHeight(100);
        for (int i = 0; i < children; i++) {
            ImageWidget child = new ImageWidget(i);
            child.setWidth(20);
            child.setHeight(20);
            menu.add(child);
        }
        return menu;
    }

    @Test
    public void childPastTheLastUsedCellTakesTheLastCell() throws Exception {
        GridLayout2 layout = new GridLayout2();
        layout.load(grid(3, 1, null, new boolean[] {false, true, false}, null));
        Menu menu = menu(2);

        layout.layoutChildren(menu);

        // Columns are 100 wide. Child 0 passes over unused cell 0 and takes cell 1, centred at
        // 150. Child 1 finds no used cell left and takes the last cell, centred at 250. Each
        // 20-wide child sits 10 left of its cell's centre and 10 above the row's centre of 50.
        assertEquals(150 - 10, menu.getChild(0).getX());
        assertEquals(250 - 10, menu.getChild(1).getX());
        assertEquals(50 - 10, menu.getChild(1).getY());
    }

    @Test
    public void layoutReadAgainMergesItsCells() throws Exception {
        GridLayout2 layout = new GridLayout2();
        layout.load(grid(3, 1, null, new boolean[] {true, true, true}, new int[][] {{1, 1}, {1, 1}, {1, 1}}));
        layout.load(grid(3, 1, new int[][] {{0, 1}}, new boolean[] {true, true}, new int[][] {{1, 1}, {1, 1}}));
        Menu menu = menu(2);

        layout.layoutChildren(menu);

        // The second load's merge {0, 1} joins columns 0 and 1 into one 200-wide cell centred at
        // 100. Child 1 takes column 2, centred at 250.
        assertEquals(100 - 10, menu.getChild(0).getX());
        assertEquals(250 - 10, menu.getChild(1).getX());
    }
}
