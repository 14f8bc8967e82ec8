package player.state;

import anim.Animation;

/**
 * Something that attacks and effects can aim at and hit: its box, its reach and its health.
 */
public interface GameState {

	/** Returns the health left (fixed point, 14 bits). */
	long getHealth();

	/** Sets the health left (fixed point, 14 bits). */
	void setHealth(long health);

	/** Returns the x of the horizontal centre. */
	int getCenterX();

	/** Returns the y of the bottom edge. */
	int getBottomY();

	/** Returns the width of the box. */
	int getBoxWidth();

	/** Returns the height of the box. */
	int getBoxHeight();

	/** Returns the horizontal reach used in range tests. */
	int getRadius();

	/** Whether a strike of this attacker is waiting for its effect to land. */
	boolean isStrikePending();

	/** Sets whether a strike of this attacker is waiting for its effect to land. */
	void setStrikePending(boolean pending);

	/** Sets the hit effect animation drawn over this target. */
	void setHitEffect(Animation hitEffect);

	/** Whether this cannot be dropped as dead even with no health left. */
	boolean isKeptAlive();
}
