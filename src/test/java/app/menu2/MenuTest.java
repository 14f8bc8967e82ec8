/*
 * Builds menu trees in memory, writes them with ObjectCodec and reads them back through
 * LayoutUtils.loadMenu, so every check runs on the restored tree rather than the one built.
 * Pointer presses, key presses and queued actions on that tree are then routed to a Recorder
 * listener. The Recorder keeps each action as one string, so the order of actions can be compared
 * in a single assertion. The touch flag given at load decides whether a control starts focused.
 */
package app.menu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.menu.LoadingScreen2;
import app.ui.control.AnimatedImageWidget;
import app.ui.control.ImageWidget;
import app.ui.control.LabelWidget;
import app.ui.control.MultilineTextControl;

import com.appon.util.ObjectCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import anim.Animation;
import anim.AnimationLoader;

import layouts.GridLayout;

import org.junit.Test;

public class MenuTest {

    /** Records each action: its code and the control's id. */
    static class Recorder implements ActionListener {
        /**
         * Vector.toString renders the entries as "[0:7, 4:7]", the form the tests compare against.
         */
        Vector codes = new Vector();

        public void onAction(ActionEntry entry) {
            codes.addElement(entry.getId() + ":" + entry.getItem().getId());
        }
    }

    /**
     * Both size modes are set to 2 for every placed control. The generic return hands back the
     * same control with its own type, so the call can sit inside add or a typed assignment.
     */
    static <T extends Component> T place(T control, int x, int y, int width, int height) {
        control.setPosition(x, y);
        control.setWidth(width);
        control.setHeight(height);
        control.setWidthMode(2);
        control.setHeightMode(2);
        return control;
    }

    /**
     * The menu goes to a byte array and is loaded back with 360 by 640 for both size pairs,
     * returning a new tree.
     */
    static Menu writeAndLoad(Menu menu, boolean touch) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectCodec.writeObject(menu, out);
        return LayoutUtils.loadMenu(new ByteArrayInputStream(out.toByteArray()), 360, 640, 360, 640, touch);
    }

    /** A root at 10, 20 with button 7 at 30, 40 (50 x 30) and button 8 below it. */
    static Menu twoButtons(boolean touch, Recorder recorder) throws Exception {
        // Button 7 sits at 30, 40 and button 8 at 30, 80 inside a root at 10, 20 with no padding.
        // On screen, button 7 therefore spans x 40 to 90 and y 60 to 90, and button 8 spans y 100
        // to 130.
        Menu root = place(new Menu(0), 10, 20, 200, 300);
        for (int i = 0; i < 2; i++) {
            ImageWidget button = place(new ImageWidget(7 + i), 30, 40 + 40 * i, 50, 30);
            button.setSelectable(true);
            root.add(button);
        }
        Menu menu = writeAndLoad(root, touch);
        // The listener is attached after loading, since it is not part of what is written.
        menu.setListener(recorder);
        return menu;
    }

    @Test
    public void writtenMenuReadsBackWithItsIdsTypesAndLayout() throws Exception {
        Menu root = place(new Menu(0), 10, 20, 340, 600);
        root.setPadding(4, 4, 6, 6);
        LabelWidget label = place(new LabelWidget(2), 5, 6, 100, 20);
        label.setStyle(-1, 0, 1, 1);
        root.add(label);
        Menu button = place(new Menu(3), 50, 60, 120, 80);
        button.setSelectable(true);
        button.setBackground(0x112233, 4, 5);
        button.add(place(new ImageWidget(4), 0, 0, 40, 40));
        root.add(button);
        Menu grid = place(new Menu(6), 0, 200, 300, 100);
        grid.setLayout(new GridLayout());
        grid.add(place(new MultilineTextControl(5), 0, 0, 90, 40));
        grid.add(place(new AnimatedImageWidget(1), 0, 0, 90, 10));
        root.add(grid);
        // The factory builds a component of id 9 and variant 3, and the read-back check expects it
        // to come out as a LoadingScreen2.
        root.add((Component) ObjectFactory.getInstance().createObject(1004, 9, 3));

        Menu menu = writeAndLoad(root, true);

        assertEquals(0, menu.getId());
        // The root holds four children: the label, button 3, the grid and the factory component.
        // Image 4 and the grid's controls are found from the root even so, which shows
        // getComponent searches nested menus.
        assertEquals(4, menu.getChildCount());
        assertEquals(10, menu.getX());
        assertEquals(600, menu.getHeight());
        assertEquals(4, menu.getLeftPadding());
        Component readLabel = LayoutUtils.getComponent(menu, 2);
        assertTrue(readLabel instanceof LabelWidget);
        assertEquals(5, readLabel.getX());
        assertEquals(100, readLabel.getWidth());
        // getX stays relative to the parent, while LayoutUtils.getX adds the parent's position and
        // left padding: 10 + 4 + 5 gives 19.
        assertEquals(10 + 4 + 5, LayoutUtils.getX(readLabel));
        Menu readButton = (Menu) LayoutUtils.getComponent(menu, 3);
        assertTrue(readButton.isSelectable());
        assertSame(menu, readButton.getParent());
        assertTrue(LayoutUtils.getComponent(menu, 4) instanceof ImageWidget);
        Menu readGrid = (Menu) LayoutUtils.getComponent(menu, 6);
        assertTrue(readGrid.getLayout() instanceof GridLayout);
        assertTrue(LayoutUtils.getComponent(readGrid, 5) instanceof MultilineTextControl);
        assertTrue(LayoutUtils.getComponent(menu, 1) instanceof AnimatedImageWidget);
        Component custom = LayoutUtils.getComponent(menu, 9);
        assertTrue(custom instanceof LoadingScreen2);
        assertEquals(3, custom.getVariant());
    }

    @Test
    public void pointerPressOnControlReachesListenerWithItsId() throws Exception {
        Recorder recorder = new Recorder();
        Menu menu = twoButtons(true, recorder);

        menu.pointerPressed(10 + 30 + 5, 20 + 40 + 5);
        menu.pointerReleased(10 + 30 + 6, 20 + 40 + 6);

        // One press and release on button 7 sends two actions, code 0 then code 4. In touch mode
        // no control takes the focus.
        assertEquals("[0:7, 4:7]", recorder.codes.toString());
        assertEquals(null, menu.getFocused());
    }

    @Test
    public void releaseOffThePressedControlOrOnADisabledOneSendsNothing() throws Exception {
        Recorder recorder = new Recorder();
        Menu menu = twoButtons(true, recorder);

        // The press lands on button 7 at 45, 65, but the release falls on button 8 at 45, 105, so
        // nothing is sent. Button 8 is then disabled, and pressing it directly sends nothing
        // either.
        menu.pointerPressed(45, 65);
        menu.pointerDragged(45, 105);
        menu.pointerReleased(45, 105);
        LayoutUtils.getComponent(menu, 8).setEnabled(false);
        menu.pointerPressed(45, 105);
        menu.pointerReleased(45, 105);

        assertEquals(0, recorder.codes.size());
    }

    @Test
    public void keysMoveTheFocusRoundAndFireSendsTheFocusedControl() throws Exception {
        Recorder recorder = new Recorder();
        Menu menu = twoButtons(false, recorder);
        // Without touch, the first selectable control is focused on load.
        assertEquals(7, menu.getFocused().getId());

        // With two buttons the focus goes 7 to 8, then wraps to 7, then UP brings it back to 8, so
        // FIRE reports control 8.
        menu.keyPressed(0, Canvas.DOWN);
        menu.keyPressed(0, Canvas.DOWN);
        menu.keyPressed(0, Canvas.UP);
        menu.keyPressed(0, Canvas.FIRE);

        assertEquals("[0:8, 4:8]", recorder.codes.toString());
    }

    /**
     * A looping control's action waits for its own exit effect, though a container before it, not
     * holding it, has no effect left to run; once the effect ends the action goes out.
     */
    @Test
    public void aLoopingActionWaitsForItsOwnExitEffect() throws Exception {
        Recorder recorder = new Recorder();
        Menu root = new Menu(0);
        root.add(new Menu(5));
        Component looping = new Component(7) {
            public int getTypeId() {
                return 0;
            }

            public void paint(Graphics graphics) {
            }

            public boolean isLooping() {
                return true;
            }
        };
        Animation exit = AnimationLoader.load(MenuTest.class.getResourceAsStream("/winEffect.effect")).createAnimation(0);
        looping.exitEffect = exit;
        root.add(looping);
        root.setListener(recorder);
        ActionQueueManager manager = ActionQueueManager.getInstance();
        manager.push(new ActionEntry(4, looping, null));

        // The first update holds the action back while the looping control's exit effect still
        // runs. Menu 5, added first, does not block it.
        manager.update(root);
        assertEquals(0, recorder.codes.size());
        while (!exit.isFinished()) {
            exit.update(false);
        }
        manager.update(root);
        // The queue is a shared singleton, so it is reset before the assertion to leave it empty
        // even if the check fails.
        manager.reset();

        assertEquals("[4:7]", recorder.codes.toString());
    }
}
