import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a sprite sheet or font sheet in the .GT format that gfx.ResourceLoader reads (its
 * Javadoc describes the format), from a plain description and a PNG that is embedded as it is.
 *
 * Use, from the project root:  java tools/MakeSheet.java description.txt image.png out.GT
 *
 * The description is UTF-8 text, one statement a line; '#' starts a comment line. Frames are
 * numbered from 0 in the order they are given.
 *   frames W H N OX OY    N frames of W x H, cut from the image left to right, row after row,
 *                         continuing where the previous frames line stopped. Each is drawn with
 *                         its top-left corner at OX, OY from the draw point, and its collision
 *                         box is its own area there.
 *   frame X Y W H OX OY BX BY BW BH
 *                         one frame: region X, Y, W, H of the image, offset OX, OY, collision
 *                         box BX, BY, BW, BH.
 *   glyphs W H P TEXT     a font: P palettes, each a run of one W x H glyph for every character
 *                         of TEXT (the rest of the line, the string given to BitmapFont), cut as
 *                         by frames with offset 0, 0.
 *   anim F0 F1 ...        one animation: the frame shown at each step. Animations are numbered
 *                         from 0 in the order given.
 * For example, a font of digits in two palettes:  glyphs 8 12 2 0123456789:*
 */
public class MakeSheet {

    static List<int[]> frames = new ArrayList<>();
    static int cursorX, cursorY, imageWidth, imageHeight;

    public static void main(String[] args) throws Exception {
        byte[] png = Files.readAllBytes(Paths.get(args[1]));
        DataInputStream header = new DataInputStream(new FileInputStream(args[1]));
        header.skipBytes(16);
        imageWidth = header.readInt();
        imageHeight = header.readInt();
        header.close();
        List<int[]> animations = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            String[] word = line.trim().split(" ");
            if (word[0].isEmpty() || word[0].startsWith("#")) {
                continue;
            }
            int[] n = new int[word.length];
            for (int i = 1; i < word.length && !word[0].equals("glyphs"); i++) {
                n[i] = Integer.parseInt(word[i]);
            }
            if (word[0].equals("frames")) {
                cut(n[1], n[2], n[3], n[4], n[5]);
            } else if (word[0].equals("frame")) {
                frames.add(new int[] {n[1], n[2], n[3], n[4], n[5], n[6], n[7], n[8], n[9], n[10]});
            } else if (word[0].equals("glyphs")) {
                String text = line.trim().split(" ", 5)[4];
                cut(Integer.parseInt(word[1]), Integer.parseInt(word[2]),
                        Integer.parseInt(word[3]) * text.length(), 0, 0);
            } else if (word[0].equals("anim")) {
                int[] steps = new int[word.length - 1];
                System.arraycopy(n, 1, steps, 0, steps.length);
                animations.add(steps);
            } else {
                throw new IllegalArgumentException("unknown statement: " + line);
            }
        }
        DataOutputStream out = new DataOutputStream(new FileOutputStream(args[2]));
        out.writeShort(frames.size());
        for (int[] frame : frames) {
            if (frame[0] < 0 || frame[1] < 0 || frame[0] + frame[2] > imageWidth || frame[1] + frame[3] > imageHeight) {
                throw new IllegalArgumentException("frame " + frames.indexOf(frame) + " lies outside the image");
            }
            for (int value : frame) {
                out.writeShort(value);
            }
        }
        out.writeShort(animations.size());
        for (int[] steps : animations) {
            out.writeShort(steps.length);
            for (int step : steps) {
                out.writeShort(step);
            }
        }
        out.writeInt(png.length);
        out.write(png);
        out.close();
    }

    /** Adds count frames of w x h from the cursor, starting a new row where the image ends. */
    static void cut(int w, int h, int count, int offsetX, int offsetY) {
        for (int i = 0; i < count; i++) {
            if (cursorX + w > imageWidth) {
                cursorX = 0;
                cursorY += h;
            }
            frames.add(new int[] {cursorX, cursorY, w, h, offsetX, offsetY, offsetX, offsetY, w, h});
            cursorX += w;
        }
    }
}
