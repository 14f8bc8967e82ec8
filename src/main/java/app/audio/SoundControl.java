/*
 * Stops the player first so the playing flag cannot block the request, then asks for clip 3 (game)
 * or 0 (menu).
 */
package app.audio;

public final class SoundControl {

	public static void playGameMusic() {
		SoundManager.getInstance().stopPlayer();
		SoundManager.getInstance().play(3);
	}

	public static void playMenuMusic() {
		SoundManager.getInstance().stopPlayer();
		SoundManager.getInstance().play(0);
	}
}
