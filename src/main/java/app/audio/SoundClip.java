/*
 * Describes one sound for SoundManager: its resource name, priority, loop flag and readiness, plus
 * optional bytes held in memory. SoundManager.run plays a ready clip from those bytes when
 * isInMemory is true, and otherwise from the classpath resource named by fileName.
 */
package app.audio;

import java.io.IOException;
import java.io.InputStream;

final class SoundClip {

	int priority;
	private byte[] data;
	String fileName;
	private boolean inMemory;
	private boolean ready;

	public SoundClip(final SoundManager soundManager, final String fileName,
			final boolean load) {
		this.priority = 1;
		this.inMemory = false;
		this.ready = true;
		this.looping = false;
		this.fileName = fileName;
		this.inMemory = false;
	}

	public final void setLooping(final boolean looping) {
		this.looping = looping;
	}

	/**
	 * Reads the whole resource into data only when the clip is both in memory and ready; otherwise
	 * it does nothing.
	 */
	public final void load() throws IOException {
		if (this.inMemory && this.ready) {
			final InputStream resourceAsStream = "".getClass()
					.getResourceAsStream("/" + this.fileName);
			this.data = new byte[resourceAsStream.available()];
			resourceAsStream.read(this.data);
			resourceAsStream.close();
		}
	}

	public final boolean isReady() {
		return this.ready;
	}

	public final byte[] getData() {
		return this.data;
	}

	public final boolean isInMemory() {
		return this.inMemory;
	}

	static boolean isLooping(final SoundClip clip) {
		return clip.looping;
	}

	private boolean looping = false;
}
