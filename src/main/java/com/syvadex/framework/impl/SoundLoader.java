/*
 * Audio that loads short sounds from the assets "raw" folder into one SoundPool of up to 20
 * streams on the music stream. newSound returns a SoundEffect sharing that pool and turns an
 * IOException into a RuntimeException naming the file.
 */
package com.syvadex.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.syvadex.framework.Audio;
import com.syvadex.framework.Sound;

import java.io.IOException;

public final class SoundLoader implements Audio {
	private SoundPool soundPool;
	private AssetManager assets;

	@SuppressWarnings("deprecation")
	public SoundLoader(Activity activity) {
		// Volume keys then control the music stream while this activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public final Sound newSound(String file) {
		try {
			AssetFileDescriptor assetDescriptor = assets.openFd("raw/" + file);
			int soundId = soundPool.load(assetDescriptor, 0);
			assetDescriptor.close();
			return new SoundEffect(soundPool, soundId);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + file + "'");
		}
	}
}
