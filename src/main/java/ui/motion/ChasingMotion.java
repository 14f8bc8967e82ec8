package ui.motion;

import app.config.GameConfig;
import ui.contract.MotionSource;

public final class ChasingMotion implements MotionSource {
    private int position;
    private MotionSource target;

    public final void configure(MotionSource target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public final int getPosition() {
        return this.position;
    }

    /**
     * Advances by cameraPanSpeed only while that keeps it short of the target; otherwise the camera
     * switches to following the target itself.
     */
    public final void step() {
        if (this.position + GameConfig.cameraPanSpeed < this.target.getPosition()) {
            this.position += GameConfig.cameraPanSpeed;
        } else {
            GameConfig.camera.retarget(this.target);
        }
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
