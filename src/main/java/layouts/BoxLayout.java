/*
 * Stacks a container's children in one column or one row with padding, a gap between children and
 * an alignment on each axis, and can spread them so they fill the container. load reads the
 * settings. scaleToScreen rescales padding, crossOffset and gap against the screen when their
 * flags are set. layoutChildren sets the positions, and getPreferredWidth and getPreferredHeight
 * report the size the arrangement needs. With distribution 1, layoutChildren overwrites the gap
 * field, so later size queries and scaling use the computed gap rather than the loaded one.
 */
package layouts;

import app.menu2.Component;
import app.menu2.ContainerItem;
import app.menu2.ItemVisitor;
import app.menu2.LayoutUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class BoxLayout implements ItemVisitor {

    /**
     * These three flags are read by load and decide which values scaleToScreen rescales.
     */
    private boolean scaleCrossOffset;
    private boolean scalePadding;
    private boolean scaleGap;
    // 0 stacks children vertically, otherwise horizontally
    private int orientation;
    /**
     * Space before the first child and after the last along the stacking axis; it is scaled
     * against the screen height for a column and the screen width for a row.
     */
    private int padding;
    /**
     * In a column: 0 starts at the top padding, 1 builds upward from the bottom padding and 2
     * centres the block. In a row: 0 uses crossOffset, 1 bottom-aligns and other values centre.
     */
    private int verticalAlign;
    private int horizontalAlign;
    // 1 spreads the children over the whole container
    private int distribution;
    /**
     * Space between consecutive children along the stacking axis; layoutChildren replaces it when
     * distribution is 1 and there is more than one child.
     */
    private int gap;
    /**
     * Distance across the stacking axis from the aligned edge; in a row with centring it is not
     * applied.
     */
    private int crossOffset;

    /**
     * Only visible children are counted. The sum feeds the distribution gap and the centring
     * start, and the layout loops use these totals for placement.
     */
    private static int getTotalWidth(ContainerItem container) {
        int total = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            Component child = container.getChild(i);
            if (child.isVisible()) {
                total += child.getWidth();
            }
        }
        return total;
    }

    private static int getTotalHeight(ContainerItem container) {
        int total = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            Component child = container.getChild(i);
            if (child.isVisible()) {
                total += child.getHeight();
            }
        }
        return total;
    }

    @Override
    public final void layoutChildren(Component component) {
        if (component instanceof ContainerItem) {
            int pos;
            int offset;
            ContainerItem containerItem = (ContainerItem) component;
            if (this.orientation == 0) {
                if (this.distribution == 1 && containerItem.getChildCount() != 1) {
                    // Distribution shares the height left after the children and both paddings
                    // among childCount - 1 gaps; e.g. content 300, children totalling 200, padding
                    // 10 and 3 children give (300-200-20)/2 = 40. A single child has no gap to
                    // share and is placed by verticalAlign alone.
                    this.gap = (containerItem.getContentHeight() - getTotalHeight(containerItem) - (this.padding << 1)) / (containerItem.getChildCount() - 1);
                    // Children that already overflow the content would give a negative gap;
                    // clamping to 0 keeps each child after the previous one instead of backing up
                    // over it.
                    if (this.gap < 0) {
                        this.gap = 0;
                    }
                }
                int start = this.padding;
                if (this.verticalAlign == 2) {
                    // The centred block is every child plus n-1 gaps: content 300, three children
                    // totalling 200 and gap 10 give a block of 220 and a start of (300-220)>>1 =
                    // 40. Padding is ignored here.
                    pos = ((containerItem.getChildCount() - 1) * this.gap) + getTotalHeight(containerItem);
                    start = (containerItem.getContentHeight() - pos) >> 1;
                    pos = start;
                } else if (this.verticalAlign == 1) {
                    // Bottom alignment starts at the inner bottom edge and walks upward: each
                    // child first subtracts its own height, is placed, then the gap is subtracted.
                    start = containerItem.getContentHeight() - this.padding;
                    pos = start;
                } else {
                    pos = start;
                }
                for (int i = 0; i < containerItem.getChildCount(); i++) {
                    Component child = containerItem.getChild(i);
                    // In a column, a child that has its own child layout is skipped completely: it
                    // is not positioned and takes up no space, so the next child takes its slot.
                    if (child.getChildLayout() == null) {
                        if (this.verticalAlign == 1) {
                            pos -= child.getHeight();
                        }
                        if (this.horizontalAlign == 0) {
                            offset = this.crossOffset;
                        } else {
                            // horizontalAlign 1 right-aligns less the offset; any other nonzero
                            // value centres plus the offset.
                            offset = this.horizontalAlign != 1 ? ((containerItem.getContentWidth() - child.getWidth()) >> 1) + this.crossOffset : containerItem.getContentWidth() - child.getWidth() - this.crossOffset;
                        }
                        // A start above the top is clamped to 0. With bottom alignment, once pos
                        // reaches 0 every remaining child is also placed at 0.
                        if (pos < 0) {
                            pos = 0;
                        }
                        child.setPosition(offset, pos);
                        if (this.verticalAlign == 1) {
                            pos -= this.gap;
                        } else {
                            // Moving down past this child and one gap gives the top of the next
                            // child.
                            pos += this.gap + child.getHeight();
                        }
                    }
                }
            } else {
                // In the horizontal branch, horizontalAlign picks the start along the row (2
                // centre, 1 right) and verticalAlign the position across it, the reverse of the
                // vertical branch, where verticalAlign runs along the stack.
                if (this.distribution == 1 && containerItem.getChildCount() != 1) {
                    // The same share computed along the width: content 240, four children
                    // totalling 150 and padding 15 give (240-150-30)/3 = 20.
                    this.gap = (containerItem.getContentWidth() - getTotalWidth(containerItem) - (this.padding << 1)) / (containerItem.getChildCount() - 1);
                    if (this.gap < 0) {
                        this.gap = 0;
                    }
                }
                int start = this.padding;
                if (this.horizontalAlign == 2) {
                    pos = ((containerItem.getChildCount() - 1) * this.gap) + getTotalWidth(containerItem);
                    start = (containerItem.getContentWidth() - pos) >> 1;
                    pos = start;
                } else if (this.horizontalAlign == 1) {
                    start = containerItem.getContentWidth() - this.padding;
                    pos = start;
                } else {
                    pos = start;
                }
                for (int i = 0; i < containerItem.getChildCount(); i++) {
                    Component child = containerItem.getChild(i);
                    if (this.horizontalAlign == 1) {
                        pos -= child.getWidth();
                    }
                    if (this.verticalAlign == 0) {
                        offset = this.crossOffset;
                    } else {
                        // verticalAlign 1 bottom-aligns less the offset; other nonzero values
                        // centre and ignore the offset.
                        offset = this.verticalAlign == 1 ? containerItem.getContentHeight() - child.getHeight() - this.crossOffset : (containerItem.getContentHeight() - child.getHeight()) >> 1;
                    }
                    if (pos < 0) {
                        pos = 0;
                    }
                    // A child with an AnchorLayout keeps the position its anchor gives it, but its
                    // width and a gap are still counted, so the siblings after it leave room for
                    // it.
                    if (!(child.getChildLayout() instanceof AnchorLayout)) {
                        child.setPosition(pos, offset);
                    }
                    if (this.horizontalAlign == 1) {
                        pos -= this.gap;
                    } else {
                        pos += this.gap + child.getWidth();
                    }
                }
            }
            return;
        }
        // Any component that is not a ContainerItem is rejected.
        throw new RuntimeException("Linear layout can be applied only on Container");
    }

    @Override
    public final void scaleToScreen() {
        // Each value is scaled by the screen dimension it runs along: padding and gap along the
        // stacking axis, crossOffset across it.
        int screenWidth = LayoutUtils.getScreenWidth();
        int screenHeight = LayoutUtils.getScreenHeight();
        if (this.scalePadding) {
            if (this.orientation == 0) {
                this.padding = LayoutUtils.scale(this.padding, screenHeight);
            } else {
                this.padding = LayoutUtils.scale(this.padding, screenWidth);
            }
        }
        if (this.scaleCrossOffset) {
            if (this.orientation == 0) {
                this.crossOffset = LayoutUtils.scale(this.crossOffset, screenWidth);
            } else {
                this.crossOffset = LayoutUtils.scale(this.crossOffset, screenHeight);
            }
        }
        if (this.scaleGap) {
            if (this.orientation == 0) {
                this.gap = LayoutUtils.scale(this.gap, screenHeight);
            } else {
                this.gap = LayoutUtils.scale(this.gap, screenWidth);
            }
        }
    }

    @Override
    public final int getPreferredWidth(ContainerItem containerItem) {
        // For a row this is both paddings, n-1 gaps and the sum of the preferred widths: widths
        // 40, 50 and 60 with padding 5 and gap 10 give 10+20+150 = 180. For a column it is the
        // widest child plus crossOffset, and never less than crossOffset.
        int width;
        if (this.orientation == 1) {
            width = (this.padding << 1) + (this.gap * (containerItem.getChildCount() - 1));
            for (int i = 0; i < containerItem.getChildCount(); i++) {
                width += LayoutUtils.getPreferredWidth(containerItem.getChild(i));
            }
        } else {
            width = this.crossOffset;
            for (int i = 0; i < containerItem.getChildCount(); i++) {
                int childWidth;
                if ((childWidth = this.crossOffset + LayoutUtils.getPreferredWidth(containerItem.getChild(i))) > width) {
                    width = childWidth;
                }
            }
        }
        return width;
    }

    @Override
    public final int getPreferredHeight(ContainerItem containerItem) {
        int height;
        int maxHeight = 0;
        if (this.orientation == 0) {
            // For a column: both paddings plus n-1 gaps plus every child's preferred height,
            // whether or not the child is visible.
            height = (this.padding << 1) + (this.gap * (containerItem.getChildCount() - 1));
            for (int i = 0; i < containerItem.getChildCount(); i++) {
                height += LayoutUtils.getPreferredHeight(containerItem.getChild(i));
            }
        } else {
            // For a row the result is the tallest child plus crossOffset. maxHeight starts at 0,
            // so an empty container reports 0.
            for (int i = 0; i < containerItem.getChildCount(); i++) {
                int childHeight;
                if ((childHeight = this.crossOffset + LayoutUtils.getPreferredHeight(containerItem.getChild(i))) > maxHeight) {
                    maxHeight = childHeight;
                }
            }
            return maxHeight;
        }
        return height;
    }

    @Override
    public final int getType() {
        // Type code for this layout; it differs from the codes of the other layouts here.
        return 1007;
    }

    @Override
    public final byte[] save() {
        return null;
    }

    @Override
    public final ByteArrayInputStream load(ByteArrayInputStream byteArrayInputStream) throws IOException {
        // Byte order: orientation, horizontalAlign and verticalAlign at 1 byte each, padding 2,
        // distribution 1, gap and crossOffset 2 each, then three flags.
        this.orientation = LayoutUtils.readUnsignedInt(byteArrayInputStream, 1);
        this.horizontalAlign = LayoutUtils.readUnsignedInt(byteArrayInputStream, 1);
        this.verticalAlign = LayoutUtils.readUnsignedInt(byteArrayInputStream, 1);
        this.padding = LayoutUtils.readInt(byteArrayInputStream, 2);
        this.distribution = LayoutUtils.readUnsignedInt(byteArrayInputStream, 1);
        this.gap = LayoutUtils.readInt(byteArrayInputStream, 2);
        this.crossOffset = LayoutUtils.readInt(byteArrayInputStream, 2);
        this.scaleCrossOffset = LayoutUtils.readBoolean(byteArrayInputStream);
        this.scalePadding = LayoutUtils.readBoolean(byteArrayInputStream);
        this.scaleGap = LayoutUtils.readBoolean(byteArrayInputStream);
        // The given stream is closed after the ten fields are read.
        byteArrayInputStream.close();
        return null;
    }
}
