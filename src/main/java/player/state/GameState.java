package player.state;

import anim.Animation;

/**
 * Interface for game state access and control.
 */
public interface GameState {

	/** Returns elapsed game time. */
	long getTime();

	/** Sets elapsed game time. */
	void setTime(long timeMillis);

	/** Returns current score. */
	int getScore();

	/** Returns remaining lives. */
	int getLives();

	/** Returns current level. */
	int getLevel();

	/** Returns current stage. */
	int getStage();

	/** Returns current health. */
	int getHealth();

	/** Whether the game is paused. */
	boolean isPaused();

	/** Sets paused state. */
	void setPaused(boolean paused);

	/** Sets current screen animation. */
	void setScreen(Animation screen);

	/** Whether the game has ended. */
	boolean isOver();
}
