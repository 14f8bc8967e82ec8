package anim;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The effects of one .effect file, as AnimationLoader read them: its animations, numbered from 0
 * in file order, and its parts by id. A new SpriteLoader holds none.
 */
public class SpriteLoader {

    final Vector animations = new Vector();
    final Hashtable parts = new Hashtable();

    /**
     * A new playing copy of animation id, at frame 0; every call gives its own copy. An id the
     * file lacks throws ArrayIndexOutOfBoundsException.
     */
    public Animation getAnimation(int id) {
        return ((Animation) animations.elementAt(id)).copy();
    }

    /** The same as getAnimation. */
    public Animation loadAnimation(int id) {
        return getAnimation(id);
    }

    /** The same as getAnimation. */
    public Animation load(int id) {
        return getAnimation(id);
    }

    /** The same as getAnimation. */
    public Animation createAnimation(int id) {
        return getAnimation(id);
    }

    /** The same as getAnimation. */
    public Animation findAnimation(int id) {
        return getAnimation(id);
    }
}
