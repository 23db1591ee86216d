// Stand-in for AndEngine's MusicManager, not the real engine: keeps the master volume.
package org.andengine.audio.music;

public class MusicManager {
	private float mMasterVolume = 1;

	public float getMasterVolume() { return this.mMasterVolume; }
	/**
	 * Only stores the volume; AndEngine also passes it to its music.
	 */
	public void setMasterVolume(float pMasterVolume) { this.mMasterVolume = pMasterVolume; }
}
