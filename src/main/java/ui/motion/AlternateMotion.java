package ui.motion;

import app.config.GameConfig;
import ui.contract.MotionSource;

public final class AlternateMotion implements MotionSource {
    private int position;

    /**
     * Stores position shifted left by the screen width, e.g. 500 with width 240 gives 260.
     */
    public final void setPosition(int position) {
        this.position = position - GameConfig.screenWidth;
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
