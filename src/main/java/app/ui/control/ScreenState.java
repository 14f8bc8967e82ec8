/*
 * Holds the look of one TabPane header tab: its text and font, palettes, colours, image ids beside
 * their loaded Images, and sizes. The setters only store values, and ids and Images, like fontId
 * and font, are set separately, so whoever sets one sets the other. layout turns the sizes, text
 * and font into headerWidth and headerHeight, and paint draws with those. layout therefore has to
 * run after the text, font or sizes change and before paint. writeTo writes the stored values,
 * never the font or the Images.
 */
package app.ui.control;

import app.menu2.LayoutUtils;

import graphics.BitmapFont;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The header of a TabPane: one tab with its text, drawn from a left, a centre (repeated) and a
 * right image over an optional background colour. TabPane.readFrom reads its fields; writeTo
 * writes them in that order.
 */
public final class ScreenState {
    private String text;
    private int fontId = -1;
    private BitmapFont font;
    private int normalPalette;
    private int selectedPalette;
    private int highlightPalette;
    /**
     * Colours use -1 for none; paint skips its background fill when the colour it picks is -1.
     */
    private int backgroundColor = -1;
    private int selectedBackgroundColor = -1;
    private int borderColor = -1;
    private int selectedBorderColor = -1;
    private int separatorColor = -1;
    private int highlightColor = -1;
    /**
     * Image ids use -1 for none; setting an id loads nothing, because the matching Image has its
     * own setter.
     */
    private int tabLeftImageId = -1;
    private int tabCenterImageId = -1;
    private int tabRightImageId = -1;
    private int selectedTabLeftImageId = -1;
    private int selectedTabCenterImageId = -1;
    private int selectedTabRightImageId = -1;
    private int leftArrowImageId = -1;
    private int rightArrowImageId = -1;
    private Image tabLeftImage;
    private Image tabCenterImage;
    private Image tabRightImage;
    private Image selectedTabLeftImage;
    private Image selectedTabCenterImage;
    private Image selectedTabRightImage;
    private Image leftArrowImage;
    private Image rightArrowImage;
    private int tabSpacing;
    private int tabWidth;
    private int tabPadding;
    private int textAlign;
    private int minTabWidth;
    private int tabHeight;
    private int textOffsetX;
    private int textOffsetY;
    /**
     * Written only by layout and 0 until it first runs, so paint before layout has no width or
     * height to fill or tile.
     */
    private int headerWidth;
    private int headerHeight;

    /**
     * Measures the tab: as tall as tabHeight, or the font and twice the padding; as wide as
     * tabWidth, or the text and twice the padding, and at least minTabWidth.
     */
    public void layout() {
        int textWidth = font == null || text == null ? 0 : font.getStringWidth(text);
        // minTabWidth floors even a fixed tabWidth. With a minimum of 40, text 50 wide with
        // padding 4 and tabWidth 0 gives max(58, 40) = 58, while tabWidth 30 gives 40.
        headerWidth = Math.max(tabWidth > 0 ? tabWidth : textWidth + (tabPadding << 1), minTabWidth);
        int textHeight = font == null ? 0 : font.getFontHeight();
        // Height has no minimum: tabHeight 0 with a 12-pixel font and padding 3 gives 18.
        headerHeight = tabHeight > 0 ? tabHeight : textHeight + (tabPadding << 1);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /** Draws the tab at the origin; highlighted draws it in the highlight colour and palette. */
    public void paint(Graphics graphics, boolean highlighted) {
        // Only highlightColor or selectedBackgroundColor is chosen here, and the selected-tab
        // images are drawn whether or not the tab is highlighted.
        int color = highlighted ? highlightColor : selectedBackgroundColor;
        if (color != -1) {
            graphics.setColor(color);
            graphics.fillRect(0, 0, headerWidth, headerHeight);
        }
        int left = LayoutUtils.getWidth(selectedTabLeftImage);
        int right = LayoutUtils.getWidth(selectedTabRightImage);
        LayoutUtils.drawImage(graphics, selectedTabLeftImage, 0, 0);
        int step = LayoutUtils.getWidth(selectedTabCenterImage);
        // The centre image is tiled from the end of the left cap for as long as x lies left of
        // where the right cap starts, and step > 0 stops an endless loop when the centre width is
        // 0. With width 58, caps of 6 and a centre of 10, tiles fall at 6, 16, 26, 36 and 46; the
        // last one reaches 56, past the right cap at 52.
        for (int x = left; step > 0 && x < headerWidth - right; x += step) {
            LayoutUtils.drawImage(graphics, selectedTabCenterImage, x, 0);
        }
        // Drawn after the tiles, so the right cap covers any tile that overruns it.
        LayoutUtils.drawImage(graphics, selectedTabRightImage, headerWidth - right, 0);
        if (font != null && text != null) {
            // The palette is set before each draw, so highlighted and plain draws each get their
            // own. The text is centred on the tab's middle plus textOffsetX and textOffsetY, which
            // gives (29, 9) on a 58 by 18 tab with offsets of 0.
            font.setPalette(highlighted ? highlightPalette : selectedPalette);
            // 65: centred both ways on the point
            font.drawString(graphics, text, (headerWidth >> 1) + textOffsetX, (headerHeight >> 1) + textOffsetY, 65);
        }
    }

    /** The fields in the order TabPane.readFrom reads them. */
    public void writeTo(ByteArrayOutputStream out) throws IOException {
        // Any field added here has to be read at the same place in TabPane.readFrom, or every
        // later field is read from the wrong bytes.
        LayoutUtils.writeString(out, text);
        LayoutUtils.writeInt(out, fontId, 1);
        LayoutUtils.writeInt(out, normalPalette, 1);
        LayoutUtils.writeInt(out, selectedPalette, 1);
        LayoutUtils.writeInt(out, highlightPalette, 1);
        LayoutUtils.writeInt(out, backgroundColor, 4);
        LayoutUtils.writeInt(out, selectedBackgroundColor, 4);
        LayoutUtils.writeInt(out, borderColor, 4);
        LayoutUtils.writeInt(out, selectedBorderColor, 4);
        LayoutUtils.writeInt(out, separatorColor, 4);
        LayoutUtils.writeInt(out, highlightColor, 4);
        LayoutUtils.writeUnsignedInt(out, tabLeftImageId, 2);
        LayoutUtils.writeUnsignedInt(out, tabCenterImageId, 2);
        LayoutUtils.writeUnsignedInt(out, tabRightImageId, 2);
        LayoutUtils.writeUnsignedInt(out, selectedTabLeftImageId, 2);
        LayoutUtils.writeUnsignedInt(out, selectedTabCenterImageId, 2);
        LayoutUtils.writeUnsignedInt(out, selectedTabRightImageId, 2);
        LayoutUtils.writeUnsignedInt(out, leftArrowImageId, 2);
        LayoutUtils.writeUnsignedInt(out, rightArrowImageId, 2);
        LayoutUtils.writeInt(out, tabSpacing, 1);
        LayoutUtils.writeUnsignedInt(out, tabWidth, 2);
        LayoutUtils.writeInt(out, tabPadding, 1);
        LayoutUtils.writeInt(out, textAlign, 1);
        LayoutUtils.writeUnsignedInt(out, minTabWidth, 2);
        LayoutUtils.writeUnsignedInt(out, tabHeight, 2);
        // The text offsets are written signed, so they may move the text left or up; tabWidth,
        // minTabWidth and tabHeight above are written unsigned.
        LayoutUtils.writeInt(out, textOffsetX, 2);
        LayoutUtils.writeInt(out, textOffsetY, 2);
    }

    /**
     * Changes nothing drawn until layout runs again, since the header size is measured only there.
     */
    public void setText(String text) {
        this.text = text;
    }

    public int getFontId() {
        return fontId;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    /**
     * paint and layout use only this font, and writeTo only fontId, so the caller keeps the two in
     * step.
     */
    public void setFont(BitmapFont font) {
        this.font = font;
    }

    public void setNormalPalette(int palette) {
        normalPalette = palette;
    }

    public void setSelectedPalette(int palette) {
        selectedPalette = palette;
    }

    public void setHighlightPalette(int palette) {
        highlightPalette = palette;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setSelectedBackgroundColor(int color) {
        selectedBackgroundColor = color;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setSelectedBorderColor(int color) {
        selectedBorderColor = color;
    }

    public void setSeparatorColor(int color) {
        separatorColor = color;
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
    }

    public int getTabLeftImageId() {
        return tabLeftImageId;
    }

    public void setTabLeftImageId(int id) {
        tabLeftImageId = id;
    }

    /**
     * As with the font, the Image is separate from tabLeftImageId, which is what writeTo writes.
     */
    public void setTabLeftImage(Image image) {
        tabLeftImage = image;
    }

    public int getTabCenterImageId() {
        return tabCenterImageId;
    }

    public void setTabCenterImageId(int id) {
        tabCenterImageId = id;
    }

    public void setTabCenterImage(Image image) {
        tabCenterImage = image;
    }

    public int getTabRightImageId() {
        return tabRightImageId;
    }

    public void setTabRightImageId(int id) {
        tabRightImageId = id;
    }

    public void setTabRightImage(Image image) {
        tabRightImage = image;
    }

    public int getSelectedTabLeftImageId() {
        return selectedTabLeftImageId;
    }

    public void setSelectedTabLeftImageId(int id) {
        selectedTabLeftImageId = id;
    }

    public void setSelectedTabLeftImage(Image image) {
        selectedTabLeftImage = image;
    }

    public int getSelectedTabCenterImageId() {
        return selectedTabCenterImageId;
    }

    public void setSelectedTabCenterImageId(int id) {
        selectedTabCenterImageId = id;
    }

    public void setSelectedTabCenterImage(Image image) {
        selectedTabCenterImage = image;
    }

    public int getSelectedTabRightImageId() {
        return selectedTabRightImageId;
    }

    public void setSelectedTabRightImageId(int id) {
        selectedTabRightImageId = id;
    }

    public void setSelectedTabRightImage(Image image) {
        selectedTabRightImage = image;
    }

    public int getLeftArrowImageId() {
        return leftArrowImageId;
    }

    public void setLeftArrowImageId(int id) {
        leftArrowImageId = id;
    }

    public void setLeftArrowImage(Image image) {
        leftArrowImage = image;
    }

    public int getRightArrowImageId() {
        return rightArrowImageId;
    }

    public void setRightArrowImageId(int id) {
        rightArrowImageId = id;
    }

    public void setRightArrowImage(Image image) {
        rightArrowImage = image;
    }

    public void setTabSpacing(int spacing) {
        tabSpacing = spacing;
    }

    /**
     * Takes effect at the next layout, as do the padding, minimum width and height setters below.
     */
    public void setTabWidth(int width) {
        tabWidth = width;
    }

    public void setTabPadding(int padding) {
        tabPadding = padding;
    }

    public void setTextAlign(int align) {
        textAlign = align;
    }

    public void setMinTabWidth(int width) {
        minTabWidth = width;
    }

    public void setTabHeight(int height) {
        tabHeight = height;
    }

    public void setTextOffsetX(int offset) {
        textOffsetX = offset;
    }

    public void setTextOffsetY(int offset) {
        textOffsetY = offset;
    }
}
