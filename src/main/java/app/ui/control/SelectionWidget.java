package app.ui.control;

import app.menu2.Component;

/**
 * A control that holds one selected item among its children.
 */
public interface SelectionWidget {

    /** The selected child, or null. */
    Component getSelectedItem();
}
