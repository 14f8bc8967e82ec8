package ui.motion;

import app.config.GameConfig;
import ui.contract.MotionSource;

public final class AlternateMotion implements MotionSource {
    private int position;

    /**
     * Stores p shifted left by the screen offset, e.g. 500 with offset 240 gives 260.
     */
    public final void setPosition(int p) {
        this.position = p - GameConfig.screenWidth;
    }

    @Override
    public final int getPosition() {
        return this.position;
    }

    @Override
    public final int getKind() {
        return 2;
    }

    @Override
    public final int getSpeed() {
        return GameConfig.cameraFollowSpeed;
    }
}
