import app.menu2.Component;
import app.menu2.Menu;
import app.menu2.ObjectFactory;
import app.ui.control.ControlPanel;
import app.ui.control.ImageWidget;
import app.ui.control.LabelWidget;
import app.ui.control.MultilineTextControl;
import app.ui.control.ScreenState;
import app.ui.control.TabPane;

import com.appon.util.ObjectCodec;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a .menuex file (the format is in app.menu2.LayoutUtils' Javadoc) from a plain description
 * of a menu tree: it builds the controls with ObjectFactory and writes the tree with
 * ObjectCodec.writeObject.
 *
 * Use, from the project root, after the classes are built (mvn compile):
 *   java -cp target/classes tools/MakeMenu.java description.txt out.menuex
 *
 * The description is UTF-8 text, one control a line; '#' starts a comment line. Each line is
 *   KIND ID X Y W H [NAME=VALUE ...]
 * with the position in the parent's content area (the first menu's on the screen) and the size;
 * a width or height of 0 means the control's own size. Numbers may be written 0x... . Kinds:
 *   menu     a Menu (1005); the controls up to the matching "end" line are its children.
 *            border=N: the ResourceCache border drawn in its box.
 *   label    a LabelWidget (1000): text=N (LanguageScreen text id), font=N, palette=N,
 *            align=N (0 left, 1 centre, 2 right).
 *   image    an ImageWidget (1001): image=N, selected=N (shown while selected or checked).
 *   text     a MultilineTextControl (1002): font=N, selectedfont=N, palette=N,
 *            selectedpalette=N, halign=N, valign=N (0 top, 1 centre, 2 bottom).
 *   bar      the loading bar, an AnimatedImageWidget (1003): image=N, color=N.
 *   custom   a custom control (1004): kind=N (0 TextPopup, 1 InfoPopup, 2 LoadingScreen,
 *            3 LoadingScreen2, 4 BlankScreen).
 *   tabs     a TabPane (1017): font=N, height=N (header height), left=N, center=N, right=N
 *            (header images); the next menu is its content.
 * Every kind also takes pad=L,R,T,B, select=1 (a press or the focus can land on it and it sends
 * actions), hidden=1, disabled=1, bg=N (colour), bgimage=N and bgselected=N (ResourceCache
 * images). Unset ids are -1 (none). For example a popup with one button:
 *   menu 0 40 200 280 200 border=0
 *     label 1 20 16 240 24 font=0 align=1
 *     image 4 110 120 60 40 image=6 selected=7 select=1
 *   end
 */
public class MakeMenu {

    public static void main(String[] args) throws Exception {
        Deque<Menu> open = new ArrayDeque<>();
        Menu root = null;
        TabPane tabs = null;
        // A TextPopup reads its default text while it is built; no text goes into the file.
        java.lang.reflect.Field strings = app.lang.LanguageScreen.class.getDeclaredField("strings");
        strings.setAccessible(true);
        strings.set(null, new java.util.Vector(java.util.Collections.nCopies(1000, "")));
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            if (words[0].equals("end")) {
                open.pop();
                continue;
            }
            Map<String, Integer> options = new HashMap<>();
            for (int i = 6; i < words.length; i++) {
                String[] pair = words[i].split("=", 2);
                if (pair[0].equals("pad")) {
                    String[] pads = pair[1].split(",");
                    for (int p = 0; p < 4; p++) {
                        options.put("pad" + p, number(pads[p]));
                    }
                } else {
                    options.put(pair[0], number(pair[1]));
                }
            }
            Component control = build(words[0], number(words[1]), options);
            int width = number(words[4]);
            int height = number(words[5]);
            control.setPosition(number(words[2]), number(words[3]));
            control.setWidth(width);
            control.setHeight(height);
            control.setWidthMode(width > 0 ? 2 : 0);
            control.setHeightMode(height > 0 ? 2 : 0);
            control.setPadding(option(options, "pad0", 0), option(options, "pad1", 0), option(options, "pad2", 0),
                    option(options, "pad3", 0));
            control.setSelectable(option(options, "select", 0) == 1);
            control.setVisible(option(options, "hidden", 0) == 0);
            control.setEnabled(option(options, "disabled", 0) == 0);
            control.setBackground(option(options, "bg", -1), option(options, "bgimage", -1), option(options, "bgselected", -1));
            if (tabs != null && control instanceof Menu) {
                tabs.setContent((Menu) control);
                tabs = null;
            } else if (root == null) {
                root = (Menu) control;
            } else {
                open.peek().add(control);
            }
            if (control instanceof Menu) {
                open.push((Menu) control);
            } else if (control instanceof TabPane) {
                tabs = (TabPane) control;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectCodec.writeObject(root, out);
        Files.write(Paths.get(args[1]), out.toByteArray());
    }

    static Component build(String kind, int id, Map<String, Integer> options) {
        int[] codes = {1005, 1000, 1001, 1002, 1003, 1004, 1017};
        int index = java.util.Arrays.asList("menu", "label", "image", "text", "bar", "custom", "tabs").indexOf(kind);
        if (index < 0) {
            throw new IllegalArgumentException("unknown kind " + kind);
        }
        Component control = (Component) ObjectFactory.getInstance().createObject(codes[index], id, option(options, "kind", 0));
        if (control instanceof Menu) {
            ((Menu) control).setBorderId(option(options, "border", -1));
        } else if (control instanceof LabelWidget) {
            ((LabelWidget) control).setStyle(option(options, "text", -1), option(options, "font", -1),
                    option(options, "palette", 0), option(options, "align", 0));
        } else if (control instanceof ImageWidget) {
            ((ImageWidget) control).setImageIds(option(options, "image", -1), option(options, "selected", -1));
        } else if (control instanceof MultilineTextControl) {
            ((MultilineTextControl) control).setTextStyle(option(options, "font", -1), option(options, "selectedfont", -1),
                    option(options, "palette", 0), option(options, "selectedpalette", 0), option(options, "halign", 0),
                    option(options, "valign", 0));
        } else if (control instanceof ControlPanel) {
            ((ControlPanel) control).setBar(option(options, "image", -1), option(options, "color", 0));
        } else if (control instanceof TabPane) {
            ScreenState header = ((TabPane) control).getHeader();
            header.setFontId(option(options, "font", -1));
            header.setTabHeight(option(options, "height", 0));
            header.setSelectedTabLeftImageId(option(options, "left", -1));
            header.setSelectedTabCenterImageId(option(options, "center", -1));
            header.setSelectedTabRightImageId(option(options, "right", -1));
        }
        return control;
    }

    static int option(Map<String, Integer> options, String name, int otherwise) {
        return options.containsKey(name) ? options.get(name) : otherwise;
    }

    static int number(String text) {
        return text.startsWith("0x") ? (int) Long.parseLong(text.substring(2), 16) : Integer.parseInt(text);
    }
}
