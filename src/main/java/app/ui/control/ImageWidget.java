/*
 * Shows a menu component's image in its content area, switching to a second image while the
 * component is selected or checked. readFrom reads the base fields and then two 2-byte image ids,
 * which setImageIds stores and resolves through ResourceCache. toBytes writes the same fields back
 * in that order. setImage and setIcon replace only the normal Image and leave the ids that toBytes
 * writes unchanged; clearReferences drops both Images but keeps the ids.
 */
package app.ui.control;

import app.menu2.LayoutUtils;
import app.menu2.ResourceCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image of ResourceCache centred in its content area; while selected or checked it shows its
 * second image, where it has one. Its own size is the image's.
 */
public final class ImageWidget extends ControlItem {
    /**
     * -1 means no image; these ids are what toBytes writes, and they are kept apart from the Image
     * fields.
     */
    private int imageId = -1;
    private int selectedImageId = -1;
    private Image image;
    private Image selectedImage;

    public ImageWidget(int id) {
        super(id);
    }

    public int getTypeId() {
        return 1001;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /** The same as setImage. */
    public void setIcon(Image image) {
        setImage(image);
    }

    /** The two ResourceCache images (-1 none), as readFrom reads them. */
    public void setImageIds(int imageId, int selectedImageId) {
        this.imageId = imageId;
        this.selectedImageId = selectedImageId;
        image = ResourceCache.getInstance().getImage(imageId);
        selectedImage = ResourceCache.getInstance().getImage(selectedImageId);
    }

    public int getPreferredWidth() {
        // Only the normal image is measured: a 32-pixel image with 4 pixels of padding on each
        // side prefers 40, whatever the size of the selected image.
        return LayoutUtils.getWidth(image) + getLeftPadding() + getRightPadding();
    }

    public int getPreferredHeight() {
        return LayoutUtils.getHeight(image) + getTopPadding() + getBottomPadding();
    }

    public void paint(Graphics graphics) {
        // Without a selected image, the normal one stays shown while selected or checked.
        Image shown = (isSelected() || isChecked()) && selectedImage != null ? selectedImage : image;
        if (shown != null) {
            graphics.drawImage(shown, getContentWidth() >> 1, getContentHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void clearReferences() {
        super.clearReferences();
        image = null;
        selectedImage = null;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] base = super.toBytes();
        out.write(base, 0, base.length);
        LayoutUtils.writeInt(out, imageId, 2);
        LayoutUtils.writeInt(out, selectedImageId, 2);
        return out.toByteArray();
    }

    public ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        super.readFrom(stream);
        int readImageId = LayoutUtils.readInt(stream, 2);
        setImageIds(readImageId, LayoutUtils.readInt(stream, 2));
        return stream;
    }

    public String toString() {
        return "ImageWidget-" + getId();
    }
}
