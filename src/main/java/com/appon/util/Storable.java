package com.appon.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * A record that ObjectCodec writes and reads back. getTypeCode is the code the record is written
 * under: the codec's createObject turns that code back into the record's class.
 */
public interface Storable {

    byte[] toBytes() throws IOException;

    /**
     * Reads what toBytes wrote. The stream holds this record's bytes only.
     */
    ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException;

    int getTypeCode();
}
