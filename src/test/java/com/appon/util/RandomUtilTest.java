/*
 * Covers the static helpers of RandomUtil: records stored under a key, key code tests, a bounded
 * random number, rectangle and point checks, and screen angles. Only the record test needs the
 * platform, so it swaps in an in-memory record store and puts the previous emulator back
 * afterwards.
 */
package com.appon.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.util.MemoryRecordStoreManager;

public class RandomUtilTest {

    /**
     * RecordStore only needs MIDletBridge to hand it a record store manager. Returns the emulator
     * it replaces, for the test to put back.
     */
    private static MicroEmulator useMemoryRecordStores() {
        // The current emulator is kept so the finally block in the test can restore it.
        MicroEmulator previous = MIDletBridge.getMicroEmulator();
        final RecordStoreManager stores = new MemoryRecordStoreManager();
        // Only getRecordStoreManager does real work; the other methods return empty defaults.
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() { return stores; }
            public Launcher getLauncher() { return null; }
            public String getAppProperty(String key) { return null; }
            public InputStream getResourceAsStream(String name) { return null; }
            public void notifyDestroyed(MIDletContext context) { }
            public void destroyMIDletContext(MIDletContext context) { }
            public int checkPermission(String permission) { return 1; }
            public boolean platformRequest(String url) { return false; }
        });
        return previous;
    }

    @Test
    public void bytesWrittenUnderAKeyReadBackAndAreReplaced() {
        MicroEmulator previous = useMemoryRecordStores();
        try {
            // An unwritten key reads as null.
            assertNull(RandomUtil.readBytes("highScore2"));
            RandomUtil.writeBytes("highScore2", "300".getBytes());
            RandomUtil.writeBytes("highScorealllevel", "500".getBytes());
            RandomUtil.writeBytes("highScore2", "40".getBytes());
            // The second write under the same key replaces the first: the result is "40", not
            // "300" or "30040". Writing another key leaves this one alone.
            assertArrayEquals("40".getBytes(), RandomUtil.readBytes("highScore2"));
            assertArrayEquals("500".getBytes(), RandomUtil.readBytes("highScorealllevel"));
        } finally {
            // The emulator is restored in finally, so later tests see the original one even if an
            // assertion fails.
            MIDletBridge.setMicroEmulator(previous);
        }
    }

    @Test
    public void keyTestsTellArrowsFireAndSoftKeysApart() {
        assertTrue(RandomUtil.isLeftKey(Canvas.LEFT));
        assertFalse(RandomUtil.isLeftKey(Canvas.RIGHT));
        assertTrue(RandomUtil.isFireKey(Canvas.FIRE));
        // DOWN counts as a select key but FIRE does not, so the two tests are not interchangeable.
        assertTrue(RandomUtil.isSelectKey(Canvas.DOWN));
        assertFalse(RandomUtil.isSelectKey(Canvas.FIRE));
        // soft keys: -6 left (back, no), -7 right (next, yes), either pauses
        assertTrue(RandomUtil.isBackKey(-6));
        assertTrue(RandomUtil.isCancelKey(-6));
        assertFalse(RandomUtil.isCancelKey(-7));
        assertTrue(RandomUtil.isConfirmKey(-7));
        assertTrue(RandomUtil.isPauseKey(-7));
        assertFalse(RandomUtil.isPauseKey(Canvas.KEY_NUM5));
    }

    @Test
    public void randomStaysBelowMaxAndAnEmptyRangeGivesMin() {
        // An empty range returns its minimum instead of failing.
        assertEquals(0, RandomUtil.random(0, 0));
        for (int i = 0; i < 200; i++) {
            int n = RandomUtil.random(24, 36);
            // 200 draws all have to fall in 24 up to but not including 36.
            assertTrue(n >= 24 && n < 36);
        }
    }

    @Test
    public void boxesLeaveOutTheirFarEdge() {
        // the two halves of a 360 wide screen share no point
        assertFalse(RandomUtil.isInRect(0, 0, 180, 640, 180, 10));
        // The rectangle starting at 180 does contain x 180, so the edge belongs to the right half
        // only.
        assertTrue(RandomUtil.isInRect(180, 0, 180, 640, 180, 10));
        // Boxes that only touch at x 10 do not intersect, while a one-pixel overlap from 9 to 10
        // does.
        assertFalse(RandomUtil.intersects(0, 0, 10, 10, 10, 0, 10, 10));
        assertTrue(RandomUtil.intersects(0, 0, 10, 10, 9, 9, 10, 10));
    }

    @Test
    public void anglesTurnClockwiseFromTheRight() {
        assertEquals(0, RandomUtil.getAngle(10, 10, 20, 10));
        // Screen y grows downward, so a point down and to the right is 45 degrees and a point
        // straight up is 270.
        assertEquals(45, RandomUtil.getAngle(10, 10, 20, 20));
        assertEquals(180, RandomUtil.getAngle(10, 10, 0, 10));
        assertEquals(270, RandomUtil.getAngle(10, 10, 10, 0));
    }
}
