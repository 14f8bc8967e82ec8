/*
 * Checks that calling ChestMarker.init again discards a target that setTarget had stored, so the
 * marker is inactive again and draws without throwing.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.TestHost;
import app.config.GameConfig;

public class ChestMarkerTest {

    @BeforeClass
    public static void start() throws Exception {
        TestHost.startAtTitle();
    }

    /** A slot laid out again forgets the unit set on it and draws its box. */
    @Test
    public void aSlotInitialisedAgainAfterAUnitWasSetDrawsItsBox() throws Exception {
        // The arrays carry results out of the Runnable. The Throwable is caught there so that a
        // draw failure can be checked on the test thread.
        final boolean[] active = new boolean[1];
        final Throwable[] thrown = new Throwable[1];
        TestHost.onEventThread(new Runnable() {
            public void run() {
                ChestMarker marker = new ChestMarker();
                marker.init(0, 0, null, 0);
                marker.setTarget(GameConfig.lockIcon, 3);
                // The second init uses the same arguments as the first, so only the target set
                // between the two calls can differ.
                marker.init(0, 0, null, 0);
                active[0] = marker.isActive();
                try {
                    marker.draw(Image.createImage(100, 100).getGraphics());
                } catch (Throwable e) {
                    thrown[0] = e;
                }
            }
        });
        assertFalse(active[0]);
        assertEquals(null, thrown[0]);
    }
}
