package ui.contract;

/**
 * A target that MotionController follows, reading position, speed and kind on every step.
 */
public interface MotionSource {
    int getPosition();
    int getSpeed();
    /** 0, 1 or 2; kind 0 targets are followed a quarter of the screen width behind. */
    int getKind();
}
