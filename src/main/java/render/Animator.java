package render;

import gfx.ResourceLoader;

import javax.microedition.lcdui.Graphics;

/**
 * Plays one animation of a sprite sheet at a time: the step it is at, one step an update. An
 * update that loops goes from the last step back to 0; one that does not stays on the last step
 * and marks the animation finished. Updates do nothing while stopped.
 */
public class Animator {

    private final ResourceLoader sheet;
    private int animation;
    private int step;
    private boolean finished;
    private boolean stopped;

    public Animator(ResourceLoader sheet, int animation) {
        this.sheet = sheet;
        this.animation = animation;
    }

    /** Switches to an animation, from step 0, even when it is the one playing. */
    public void setAnimation(int animation) {
        this.animation = animation;
        step = 0;
        finished = false;
    }

    public int getAnimation() {
        return animation;
    }

    /** The same as getAnimation. */
    public int getCurrentAnimation() {
        return animation;
    }

    /** The step of the animation shown. */
    public int getFrame() {
        return step;
    }

    /** The same as getFrame. */
    public int getCurrentFrame() {
        return step;
    }

    /** The same as getFrame: a step lasts one update, so it counts the updates since step 0. */
    public int getTick() {
        return step;
    }

    /** The frame of the sheet shown now. */
    public int getSheetFrame() {
        return sheet.getAnimationFrame(animation, step);
    }

    /** One update, as the class comment says. */
    public void update(boolean loop) {
        if (stopped) {
            return;
        }
        if (step + 1 < sheet.getAnimationLength(animation)) {
            step++;
        } else if (loop) {
            step = 0;
            finished = false;
        } else {
            finished = true;
        }
    }

    /** The same as update. */
    public void advance(boolean loop) {
        update(loop);
    }

    /** The same as update. */
    public void stepOnce(boolean loop) {
        update(loop);
    }

    /** The same as update. */
    public void advanceStep(boolean loop) {
        update(loop);
    }

    /** True once an update that does not loop was made on the last step. */
    public boolean isFinished() {
        return finished;
    }

    /** The same as isFinished. */
    public boolean isDone() {
        return finished;
    }

    /** The same as isFinished. */
    public boolean isCycleDone() {
        return finished;
    }

    /** The same as isFinished: a body whose animation has played out is no longer shown. */
    public boolean isHidden() {
        return finished;
    }

    /** Plays the animation again from step 0. */
    public void start() {
        setAnimation(animation);
        stopped = false;
    }

    /** Makes updates do nothing until start. */
    public void stop() {
        stopped = true;
    }

    /**
     * Draws the step shown at x, y with the sheet's drawFrame (transform as it takes it), then
     * updates once.
     */
    public void draw(Graphics g, int x, int y, int transform, boolean loop) {
        sheet.drawFrame(g, animation, step, x, y, transform);
        update(loop);
    }

    /** The same as draw. */
    public void render(Graphics g, int x, int y, int transform, boolean loop) {
        draw(g, x, y, transform, loop);
    }
}
