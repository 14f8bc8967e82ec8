package com.appon.util;

/**
 * A point that moves along the straight line from (x1, y1) to (x2, y2), a given number of pixels
 * a step, and stops on (x2, y2).
 */
public final class LinePath {

    private int startX;
    private int startY;
    private int deltaX;
    private int deltaY;
    /** The length of the line in whole pixels. */
    private int length;
    /** The pixels moved so far, at most length. */
    private int travelled;

    /** Puts the point on (x1, y1), heading for (x2, y2). */
    public void init(int x1, int y1, int x2, int y2) {
        this.startX = x1;
        this.startY = y1;
        this.deltaX = x2 - x1;
        this.deltaY = y2 - y1;
        this.length = (int) Math.sqrt((double) this.deltaX * this.deltaX + (double) this.deltaY * this.deltaY);
        this.travelled = 0;
    }

    /**
     * Moves the point distance pixels on, or onto the end if that is nearer. A finished path
     * stays where it is.
     */
    public void step(int distance) {
        this.travelled += distance;
        if (this.travelled > this.length) {
            this.travelled = this.length;
        }
    }

    /** Whether the point has reached (x2, y2). */
    public boolean isFinished() {
        return this.travelled >= this.length;
    }

    public int getX() {
        if (isFinished()) {
            return this.startX + this.deltaX;
        }
        return this.startX + (int) ((long) this.deltaX * this.travelled / this.length);
    }

    public int getY() {
        if (isFinished()) {
            return this.startY + this.deltaY;
        }
        return this.startY + (int) ((long) this.deltaY * this.travelled / this.length);
    }
}
