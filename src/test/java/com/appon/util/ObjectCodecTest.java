/*
 * Round-trips stored objects through ObjectCodec with CodecFactory, and checks that unknown type
 * codes and truncated streams throw rather than return.
 */
package com.appon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import app.hud.CodecFactory;
import app.hud.IntegerState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ObjectCodecTest {

    @Test
    public void integerStateComesBackThroughCodecFactory() throws Exception {
        IntegerState state = new IntegerState();
        state.setValue(-70000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectCodec.writeObject(state, out);
        // A null written after the state must read back as null.
        ObjectCodec.writeObject(null, out);
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());

        IntegerState read = (IntegerState) ObjectCodec.readObject(in, CodecFactory.getInstance());

        assertEquals(-70000, read.getValue());
        assertNull(ObjectCodec.readObject(in, CodecFactory.getInstance()));
        // Both reads together must consume exactly the bytes written, with none left over.
        assertEquals(0, in.available());
    }

    @Test
    public void aTypeTheCodecDoesNotKnowOrAShortStreamFails() throws Exception {
        // a Storable of code 5, no bytes
        byte[] bytes = new byte[] {2, 0, 5, 0, 0, 0, 0};
        try {
            ObjectCodec.readObject(new ByteArrayInputStream(bytes), CodecFactory.getInstance());
            fail("type 5 read");
        } catch (RuntimeException expected) {
        }
        try {
            // Three bytes are too few to finish a read, and the read fails even with no factory
            // given.
            ObjectCodec.readObject(new ByteArrayInputStream(new byte[] {1, 0, 0}), null);
            fail("short stream read");
        } catch (RuntimeException expected) {
        }
    }
}
