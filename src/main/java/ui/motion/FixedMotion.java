package ui.motion;

import app.config.GameConfig;
import ui.contract.MotionSource;

/**
 * Kind 1 target pinned at position zero, approached at cameraFollowSpeed.
 */
public final class FixedMotion implements MotionSource {
    public final int getPosition() {
        return 0;
    }

    @Override
    public final int getKind() {
        return 1;
    }

    @Override
    public final int getSpeed() {
        return GameConfig.cameraFollowSpeed;
    }
}
