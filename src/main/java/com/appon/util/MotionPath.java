package com.appon.util;

/**
 * A point that moves in a straight line from a start, at a speed and in a direction given once,
 * with no end: its owner decides when it has gone far enough.
 */
public final class MotionPath {

    /** Positions and steps carry this many bits of fraction, so a slanting path keeps its slope. */
    private static final int FRACTION_BITS = 10;

    private int x;
    private int y;
    private int stepX;
    private int stepY;

    /**
     * Puts the point on (x, y). Each step then moves it speed pixels in the direction angle, in
     * degrees turning clockwise on the screen from the right: 0 is right, 90 down, 180 left.
     */
    public void init(int x, int y, int speed, int angle) {
        this.x = x << FRACTION_BITS;
        this.y = y << FRACTION_BITS;
        double radians = Math.toRadians(angle);
        this.stepX = (int) (speed * Math.cos(radians) * (1 << FRACTION_BITS));
        this.stepY = (int) (speed * Math.sin(radians) * (1 << FRACTION_BITS));
    }

    public void step() {
        this.x += this.stepX;
        this.y += this.stepY;
    }

    public int getX() {
        return this.x >> FRACTION_BITS;
    }

    public int getY() {
        return this.y >> FRACTION_BITS;
    }
}
