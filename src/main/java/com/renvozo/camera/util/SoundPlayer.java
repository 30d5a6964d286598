/*
 * Loads four raw sounds into a SoundPool at construction and plays them by keys 0 to 3. Playback
 * is scaled to the music stream's current volume and happens only while the sound setting is on.
 */
package com.renvozo.camera.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {

	private SoundPool soundPool = null;

	private Map<Integer, Integer> soundIdMap = null; // 存放对应的音效ID

	private AudioManager audioManager = null;

	public SoundPlayer() {
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIdMap = new HashMap<Integer, Integer>();
		audioManager = (AudioManager) CameraBaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);

		loadSounds();
	}

	private void loadSound(int soundId, int resId) {
		int id = soundPool.load(CameraBaseApplication.getInstance(), resId, 1);
		// Maps the caller's key to the pool's sample id; loading finishes asynchronously, so a
		// play right after construction can be silent.
		soundIdMap.put(soundId, id);
	}

	private void loadSounds() {
		loadSound(0, ResourceUtils.getRawId("camera_timing"));
		loadSound(1, ResourceUtils.getRawId("camera_focus_success"));
		loadSound(2, ResourceUtils.getRawId("camera_focus_failure"));
		loadSound(3, ResourceUtils.getRawId("camera_beauty_sucess"));
	}

	public void release() {
		if (soundPool != null)
			soundPool.release();
	}

	public void playSound(int nSoundId) {
		if (!CameraSettings.isSoundOpen())
			return;

		// Example: a music volume of 6 out of 15 plays at 0.4 on both channels.
		float fVolume = (float) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
				/ (float) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

		// Keys must be 0 to 3; any other key finds no id, and unboxing the null throws.
		soundPool.play(soundIdMap.get(nSoundId), fVolume, fVolume, 1, 0, 1.0f);

	}
}
