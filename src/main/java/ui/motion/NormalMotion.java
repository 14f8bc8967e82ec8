package ui.motion;

import app.config.GameConfig;
import ui.contract.MotionSource;

/**
 * Kind 1 target at the stored position, approached at cameraPanSpeed per step.
 */
public final class NormalMotion implements MotionSource {
    private int position;

    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public final int getPosition() {
        return this.position;
    }

    @Override
    public final int getKind() {
        return 1;
    }

    @Override
    public final int getSpeed() {
        return GameConfig.cameraPanSpeed;
    }
}
