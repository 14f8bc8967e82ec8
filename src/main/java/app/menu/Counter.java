/*
 * Holds a single public int, value, which starts at zero.
 */
package app.menu;

public final class Counter {
   public int value = 0;
}
