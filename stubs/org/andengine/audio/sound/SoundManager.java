// Stand-in for AndEngine's SoundManager, not the real engine: keeps the master volume.
package org.andengine.audio.sound;

public class SoundManager {
	private float mMasterVolume = 1;

	public float getMasterVolume() { return this.mMasterVolume; }
	/**
	 * Only stores the volume; AndEngine also passes it to its sounds.
	 */
	public void setMasterVolume(float pMasterVolume) { this.mMasterVolume = pMasterVolume; }
}
