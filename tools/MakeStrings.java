import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes the string resources "alltextfile" and "langselectn" in the format that
 * app.lang.LanguageLoader reads, from one plain description.
 *
 * Use, from the project root:  java tools/MakeStrings.java tools/res/strings.txt OUTDIR
 *
 * The description is UTF-8 text, one entry a line: KEY TEXT (the rest of the line after one
 * space); '#' starts a comment line and "\n" in a text breaks the line. Keys:
 *   N         text id N of alltextfile in language 0 (English). Languages 1 to 4 show it too
 *             unless they have their own: ids with no line are empty in every language.
 *   N.L       text id N in language L (1 Spanish, 2 Thai, 3 Russian, 4 Portuguese).
 *   lang.N    entry N of langselectn: entries 0 to 3 are the character lists of the language
 *             fonts (0 spanish_font for languages 1 and 4, 1 thai_font for 2, 2 Russian_font for
 *             3, 3 languageFont for the language menu), entries 4 on the language menu labels.
 *   font.0    the character list of menufont, as LanguageScreen passes it (language 0).
 * Every text must be drawable: each of its characters but spaces and line breaks must be in the
 * character list of its language's font (labels: in lang.3), or the tool stops with an error.
 * Other tools read lang.N and font.0 from the same file (MakeFont's "chars" statement).
 */
public class MakeStrings {

    static final String[] LANGUAGES = {"en", "es", "th", "ru", "pt"};
    /** The key of the character list of each language's font, as LanguageScreen.applyLanguage picks it. */
    static final String[] FONT_KEYS = {"font.0", "lang.0", "lang.1", "lang.2", "lang.0"};

    public static void main(String[] args) throws Exception {
        Map<String, String> entries = read(args[0]);
        int count = 0;
        int labels = 0;
        for (String key : entries.keySet()) {
            if (key.startsWith("lang.")) {
                labels = Math.max(labels, Integer.parseInt(key.substring(5)) + 1);
            } else if (!key.startsWith("font.")) {
                count = Math.max(count, Integer.parseInt(key.split("\\.")[0]) + 1);
            }
        }
        String[][] texts = new String[LANGUAGES.length][count];
        for (int l = 0; l < LANGUAGES.length; l++) {
            String chars = entries.get(FONT_KEYS[l]);
            for (int id = 0; id < count; id++) {
                String text = entries.get(l == 0 ? "" + id : id + "." + l);
                if (text == null) {
                    text = entries.containsKey("" + id) ? entries.get("" + id) : "";
                }
                check(text, chars, id + " in language " + l);
                texts[l][id] = text;
            }
        }
        String[][] names = new String[1][labels];
        for (int n = 0; n < labels; n++) {
            names[0][n] = entries.containsKey("lang." + n) ? entries.get("lang." + n) : "";
            if (n >= 4) {
                check(names[0][n], entries.get("lang.3"), "lang." + n);
            }
        }
        write(args[1] + "/alltextfile", LANGUAGES, texts);
        write(args[1] + "/langselectn", new String[] {"en"}, names);
    }

    /** The entries of the description by key; "\n" in a text becomes a line break. */
    static Map<String, String> read(String file) throws Exception {
        Map<String, String> entries = new TreeMap<>();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] pair = line.split(" ", 2);
            entries.put(pair[0], pair.length < 2 ? "" : pair[1].replace("\\n", "\n"));
        }
        return entries;
    }

    static void check(String text, String chars, String where) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != ' ' && c != '\n' && chars.indexOf(c) < 0) {
                throw new IllegalArgumentException("text " + where + ": '" + c + "' is not in its font: " + text);
            }
        }
    }

    /**
     * One byte language count, two bytes text count, a byte length and a UTF-16 name per
     * language, eight bytes per language: the offset of its strings from the first language's,
     * the two-byte byte lengths of every language's strings, then the strings, all little-endian.
     */
    static void write(String file, String[] languages, String[][] texts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = texts[0].length;
        out.write(languages.length);
        little(out, count, 2);
        for (String language : languages) {
            out.write(language.length() * 2);
        }
        for (String language : languages) {
            utf16(out, language);
        }
        long offset = 0;
        for (String[] language : texts) {
            little(out, offset, 8);
            for (String text : language) {
                offset += text.length() * 2;
            }
        }
        for (String[] language : texts) {
            for (String text : language) {
                little(out, text.length() * 2, 2);
            }
        }
        for (String[] language : texts) {
            for (String text : language) {
                utf16(out, text);
            }
        }
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(out.toByteArray());
        stream.close();
    }

    static void little(ByteArrayOutputStream out, long value, int size) {
        for (int i = 0; i < size; i++) {
            out.write((int) (value >> (8 * i)) & 0xFF);
        }
    }

    static void utf16(ByteArrayOutputStream out, String text) {
        for (int i = 0; i < text.length(); i++) {
            little(out, text.charAt(i), 2);
        }
    }
}
