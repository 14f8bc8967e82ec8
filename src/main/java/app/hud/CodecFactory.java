/*
 * Supplies one lazily created shared codec whose createObject builds an IntegerState for type code
 * 0 and returns null for any other type.
 */
package app.hud;

import com.appon.util.ObjectCodec;
import com.appon.util.Storable;

public final class CodecFactory
extends ObjectCodec {
    private static CodecFactory instance;

    private CodecFactory() {
    }

    public static CodecFactory getInstance() {
        if (instance == null) {
            instance = new CodecFactory();
        }
        return instance;
    }

    @Override
    public final Storable createObject(int type, int id, int variant) {
        if (type == 0) {
            return new IntegerState();
        }
        // The id and variant arguments are ignored.
        return null;
    }
}
