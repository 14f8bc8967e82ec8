/*
 * Arranges a container's children in equal cells as wide as the widest child and as tall as the
 * tallest, filling each row and wrapping after columnCount cells. measureCells computes the cell
 * size, column count and spacing into fields, and both layoutChildren and getPreferredHeight call
 * it first and then read those fields. Alignment 1 fills rows from right to left; the other
 * alignments fill from left to right. save and load write and read the same six settings in the
 * same order, and scaleToScreen rescales the two gaps.
 */
package layouts;

import app.menu2.Component;
import app.menu2.ContainerItem;
import app.menu2.ItemVisitor;
import app.menu2.LayoutUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class GridLayout implements ItemVisitor {
    // -1 derives the column count from the available width
    private int requestedColumns = -1;
    // 0 from the left, 1 from the right, 2 centred, 3 evenly spread
    private int alignment = 0;
    /**
     * Space above the first row and between rows; scaled against the screen height when
     * scaleVerticalGap is set.
     */
    private int verticalGap;
    private boolean scaleHorizontalGap;
    private boolean scaleVerticalGap;
    /**
     * Used to work out how many columns fit, and copied into spacing by measureCells.
     */
    private int horizontalGap;
    /**
     * Horizontal step between adjacent cells; alignment 3 replaces it with an even share of the
     * free width.
     */
    private int spacing;
    /**
     * Set by measureCells to at least 1, then reduced to the child count in layoutChildren when
     * there are fewer children than columns.
     */
    private int columnCount;
    private int cellWidth;
    private int cellHeight;

    @Override
    public final void layoutChildren(Component component) {
        if (component instanceof ContainerItem) {
            // A request of 0 columns is stored as 1, so a later save writes 1.
            if (this.requestedColumns == 0) {
                this.requestedColumns = 1;
            }
            ContainerItem containerItem = (ContainerItem) component;
            measureCells(containerItem);
            int x = 0;
            // The first row sits one verticalGap down, which matches the rows + 1 gaps counted in
            // getPreferredHeight.
            int y = this.verticalGap;
            int column = 0;
            int rowStartX = 0;
            // Capping the columns at the child count makes centring and spreading use only columns
            // that hold a child: room for 5 columns but 3 children gives 3.
            if (this.columnCount > containerItem.getChildCount()) {
                this.columnCount = containerItem.getChildCount();
            }
            if (this.alignment == 3) {
                // Free width is split into columns + 1 equal parts: content 240, cell width 60 and
                // 3 columns give (240-180)/4 = 15 and a start of (240-180-30)>>1 = 15, so the
                // outer margins match the spacing.
                this.spacing = (containerItem.getContentWidth() - (this.cellWidth * this.columnCount)) / (this.columnCount + 1);
                rowStartX = x = (containerItem.getContentWidth() - (this.cellWidth * this.columnCount) - ((this.columnCount - 1) * this.spacing)) >> 1;
            } else if (this.alignment == 0) {
                rowStartX = x = this.spacing;
            } else if (this.alignment == 1) {
                // Right alignment starts at the content's right edge less spacing; each child
                // subtracts cellWidth before it is placed.
                rowStartX = x = containerItem.getContentWidth() - this.spacing;
            } else if (this.alignment == 2) {
                // The block of cells and inner spacing is centred: 240 wide, cells of 60, 3
                // columns and spacing 10 give (240-180-20)>>1 = 20.
                rowStartX = x = (containerItem.getContentWidth() - (this.cellWidth * this.columnCount) - ((this.columnCount - 1) * this.spacing)) >> 1;
            }
            for (int i = 0; i < containerItem.getChildCount(); i++) {
                Component child = containerItem.getChild(i);
                // Children that have their own child layout are not placed here and do not take a
                // cell or advance the column count.
                if (child.getChildLayout() == null) {
                    if (this.alignment == 1) {
                        x -= this.cellWidth;
                    }
                    child.setPosition(x, y);
                    if (this.alignment == 1) {
                        x -= this.spacing;
                    } else {
                        x += this.cellWidth + this.spacing;
                    }
                    // After the last column, x returns to the row start and y moves down by one
                    // cell height plus verticalGap.
                    if (column == this.columnCount - 1) {
                        x = rowStartX;
                        y += this.verticalGap + this.cellHeight;
                        column = 0;
                    } else {
                        column++;
                    }
                }
            }
            return;
        }
        // Any component that is not a ContainerItem is rejected.
        throw new RuntimeException("GridArrangerLayout can be applied only on Container");
    }

    @Override
    public final void scaleToScreen() {
        int screenWidth = LayoutUtils.getScreenWidth();
        int screenHeight = LayoutUtils.getScreenHeight();
        if (this.scaleHorizontalGap) {
            this.horizontalGap = LayoutUtils.scale(this.horizontalGap, screenWidth);
        }
        if (this.scaleVerticalGap) {
            this.verticalGap = LayoutUtils.scale(this.verticalGap, screenHeight);
        }
    }

    @Override
    public final int getPreferredWidth(ContainerItem containerItem) {
        return containerItem.getContentWidth();
    }

    /**
     * The cell size is the largest preferred width and height among children that are not ignored
     * by layout; it is reset to 0 first, so with no such children both stay 0.
     */
    private void measureCells(ContainerItem containerItem) {
        this.cellWidth = 0;
        this.cellHeight = 0;
        for (int i = 0; i < containerItem.getChildCount(); i++) {
            int width = LayoutUtils.getPreferredWidth(containerItem.getChild(i));
            int height = LayoutUtils.getPreferredHeight(containerItem.getChild(i));
            if (!containerItem.getChild(i).isIgnoredByLayout()) {
                if (width > this.cellWidth) {
                    this.cellWidth = width;
                }
                if (height > this.cellHeight) {
                    this.cellHeight = height;
                }
            }
        }
        if (this.requestedColumns == -1) {
            int cellStride;
            // If the cell width and horizontal gap are both 0, the stride becomes 1 so the
            // division below cannot divide by zero.
            if ((cellStride = this.cellWidth + this.horizontalGap) == 0) {
                cellStride = 1;
            }
            // Number of cells that fit: available width 250, cell width 60 and gap 10 give
            // (250-10)/70 = 3.
            this.columnCount = (LayoutUtils.getAvailableWidth(containerItem) - this.horizontalGap) / cellStride;
            this.spacing = this.horizontalGap;
        } else {
            this.columnCount = this.requestedColumns;
            this.spacing = this.horizontalGap;
        }
        // At least one column, so the row count in getPreferredHeight and the wrap test in
        // layoutChildren always have a divisor.
        if (this.columnCount == 0) {
            this.columnCount = 1;
        }
    }

    @Override
    public final int getPreferredHeight(ContainerItem containerItem) {
        measureCells(containerItem);
        // Rows are rounded up: 7 children in 3 columns give 3 rows, and the height is 3 cell
        // heights plus 4 vertical gaps.
        int rows = containerItem.getChildCount() / this.columnCount;
        if (containerItem.getChildCount() % this.columnCount != 0) {
            rows++;
        }
        return (rows * this.cellHeight) + ((rows + 1) * this.verticalGap);
    }

    @Override
    public final int getType() {
        return 1018;
    }

    @Override
    public final byte[] save() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Written order: requested columns (2 bytes), alignment (1 byte), horizontal and vertical
        // gaps (2 bytes each), then the two scale flags, the same order load reads.
        LayoutUtils.writeInt(byteArrayOutputStream, this.requestedColumns, 2);
        LayoutUtils.writeUnsignedInt(byteArrayOutputStream, this.alignment, 1);
        LayoutUtils.writeInt(byteArrayOutputStream, this.horizontalGap, 2);
        LayoutUtils.writeInt(byteArrayOutputStream, this.verticalGap, 2);
        LayoutUtils.writeBoolean(byteArrayOutputStream, this.scaleHorizontalGap);
        LayoutUtils.writeBoolean(byteArrayOutputStream, this.scaleVerticalGap);
        byteArrayOutputStream.flush();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return byteArray;
    }

    @Override
    public final ByteArrayInputStream load(ByteArrayInputStream byteArrayInputStream) throws IOException {
        this.requestedColumns = LayoutUtils.readInt(byteArrayInputStream, 2);
        this.alignment = LayoutUtils.readUnsignedInt(byteArrayInputStream, 1);
        this.horizontalGap = LayoutUtils.readInt(byteArrayInputStream, 2);
        this.verticalGap = LayoutUtils.readInt(byteArrayInputStream, 2);
        this.scaleHorizontalGap = LayoutUtils.readBoolean(byteArrayInputStream);
        this.scaleVerticalGap = LayoutUtils.readBoolean(byteArrayInputStream);
        // The given stream is closed after the six fields are read.
        byteArrayInputStream.close();
        return null;
    }
}
