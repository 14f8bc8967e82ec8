package graphics;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import gfx.ResourceLoader;

/**
 * A font drawn from the frames of a sheet (a .GT stream, see ResourceLoader). The glyph of the
 * i-th character of the character string is frame i, drawn with its top-left corner at the pen.
 * A sheet may hold several palettes one after the other, each a full run of glyphs in character
 * order: palette p draws character i with frame p * characters + i. Sizes are those of the
 * first palette.
 * <p>
 * A character that is not in the string (a space, in most fonts) draws nothing and advances by
 * the space width that setSpaceWidth gives. Combining characters (setCombiningChars) advance nothing
 * and are drawn over the glyph before them.
 * <p>
 * Anchors, in drawString and in the boxes of drawText and drawLines: 1 centres horizontally, 8
 * aligns right, otherwise left (4); 64 centres vertically, 32 aligns at the bottom, otherwise at
 * the top (16).
 */
public class BitmapFont {

    private ResourceLoader sheet;
    private String characters;
    private int[] combiningChars = new int[0];
    private int palette;
    private int spaceWidth;
    private int fontHeight;

    /**
     * Reads the sheet from the stream; closeStream is passed to ResourceLoader.load. The font
     * height is that of the tallest glyph.
     */
    public BitmapFont(InputStream in, String characters, boolean closeStream) {
        this.sheet = new ResourceLoader();
        this.sheet.load(in, closeStream);
        this.characters = characters;
        for (int i = 0; i < characters.length(); i++) {
            fontHeight = Math.max(fontHeight, sheet.getFrameHeight(i));
        }
    }

    /** Selects the palette the following draws use; 0 is the first. */
    public void setPalette(int palette) {
        this.palette = palette;
    }

    /** The same as setPalette. */
    public void setFont(int palette) {
        setPalette(palette);
    }

    /** The same as setPalette. */
    public void setFontStyle(int palette) {
        setPalette(palette);
    }

    /** The same as setPalette. */
    public void usePalette(int palette) {
        setPalette(palette);
    }

    /** The same as setPalette. */
    public void setColor(int palette) {
        setPalette(palette);
    }

    /** Sets the advance of a character the font has no glyph for, such as a space. */
    public void setSpaceWidth(int spaceWidth) {
        this.spaceWidth = spaceWidth;
    }

    /** Sets the characters (as code points) that advance nothing. */
    public void setCombiningChars(int[] combiningChars) {
        this.combiningChars = combiningChars;
    }

    public int getFontHeight() {
        return fontHeight;
    }

    /** The step from one line to the next: the font height. */
    public int getLineHeight() {
        return fontHeight;
    }

    /** The width of the widest line of the text ('\n' ends a line). */
    public int getStringWidth(String text) {
        String[] lines = splitLines(text);
        int width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, lineWidth(lines[i]));
        }
        return width;
    }

    /** The same as getStringWidth. */
    public int measure(String text) {
        return getStringWidth(text);
    }

    /** The number of lines of the text ('\n' ends a line) times the line height. */
    public int getStringHeight(String text) {
        return splitLines(text).length * getLineHeight();
    }

    /**
     * Breaks the text into lines no wider than width: at each '\n', and at the last space that
     * keeps a line within width (a word wider than width keeps a line to itself). height does not
     * cut lines; drawing is left to the caller's clip.
     */
    public String[] wrapText(String text, int width, int height) {
        Vector result = new Vector();
        String[] paragraphs = splitLines(text);
        for (int p = 0; p < paragraphs.length; p++) {
            String rest = paragraphs[p];
            while (lineWidth(rest) > width) {
                int cut = rest.lastIndexOf(' ');
                while (cut > 0 && lineWidth(rest.substring(0, cut)) > width) {
                    cut = rest.lastIndexOf(' ', cut - 1);
                }
                if (cut <= 0) {
                    cut = rest.indexOf(' ', 1);
                    if (cut < 0) {
                        break;
                    }
                }
                result.addElement(rest.substring(0, cut));
                rest = rest.substring(cut + 1);
            }
            result.addElement(rest);
        }
        String[] lines = new String[result.size()];
        result.copyInto(lines);
        return lines;
    }

    /** The number of lines wrapText gives. */
    public int measureLines(String text, int width, int height) {
        return wrapText(text, width, height).length;
    }

    /** Draws the text at x, y, placed by the anchor; '\n' starts a new line. */
    public void drawString(Graphics g, String text, int x, int y, int anchor) {
        drawLines(g, splitLines(text), x, y, 0, 0, anchor);
    }

    /** The same as drawText. */
    public void drawString(Graphics g, String text, int x, int y, int width, int height, int anchor) {
        drawText(g, text, x, y, width, height, anchor);
    }

    /** Wraps the text to the width of the box (wrapText) and draws it in the box by the anchor. */
    public void drawText(Graphics g, String text, int x, int y, int width, int height, int anchor) {
        drawLines(g, wrapText(text, width, height), x, y, width, height, anchor);
    }

    /** Draws the lines one under the other, each placed in the box by the anchor. */
    public void drawLines(Graphics g, String[] lines, int x, int y, int width, int height, int anchor) {
        int top = y;
        if ((anchor & 64) != 0) {
            top = y + (height - lines.length * getLineHeight()) / 2;
        } else if ((anchor & 32) != 0) {
            top = y + height - lines.length * getLineHeight();
        }
        for (int i = 0; i < lines.length; i++) {
            int left = x;
            if ((anchor & 1) != 0) {
                left = x + (width - lineWidth(lines[i])) / 2;
            } else if ((anchor & 8) != 0) {
                left = x + width - lineWidth(lines[i]);
            }
            drawLine(g, lines[i], left, top + i * getLineHeight());
        }
    }

    private void drawLine(Graphics g, String line, int x, int y) {
        int penX = x;
        int lastX = x;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            int glyph = characters.indexOf(c);
            if (isCombining(c)) {
                if (glyph >= 0) {
                    sheet.paintFrame(g, palette * characters.length() + glyph, lastX, y, 0);
                }
            } else if (glyph >= 0) {
                sheet.paintFrame(g, palette * characters.length() + glyph, penX, y, 0);
                lastX = penX;
                penX += sheet.getFrameWidth(glyph);
            } else {
                lastX = penX;
                penX += spaceWidth;
            }
        }
    }

    private int lineWidth(String line) {
        int width = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            int glyph = characters.indexOf(c);
            if (isCombining(c)) {
                continue;
            }
            width += glyph >= 0 ? sheet.getFrameWidth(glyph) : spaceWidth;
        }
        return width;
    }

    private boolean isCombining(char c) {
        for (int i = 0; i < combiningChars.length; i++) {
            if (combiningChars[i] == c) {
                return true;
            }
        }
        return false;
    }

    private static String[] splitLines(String text) {
        Vector lines = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf('\n', start)) >= 0) {
            lines.addElement(text.substring(start, end));
            start = end + 1;
        }
        lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
