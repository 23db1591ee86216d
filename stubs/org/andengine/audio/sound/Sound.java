// Stand-in for AndEngine's Sound, not the real engine: nothing is heard.
package org.andengine.audio.sound;

public class Sound {
	Sound() {
	}

	public void play() {
	}
}
