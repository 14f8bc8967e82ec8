import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Draws the glyphs of a bitmap font with a system font and writes the image and the sheet
 * description (a MakeSheet "glyphs" statement) that tools/MakeSheet.java turns into the font's
 * .GT file. The glyphs are plain generated lettering, one cell of the same size for every
 * character, in the order of the character list.
 *
 * Use, from the project root:
 *   java tools/MakeFont.java description.txt tools/res/strings.txt OUT
 * writes OUT.png and OUT.txt. The description is one statement a line; '#' starts a comment line:
 *   size N                the font size in pixels
 *   colours C0 C1 ...     one palette per colour (hex RRGGBB), palette 0 first; each glyph has
 *                         a one-pixel outline, black around a light colour, white around a dark one
 *   chars KEY             the character list: entry KEY of the strings file (lang.0, font.0...)
 *   text TEXT             or the character list itself (no spaces)
 * Characters are drawn with DejaVu Sans Mono Bold, or Tlwg Mono Bold (Thai) where the first has
 * no glyph (Debian packages fonts-dejavu-core and fonts-tlwg-mono-ttf); a character neither
 * has stops the tool. A character of no advance (a Thai mark) is centred in its cell, as
 * BitmapFont draws it over the cell of the character before it.
 */
public class MakeFont {

    public static void main(String[] args) throws Exception {
        int size = 0;
        String[] colours = null;
        String chars = null;
        Map<String, String> strings = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            String[] pair = line.split(" ", 2);
            if (pair.length == 2 && !line.startsWith("#")) {
                strings.put(pair[0], pair[1]);
            }
        }
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            String[] word = line.trim().split(" ", 2);
            if (word[0].isEmpty() || word[0].startsWith("#")) {
                continue;
            } else if (word[0].equals("size")) {
                size = Integer.parseInt(word[1]);
            } else if (word[0].equals("colours")) {
                colours = word[1].split(" ");
            } else if (word[0].equals("chars")) {
                chars = strings.get(word[1]);
            } else if (word[0].equals("text")) {
                chars = word[1];
            } else {
                throw new IllegalArgumentException("unknown statement: " + line);
            }
        }
        Font[] fonts = {new Font("DejaVu Sans Mono", Font.BOLD, size), new Font("TlwgMono", Font.BOLD, size)};
        FontRenderContext context = new FontRenderContext(null, true, true);
        Font[] fontOf = new Font[chars.length()];
        Rectangle2D[] bounds = new Rectangle2D[chars.length()];
        double advance = 0;
        double top = 0;
        double bottom = 0;
        for (int i = 0; i < chars.length(); i++) {
            String c = chars.substring(i, i + 1);
            for (Font font : fonts) {
                if (fontOf[i] == null && font.getFamily().equals(font.getName()) && font.canDisplay(chars.charAt(i))) {
                    fontOf[i] = font;
                }
            }
            if (fontOf[i] == null) {
                throw new IllegalArgumentException("no font draws '" + c + "'");
            }
            bounds[i] = fontOf[i].createGlyphVector(context, c).getVisualBounds();
            advance = Math.max(advance, fontOf[i].getStringBounds(c, context).getWidth());
            top = Math.min(top, bounds[i].getY());
            bottom = Math.max(bottom, bounds[i].getMaxY());
        }
        int width = (int) Math.ceil(advance) + 1;
        int baseline = (int) Math.ceil(-top) + 1;
        int height = baseline + (int) Math.ceil(bottom) + 1;
        int total = chars.length() * colours.length;
        int columns = Math.min(total, Math.max(1, 512 / width));
        int rows = (total + columns - 1) / columns;
        BufferedImage image = new BufferedImage(columns * width, rows * height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        for (int p = 0; p < colours.length; p++) {
            Color colour = new Color(Integer.parseInt(colours[p], 16));
            boolean light = colour.getRed() * 3 + colour.getGreen() * 6 + colour.getBlue() > 1280;
            for (int i = 0; i < chars.length(); i++) {
                int cell = p * chars.length() + i;
                String c = chars.substring(i, i + 1);
                double glyphAdvance = fontOf[i].getStringBounds(c, context).getWidth();
                double x = glyphAdvance < 1 ? (width - bounds[i].getWidth()) / 2 - bounds[i].getX() : (width - glyphAdvance) / 2;
                int left = cell % columns * width;
                int y = cell / columns * height + baseline;
                g.setFont(fontOf[i]);
                g.setClip(left, y - baseline, width, height);
                g.setColor(light ? Color.BLACK : Color.WHITE);
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        g.drawString(c, (float) (left + x + dx), (float) (y + dy));
                    }
                }
                g.setColor(colour);
                g.drawString(c, (float) (left + x), (float) y);
            }
        }
        g.dispose();
        ImageIO.write(image, "png", new File(args[2] + ".png"));
        PrintWriter sheet = new PrintWriter(args[2] + ".txt", "UTF-8");
        sheet.println("glyphs " + width + " " + height + " " + colours.length + " " + chars);
        sheet.close();
    }
}
