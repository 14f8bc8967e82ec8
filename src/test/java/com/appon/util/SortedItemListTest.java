/*
 * Checks that SortedItemList keeps paintables ordered by getHeight, smallest first, and keeps
 * insertion order among equal heights.
 */
package com.appon.util;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import ui.contract.Paintable;

public class SortedItemListTest {

    /**
     * getHeight serves as the sort key, and painting does nothing.
     */
    private static Paintable at(final int depth) {
        return new Paintable() {
            public int getHeight() { return depth; }
            public void paint(Graphics g) { }
        };
    }

    @Test
    public void itemsArePaintedTopDownAndEqualDepthsKeepTheirOrder() {
        Paintable low = at(9), first = at(5), second = at(5), high = at(2);
        SortedItemList.add(first);
        SortedItemList.add(low);
        SortedItemList.add(high);
        SortedItemList.add(second);
        try {
            // Heights 2, 5, 5, 9 come out in that order, with first ahead of second.
            assertEquals(high, SortedItemList.getItems().elementAt(0));
            assertEquals(first, SortedItemList.getItems().elementAt(1));
            assertEquals(second, SortedItemList.getItems().elementAt(2));
            assertEquals(low, SortedItemList.getItems().elementAt(3));
        } finally {
            // The list is static, so it is emptied in finally for other tests.
            SortedItemList.getItems().removeAllElements();
        }
    }
}
