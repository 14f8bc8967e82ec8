package app.menu2;

import anim.Animation;

import com.appon.util.ChildLayout;
import com.appon.util.ObjectCodec;
import com.appon.util.SerializableObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of every menu control. The position is inside the parent's content area (the parent's box
 * less its padding); a menu without a parent is placed on the screen. The box is the size the
 * layout gave: a width or height of 0 in the menu file means the control's own size, which
 * refreshLayout takes again on every layout pass, any other value is kept. paint draws the control
 * inside its content area, with the origin at the content area's top-left corner.
 * <p>
 * The bytes of the fields read here start the bytes of every control in a menu file (LayoutUtils
 * describes the whole format).
 */
public abstract class Component implements SerializableObject {

    /** Played when the control appears; ActionQueueManager waits for it. */
    public Animation entryEffect;
    /** Played when the control is left; ActionQueueManager dispatches an action after it ends. */
    public Animation exitEffect;

    private int id;
    private int variant;
    private int x;
    private int y;
    private int width;
    private int height;
    // 0: the control's own size, 2: the size set
    private int widthMode;
    private int heightMode;
    private int leftPadding;
    private int rightPadding;
    private int topPadding;
    private int bottomPadding;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean selectable;
    private int backgroundColor = -1;
    private int backgroundImageId = -1;
    private int pressedImageId = -1;
    private Image backgroundImage;
    private Image pressedImage;
    private ChildLayout childLayout;
    private ContainerItem parent;
    private ActionListener listener;

    public Component(int id) {
        this.id = id;
    }

    /** The type code ObjectFactory builds this class from. */
    public abstract int getTypeId();

    public abstract void paint(Graphics graphics);

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The id, under the name the language and popup screens use. */
    public int getControlId() {
        return id;
    }

    /** The id, under the name the review popup uses. */
    public int getItemId() {
        return id;
    }

    /** The id, under the name the main menu uses: each item's id is its kind of action. */
    public int getItemType() {
        return id;
    }

    /** Which of the custom controls of type 1004 this is; 0 for every other type. */
    public int getVariant() {
        return variant;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** The same as setX: the position is always relative to the parent. */
    public void setRelativeX(int x) {
        setX(x);
    }

    /** The same as setY. */
    public void setRelativeY(int y) {
        setY(y);
    }

    /** The box width; controls that measure themselves override it with their own size. */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** 2 keeps the width set; 0 lets each layout pass give the control its own width. */
    public void setWidthMode(int mode) {
        widthMode = mode;
    }

    public void setHeightMode(int mode) {
        heightMode = mode;
    }

    /** The box the layout gave. */
    public int getLayoutWidth() {
        return width;
    }

    public int getLayoutHeight() {
        return height;
    }

    public int getContentWidth() {
        return getLayoutWidth() - leftPadding - rightPadding;
    }

    public int getContentHeight() {
        return getLayoutHeight() - topPadding - bottomPadding;
    }

    /** The control's own width, from what it shows; by default its width. */
    public int getPreferredWidth() {
        return getWidth();
    }

    public int getPreferredHeight() {
        return getHeight();
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setPadding(int left, int right, int top, int bottom) {
        leftPadding = left;
        rightPadding = right;
        topPadding = top;
        bottomPadding = bottom;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isHidden() {
        return !visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** A disabled control takes no input and sends no action. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether a press or the focus can land on this control, which then sends actions. */
    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** True while the parent's selected child is this control. */
    public boolean isSelected() {
        return parent != null && parent.getSelectedIndex() >= 0 && parent.getSelectedIndex() < parent.getChildCount()
                && parent.getChild(parent.getSelectedIndex()) == this;
    }

    /** The layout that places this control itself inside its parent, or null. */
    public ChildLayout getChildLayout() {
        return childLayout;
    }

    public void setChildLayout(ChildLayout layout) {
        childLayout = layout;
    }

    /** Children placed by their own child layout take no cell in a grid. */
    public boolean isIgnoredByLayout() {
        return childLayout != null;
    }

    public ContainerItem getParent() {
        return parent;
    }

    public void setParent(ContainerItem parent) {
        this.parent = parent;
    }

    /** Receives this control's actions and those of its children that have none of their own. */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /** The control's own listener, else the nearest one up the tree. */
    public ActionListener getActionListener() {
        if (listener == null && parent != null) {
            return parent.getActionListener();
        }
        return listener;
    }

    /** Update calls that ActionQueueManager waits before dispatching; controls here do not wait. */
    public int getActionDelay() {
        return 0;
    }

    public boolean isActionEnabled() {
        return enabled;
    }

    /** Whether this control's exit effect alone decides when its action goes out; never here. */
    public boolean isLooping() {
        return false;
    }

    /**
     * The colour filled behind the control (-1 none) and the images of ResourceCache drawn centred
     * behind it, the second while it is selected (-1 none).
     */
    public void setBackground(int color, int imageId, int pressedId) {
        backgroundColor = color;
        backgroundImageId = imageId;
        pressedImageId = pressedId;
        backgroundImage = ResourceCache.getInstance().getImage(imageId);
        pressedImage = ResourceCache.getInstance().getImage(pressedId);
    }

    public void setBackgroundImage(Image image) {
        backgroundImage = image;
    }

    /** The image the control shows: for most controls the background image. */
    public void setImage(Image image) {
        setBackgroundImage(image);
    }

    /** Draws the background in the box, whose top-left corner is the origin. */
    public void paintBackground(Graphics graphics) {
        if (backgroundColor != -1) {
            graphics.setColor(backgroundColor);
            graphics.fillRect(0, 0, getLayoutWidth(), getLayoutHeight());
        }
        Image image = isSelected() && pressedImage != null ? pressedImage : backgroundImage;
        if (image != null) {
            graphics.drawImage(image, getLayoutWidth() >> 1, getLayoutHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /** The key hook: a control that uses the key returns true, and the menu then leaves it. */
    public boolean handleKeyPress(int keyCode, int gameAction) {
        return false;
    }

    /**
     * The pointer hook, called when a press on this control ends on it, in content coordinates; a
     * control that returns true has handled it, and the menu sends no action for it.
     */
    public boolean handlePointerRelease(int x, int y) {
        return false;
    }

    /** Sets the size the control measures for itself, where the size is not kept fixed. */
    public void refreshLayout() {
        if (widthMode != 2) {
            setWidth(LayoutUtils.getPreferredWidth(this));
        }
        if (heightMode != 2) {
            setHeight(LayoutUtils.getPreferredHeight(this));
        }
    }

    /** Places the children; a control without children has nothing to place. */
    public void updateLayout() {
    }

    /** Drops the effects. */
    public void releaseResources() {
        entryEffect = null;
        exitEffect = null;
    }

    /** Drops the images, listener and layouts the control holds. */
    public void clearReferences() {
        backgroundImage = null;
        pressedImage = null;
        listener = null;
        childLayout = null;
    }

    public void cleanUp() {
        releaseResources();
        clearReferences();
    }

    public final int getType() {
        return getTypeId();
    }

    public final byte[] save() throws IOException {
        return toBytes();
    }

    public final ByteArrayInputStream load(ByteArrayInputStream stream) throws IOException {
        return readFrom(stream);
    }

    /** The fields read by readFrom; subclasses append their own. */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        LayoutUtils.writeInt(out, x, 2);
        LayoutUtils.writeInt(out, y, 2);
        LayoutUtils.writeInt(out, widthMode == 2 ? width : 0, 2);
        LayoutUtils.writeInt(out, heightMode == 2 ? height : 0, 2);
        LayoutUtils.writeUnsignedInt(out, leftPadding, 1);
        LayoutUtils.writeUnsignedInt(out, rightPadding, 1);
        LayoutUtils.writeUnsignedInt(out, topPadding, 1);
        LayoutUtils.writeUnsignedInt(out, bottomPadding, 1);
        LayoutUtils.writeBoolean(out, visible);
        LayoutUtils.writeBoolean(out, enabled);
        LayoutUtils.writeBoolean(out, selectable);
        LayoutUtils.writeInt(out, backgroundColor, 4);
        LayoutUtils.writeInt(out, backgroundImageId, 2);
        LayoutUtils.writeInt(out, pressedImageId, 2);
        ObjectCodec.writeObject(childLayout, out);
        return out.toByteArray();
    }

    public ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        x = LayoutUtils.readInt(stream, 2);
        y = LayoutUtils.readInt(stream, 2);
        width = LayoutUtils.readInt(stream, 2);
        height = LayoutUtils.readInt(stream, 2);
        widthMode = width > 0 ? 2 : 0;
        heightMode = height > 0 ? 2 : 0;
        setPadding(LayoutUtils.readUnsignedInt(stream, 1), LayoutUtils.readUnsignedInt(stream, 1),
                LayoutUtils.readUnsignedInt(stream, 1), LayoutUtils.readUnsignedInt(stream, 1));
        visible = LayoutUtils.readBoolean(stream);
        enabled = LayoutUtils.readBoolean(stream);
        selectable = LayoutUtils.readBoolean(stream);
        int color = LayoutUtils.readInt(stream, 4);
        int imageId = LayoutUtils.readInt(stream, 2);
        setBackground(color, imageId, LayoutUtils.readInt(stream, 2));
        childLayout = (ChildLayout) ObjectCodec.readObject(stream, ObjectFactory.getInstance());
        return stream;
    }
}
