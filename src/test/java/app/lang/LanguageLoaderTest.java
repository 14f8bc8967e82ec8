/*
 * Builds binary strings files in the layout LanguageLoader reads, writes them to the test
 * classpath, and checks that loadStrings appends the chosen language's texts after what the Vector
 * already holds. An empty header must leave the Vector unchanged.
 */
package app.lang;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.junit.Test;

public class LanguageLoaderTest {

    /** Writes a strings file in LanguageLoader's format to the test classpath and returns its name. */
    static String writeStrings(String name, String[][] texts) throws Exception {
        // Layout: a language count byte, a 16-bit little-endian text count, one name-length byte
        // per language, the UTF-16LE names, an 8-byte offset per language, 16-bit byte lengths for
        // every text, then all text bodies.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int langs = texts.length;
        int count = langs == 0 ? 0 : texts[0].length;
        out.write(langs);
        out.write(count & 0xFF);
        out.write(count >> 8);
        for (int l = 0; l < langs; l++) {
            // The name "L" plus the index is two UTF-16 chars, or 4 bytes, for indices 0 to 9.
            out.write(4);
        }
        for (int l = 0; l < langs; l++) {
            writeUtf16(out, "L" + l);
        }
        // Each offset counts the text bytes of all earlier languages. For Play, Exit, Sound this
        // is 8+8+10=26, so language 1 starts at 26 and language 2 at 26+30=56.
        long offset = 0;
        for (int l = 0; l < langs; l++) {
            for (int b = 0; b < 8; b++) {
                out.write((int) (offset >> (b * 8)) & 0xFF);
            }
            for (int t = 0; t < count; t++) {
                offset += texts[l][t].length() * 2;
            }
        }
        for (int l = 0; l < langs; l++) {
            for (int t = 0; t < count; t++) {
                int len = texts[l][t].length() * 2;
                out.write(len & 0xFF);
                out.write(len >> 8);
            }
        }
        for (int l = 0; l < langs; l++) {
            for (int t = 0; t < count; t++) {
                writeUtf16(out, texts[l][t]);
            }
        }
        // The file goes into the directory the test classes were loaded from, where a classpath
        // lookup by name can find it.
        File dir = new File(LanguageLoaderTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        FileOutputStream file = new FileOutputStream(new File(dir, name));
        file.write(out.toByteArray());
        file.close();
        return name;
    }

    private static void writeUtf16(ByteArrayOutputStream out, String s) {
        for (int i = 0; i < s.length(); i++) {
            // Low byte first, then high byte; ByteArrayOutputStream.write keeps only the low 8
            // bits of its argument.
            out.write(s.charAt(i) & 0xFF);
            out.write(s.charAt(i) >> 8);
        }
    }

    @Test
    public void loadsTheChosenLanguageAfterWhatTheVectorHolds() throws Exception {
        String name = writeStrings("strings_test", new String[][] {
            {"Play", "Exit", "Sound"}, {"Jugar", "Salir", "Sonido"}, {"A", "BB", "CCC"}});
        Vector first = new Vector();
        new LanguageLoader().loadStrings(first, name, 0);
        assertEquals("[Play, Exit, Sound]", first.toString());

        Vector later = new Vector();
        later.addElement("kept");
        new LanguageLoader().loadStrings(later, name, 2);
        assertEquals("[kept, A, BB, CCC]", later.toString());
    }

    @Test
    public void anEmptyHeaderLeavesTheVectorAsItWas() throws Exception {
        // With zero languages the file is just the three header bytes, each zero.
        String name = writeStrings("strings_empty", new String[0][]);
        Vector vector = new Vector();
        vector.addElement("kept");
        new LanguageLoader().loadStrings(vector, name, 0);
        assertEquals("[kept]", vector.toString());
    }
}
