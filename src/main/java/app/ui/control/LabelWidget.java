/*
 * Draws one line of text in a bitmap font within a menu component. readFrom reads the base fields,
 * then a 2-byte text id, a 1-byte font id, a 1-byte palette and an unsigned 1-byte alignment. It
 * hands them to setStyle, which resolves the font from ResourceCache, and only then looks the text
 * up with LanguageScreen.getText. setText replaces the shown text without touching textId, so
 * toBytes still writes the id.
 */
package app.ui.control;

import app.lang.LanguageScreen;
import app.menu2.Component;
import app.menu2.LayoutUtils;
import app.menu2.ResourceCache;

import graphics.BitmapFont;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * One line of text in a font of ResourceCache, aligned left, centred or right in its content
 * area. Its own size is the text's.
 */
public final class LabelWidget extends Component {
    private int textId = -1;
    private String text;
    private int fontId = -1;
    private BitmapFont font;
    private int palette;
    // 0 left, 1 centre, 2 right
    private int align;

    public LabelWidget(int id) {
        super(id);
    }

    public int getTypeId() {
        return 1000;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The text readFrom takes (an id of LanguageScreen.getText, -1 none), the font (ResourceCache
     * id), its palette and the alignment.
     */
    public void setStyle(int textId, int fontId, int palette, int align) {
        this.textId = textId;
        this.fontId = fontId;
        this.palette = palette;
        this.align = align;
        font = ResourceCache.getInstance().getFont(fontId);
    }

    public int getPreferredWidth() {
        int width = font == null || text == null ? 0 : font.getStringWidth(text);
        return width + getLeftPadding() + getRightPadding();
    }

    public int getPreferredHeight() {
        // Height needs only the font, so a label without text still takes the font height plus
        // padding, while its width drops to the padding alone.
        int height = font == null ? 0 : font.getFontHeight();
        return height + getTopPadding() + getBottomPadding();
    }

    public void paint(Graphics graphics) {
        if (font == null || text == null) {
            return;
        }
        // Set before every draw, so the label uses its own palette whatever was last set on the
        // font object.
        font.setPalette(palette);
        // BitmapFont anchors: 4 left, 1 centre, 8 right, 16 top
        if (align == 1) {
            font.drawString(graphics, text, getContentWidth() >> 1, 0, 1 | 16);
        } else if (align == 2) {
            font.drawString(graphics, text, getContentWidth(), 0, 8 | 16);
        } else {
            // Any align other than 1 or 2, including any such value read from the stream, falls
            // back to left.
            font.drawString(graphics, text, 0, 0, 4 | 16);
        }
    }

    public void clearReferences() {
        super.clearReferences();
        font = null;
        text = null;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] base = super.toBytes();
        out.write(base, 0, base.length);
        LayoutUtils.writeInt(out, textId, 2);
        LayoutUtils.writeInt(out, fontId, 1);
        LayoutUtils.writeInt(out, palette, 1);
        LayoutUtils.writeUnsignedInt(out, align, 1);
        return out.toByteArray();
    }

    public ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        super.readFrom(stream);
        int readTextId = LayoutUtils.readInt(stream, 2);
        int readFontId = LayoutUtils.readInt(stream, 1);
        int readPalette = LayoutUtils.readInt(stream, 1);
        setStyle(readTextId, readFontId, readPalette, LayoutUtils.readUnsignedInt(stream, 1));
        // Reads the textId field that setStyle has just set; with -1 the text stays whatever it
        // was before.
        if (textId >= 0) {
            text = LanguageScreen.getText(textId);
        }
        return stream;
    }

    public String toString() {
        return "LabelWidget-" + getId();
    }
}
