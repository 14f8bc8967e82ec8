package com.appon.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * An object that ObjectCodec writes and reads back: its type code picks the class to build, save
 * gives its own fields as bytes, and load reads them again in the same order. Every menu
 * component and every layout is one.
 */
public interface SerializableObject {

    int getType();

    /**
     * The object's own fields, in the order load reads them; null for a class that cannot be
     * written.
     */
    byte[] save() throws IOException;

    /**
     * Reads what save wrote. The stream holds this object's bytes only.
     */
    ByteArrayInputStream load(ByteArrayInputStream stream) throws IOException;
}
