/*
 * Holds one int that is written and read through ObjectCodec as a boxed Integer; its type code 0
 * matches the code CodecFactory uses to rebuild it.
 */
package app.hud;

import com.appon.util.ObjectCodec;
import com.appon.util.Storable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class IntegerState
implements Storable {
    private int value = 0;

    @Override
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectCodec.writeObject(new Integer(this.value), byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        return bytes;
    }

    @Override
    public final ByteArrayInputStream readFrom(ByteArrayInputStream byteArrayInputStream) {
        // The decoded object is cast and unboxed, so a non-Integer throws ClassCastException and a
        // null throws NullPointerException; the method returns null, not the stream.
        this.value = (Integer)ObjectCodec.readObject(byteArrayInputStream, null);
        return null;
    }

    @Override
    public final int getTypeCode() {
        return 0;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
