/*
 * Builds small effect files in memory, loads them with AnimationLoader and checks the Animation
 * that each one gives. The tests cover how the frame moves per update with and without looping,
 * and that reset clears it. They also check that getAnimation hands out copies with their own
 * time, that findPart finds parts by id, and where a shape part is painted. play records the frame
 * after every update, so each test states its expected frames as an array.
 */
package anim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import gfx.ResourceLoaderTest;

public class AnimationTest {

    /**
     * An effect file of one animation whose frames last interval updates: one layer, a frame per
     * part, each part {kind, id, x, y, width, height, value}.
     */
    static SpriteLoader effect(int interval, int[][] parts) throws Exception {
        // Going by the method comment, the counts written are one animation, the interval, one
        // layer and parts.length frames, and each frame gets a count of 1 before its part's kind
        // byte, five shorts and int value.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeShort(interval);
        out.writeShort(1);
        out.writeShort(parts.length);
        for (int[] part : parts) {
            out.writeShort(1);
            out.writeByte(part[0]);
            for (int i = 1; i < 6; i++) {
                out.writeShort(part[i]);
            }
            out.writeInt(part[6]);
        }
        return AnimationLoader.load(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /**
     * All three parts are of kind 1 with ids 7, 8 and 9; only id 8 has a nonzero offset and a size
     * other than 1 by 1, so a lookup by id shows which part came back.
     */
    private static final int[][] THREE_BOXES = {{1, 7, 0, 0, 1, 1, 0}, {1, 8, -4, -6, 5, 3, 0}, {1, 9, 0, 0, 1, 1, 0}};

    /** The frame after each of the given number of updates. */
    private static int[] play(Animation animation, boolean loop, int updates) {
        int[] frames = new int[updates];
        for (int i = 0; i < updates; i++) {
            animation.update(loop);
            frames[i] = animation.getFrame();
        }
        return frames;
    }

    @Test
    public void effectPlaysItsFramesInOrderThenIsFinished() throws Exception {
        Animation animation = effect(2, THREE_BOXES).getAnimation(0);
        assertEquals(3, animation.getFrameCount());
        // With an interval of 2 the frame moves on every second update; past the last frame (2) it
        // reads 3, the frame count, while isFinished holds.
        assertArrayEquals(new int[] {0, 1, 1, 2, 2, 3, 3}, play(animation, false, 7));
        assertTrue(animation.isFinished());
        animation.reset();
        assertFalse(animation.isFinished());
        assertEquals(0, animation.getFrame());
    }

    @Test
    public void loopingEffectStartsOverAfterItsLastFrame() throws Exception {
        Animation animation = effect(1, THREE_BOXES).getAnimation(0);
        // With an interval of 1 a looping update on frame 2 wraps to 0; the two updates below that
        // do not loop run from 1 past the end, and a looping update after that starts again at 0.
        assertArrayEquals(new int[] {1, 2, 0, 1}, play(animation, true, 4));
        play(animation, false, 2);
        assertTrue(animation.isFinished());
        assertArrayEquals(new int[] {0, 1}, play(animation, true, 2));
    }

    @Test
    public void eachCopyKeepsItsOwnTimeAndPartsAreFoundById() throws Exception {
        SpriteLoader set = effect(1, THREE_BOXES);
        // Each getAnimation call hands out its own copy, so updating first leaves a fresh copy at
        // frame 0.
        Animation first = set.getAnimation(0);
        first.update(false);
        assertEquals(0, set.getAnimation(0).getFrame());
        Sprite box = AnimationLoader.findPart(set, 8);
        assertTrue(box instanceof CollisionRect);
        assertArrayEquals(new int[] {-4, -6, 5, 3},
                new int[] {box.getOffsetX(), box.getOffsetY(), box.getWidth(), box.getHeight()});
        assertEquals(null, AnimationLoader.findPart(set, 10));
    }

    @Test
    public void shapesDrawAtTheirOffsetMirroredAndInTheColourSet() throws Exception {
        ResourceLoaderTest.setUpDevice();
        Animation animation = effect(1, new int[][] {{2, 1, 1, 0, 2, 1, 0xFF0000}}).getAnimation(0);
        Image target = Image.createImage(6, 1);
        // The kind 2 shape at offset 1 with width 2 fills pixels 3 + 1 = 4 and 5 of the white
        // image red; mirrored, it lands at 3 - 1 - 2 = 0, filling pixels 0 and 1 in the setColor
        // colour, while the earlier red stays.
        animation.paint(target.getGraphics(), 3, 0, false, false);
        int w = 0xFFFFFFFF;
        int r = 0xFFFF0000;
        assertArrayEquals(new int[] {w, w, w, w, r, r}, ResourceLoaderTest.row(target, 0));
        animation.setColor(0x0000FF);
        animation.paint(target.getGraphics(), 3, 0, true, false);
        int b = 0xFF0000FF;
        assertArrayEquals(new int[] {b, b, w, w, r, r}, ResourceLoaderTest.row(target, 0));
    }
}
