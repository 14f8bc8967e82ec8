package app.menu2;

import com.appon.util.ObjectCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Reads menus and lays them out, finds their controls, and holds the helpers the controls and
 * layouts read and write their bytes with.
 * <p>
 * A .menuex file is one value written by ObjectCodec.writeObject (framing in ObjectCodec): the
 * menu at the top of the tree, type 1005. Numbers are big-endian; s = signed, u = unsigned, the
 * digit the byte count; "value" is a nested ObjectCodec value. A boolean is u1 0 or 1; a string is
 * s2 n (-1 for null) and n bytes of UTF-8; an int array s2 n (-1 null) and n s4; a boolean array
 * s2 n (-1 null) and n booleans; an int matrix s2 n (-1 null) and n int arrays. Font and image ids
 * are keys of ResourceCache, which the screen fills before it loads the menu (-1 none).
 * <pre>
 * every control  s2 x, s2 y (in its parent's content area; the top menu's on the screen),
 *                s2 width, s2 height (0: the control's own size), u1 left, right, top, bottom
 *                padding, boolean visible, enabled, selectable, s4 background colour (-1 none),
 *                s2 background image, s2 background image while selected,
 *                value: its child layout (null or an AnchorLayout, 1009)
 * 1005 Menu      control, s1 border id, value: the layout of its children (null, 1006
 *                GridLayout2, 1007 BoxLayout, 1008 LinearLayout, 1018 GridLayout),
 *                u2 n, n values: the children
 * 1000 LabelWidget  control, s2 text id (LanguageScreen.getText; -1 none), s1 font, s1 palette,
 *                u1 alignment (0 left, 1 centre, 2 right)
 * 1001 ImageWidget  control, s2 image, s2 image while selected or checked
 * 1002 MultilineTextControl  control, string text, s1 font, s1 selected font, s1 palette,
 *                s1 selected palette, s1 horizontal (0 left, 1 centre, 2 right) and s1 vertical
 *                alignment (0 top, 1 centre, 2 bottom)
 * 1003 AnimatedImageWidget (the loading bar)  control, s2 bar image, s4 bar colour
 * 1004 custom    control; the variant picks 0 TextPopup, 1 InfoPopup, 2 LoadingScreen,
 *                3 LoadingScreen2, 4 BlankScreen
 * 1013 ToggleIconControl  control, u2 image, u2 toggled image, u2 disabled image, string text
 *                off, string text on, string text, u1 font, u1 selected font, then only while
 *                ScreenConfig.scale is 2 or more s1 off, on and text palettes, then booleans
 *                disabled and toggled
 * 1017 TabPane   control, the header: string text, s1 font, s1 normal, selected and highlight
 *                palettes, s4 background, selected background, border, selected border,
 *                separator and highlight colours, u2 tab left, centre and right images,
 *                selected tab left, centre and right images, left and right arrow images,
 *                s1 tab spacing, u2 tab width, s1 tab padding, s1 text alignment, u2 least tab
 *                width, u2 tab height, s2 text x and y offsets, two booleans (unused), then
 *                value: the content menu
 * 1010 CheckBoxControl, 1011 RadioButtonControl, 1012 TextFieldControl, 1014 DatePickerControl,
 * 1015 MarqueeControl, 1016 TimePickerControl  control
 * 1009 AnchorLayout  s2 horizontal and vertical target ids, u1 horizontal and vertical anchors,
 *                s2 horizontal and vertical offsets, booleans horizontal and vertical fill
 * 1007 BoxLayout u1 orientation, u1 horizontal alignment, u1 vertical alignment, s2 padding,
 *                u1 distribution, s2 gap, s2 cross offset, booleans scale cross offset, scale
 *                padding, scale gap
 * 1008 LinearLayout  booleans scale x, scale y
 * 1018 GridLayout  s2 columns (-1 as many as fit), u1 alignment, s2 horizontal and vertical gaps,
 *                booleans scale horizontal gap, scale vertical gap
 * 1006 GridLayout2  u1 columns, u1 rows, int matrix cells to merge, int array stretch modes,
 *                boolean array used cells, int matrix cell alignments
 * </pre>
 * Positions and sizes are in the units of the design size given to loadMenu; only layouts scale
 * them to the screen (scale).
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * Reads a menu from a .menuex stream, which it closes, and lays it out for the screen. The
     * design and screen sizes are kept for scale; touch tells whether the menu is used by pointer
     * (nothing focused until pressed) or by keys (the first control focused).
     */
    public static Menu loadMenu(InputStream in, int designWidth, int designHeight, int screenWidth, int screenHeight,
            boolean touch) {
        ScreenConfig.designWidth = designWidth;
        ScreenConfig.designHeight = designHeight;
        ScreenConfig.screenWidth = screenWidth;
        ScreenConfig.screenHeight = screenHeight;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, count);
            }
            in.close();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        Menu menu = (Menu) ObjectCodec.readObject(new ByteArrayInputStream(bytes.toByteArray()), ObjectFactory.getInstance());
        menu.setTouchMode(touch);
        scaleLayouts(menu);
        layout(menu);
        if (!touch) {
            menu.focusNext();
        }
        return menu;
    }

    /** The same as loadMenu. */
    public static Menu createMenu(InputStream in, int designWidth, int designHeight, int screenWidth, int screenHeight,
            boolean touch) {
        return loadMenu(in, designWidth, designHeight, screenWidth, screenHeight, touch);
    }

    /** The same as loadMenu. */
    public static Menu buildMenu(InputStream in, int designWidth, int designHeight, int screenWidth, int screenHeight,
            boolean touch) {
        return loadMenu(in, designWidth, designHeight, screenWidth, screenHeight, touch);
    }

    /** Each layout scales its gaps to the screen once. */
    private static void scaleLayouts(ContainerItem container) {
        if (container instanceof Menu && ((Menu) container).getLayout() != null) {
            ((Menu) container).getLayout().scaleToScreen();
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChild(i) instanceof ContainerItem) {
                scaleLayouts((ContainerItem) container.getChild(i));
            }
        }
    }

    /** One layout pass: sizes from the leaves up, then places from the top down. */
    public static void layout(Menu menu) {
        if (!menu.isUpdating()) {
            menu.refreshLayout();
            menu.updateLayout();
        }
    }

    /** The same as layout, after controls changed what they show. */
    public static void measure(Menu menu) {
        layout(menu);
    }

    /**
     * The control with this id in the container's tree, or null: its own children first, then
     * theirs.
     */
    public static Component getComponent(ContainerItem container, int id) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChild(i).getId() == id) {
                return container.getChild(i);
            }
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChild(i) instanceof ContainerItem) {
                Component found = getComponent((ContainerItem) container.getChild(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The same as getComponent. */
    public static Component findControl(ContainerItem container, int id) {
        return getComponent(container, id);
    }

    /** The same as getComponent. */
    public static Component findComponent(ContainerItem container, int id) {
        return getComponent(container, id);
    }

    /** The same as getComponent. */
    public static Component findChild(ContainerItem container, int id) {
        return getComponent(container, id);
    }

    /** The same as getComponent. */
    public static Component findById(ContainerItem container, int id) {
        return getComponent(container, id);
    }

    /** Shows the menu ready for input (Menu.show). */
    public static void show(Menu menu) {
        menu.show();
    }

    /** The same as show. */
    public static void showMenu(Menu menu) {
        menu.show();
    }

    /** The same as show. */
    public static void activate(Menu menu) {
        menu.show();
    }

    /** The same as show; null shows nothing. */
    public static void setActiveMenu(Menu menu) {
        if (menu != null) {
            menu.show();
        }
    }

    public static void hide(Menu menu) {
        menu.hide();
    }

    /** Clears the menu's selection; the menu stays shown. */
    public static void resetSelection(ContainerItem menu) {
        menu.clearSelection();
    }

    /** The same as resetSelection. */
    public static void resetMenu(ContainerItem menu) {
        menu.clearSelection();
    }

    /** The same as resetSelection. */
    public static void clearSelection(ContainerItem menu) {
        menu.clearSelection();
    }

    /** The same as resetSelection. */
    public static void deselect(ContainerItem menu) {
        menu.clearSelection();
    }

    public static ContainerItem getParent(Component component) {
        return component.getParent();
    }

    /** The x of the control's box on the screen. */
    public static int getX(Component component) {
        ContainerItem parent = component.getParent();
        return parent == null ? component.getX() : getX(parent) + parent.getLeftPadding() + component.getX();
    }

    public static int getY(Component component) {
        ContainerItem parent = component.getParent();
        return parent == null ? component.getY() : getY(parent) + parent.getTopPadding() + component.getY();
    }

    /** The same as getX. */
    public static int getAbsoluteX(Component component) {
        return getX(component);
    }

    /** The same as getY. */
    public static int getAbsoluteY(Component component) {
        return getY(component);
    }

    /**
     * The width the control asks for: a menu's from its layout, or around its children, padding
     * included; any other control's own.
     */
    public static int getPreferredWidth(Component component) {
        if (!(component instanceof Menu)) {
            return component.getPreferredWidth();
        }
        Menu menu = (Menu) component;
        int width = 0;
        if (menu.getLayout() != null) {
            width = menu.getLayout().getPreferredWidth(menu);
        } else {
            for (int i = 0; i < menu.getChildCount(); i++) {
                Component child = menu.getChild(i);
                if (child.isVisible()) {
                    width = Math.max(width, child.getX() + child.getLayoutWidth());
                }
            }
        }
        return width + menu.getLeftPadding() + menu.getRightPadding();
    }

    public static int getPreferredHeight(Component component) {
        if (!(component instanceof Menu)) {
            return component.getPreferredHeight();
        }
        Menu menu = (Menu) component;
        int height = 0;
        if (menu.getLayout() != null) {
            height = menu.getLayout().getPreferredHeight(menu);
        } else {
            for (int i = 0; i < menu.getChildCount(); i++) {
                Component child = menu.getChild(i);
                if (child.isVisible()) {
                    height = Math.max(height, child.getY() + child.getLayoutHeight());
                }
            }
        }
        return height + menu.getTopPadding() + menu.getBottomPadding();
    }

    /** The content width of the container, else of the nearest container up that has one. */
    public static int getAvailableWidth(ContainerItem container) {
        for (Component component = container; component != null; component = component.getParent()) {
            if (component.getContentWidth() > 0) {
                return component.getContentWidth();
            }
        }
        return getScreenWidth();
    }

    /** The screen width given to the last loadMenu. */
    public static int getScreenWidth() {
        return ScreenConfig.screenWidth;
    }

    public static int getScreenHeight() {
        return ScreenConfig.screenHeight;
    }

    /**
     * Takes a length of the design size to the screen along one axis: screenSize is
     * getScreenWidth() or getScreenHeight(), and the value is scaled by it over the design width or
     * height to match. For example 36 of a design width of 360 is 72 on a screen 720 wide.
     */
    public static int scale(int value, int screenSize) {
        int designSize = screenSize == ScreenConfig.screenWidth ? ScreenConfig.designWidth : ScreenConfig.designHeight;
        if (designSize == 0) {
            return value;
        }
        return value * screenSize / designSize;
    }

    /** 0 for no image. */
    public static int getWidth(Image image) {
        return image == null ? 0 : image.getWidth();
    }

    public static int getHeight(Image image) {
        return image == null ? 0 : image.getHeight();
    }

    /** Draws the image with its top-left corner at x, y; no image draws nothing. */
    public static void drawImage(Graphics graphics, Image image, int x, int y) {
        if (image != null) {
            graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** The 0xRRGGBB that Graphics.setColor takes, from a colour of a menu file. */
    public static int toColor(int color) {
        return color & 0xFFFFFF;
    }

    public static boolean readBoolean(ByteArrayInputStream in) throws IOException {
        return readUnsignedInt(in, 1) != 0;
    }

    /** A signed number of the given byte count, big-endian. */
    public static int readInt(ByteArrayInputStream in, int bytes) throws IOException {
        int unused = 32 - bytes * 8;
        return (readUnsignedInt(in, bytes) << unused) >> unused;
    }

    /** A signed number of 4 bytes. */
    public static int readInt(ByteArrayInputStream in) throws IOException {
        return readInt(in, 4);
    }

    public static int readUnsignedInt(ByteArrayInputStream in, int bytes) throws IOException {
        int value = 0;
        for (int i = 0; i < bytes; i++) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("short stream");
            }
            value = (value << 8) | b;
        }
        return value;
    }

    public static String readString(ByteArrayInputStream in) throws IOException {
        int length = readInt(in, 2);
        if (length < 0) {
            return null;
        }
        if (length > in.available()) {
            throw new IOException("short stream");
        }
        byte[] text = new byte[length];
        in.read(text, 0, length);
        return new String(text, "UTF-8");
    }

    public static int[] readIntArray(ByteArrayInputStream in) throws IOException {
        int length = readInt(in, 2);
        if (length < 0) {
            return null;
        }
        int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            values[i] = readInt(in, 4);
        }
        return values;
    }

    public static int[][] readIntMatrix(ByteArrayInputStream in) throws IOException {
        int length = readInt(in, 2);
        if (length < 0) {
            return null;
        }
        int[][] rows = new int[length][];
        for (int i = 0; i < length; i++) {
            rows[i] = readIntArray(in);
        }
        return rows;
    }

    public static boolean[] readBooleanArray(ByteArrayInputStream in) throws IOException {
        int length = readInt(in, 2);
        if (length < 0) {
            return null;
        }
        boolean[] values = new boolean[length];
        for (int i = 0; i < length; i++) {
            values[i] = readBoolean(in);
        }
        return values;
    }

    public static void writeBoolean(ByteArrayOutputStream out, boolean value) {
        out.write(value ? 1 : 0);
    }

    /** The low bytes of value, big-endian; readInt gives the sign back. */
    public static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int shift = (bytes - 1) * 8; shift >= 0; shift -= 8) {
            out.write(value >> shift);
        }
    }

    /** The same bytes as writeInt; readUnsignedInt reads them without a sign. */
    public static void writeUnsignedInt(ByteArrayOutputStream out, int value, int bytes) {
        writeInt(out, value, bytes);
    }

    public static void writeString(ByteArrayOutputStream out, String text) throws IOException {
        if (text == null) {
            writeInt(out, -1, 2);
            return;
        }
        byte[] bytes = text.getBytes("UTF-8");
        writeInt(out, bytes.length, 2);
        out.write(bytes, 0, bytes.length);
    }
}
