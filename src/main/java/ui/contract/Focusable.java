/*
 * Contract for items that keep a focus flag and can be reset.
 */
package ui.contract;

public interface Focusable {
    void reset();

    boolean isFocused();

    void setFocused(boolean focused);
}
