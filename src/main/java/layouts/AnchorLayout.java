/*
 * Places one child component on each axis on its own, either against its container's content area
 * or against a sibling found by id. load reads the target ids, anchor codes, offsets and fill
 * flags from a byte stream, and applyLayout then turns them into coordinates. Each placement goes
 * through placeX or placeY, which set the child's x or y and, while syncRelative is set, its
 * relative coordinate as well. The horizontal pass always runs before the vertical pass.
 */
package layouts;

import app.menu2.Component;
import app.menu2.ContainerItem;
import app.menu2.LayoutUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class AnchorLayout implements com.appon.util.ChildLayout {
    /**
     * Id of the sibling used by horizontal anchors 0-4; it is searched for among the children of
     * the child's own parent. It stays -1 until load replaces it.
     */
    private int horizontalTargetId = -1;
    private int verticalTargetId = -1;
    // 0-4 anchor to a sibling, 5-7 anchor to the container, -1 none
    private int horizontalAnchor;
    private int verticalAnchor;
    private int horizontalOffset;
    private int verticalOffset;
    private boolean horizontalFill;
    private boolean verticalFill;
    /**
     * While true, placeX and placeY copy each new coordinate into the child's relative position as
     * well as its absolute one.
     */
    private boolean syncRelative = true;

    public final int getHorizontalOffset() {
        return this.horizontalOffset;
    }

    public final void setHorizontalOffset(int offset) {
        this.horizontalOffset = offset;
    }

    public final int getVerticalOffset() {
        return this.verticalOffset;
    }

    public final void setVerticalOffset(int offset) {
        this.verticalOffset = offset;
    }

    public final int getHorizontalAnchor() {
        return this.horizontalAnchor;
    }

    public final int getVerticalAnchor() {
        return this.verticalAnchor;
    }

    public final boolean isHorizontalFill() {
        return this.horizontalFill;
    }

    public final boolean isVerticalFill() {
        return this.verticalFill;
    }

    private void placeX(Component child, int x) {
        child.setX(x);
        if (this.syncRelative) {
            child.setRelativeX(x);
        }
    }

    private void placeY(Component child, int y) {
        child.setY(y);
        if (this.syncRelative) {
            child.setRelativeY(y);
        }
    }

    @Override
    public final void applyLayout(ContainerItem container, Component child) {
        // placedX starts true, so anchor -1 leaves x untouched. Codes 5-7 place against the
        // container. Any other code sets placedX to false and falls through to the sibling lookup.
        // A code above 7 still looks up the sibling but then matches no case, so x is not set.
        boolean placedX = true;
        if (this.horizontalAnchor != -1) {
            switch (this.horizontalAnchor) {
                case 5:
                    placeX(child, 0 + this.horizontalOffset);
                    break;
                case 6:
                    // Right edge flush with the content area: content width 200, child width 50
                    // and offset -10 give 200-50-10 = 140.
                    placeX(child, this.horizontalOffset + container.getContentWidth() - child.getWidth());
                    break;
                case 7:
                    // The shift halves the free space and rounds down: content width 200 and child
                    // width 50 give 75 plus the offset; width 51 gives 74.
                    placeX(child, ((container.getContentWidth() - child.getWidth()) >> 1) + this.horizontalOffset);
                    break;
                default:
                    placedX = false;
                    break;
            }
        }
        if (!placedX) {
            // The sibling is looked up in child's own parent by id, not in container.
            Component target = LayoutUtils.findChild(LayoutUtils.getParent(child), this.horizontalTargetId);
            // 0 puts child left of the target, 1 right of it, 2 centres it on the target, 3 aligns
            // left edges and 4 aligns right edges.
            switch (this.horizontalAnchor) {
                case 0:
                    // The child's right edge meets the target's left edge: target x 100, child
                    // width 30 and offset 0 give x 70.
                    placeX(child, (target.getX() - child.getWidth()) + this.horizontalOffset);
                    break;
                case 1:
                    placeX(child, target.getX() + target.getWidth() + this.horizontalOffset);
                    break;
                case 2:
                    // Target x 100 and width 80 with child width 30 give 100 + (50>>1) = 125, so
                    // both centres sit at 140.
                    placeX(child, target.getX() + ((target.getWidth() - child.getWidth()) >> 1) + this.horizontalOffset);
                    break;
                case 3:
                    placeX(child, target.getX() + this.horizontalOffset);
                    break;
                case 4:
                    placeX(child, (target.getX() + target.getWidth()) - child.getWidth() + this.horizontalOffset);
                    break;
                default:
                    break;
            }
        }
        boolean placedY = true;
        if (this.verticalAnchor != -1) {
            switch (this.verticalAnchor) {
                case 5:
                    placeY(child, 0 + this.verticalOffset);
                    break;
                case 6:
                    placeY(child, container.getContentHeight() - child.getHeight() + this.verticalOffset);
                    break;
                case 7:
                    placeY(child, ((container.getContentHeight() - child.getHeight()) >> 1) + this.verticalOffset);
                    break;
                default:
                    placedY = false;
                    break;
            }
        }
        if (!placedY) {
            // The vertical sibling is found the same way as the horizontal one, by
            // verticalTargetId among the child's parent's children, so the two axes may anchor to
            // different siblings.
            Component target = LayoutUtils.findChild(LayoutUtils.getParent(child), this.verticalTargetId);
            switch (this.verticalAnchor) {
                case 0:
                    placeY(child, this.verticalOffset + target.getY() - child.getHeight());
                    // The return ends applyLayout; the vertical pass is the last step, so this
                    // does the same as break.
                    return;
                case 1:
                    placeY(child, this.verticalOffset + target.getY() + target.getHeight());
                    return;
                case 2:
                    placeY(child, this.verticalOffset + target.getY() + ((target.getHeight() - child.getHeight()) >> 1));
                    return;
                case 3:
                    placeY(child, target.getY() + this.verticalOffset);
                    return;
                case 4:
                    placeY(child, (target.getY() + target.getHeight()) - child.getHeight() + this.verticalOffset);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final byte[] save() {
        return null;
    }

    @Override
    public final ByteArrayInputStream load(ByteArrayInputStream byteArrayInputStream) throws IOException {
        // Byte order: the two target ids as 2-byte signed values, the two anchor codes as 1-byte
        // unsigned values, the two offsets as 2-byte signed values, then the horizontal and
        // vertical fill flags. The stream must hold the fields in exactly this order.
        this.horizontalTargetId = LayoutUtils.readInt(byteArrayInputStream, 2);
        this.verticalTargetId = LayoutUtils.readInt(byteArrayInputStream, 2);
        this.horizontalAnchor = LayoutUtils.readUnsignedInt(byteArrayInputStream, 1);
        this.verticalAnchor = LayoutUtils.readUnsignedInt(byteArrayInputStream, 1);
        this.horizontalOffset = LayoutUtils.readInt(byteArrayInputStream, 2);
        this.verticalOffset = LayoutUtils.readInt(byteArrayInputStream, 2);
        this.horizontalFill = LayoutUtils.readBoolean(byteArrayInputStream);
        this.verticalFill = LayoutUtils.readBoolean(byteArrayInputStream);
        // The given stream is closed here, so the caller cannot read anything after these fields
        // from it.
        byteArrayInputStream.close();
        return null;
    }

    @Override
    public final int getType() {
        // Type code for this layout; BoxLayout returns 1007, LinearLayout 1008 and GridLayout
        // 1018.
        return 1009;
    }
}
