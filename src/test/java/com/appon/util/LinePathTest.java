/*
 * Checks that a straight walk advances by the step length and then stops exactly on its target.
 */
package com.appon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LinePathTest {

    @Test
    public void walkEndsOnItsTargetAndStaysThere() {
        LinePath path = new LinePath();
        path.init(100, 50, 40, 130); // 100 pixels long
        path.step(30);
        assertFalse(path.isFinished());
        // From 100, 50 to 40, 130 the offsets are -60 and 80, a length of 100. A step of 30 covers
        // 30 percent: 100 - 18 gives 82 and 50 + 24 gives 74. Four steps would pass 100, so the
        // walk clamps to the target.
        assertEquals(82, path.getX());
        assertEquals(74, path.getY());
        path.step(30);
        path.step(30);
        path.step(30);
        assertTrue(path.isFinished());
        assertEquals(40, path.getX());
        assertEquals(130, path.getY());
        path.step(30);
        assertEquals(40, path.getX());
        assertEquals(130, path.getY());
    }
}
