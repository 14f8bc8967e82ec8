package com.appon.util;

import javax.microedition.lcdui.Canvas;

/**
 * The screen orientation and the key that leaves the title screen.
 */
public final class Util {

    /**
     * While true, GameCanvas draws each frame into an off-screen buffer that it turns a quarter
     * turn, and turns touch points back. The game is drawn upright, so it stays false.
     */
    public static boolean rotated = false;

    /** Whether the game action is the one that leaves the title screen: fire. */
    public static boolean isStartKey(int gameAction) {
        return gameAction == Canvas.FIRE;
    }
}
