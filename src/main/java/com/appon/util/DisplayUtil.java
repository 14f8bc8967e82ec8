package com.appon.util;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import app.GameMidlet;

/**
 * The MIDlet's Display, which shows the game canvas.
 */
public final class DisplayUtil {

    private static Display display;

    /** Takes the Display of the running MIDlet; attach needs it. */
    public static void init() {
        display = Display.getDisplay(GameMidlet.getInstance());
    }

    /** Shows the screen (the game canvas) on the Display taken by init. */
    public static void attach(Displayable screen) {
        display.setCurrent(screen);
    }
}
