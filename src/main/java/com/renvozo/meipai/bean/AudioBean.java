package com.renvozo.meipai.bean;

/**
 * Reply of photos/upload_audio.json: the URL of the uploaded voice.
 */
public class AudioBean extends BaseBean {
	private String audio;

	public String getAudio() {
		return audio;
	}
}
