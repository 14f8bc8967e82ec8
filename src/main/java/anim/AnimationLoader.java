package anim;

import app.menu2.ResourceCache;
import gfx.ResourceLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads effect files (.effect) into a SpriteLoader, and finds parts in one by id.
 * <p>
 * An effect file holds animations; an animation holds layers (FrameSet) that share its clock; a
 * layer holds frames; a frame holds parts (Sprite), each a box at an offset from the point the
 * effect is drawn at. The format, all numbers big-endian as DataInputStream reads them:
 * <pre>
 * short animationCount
 * animationCount times: short interval            updates each frame lasts
 *                       short layerCount
 *   layerCount times:   short frameCount
 *     frameCount times: short partCount
 *       partCount times: byte kind                0 a frame of the sheet (Bitmap),
 *                                                 1 a box that draws nothing (CollisionRect),
 *                                                 2 a filled rectangle, 3 a filled ellipse,
 *                                                 4 a line from corner x, y to x + width,
 *                                                   y + height (EffectPart)
 *                        short id                 unique in the file
 *                        short x, y, width, height   the box, from the draw point
 *                        int value                kind 0: the frame of the sheet;
 *                                                 kinds 2 to 4: the colour, 0xRRGGBB; kind 1: 0
 * </pre>
 * The sheet of kind 0 parts is the one attached to ResourceCache slot 0 (putSheet) while the file
 * is read; read with none attached, those parts draw nothing. Whether an effect loops is not
 * stored: each update says so. tools/MakeEffect.java writes .effect files from a plain
 * description.
 */
public class AnimationLoader {

    /**
     * Reads an effect file from the stream and closes it. A read error is thrown unchecked, as
     * callers declare no IOException.
     */
    public static SpriteLoader load(InputStream in) {
        ResourceLoader sheet = ResourceCache.getInstance().getSheet(0);
        SpriteLoader set = new SpriteLoader();
        try {
            DataInputStream data = new DataInputStream(in);
            int animationCount = data.readShort();
            for (int a = 0; a < animationCount; a++) {
                int interval = data.readShort();
                Vector layers = new Vector();
                int layerCount = data.readShort();
                for (int l = 0; l < layerCount; l++) {
                    FrameSet layer = new FrameSet();
                    int frameCount = data.readShort();
                    for (int f = 0; f < frameCount; f++) {
                        Frame frame = new Frame();
                        int partCount = data.readShort();
                        for (int p = 0; p < partCount; p++) {
                            Sprite part = readPart(data, sheet);
                            frame.parts.addElement(part);
                            set.parts.put(new Integer(part.id), part);
                        }
                        layer.frames.addElement(frame);
                    }
                    layers.addElement(layer);
                }
                set.animations.addElement(new Animation(layers, interval));
            }
            data.close();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        return set;
    }

    /** The same as load(InputStream). */
    public static SpriteLoader loadEffects(InputStream in) {
        return load(in);
    }

    private static Sprite readPart(DataInputStream data, ResourceLoader sheet) throws IOException {
        int kind = data.readByte();
        int id = data.readShort();
        int x = data.readShort();
        int y = data.readShort();
        int width = data.readShort();
        int height = data.readShort();
        int value = data.readInt();
        Sprite part;
        if (kind == 0) {
            part = new Bitmap(sheet, value);
        } else if (kind == 1) {
            part = new CollisionRect();
        } else {
            part = new EffectPart(kind, value);
        }
        part.id = id;
        part.x = x;
        part.y = y;
        part.width = width;
        part.height = height;
        return part;
    }

    /** The part of the set with this id, or null when it has none. */
    public static Sprite findPart(SpriteLoader set, int id) {
        return (Sprite) set.parts.get(new Integer(id));
    }

    /** The same as findPart. */
    public static Sprite loadSprite(SpriteLoader set, int id) {
        return findPart(set, id);
    }

    /** The same as findPart. */
    public static Sprite getSprite(SpriteLoader set, int id) {
        return findPart(set, id);
    }

    /** The same as findPart. */
    public static Sprite getPart(SpriteLoader set, int id) {
        return findPart(set, id);
    }

    /** The same as findPart. */
    public static Sprite loadPart(SpriteLoader set, int id) {
        return findPart(set, id);
    }
}
