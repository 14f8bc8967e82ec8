/*
 * Plays one sound clip at a time on a single worker thread. loadClips must fill the clip list
 * before play is called, because play's priority checks index into it. play stores the requested
 * index under LOCK and notifies the worker; run then stops the old player, opens the clip's
 * stream, builds a Player for the file suffix and starts it. Player events set or clear playing,
 * which play weighs with clip priorities to decide whether a request may replace the current clip.
 */
package app.audio;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import app.config.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundManager implements Runnable, PlayerListener {

	private static SoundManager instance;
	private static long lastPlayTime;
	private boolean muted;
	private Vector clips;
	private int currentClip;
	private Player player;
	private boolean playing;
	private boolean threadStarted;
	/**
	 * Shared monitor. The worker holds it for its whole loop and releases it only inside wait,
	 * which is the only time play can enter.
	 */
	private static Object LOCK;

	private SoundManager() {
		this.muted = false;
		this.clips = new Vector();
		this.player = null;
		this.playing = false;
		this.threadStarted = false;
		SoundManager.instance = this;
	}

	public final void toggleMute() {
		this.muted = !this.muted;
		if (this.muted) {
			this.stopPlayer();
		} else {
			// On unmute, game state 9 or 25 resumes clip 3; any other state resumes clip 0.
			if (GameCanvas.getInstance().getState() == 9) {
				this.stopPlayer();
				this.play(3);
			} else {
				if (GameCanvas.getInstance().getState() == 25) {
					this.stopPlayer();
					this.play(3);
				} else {
					this.stopPlayer();
					this.play(0);
				}
			}
		}
	}

	public final void run() {
		synchronized (SoundManager.LOCK) {
			while (true) {
				if (this.clips.size() != 0) {
					final SoundClip clip = (SoundClip) this.clips
							.elementAt(this.currentClip);
					if (clip.isReady()) {
						InputStream resourceAsStream = null;
						try {
							try {
								this.stopPlayer();
								if (clip.isInMemory()) {
									resourceAsStream = new ByteArrayInputStream(
											clip.getData());
								} else {
									resourceAsStream = this.getClass()
											.getResourceAsStream(
													"/" + clip.fileName);
								}
								// Any name that does not end in wav or amr is handed over as MIDI.
								if (clip.fileName.endsWith("wav")) {
									this.player = Manager.createPlayer(
											resourceAsStream, "audio/x-wav");
								} else if (clip.fileName.endsWith("amr")) {
									this.player = Manager.createPlayer(
											resourceAsStream, "audio/amr");
								} else {
									this.player = Manager.createPlayer(
											resourceAsStream, "audio/x-midi");
								}
								this.player.addPlayerListener(this);
								if (SoundClip.isLooping(clip)) {
									this.player.setLoopCount(-1);
								}
								this.player.realize();
								this.player.start();
							} catch (Exception ex2) {
								try {
									this.player.deallocate();
								} catch (Exception ex) {
								}
							} catch (Error error) {
								// On an Error the player is released and a garbage collection is
								// requested before the worker waits again.
								try {
									this.player.deallocate();
								} catch (Exception ex3) {
								}
								System.gc();
							}
						} finally {
							try {
								resourceAsStream.close();
							} catch (Exception ex4) {
							}
						}
					}
				}
				try {
					// Releases LOCK until play calls notifyAll, then plays whatever currentClip
					// holds.
					SoundManager.LOCK.wait();
				} catch (Exception ex5) {
				}
			}
		}
	}

	public final void loadClips() {
		try {
			this.clips.addElement(new SoundClip(this,
					"gulaabgang_menu_bgm.amr", false));
			this.clips.addElement(new SoundClip(this, "win.amr", false));
			this.clips.addElement(new SoundClip(this, "lose.amr", false));
			this.clips.addElement(new SoundClip(this, "gulaabgang_bgm.amr",
					false));
			// Indexes follow the add order: 0 menu music, 1 win, 2 lose, 3 game music; only the
			// two music tracks loop.
			this.setClipLooping(0, true);
			this.setClipLooping(3, true);

			final String[] supportedContentTypes = Manager
					.getSupportedContentTypes(null);
			boolean supportsAmr = false;
			if (supportedContentTypes != null
					&& supportedContentTypes.length > 0) {
				for (int i = 0; i < supportedContentTypes.length; ++i) {
					if (supportedContentTypes[i].toLowerCase().indexOf("amr") != -1) {
						supportsAmr = true;
					}
				}
			}
			// clips named "...both" pick the amr or the midi file by device support
			for (int j = 0; j < this.clips.size(); ++j) {
				final SoundClip soundClip = (SoundClip) this.clips.elementAt(j);
				if (soundClip.fileName.endsWith("both")) {
					// Drops the four-letter suffix but keeps the dot, so theme.both becomes
					// theme.amr or theme.mid.
					final String baseName = soundClip.fileName.substring(0,
							soundClip.fileName.length() - 4);
					String fileName;
					if (supportsAmr) {
						fileName = baseName + "amr";
					} else {
						fileName = baseName + "mid";
					}
					soundClip.fileName = fileName;
				}
			}
			for (int k = 0; k < this.clips.size(); ++k) {
				((SoundClip) this.clips.elementAt(k)).load();
			}
		} catch (Exception ex) {
		}
	}

	private void setClipLooping(final int index, final boolean looping) {
		((SoundClip) this.clips.elementAt(index)).setLooping(true);
	}

	private int getClipPriority(final int index) {
		return ((SoundClip) this.clips.elementAt(index)).priority;
	}

	public static synchronized SoundManager getInstance() {
		if (SoundManager.instance == null) {
			SoundManager.instance = new SoundManager();
			SoundManager.lastPlayTime = -1L;
		}
		return SoundManager.instance;
	}

	public final boolean isMuted() {
		return this.muted;
	}

	public final void stopPlayer() {
		// State 0 is Player.CLOSED, so a closed player is not stopped again; playing is cleared
		// even if stop or close throws.
		if (this.player != null && this.player.getState() != 0) {
			try {
				this.player.stop();
				this.player.close();
			} catch (Exception ex) {
			} finally {
				this.playing = false;
			}
		}
	}

	public final void play(final int clipIndex) {
		// First gate, checked outside the lock: within 900 ms of the last accepted request, a clip
		// with lower priority than the current one is dropped, and the timestamp is left
		// unchanged.
		if (System.currentTimeMillis() - SoundManager.lastPlayTime < 900
				&& this.getClipPriority(this.currentClip) > this
						.getClipPriority(clipIndex)) {
			return;
		}
		SoundManager.lastPlayTime = System.currentTimeMillis();
		synchronized (SoundManager.LOCK) {
			if (this.muted) {
				return;
			}
			// Second gate: while something plays, a request of equal or lower priority is ignored.
			// Clips start at priority 1, so play(3) during clip 0 gives 1 >= 1 and is dropped
			// unless stopPlayer has cleared playing first.
			if (this.playing
					&& this.getClipPriority(this.currentClip) >= this
							.getClipPriority(clipIndex)) {
				return;
			}
			this.currentClip = clipIndex;
			SoundManager.LOCK.notifyAll();
			// The worker thread is started once, on the first request that gets past both gates
			// and the mute check.
			if (!this.threadStarted) {
				this.threadStarted = true;
				new Thread(SoundManager.instance).start();
			}
		}
	}

	public final void playerUpdate(final Player source, final String event,
			final Object eventData) {
		// STARTED sets playing; STOPPED, END_OF_MEDIA and ERROR clear it, so play accepts
		// equal-priority requests again.
		if (event == "started") {
			this.playing = true;
		}
		if (event == "stopped" || event == "endOfMedia" || event == "error") {
			this.playing = false;
		}
	}

	static {
		SoundManager.LOCK = new Object();
	}
}
