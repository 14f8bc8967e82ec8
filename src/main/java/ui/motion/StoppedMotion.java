/*
 * Camera target of kind 0 that moves at cameraPanSpeed and whose position is set directly through
 * setPosition.
 */
package ui.motion;

import app.config.GameConfig;
import ui.contract.MotionSource;

/**
 * Kind 0 target whose position MotionController.advance walks down by cameraPanSpeed.
 */
public final class StoppedMotion implements MotionSource {
    /**
     * Package-private so that MotionController can lower it in place.
     */
    int position;

    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public final int getPosition() {
        return this.position;
    }

    @Override
    public final int getKind() {
        return 0;
    }

    @Override
    public final int getSpeed() {
        return GameConfig.cameraPanSpeed;
    }
}
