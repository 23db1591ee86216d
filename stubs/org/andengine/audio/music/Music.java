// Stand-in for AndEngine's Music, not the real engine: a player's state (playing, position); nothing is heard.
package org.andengine.audio.music;

public class Music {
	private boolean mPlaying, mReleased;
	private int mPosition;

	Music() {
	}

	public boolean isPlaying() { return this.mPlaying; }
	/** The position never reaches the end (nothing plays), so looping changes nothing here. */
	public void setLooping(boolean pLooping) { }
	/** Milliseconds; it does not advance, as nothing plays. */
	public int getPosition() { return this.mPosition; }

	public void play() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	public void resume() {
		this.play();
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void stop() {
		this.mPlaying = false;
		this.mPosition = 0;
	}

	public void seekTo(int pMilliseconds) {
		this.assertNotReleased();
		this.mPosition = pMilliseconds;
	}

	public void release() {
		this.mPlaying = false;
		this.mReleased = true;
	}

	private void assertNotReleased() {
		if (this.mReleased) {
			throw new IllegalStateException("Music was released.");
		}
	}
}
