package com.appon.util;

import java.util.Vector;

import ui.contract.Paintable;

/**
 * The battle's things on screen (actors, traps, projectiles, pickups) in the order they are
 * painted: by their getHeight, the depth each reports (an actor's or trap's foot y, a pickup's
 * start y, a projectile's posY), smallest first, so what stands lower on the screen is
 * painted over what stands higher. Things of equal depth keep the order they were added in.
 */
public final class SortedItemList {

    private static final Vector items = new Vector();

    /** The list itself; the battle removes and clears entries directly. */
    public static Vector getItems() {
        return items;
    }

    /** Inserts the item after every entry whose depth is not greater than its own. */
    public static void add(Paintable item) {
        int depth = item.getHeight();
        int index = items.size();
        while (index > 0 && ((Paintable) items.elementAt(index - 1)).getHeight() > depth) {
            index--;
        }
        items.insertElementAt(item, index);
    }
}
