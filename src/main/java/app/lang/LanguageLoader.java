package app.lang;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class LanguageLoader
{
    private StringBuffer buffer;
    private byte[]       scratch;
    
    /**
     * Reads the strings of one language from a resource and appends them to strings.
     */
    public final void loadStrings(final Vector strings, final String name, final int langIndex) 
    {
        final InputStream resourceAsStream = this.getClass().getResourceAsStream("/" + name);
        try {
            final DataInputStream stream = new DataInputStream(resourceAsStream);
            // Each UTF-16 code unit takes two bytes, so readString reads into this two-byte array.
            this.scratch = new byte[2];
            this.buffer = new StringBuffer();
            // Header: a one-byte language count, then a two-byte little-endian text count.
            final byte langCount = (byte)readInt(stream, 1);
            final short textCount = (short)readInt(stream, 2);
            if (langCount == 0 || textCount == 0) {
                throw new Exception("no languages or text id's are present in the file");
            }
            final byte[] nameLengths = new byte[langCount];
            for (int j = 0; j < langCount; ++j) {
                // One byte per language gives the byte length of its name, used as 0 to 255 below.
                nameLengths[j] = (byte)readInt(stream, 1);
            }
            final String[] langNames = new String[langCount];
            for (int j = 0; j < langCount; ++j) {
                langNames[j] = readString(stream, nameLengths[j] & 0xFF);
            }
            // langIndex must be below langCount, or langOffsets[selected] throws before anything
            // is appended.
            final byte selected = (byte)langIndex;
            final long[] langOffsets = new long[langCount];
            for (int j = 0; j < langCount; ++j) {
                langOffsets[j] = readLong(stream);
            }
            // skip the length tables of the languages before the selected one
            if (selected != 0) {
                // Each language has a table of textCount two-byte lengths. For selected 2 and
                // textCount 100 this skips 400 bytes.
                stream.skipBytes(selected * textCount << 1);
            }
            final short[] textLengths = new short[textCount];
            for (int j = 0; j < textCount; ++j) {
                textLengths[j] = (short)readInt(stream, 2);
            }
            // skip the length tables of the languages after the selected one
            int remaining = (textCount * langCount << 1) - (selected * textCount << 1) - (textCount << 1);
            // remaining is (langCount - selected - 1) * textCount * 2. With 5 languages, selected
            // 3 and textCount 100 it is 200; for the last language it is 0.
            if (remaining > 0) {
                stream.skipBytes(remaining);
            }
            // The offset counts bytes of earlier languages' strings after the last length table,
            // so the first language needs no skip.
            if (langOffsets[selected] > 0L) {
                stream.skipBytes((int)langOffsets[selected]);
            }
            for (int k = 0; k < textCount; ++k) {
                // Strings are appended in text id order after any elements strings already
                // holds.
                strings.addElement(readString(stream, textLengths[k] & 0xFFFF));
            }
            resourceAsStream.close();
            stream.close();
            this.buffer = null;
            this.scratch = null;
        }
        catch (Exception e) {
            // Any failure, including an empty header, is printed and ends loading. Strings already
            // appended stay in strings, and the resource is closed.
            e.printStackTrace();
            try {
                if (resourceAsStream != null) {
                    resourceAsStream.close();
                }
            }
            catch (IOException ignored) {
            }
        }
    }
    
    /** Reads a little-endian UTF-16 string of the given byte length. */
    private String readString(final DataInputStream stream, final int byteCount) throws IOException {
        // The buffer is shared across calls, so it is cleared before each string.
        if (this.buffer.length() > 0) {
            this.buffer.delete(0, this.buffer.length());
        }
        for (int k = 0; k < byteCount; k += 2) {
            stream.read(this.scratch);
            // The low byte comes first: bytes 0x41 0x00 give 'A'.
            this.buffer.append((char)(((this.scratch[1] & 0xFF) << 8) + (this.scratch[0] & 0xFF)));
        }
        return this.buffer.toString();
    }
    
    /** Reads a little-endian integer of the given byte size. */
    private static int readInt(final InputStream stream, final int size) throws IOException {
        int value = 0;
        for (int k = 0; k < size; ++k) {
            // The least significant byte comes first: bytes 0x10 0x02 give 0x0210, which is 528.
            value += (stream.read() & 0xFF) << k * 8;
        }
        return value;
    }
    
    private static long readLong(final InputStream stream) throws IOException {
        long value = 0L;
        for (int k = 0; k < 8; ++k) {
            value += (long)((stream.read() & 0xFF) << k * 8);
        }
        return value;
    }
}
