package com.appon.util;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The game's small helpers: random numbers, key tests, point and box tests, clipping, scaling to
 * the screen, and small byte records kept between runs.
 * <p>
 * Key tests come in two kinds, by what their callers pass. Those on a game action
 * (Canvas.getGameAction) test the arrows and fire. Those on a key code test the soft keys, which
 * have no game action: the left soft key (-6) is back and no, as the back and no buttons sit on
 * the left of the screen; the right soft key (-7) is next and yes, as on the right; either pauses
 * the battle.
 * <p>
 * Saved bytes: each key names its own RecordStore, whose record 1 holds the bytes.
 */
public final class RandomUtil {

    private static final int LEFT_SOFT_KEY = -6;
    private static final int RIGHT_SOFT_KEY = -7;

    private static final Random generator = new Random();

    /** Whether scaleValue and the other scale methods change values; GameConfig sets it. */
    public static boolean scaleEnabled = false;

    private static int savedClipX;
    private static int savedClipY;
    private static int savedClipWidth;
    private static int savedClipHeight;

    // Random numbers

    /** A number from min up to but not including max; min when max is not above min. */
    public static int random(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + generator.nextInt(max - min);
    }

    /** The same as random. */
    public static int rand(int min, int max) {
        return random(min, max);
    }

    /** The same as random. */
    public static int randomBetween(int min, int max) {
        return random(min, max);
    }

    /** The same as random. */
    public static int nextInt(int min, int max) {
        return random(min, max);
    }

    /** A number from 0 up to but not including bound. */
    public static int nextInt(int bound) {
        return random(0, bound);
    }

    // Key tests on a game action

    public static boolean isLeftKey(int gameAction) {
        return gameAction == Canvas.LEFT;
    }

    public static boolean isRightKey(int gameAction) {
        return gameAction == Canvas.RIGHT;
    }

    public static boolean isUpKey(int gameAction) {
        return gameAction == Canvas.UP;
    }

    /** The same as isUpKey. */
    public static boolean isUpPressed(int gameAction) {
        return isUpKey(gameAction);
    }

    public static boolean isDownKey(int gameAction) {
        return gameAction == Canvas.DOWN;
    }

    /** The same as isDownKey. */
    public static boolean isDownPressed(int gameAction) {
        return isDownKey(gameAction);
    }

    /**
     * Down, the key that moves into what lies below: in battle it opens the shop bar at the
     * bottom, and on the loadout screen it takes the chosen chest down to the level grid (whose
     * up key from its top row comes back).
     */
    public static boolean isSelectKey(int gameAction) {
        return isDownKey(gameAction);
    }

    public static boolean isFireKey(int gameAction) {
        return gameAction == Canvas.FIRE;
    }

    /** The same as isFireKey. */
    public static boolean isReleased(int gameAction) {
        return isFireKey(gameAction);
    }

    // Key tests on a key code

    public static boolean isLeftSide(int keyCode) {
        return keyCode == LEFT_SOFT_KEY;
    }

    public static boolean isRightSide(int keyCode) {
        return keyCode == RIGHT_SOFT_KEY;
    }

    /** The same as isLeftSide. */
    public static boolean isBackKey(int keyCode) {
        return isLeftSide(keyCode);
    }

    /** The same as isLeftSide. */
    public static boolean isCancelKey(int keyCode) {
        return isLeftSide(keyCode);
    }

    /** The same as isRightSide. */
    public static boolean isConfirmKey(int keyCode) {
        return isRightSide(keyCode);
    }

    /** The same as isLeftSide: the key that the main menu binds to its exit button. */
    public static boolean isMenuKey(int keyCode) {
        return isLeftSide(keyCode);
    }

    /** Either soft key: in battle no soft key has another use. */
    public static boolean isPauseKey(int keyCode) {
        return keyCode == LEFT_SOFT_KEY || keyCode == RIGHT_SOFT_KEY;
    }

    // Points and boxes; a box covers x up to but not including x + width, and the same for y

    /** Whether the point (pointX, pointY) lies in the box. */
    public static boolean isInRect(int x, int y, int width, int height, int pointX, int pointY) {
        return pointX >= x && pointX < x + width && pointY >= y && pointY < y + height;
    }

    /** The same as isInRect. */
    public static boolean isInside(int x, int y, int width, int height, int pointX, int pointY) {
        return isInRect(x, y, width, height, pointX, pointY);
    }

    /** The same as isInRect. */
    public static boolean isPointInRect(int x, int y, int width, int height, int pointX, int pointY) {
        return isInRect(x, y, width, height, pointX, pointY);
    }

    /** The same as isInRect. */
    public static boolean containsPoint(int x, int y, int width, int height, int pointX, int pointY) {
        return isInRect(x, y, width, height, pointX, pointY);
    }

    /** Whether two boxes overlap. */
    public static boolean intersects(int x1, int y1, int width1, int height1,
            int x2, int y2, int width2, int height2) {
        return x1 < x2 + width2 && x2 < x1 + width1 && y1 < y2 + height2 && y2 < y1 + height1;
    }

    /** The same as intersects. */
    public static boolean isColliding(int x1, int y1, int width1, int height1,
            int x2, int y2, int width2, int height2) {
        return intersects(x1, y1, width1, height1, x2, y2, width2, height2);
    }

    /**
     * The direction from (x1, y1) to (x2, y2) in whole degrees, 0 to 359, turning clockwise on the
     * screen from the right: 0 is right, 90 down, 180 left, 270 up. 0 when the points are one.
     */
    public static int getAngle(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        int across = Math.abs(dx);
        int down = Math.abs(dy);
        // The angle of (across, down), rounded: the first whole degree whose upper half-degree
        // bound is steeper than the line.
        int angle = 0;
        while (angle < 90 && down > across * Math.tan(Math.toRadians(angle + 0.5))) {
            angle++;
        }
        if (dx < 0) {
            angle = 180 - angle;
        }
        if (dy < 0) {
            angle = 360 - angle;
        }
        return angle % 360;
    }

    // Clipping

    /** Keeps the clip in force, for resetClip, and clips to the box. */
    public static void setClip(Graphics g, int x, int y, int width, int height) {
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
        g.setClip(x, y, width, height);
    }

    /** The same as setClip. */
    public static void clip(Graphics g, int x, int y, int width, int height) {
        setClip(g, x, y, width, height);
    }

    /** Puts back the clip that the last setClip replaced. */
    public static void resetClip(Graphics g) {
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    }

    // Scaling to the screen

    /**
     * The value grown by percent per cent (shrunk when percent is negative), the growth rounded
     * toward zero; the value unchanged while scaleEnabled is false.
     */
    public static int scaleValue(int value, int percent) {
        if (!scaleEnabled) {
            return value;
        }
        return value + value * percent / 100;
    }

    /** The same as scaleValue. */
    public static int scale(int value, int percent) {
        return scaleValue(value, percent);
    }

    /** Scales every element of the array in place, as scaleValue does. */
    public static void scaleArray(int[] values, int percent) {
        for (int i = 0; i < values.length; i++) {
            values[i] = scaleValue(values[i], percent);
        }
    }

    /** The same as scaleArray. */
    public static void scaleValues(int[] values, int percent) {
        scaleArray(values, percent);
    }

    // Saved bytes

    /** The bytes last written under key, or null when none were. */
    public static byte[] readBytes(String key) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(key, false);
            return store.getRecord(1);
        } catch (RecordStoreNotFoundException e) {
            return null;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(store);
        }
    }

    /** Keeps the bytes under key, in place of any written before. A failure is printed. */
    public static void writeBytes(String key, byte[] bytes) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(key, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(bytes, 0, bytes.length);
            } else {
                store.setRecord(1, bytes, 0, bytes.length);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
    }
}
