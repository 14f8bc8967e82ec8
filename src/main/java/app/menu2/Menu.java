package app.menu2;

import app.ui.control.SelectionWidget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import com.appon.util.ObjectCodec;

import javax.microedition.lcdui.Graphics;

/**
 * A container of controls, the menu a screen shows: it paints its background (colour, border of
 * ResourceCache, image), then its children in order, and handles the input described in
 * ContainerItem. A menu that is itself a child acts as a button when it is selectable.
 * <p>
 * The screens call the input entries under three sets of names, each set with one meaning, as the
 * screens forward their input:
 * <ul>
 * <li>pointerPressed, pointerDragged, pointerReleased, handlePointerPressed, handlePointerDragged,
 * handlePointerReleased: the pointer press, drag and release;</li>
 * <li>keyPressed, keyHandler, handleKey, handleKeyPress, handleKeyPressed, and for key repeats
 * keyRepeated, keyHeld, keyLongPressed, handleKeyRepeated: a key;</li>
 * <li>onKeyPressed and onKeyRepeated: a key and its repeat; onPointerPressed: the pointer
 * press; onPointerDragged: the drag; onPointerReleased and onPointerUp: the release.</li>
 * </ul>
 */
public final class Menu extends ContainerItem implements SelectionWidget {

    /** True while an action is being dispatched; menus take no input then. */
    public static boolean actionPending;

    private Vector children = new Vector();
    private int selectedIndex = -1;
    private ItemVisitor layout;
    private int borderId = -1;
    private BorderFrame border;
    private boolean updating;
    private int boundKey;
    private Component boundControl;

    public Menu(int id) {
        super(id);
    }

    public int getTypeId() {
        return 1005;
    }

    public void add(Component child) {
        children.addElement(child);
        child.setParent(this);
    }

    public int getChildCount() {
        return children.size();
    }

    public Component getChild(int index) {
        return (Component) children.elementAt(index);
    }

    public int indexOf(Component item) {
        return children.indexOf(item);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Menus here do not scroll. */
    public int getScrollPosition() {
        return 0;
    }

    public void selectChild(int index, boolean requestFocusHard) {
        selectedIndex = index;
    }

    public Component getSelectedItem() {
        return selectedIndex >= 0 && selectedIndex < children.size() ? getChild(selectedIndex) : null;
    }

    /** Selects the child at index among this menu's own children; -1 selects none. */
    public void setSelection(int index) {
        selectChild(index, false);
    }

    /** The same as setSelection: the highlighted child is the selected one. */
    public void setHighlight(int index) {
        selectChild(index, false);
    }

    /** The same as setSelection. */
    public void setFocus(int index) {
        selectChild(index, false);
    }

    public void focusNext() {
        moveFocus(1);
    }

    public void focusPrevious() {
        moveFocus(-1);
    }

    /** Moves the focus by step over the selectable controls of the tree, in paint order, round. */
    private void moveFocus(int step) {
        Vector controls = new Vector();
        collectSelectable(this, controls);
        if (controls.size() == 0) {
            return;
        }
        int index = controls.indexOf(getFocused());
        if (index < 0) {
            index = step > 0 ? 0 : controls.size() - 1;
        } else {
            index = (index + step + controls.size()) % controls.size();
        }
        select((Component) controls.elementAt(index));
    }

    private static void collectSelectable(ContainerItem container, Vector controls) {
        for (int i = 0; i < container.getChildCount(); i++) {
            Component child = container.getChild(i);
            if (child.isVisible() && child.isEnabled()) {
                if (child.isSelectable()) {
                    controls.addElement(child);
                }
                if (child instanceof ContainerItem) {
                    collectSelectable((ContainerItem) child, controls);
                }
            }
        }
    }

    /** Makes that key send the control's action, whatever is focused. */
    public void bindKey(int keyCode, Component control) {
        boundKey = keyCode;
        boundControl = control;
    }

    public void keyPressed(int keyCode, int gameAction) {
        if (boundControl != null && keyCode == boundKey && !actionPending && isVisible()) {
            fire(boundControl);
            return;
        }
        super.keyPressed(keyCode, gameAction);
    }

    public boolean handleKeyPress(int keyCode, int gameAction) {
        keyPressed(keyCode, gameAction);
        return true;
    }

    public void handleKey(int keyCode, int gameAction) {
        keyPressed(keyCode, gameAction);
    }

    public void handleKeyPressed(int keyCode, int gameAction) {
        keyPressed(keyCode, gameAction);
    }

    public void handleKeyRepeated(int keyCode, int gameAction) {
        keyPressed(keyCode, gameAction);
    }

    public void keyHeld(int keyCode, int gameAction) {
        keyPressed(keyCode, gameAction);
    }

    public void keyLongPressed(int keyCode, int gameAction) {
        keyPressed(keyCode, gameAction);
    }

    public void handlePointerPressed(int x, int y) {
        pointerPressed(x, y);
    }

    public void handlePointerDragged(int x, int y) {
        pointerDragged(x, y);
    }

    public void handlePointerReleased(int x, int y) {
        pointerReleased(x, y);
    }

    public void onKeyPressed(int keyCode, int gameAction) {
        keyPressed(keyCode, gameAction);
    }

    public void onKeyRepeated(int keyCode, int gameAction) {
        keyPressed(keyCode, gameAction);
    }

    public void onPointerPressed(int x, int y) {
        pointerPressed(x, y);
    }

    public void onPointerDragged(int x, int y) {
        pointerDragged(x, y);
    }

    public void onPointerReleased(int x, int y) {
        pointerReleased(x, y);
    }

    public void onPointerUp(int x, int y) {
        pointerReleased(x, y);
    }

    public void setActionListener(ActionListener listener) {
        setListener(listener);
    }

    /** Shows the menu with nothing selected, or, without touch, its first control focused. */
    public void show() {
        setVisible(true);
        clearSelection();
        if (!isTouchMode()) {
            focusNext();
        }
    }

    public void hide() {
        setVisible(false);
        clearSelection();
    }

    public int getLayoutY() {
        return getY();
    }

    public void setLayoutY(int y) {
        setY(y);
    }

    public ItemVisitor getLayout() {
        return layout;
    }

    /** The layout that places the children. */
    public void setLayout(ItemVisitor layout) {
        this.layout = layout;
    }

    /** The ResourceCache border drawn in the box (-1 none). */
    public void setBorderId(int borderId) {
        this.borderId = borderId;
        border = ResourceCache.getInstance().getBorder(borderId);
    }

    /** Layout passes wait until endUpdate, which runs one. */
    public void beginUpdate() {
        updating = true;
    }

    public void endUpdate() {
        updating = false;
        LayoutUtils.layout(this);
    }

    public boolean isUpdating() {
        return updating;
    }

    public void refreshLayout() {
        for (int i = 0; i < children.size(); i++) {
            getChild(i).refreshLayout();
        }
        super.refreshLayout();
    }

    public void updateLayout() {
        if (layout != null) {
            layout.layoutChildren(this);
        }
        for (int i = 0; i < children.size(); i++) {
            Component child = getChild(i);
            if (child.getChildLayout() != null) {
                child.getChildLayout().applyLayout(this, child);
            }
            child.updateLayout();
        }
    }

    /** A menu without a parent is drawn at its place on the screen. */
    public void paint(Graphics graphics) {
        if (getParent() == null) {
            render(graphics);
        } else {
            paintContent(graphics);
        }
    }

    /** Draws the menu at its place in the parent's content area, background included. */
    public void render(Graphics graphics) {
        if (!isVisible()) {
            return;
        }
        graphics.translate(getX(), getY());
        paintBackground(graphics);
        paintContent(graphics);
        graphics.translate(-getX(), -getY());
    }

    private void paintContent(Graphics graphics) {
        graphics.translate(getLeftPadding(), getTopPadding());
        for (int i = 0; i < children.size(); i++) {
            paintChild(graphics, getChild(i));
        }
        graphics.translate(-getLeftPadding(), -getTopPadding());
    }

    public void paintBackground(Graphics graphics) {
        if (border != null) {
            border.paint(graphics, 0, 0, getLayoutWidth(), getLayoutHeight());
        }
        super.paintBackground(graphics);
    }

    /** Drops every control of the tree and what they hold; the menu then shows nothing. */
    public void cleanUp() {
        for (int i = 0; i < children.size(); i++) {
            getChild(i).cleanUp();
        }
        children.removeAllElements();
        selectedIndex = -1;
        boundControl = null;
        border = null;
        layout = null;
        super.cleanUp();
    }

    /** The same as cleanUp, under the names the screens use when they leave a menu. */
    public void release() {
        cleanUp();
    }

    public void close() {
        cleanUp();
    }

    public void finish() {
        cleanUp();
    }

    public void dispose() {
        cleanUp();
    }

    public void destroy() {
        cleanUp();
    }

    /** Runs a layout pass: sizes from the leaves up, then places from the top down. */
    public void resetLayout() {
        LayoutUtils.layout(this);
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] base = super.toBytes();
        out.write(base, 0, base.length);
        LayoutUtils.writeInt(out, borderId, 1);
        ObjectCodec.writeObject(layout, out);
        LayoutUtils.writeUnsignedInt(out, children.size(), 2);
        for (int i = 0; i < children.size(); i++) {
            ObjectCodec.writeObject(children.elementAt(i), out);
        }
        return out.toByteArray();
    }

    public ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        super.readFrom(stream);
        setBorderId(LayoutUtils.readInt(stream, 1));
        layout = (ItemVisitor) ObjectCodec.readObject(stream, ObjectFactory.getInstance());
        int count = LayoutUtils.readUnsignedInt(stream, 2);
        for (int i = 0; i < count; i++) {
            add((Component) ObjectCodec.readObject(stream, ObjectFactory.getInstance()));
        }
        return stream;
    }

    public String toString() {
        return "Menu-" + getId();
    }
}
