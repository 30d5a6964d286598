/*
 * Binds one photo row that may carry a voice clip and drives that row's play, pause and download
 * controls. bindPosition loads the PhotoBean at a position and sets the voice area's visibility
 * and the picture's bottom margin. A tap on the voice area goes to PlayButtonClickListener, which
 * may call playAudio. playAudio plays a cached file at once or queues a download whose callbacks
 * later call playFile. The player bean's integer status is the shared state: each path sets it and
 * then calls updateControls to redraw the buttons.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.util.file.FileUtils;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

import java.io.File;

class AudioPlayerHolder extends PhotoRowViewHolder {

	final NearbyPhotoAdapter adapter2;
	PhotoBean photo;

	RelativeLayout rootLayout;
	RecyclingImageView pictureView;
	// Play button
	ImageView playButton;
	// Progress bar for download
	ProgressBar downloadProgress;
	// Progress bar for play
	ProgressBar playProgress;

	/**
	 * Set only when a row with a clip is bound. The click listener copies it into the adapter's
	 * selectedPosition.
	 */
	int position;

	LinearLayout voiceContainer;
	LinearLayout voiceRow;
	TextView infoText;
	TextView durationText;
	Button actionButton;

	TextView[] labelTexts = new TextView[2];
	TextView[] subLabelTexts = new TextView[2];

	/**
	 * One listener per holder is reused across rebinds. It reads photo and position at click time,
	 * so it acts on the row bound last.
	 */
	private View.OnClickListener clickListener = new PlayButtonClickListener(this);

	AudioPlayerHolder(NearbyPhotoAdapter adapter) {
		super(adapter);
		this.adapter2 = adapter;
	}

	/**
	 * Resolves where the clip lives. A network URL maps to a file in the "sound" disk cache, named
	 * by photoHelper.toLocalFileName. Any other value is treated as a local path.
	 */
	final void playAudio() {
		String remoteFile = photo.getAudio();
		File cacheDir = FileUtils.getDiskCacheDir(adapter2.context, "sound");
		// Creates the cache folder before the existence check and the download, both of which rely
		// on it.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File cachePath;
		if (URLUtil.isNetworkUrl(remoteFile)) {
			cachePath = new File(cacheDir, adapter2.photoHelper.toLocalFileName(remoteFile));
		} else {
			cachePath = new File(remoteFile);
		}

		// An existing file plays at once with status 0. Otherwise status 3 shows the download
		// spinner until AudioDownloadCallback reports back.
		if (cachePath.exists()) {
			photo.getPlayerBean().setStatus(0);
			playFile(cachePath.getAbsolutePath());
		} else {
			photo.getPlayerBean().setStatus(3);
			// The callback gets the cache directory, not cachePath. On success the file name
			// reported by the download is joined to it.
			adapter2.photoHelper.enqueue(remoteFile, cacheDir, new AudioDownloadCallback(this, cacheDir));
		}

		updateControls(photo.getPlayerBean().getStatus());
	}

	/**
	 * Hands the path to the adapter's single player. The completion listener later sets the
	 * selected row to status 2, and the progress listener feeds this holder's play bar.
	 */
	void playFile(String path) {
		adapter2.player.play(path, new PlaybackCompletionListener(this));
		adapter2.player.setProgressListener(new PlayerProgressListener(this));
	}

	/**
	 * Status 0 shows the pause icon and the play bar. Status 1 shows the play icon and keeps the
	 * bar visible. Status 2 shows the play icon and hides the bar. Status 3 hides the duration and
	 * button and shows the download spinner. Any other value leaves the views as they are.
	 */
	final void updateControls(int status) {
		switch (status) {
		case 0:
			durationText.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
			playButton.setImageResource(R.drawable.btn_media_player_pause);
			downloadProgress.setVisibility(View.GONE);
			playProgress.setVisibility(View.VISIBLE);
			break;
		case 1:
			durationText.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
			playButton.setImageResource(R.drawable.btn_media_player_play);
			downloadProgress.setVisibility(View.GONE);
			playProgress.setVisibility(View.VISIBLE);
			break;
		case 2:
			durationText.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
			playButton.setImageResource(R.drawable.btn_media_player_play);
			downloadProgress.setVisibility(View.GONE);
			playProgress.setVisibility(View.GONE);
			break;
		case 3:
			durationText.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			downloadProgress.setVisibility(View.VISIBLE);
			playProgress.setVisibility(View.GONE);
			break;
		default:
			break;

		}
	}

	/**
	 * With no photos nothing is bound, and photo and the controls keep their earlier values.
	 */
	protected void bindPosition(int position) {
		if (adapter2.fragment.photos.size() == 0) {
			return;
		}

		// If this position is the selected one and still playing, the player's progress is
		// redirected to this holder's bar.
		if (adapter2.selectedPosition == position && adapter2.player.isPlaying()) {
			adapter2.player.setProgressListener(new ProgressBarUpdater(this));
		}

		photo = adapter2.fragment.photos.get(position);
		updateControls(photo.getPlayerBean().getStatus());

		// A positive audio_time means the row has a clip. The adapter's shared layoutParams object
		// is changed and then reapplied, so the margin is set in both branches.
		if (photo.getAudio_time() > 0) {
			voiceContainer.setVisibility(View.VISIBLE);
			adapter2.layoutParams.bottomMargin = adapter2.context.getResources()
					.getDimensionPixelOffset(R.dimen.nearby_photo_onepic_no_voice_margin_top);
			pictureView.setLayoutParams(adapter2.layoutParams);

			this.position = position;
			// For example, an audio_time of 12 shows 12".
			String timeText = String.format("%s\"", photo.getAudio_time());
			durationText.setText(timeText);

			voiceContainer.setOnClickListener(clickListener);
		} else {
			voiceContainer.setVisibility(View.GONE);
			adapter2.layoutParams.bottomMargin = 0;
			pictureView.setLayoutParams(adapter2.layoutParams);
		}
	}
}
