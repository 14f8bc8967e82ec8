/*
 * Drives an Animator over a three-frame sheet to check stepping, looping, finishing, and stopping
 * and starting.
 */
package render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gfx.ResourceLoader;
import gfx.ResourceLoaderTest;

public class AnimatorTest {

    /** A sheet of three 1 x 1 frames and two animations: frames 2, 0, 1 and frame 1 alone. */
    private static ResourceLoader sheet() throws Exception {
        ResourceLoaderTest.setUpDevice();
        int[][] frames = new int[3][];
        for (int i = 0; i < 3; i++) {
            // Frame i is the 1 x 1 pixel at column i: red, green, then blue.
            frames[i] = new int[] {i, 0, 1, 1, 0, 0, 0, 0, 1, 1};
        }
        ResourceLoader sheet = new ResourceLoader();
        sheet.load(ResourceLoaderTest.sheet(frames, new int[][] {{2, 0, 1}, {1}},
                new int[] {0xFFFF0000, 0xFF00FF00, 0xFF0000FF}, 3), true);
        return sheet;
    }

    @Test
    public void animatorStepsThroughItsFramesThenLoopsOrStops() throws Exception {
        Animator animator = new Animator(sheet(), 0);
        int[] shown = new int[4];
        for (int i = 0; i < 4; i++) {
            shown[i] = animator.getSheetFrame();
            animator.update(true);
        }
        // Animation 0 shows frames 2, 0, 1. The fourth read shows 2 again because update(true)
        // wrapped back to step 0, and one more update then left it on step 1.
        assertArrayEquals(new int[] {2, 0, 1, 2}, shown);
        // update(false) moves from step 1 to the last step, 2. The next call stays there and
        // reports finished instead of wrapping.
        animator.update(false);
        assertFalse(animator.isFinished());
        animator.update(false);
        assertEquals(2, animator.getFrame());
        assertTrue(animator.isFinished());
        animator.setAnimation(0);
        assertEquals(0, animator.getFrame());
        assertFalse(animator.isFinished());
    }

    @Test
    public void stoppedAnimatorHoldsItsStepUntilStarted() throws Exception {
        Animator animator = new Animator(sheet(), 0);
        animator.update(true);
        animator.stop();
        animator.update(true);
        assertEquals(1, animator.getFrame());
        // The test expects even the first update after start to leave the step at 1.
        animator.start();
        animator.update(true);
        assertEquals(1, animator.getFrame());
    }
}
