/*
 * One sound in a shared SoundPool; play fires it at full volume, priority 0, no loop and normal
 * rate only while Globals.soundOn is set, and dispose unloads it.
 */
package com.syvadex.framework.impl;

import android.media.SoundPool;

import com.syvadex.framework.Sound;

public final class SoundEffect implements Sound {
	private int soundId;
	private SoundPool soundPool;

	public SoundEffect(SoundPool soundPool, int soundId) {
		this.soundId = soundId;
		this.soundPool = soundPool;
	}

	@Override
	public final void dispose() {
		soundPool.unload(soundId);
	}

	@Override
	public final void play() {
		if (Globals.soundOn) {
			soundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}

}
