package app.ui.control;

import app.menu2.Component;
import app.menu2.LayoutUtils;
import app.menu2.ResourceCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A progress bar: after setStepCount(n) and setStep(i) it fills i n-ths of its content width, with
 * its image (cut at the fill) or else its colour.
 */
public abstract class ControlPanel extends Component {
    private int imageId = -1;
    private Image image;
    private int color;
    private int stepCount = 1;
    private int step;

    public ControlPanel(int id) {
        super(id);
    }

    /** The number of steps of a full bar. */
    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    /** The steps done; the bar stays full past stepCount. */
    public void setStep(int step) {
        this.step = step;
    }

    /** The bar image (ResourceCache id, -1 none) and the colour used without one. */
    public void setBar(int imageId, int color) {
        this.imageId = imageId;
        this.color = color;
        image = ResourceCache.getInstance().getImage(imageId);
    }

    public void paint(Graphics graphics) {
        int fill = stepCount <= 0 ? 0 : getContentWidth() * Math.min(step, stepCount) / stepCount;
        if (image != null) {
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            graphics.clipRect(0, 0, fill, getContentHeight());
            LayoutUtils.drawImage(graphics, image, 0, 0);
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        } else {
            graphics.setColor(color);
            graphics.fillRect(0, 0, fill, getContentHeight());
        }
    }

    public void clearReferences() {
        super.clearReferences();
        image = null;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] base = super.toBytes();
        out.write(base, 0, base.length);
        LayoutUtils.writeInt(out, imageId, 2);
        LayoutUtils.writeInt(out, color, 4);
        return out.toByteArray();
    }

    public ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        super.readFrom(stream);
        int readImageId = LayoutUtils.readInt(stream, 2);
        setBar(readImageId, LayoutUtils.readInt(stream, 4));
        return stream;
    }
}
