package com.appon.util;

import app.menu2.Component;
import app.menu2.LayoutUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Writes values to bytes and reads them back. A subclass is the factory that readObject asks for
 * a new object of each type code it meets.
 * <p>
 * Encoding of one value (numbers big-endian as LayoutUtils writes them; s = signed, u = unsigned,
 * the digit the byte count):
 * <pre>
 * u1 tag
 * tag 0: null
 * tag 1: an Integer            s4 value
 * tag 2: a Storable            u2 code (its getTypeCode)   s4 n   n bytes (its toBytes)
 * tag 3: a SerializableObject  u2 type (its getType)  s2 id  u1 variant  s4 n  n bytes (its save)
 * </pre>
 * The id and variant are those of a menu Component (getId, getVariant), else -1 and 0; reading
 * passes type, id and variant to createObject, then hands the object a stream of its n bytes
 * (readFrom or load), so an object may nest further values inside its own bytes.
 */
public abstract class ObjectCodec {

    private static final int TAG_NULL = 0;
    private static final int TAG_INTEGER = 1;
    private static final int TAG_STORABLE = 2;
    private static final int TAG_OBJECT = 3;

    /**
     * A new, empty object of the given type code, or null for a code this codec does not know.
     */
    public abstract Object createObject(int type, int id, int variant);

    /**
     * Writes a null, an Integer, a Storable or a SerializableObject.
     *
     * @throws IOException for any other value, or an object whose save gives null
     */
    public static void writeObject(Object value, ByteArrayOutputStream out) throws IOException {
        if (value == null) {
            out.write(TAG_NULL);
        } else if (value instanceof Integer) {
            out.write(TAG_INTEGER);
            LayoutUtils.writeInt(out, ((Integer) value).intValue(), 4);
        } else if (value instanceof Storable) {
            Storable record = (Storable) value;
            out.write(TAG_STORABLE);
            LayoutUtils.writeInt(out, record.getTypeCode(), 2);
            writeBody(out, record.toBytes(), value);
        } else if (value instanceof SerializableObject) {
            SerializableObject object = (SerializableObject) value;
            int id = -1;
            int variant = 0;
            if (object instanceof Component) {
                id = ((Component) object).getId();
                variant = ((Component) object).getVariant();
            }
            out.write(TAG_OBJECT);
            LayoutUtils.writeInt(out, object.getType(), 2);
            LayoutUtils.writeInt(out, id, 2);
            LayoutUtils.writeInt(out, variant, 1);
            writeBody(out, object.save(), value);
        } else {
            throw new IOException("cannot write " + value);
        }
    }

    /**
     * Reads one value that writeObject wrote; codec builds the objects and may be null when the
     * stream holds only nulls and Integers.
     *
     * @throws RuntimeException when the stream is short or malformed, or codec knows no type
     */
    public static Object readObject(ByteArrayInputStream in, ObjectCodec codec) {
        try {
            int tag = in.read();
            switch (tag) {
            case TAG_NULL:
                return null;
            case TAG_INTEGER:
                return new Integer(LayoutUtils.readInt(in, 4));
            case TAG_STORABLE: {
                int code = LayoutUtils.readUnsignedInt(in, 2);
                Storable record = (Storable) create(codec, code, -1, 0);
                record.readFrom(readBody(in));
                return record;
            }
            case TAG_OBJECT: {
                int type = LayoutUtils.readUnsignedInt(in, 2);
                int id = LayoutUtils.readInt(in, 2);
                int variant = LayoutUtils.readUnsignedInt(in, 1);
                SerializableObject object = (SerializableObject) create(codec, type, id, variant);
                object.load(readBody(in));
                return object;
            }
            default:
                throw new IOException("bad tag " + tag);
            }
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    private static Object create(ObjectCodec codec, int type, int id, int variant) throws IOException {
        Object object = codec == null ? null : codec.createObject(type, id, variant);
        if (object == null) {
            throw new IOException("unknown type " + type);
        }
        return object;
    }

    private static void writeBody(ByteArrayOutputStream out, byte[] body, Object value) throws IOException {
        if (body == null) {
            throw new IOException("cannot write " + value);
        }
        LayoutUtils.writeInt(out, body.length, 4);
        out.write(body, 0, body.length);
    }

    private static ByteArrayInputStream readBody(ByteArrayInputStream in) throws IOException {
        int length = LayoutUtils.readInt(in, 4);
        if (length < 0 || length > in.available()) {
            throw new IOException("short stream");
        }
        byte[] body = new byte[length];
        in.read(body, 0, length);
        return new ByteArrayInputStream(body);
    }
}
