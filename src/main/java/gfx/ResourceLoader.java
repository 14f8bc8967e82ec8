package gfx;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Opens the resources of the jar (the static methods), and holds one sprite sheet read from a
 * .GT stream (an instance).
 * <p>
 * A sheet is one image cut into frames, and a list of animations, each a sequence of frames.
 * Every frame has a region of the image, the place of that region relative to the point the
 * frame is drawn at, and one collision box relative to the same point. The .GT format, all
 * numbers big-endian as DataInputStream reads them:
 * <pre>
 * short frameCount
 * frameCount times:  short x, y, width, height          the frame's region of the image
 *                    short offsetX, offsetY             the region's top-left corner, from the draw point
 *                    short boxX, boxY, boxWidth, boxHeight   the collision box, from the draw point
 * short animationCount
 * animationCount times: short length, then length shorts: the frame shown at each step
 * int imageLength, then imageLength bytes: the image, a PNG
 * </pre>
 * tools/MakeSheet.java writes .GT files from a plain description and a PNG.
 */
public class ResourceLoader {

    private Image image;
    /** Ten values a frame: region x, y, width, height, offset x, y, box x, y, width, height. */
    private short[] frames;
    private short[][] animations;

    /**
     * The stream of a resource of the jar, or null when there is none. The name starts with '/'.
     */
    public static InputStream open(String name) {
        return ResourceLoader.class.getResourceAsStream(name);
    }

    /** The same as open. */
    public static InputStream load(String name) {
        return open(name);
    }

    /** The same as open. */
    public static InputStream openStream(String name) {
        return open(name);
    }

    /**
     * Reads a sheet in the .GT format from the stream, replacing any sheet held before. Every
     * caller passes a stream it just opened and keeps no reference to, so closeStream true closes
     * it once read. A read error is thrown unchecked, as callers declare no IOException.
     */
    public void load(InputStream in, boolean closeStream) {
        try {
            DataInputStream data = new DataInputStream(in);
            int frameCount = data.readShort();
            frames = new short[frameCount * 10];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = data.readShort();
            }
            animations = new short[data.readShort()][];
            for (int a = 0; a < animations.length; a++) {
                animations[a] = new short[data.readShort()];
                for (int i = 0; i < animations[a].length; i++) {
                    animations[a][i] = data.readShort();
                }
            }
            byte[] png = new byte[data.readInt()];
            data.readFully(png);
            image = Image.createImage(png, 0, png.length);
            if (closeStream) {
                data.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /** Drops the image and tables; the sheet can be loaded again. */
    public void unload() {
        image = null;
        frames = null;
        animations = null;
    }

    /** True from load until unload. */
    public boolean isReady() {
        return image != null;
    }

    public int getFrameWidth(int frame) {
        return frames[frame * 10 + 2];
    }

    public int getFrameHeight(int frame) {
        return frames[frame * 10 + 3];
    }

    /**
     * Writes the frame's collision box into rect from index on: x, y, width, height, relative to
     * the point the frame is drawn at. Returns rect.
     */
    public int[] getCollisionRect(int frame, int[] rect, int index) {
        for (int i = 0; i < 4; i++) {
            rect[index + i] = frames[frame * 10 + 6 + i];
        }
        return rect;
    }

    /** The same as getCollisionRect. */
    public int[] getCollisionParams(int frame, int[] rect, int index) {
        return getCollisionRect(frame, rect, index);
    }

    /** The number of steps of an animation, for the players that step through it. */
    public int getAnimationLength(int animation) {
        return animations[animation].length;
    }

    /** The frame an animation shows at a step. */
    public int getAnimationFrame(int animation, int step) {
        return animations[animation][step];
    }

    /**
     * Draws the frame an animation shows at a step, at x, y. transform is a
     * javax.microedition.lcdui.game.Sprite TRANS_ value applied to the region in its place (the
     * offset stays as stored); callers pass 0, which draws the region as stored.
     */
    public void drawFrame(Graphics g, int animation, int step, int x, int y, int transform) {
        paintFrame(g, animations[animation][step], x, y, transform);
    }

    /** Draws one frame of the sheet at x, y; transform as in drawFrame. */
    public void paintFrame(Graphics g, int frame, int x, int y, int transform) {
        int f = frame * 10;
        g.drawRegion(image, frames[f], frames[f + 1], frames[f + 2], frames[f + 3], transform,
                x + frames[f + 4], y + frames[f + 5], Graphics.TOP | Graphics.LEFT);
    }
}
