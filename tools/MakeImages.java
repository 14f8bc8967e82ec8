import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

/**
 * Writes blank placeholder images: each a PNG of one flat colour, standing in for missing art.
 *
 * Use, from the project root:  java tools/MakeImages.java list OUTDIR
 *
 * The list is one image a line, NAME W H COLOUR, written as OUTDIR/NAME.png; '#' starts a
 * comment line. COLOUR is RRGGBB, or AARRGGBB for a see-through one (a highlight drawn over
 * another image).
 */
public class MakeImages {

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            String[] word = line.trim().split("\\s+");
            if (word[0].isEmpty() || word[0].startsWith("#")) {
                continue;
            }
            BufferedImage image = new BufferedImage(Integer.parseInt(word[1]), Integer.parseInt(word[2]), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color((int) Long.parseLong(word[3].length() > 6 ? word[3] : "FF" + word[3], 16), true));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ImageIO.write(image, "png", new File(args[1], word[0] + ".png"));
        }
    }
}
