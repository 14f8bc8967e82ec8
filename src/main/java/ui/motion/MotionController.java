package ui.motion;

import app.config.GameConfig;
import game.sprite.PlayerCharacter;
import ui.contract.MotionSource;

public final class MotionController {
    private MotionSource target;
    private int position;

    public final void setTarget(MotionSource target) {
        this.target = target;
    }

    /**
     * Switches target and snaps to it at once instead of easing; kind 0 targets land a quarter
     * screen width behind, e.g. 1000 with width 240 gives 940.
     */
    public final void retarget(MotionSource target) {
        this.target = target;
        if (this.target.getKind() != 0) {
            this.position = target.getPosition();
            return;
        }
        // Reached only for kind 0 targets.
        if (this.target.getKind() != 1) {
            this.position = target.getPosition() - (GameConfig.screenWidth >> 2);
            return;
        }
        if (this.target.getKind() == 0 && (this.target instanceof PlayerCharacter)) {
            this.position = target.getPosition();
        }
    }

    /**
     * Moves toward the target by at most its speed per call without overshooting, then clamps
     * between the cameraLeftStop and cameraRightStop positions.
     */
    public final void advance() {
        // A stopped target slides back by cameraPanSpeed each call until it reaches cameraLeftStop's
        // position; then the camera switches to cameraLeftStop.
        if (this.target instanceof StoppedMotion) {
            StoppedMotion stopped = (StoppedMotion) this.target;
            if (stopped.position > GameConfig.cameraLeftStop.getPosition()) {
                stopped.position -= GameConfig.cameraPanSpeed;
            } else {
                GameConfig.camera.retarget(GameConfig.cameraLeftStop);
            }
        } else if (this.target instanceof ChasingMotion) {
            ((ChasingMotion) this.target).step();
        }
        int targetPosition = this.target.getPosition();
        // This is the same quarter-width lag that retarget applies, so a freshly snapped kind 0
        // position does not move.
        if (this.target.getKind() == 0) {
            targetPosition -= GameConfig.screenWidth >> 2;
        }
        if (this.position < targetPosition) {
            this.position += this.target.getSpeed();
            // Clamp so a speed larger than the remaining gap lands exactly on the target.
            if (this.position > targetPosition) {
                this.position = targetPosition;
            }
        } else if (this.position > targetPosition) {
            this.position -= this.target.getSpeed();
            if (this.position < targetPosition) {
                this.position = targetPosition;
            }
        }
        if (this.position > GameConfig.cameraRightStop.getPosition()) {
            this.position = GameConfig.cameraRightStop.getPosition();
        }
        // This clamp is applied last, so the cameraLeftStop bound wins if the two bounds cross.
        if (this.position < GameConfig.cameraLeftStop.getPosition()) {
            this.position = GameConfig.cameraLeftStop.getPosition();
        }
    }

    public final int getPosition() {
        return this.position;
    }

    public final MotionSource getTarget() {
        return this.target;
    }
}
