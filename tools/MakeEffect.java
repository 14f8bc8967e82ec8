import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes an effect file in the .effect format that anim.AnimationLoader reads (its Javadoc
 * describes the format), from a plain description.
 *
 * Use, from the project root:  java tools/MakeEffect.java description.txt out.effect
 *
 * The description is UTF-8 text, one statement a line; '#' starts a comment line. Each statement
 * adds to the one before it: a layer to the last animation, a frame to its last layer, a part to
 * that layer's last frame. Numbers are decimal, colours hex RRGGBB.
 *   anim INTERVAL               a new animation whose frames last INTERVAL updates each;
 *                               animations are numbered from 0 in the order given
 *   layer                       a new layer
 *   frame                       a new frame
 *   image ID X Y W H FRAME      a part showing frame FRAME of the sheet attached when read
 *   box ID X Y W H              a part that draws nothing
 *   rect ID X Y W H COLOUR      a filled rectangle
 *   ellipse ID X Y W H COLOUR   a filled ellipse in the box
 *   line ID X Y W H COLOUR      a line from X, Y to X + W, Y + H
 * For example, a white dot that grows over two frames:
 *   anim 2
 *   layer
 *   frame
 *   ellipse 1 -2 -2 4 4 FFFFFF
 *   frame
 *   ellipse 2 -4 -4 8 8 FFFFFF
 */
public class MakeEffect {

    public static void main(String[] args) throws Exception {
        List<String> kinds = Arrays.asList("image", "box", "rect", "ellipse", "line");
        List<Integer> intervals = new ArrayList<>();
        List<List<List<List<int[]>>>> animations = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            String[] word = line.trim().split("\\s+");
            if (word[0].isEmpty() || word[0].startsWith("#")) {
                continue;
            }
            if (word[0].equals("anim")) {
                intervals.add(Integer.parseInt(word[1]));
                animations.add(new ArrayList<>());
            } else if (word[0].equals("layer")) {
                last(animations).add(new ArrayList<>());
            } else if (word[0].equals("frame")) {
                last(last(animations)).add(new ArrayList<>());
            } else if (kinds.contains(word[0])) {
                int kind = kinds.indexOf(word[0]);
                int[] part = new int[7];
                part[0] = kind;
                for (int i = 1; i < 6; i++) {
                    part[i] = Integer.parseInt(word[i]);
                }
                part[6] = kind == 0 ? Integer.parseInt(word[6]) : kind == 1 ? 0 : Integer.parseInt(word[6], 16);
                last(last(last(animations))).add(part);
            } else {
                throw new IllegalArgumentException("unknown statement: " + line);
            }
        }
        DataOutputStream out = new DataOutputStream(new FileOutputStream(args[1]));
        out.writeShort(animations.size());
        for (int a = 0; a < animations.size(); a++) {
            out.writeShort(intervals.get(a));
            out.writeShort(animations.get(a).size());
            for (List<List<int[]>> layer : animations.get(a)) {
                out.writeShort(layer.size());
                for (List<int[]> frame : layer) {
                    out.writeShort(frame.size());
                    for (int[] part : frame) {
                        out.writeByte(part[0]);
                        for (int i = 1; i < 6; i++) {
                            out.writeShort(part[i]);
                        }
                        out.writeInt(part[6]);
                    }
                }
            }
        }
        out.close();
    }

    static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
