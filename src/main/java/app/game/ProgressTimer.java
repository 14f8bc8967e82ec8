/*
 * Counts steps toward a duration in 14-bit fixed point. Each advance adds one unit (16384) until
 * progress reaches duration << 14, so duration 3 completes after three advances.
 */
package app.game;

public final class ProgressTimer {

	// fixed-point values with 14 fractional bits
	private long target;
	private long progress;

	public ProgressTimer(int duration) {
		target = duration << 14;
	}

	public final void advance() {
		if (progress < target) {
			progress += 16384L;
		}
	}

	public final boolean isComplete() {
		return progress >= target;
	}

	public final long getTarget() {
		return target;
	}

	public final long getProgress() {
		return progress;
	}

	public final void setProgress(long progress) {
		this.progress = progress;
	}
}
