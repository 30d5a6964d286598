/*
 * Holds the views of one photo row's audio player and drives playback of the photo's audio clip.
 * Status lives in the photo's player bean. bind restores that status and attaches the toggle, and
 * loadAudio plays a cached file or queues a download. The toggle, completion and download
 * callbacks each change the status and then call updatePlayState to redraw.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.util.file.FileUtils;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

import java.io.File;

class AudioPlayerHolder3 {
  RecyclingImageView thumbnail;

  RecyclingImageView cover;

  LinearLayout audioPanel;

  RelativeLayout controlBar;

  TextView title;

  LinearLayout playLayout;

  ImageView playIcon;

  ProgressBar playProgress;

  TextView durationLabel;

  ProgressBar loadingView;

  TextView time;
  TextView total;
  TextView status;
  TextView size;
  ProgressBar bufferBar;
  TextView retryLabel;
  ImageView icon;
  TextView artist;
  TextView hint;
  TextView subtitle;
  View divider;
  /**
   * Made with the no-argument Handler constructor, so it is bound to the looper of the
   * constructing thread; download results are posted to it.
   */
  Handler handler;

  final PhotoDetailAdapter owner;

  /**
   * 监听器
   */
  private View.OnClickListener clickListener;

  AudioPlayerHolder3(PhotoDetailAdapter adapter) {
    this.owner = adapter;
    this.handler = new AudioHandler(this);
    this.clickListener = new PlayToggleListener(this);
  }

  // 0: playing, 1: paused, 2: idle, 3: downloading
  void updatePlayState(int state) {
    switch (state) {
      case 0:
        this.durationLabel.setVisibility(View.VISIBLE);
        this.playIcon.setVisibility(View.VISIBLE);
        this.playIcon.setImageResource(R.drawable.btn_media_player_pause);
        this.loadingView.setVisibility(View.GONE);
        this.playProgress.setVisibility(View.VISIBLE);
        return;
      case 1:
        this.durationLabel.setVisibility(View.VISIBLE);
        this.playIcon.setVisibility(View.VISIBLE);
        this.playIcon.setImageResource(R.drawable.btn_media_player_play);
        this.loadingView.setVisibility(View.GONE);
        this.playProgress.setVisibility(View.VISIBLE);
        return;
      case 2:
        this.durationLabel.setVisibility(View.VISIBLE);
        this.playIcon.setVisibility(View.VISIBLE);
        this.playIcon.setImageResource(R.drawable.btn_media_player_play);
        this.loadingView.setVisibility(View.GONE);
        this.playProgress.setVisibility(View.GONE);
        return;
      case 3:
        this.durationLabel.setVisibility(View.GONE);
        this.playIcon.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.playProgress.setVisibility(View.GONE);
        return;
    }

  }

  /**
   * Each call registers fresh completion and progress listeners for this holder on the adapter's
   * shared player, so the player's events update this row.
   */
  void playFile(String path) {
    this.owner.audioPlayer.play(path,
        new PlaybackCompletionListener2(this));
    this.owner.audioPlayer.setProgressListener(new PlaybackProgressListener2(this));
  }

  /**
   * Looks for the clip in the disk cache's sound directory under the name the play helper derives
   * from the audio string. A hit sets status 0 and plays at once; a miss sets status 3 and queues
   * the download into that directory.
   */
  final void loadAudio() {
    String audio = this.owner.fragment.photo.getAudio();
    File soundDir = FileUtils.getDiskCacheDir(
        MeiPaiApplication.getInstance().getApplicationContext(), "sound");
    if ((soundDir.exists()) || (!soundDir.isDirectory()))
      soundDir.mkdir();
    File audioFile = new File(soundDir, this.owner.playHelper.toLocalFileName(audio));
    if (audioFile.exists()) {
      this.owner.fragment.photo.getPlayerBean().setStatus(0);
      playFile(audioFile.getAbsolutePath());
    } else {
      this.owner.fragment.photo.getPlayerBean().setStatus(3);
      this.owner.playHelper.enqueue(audio, soundDir,
          new AudioDownloadCallback3(this, soundDir));
    }
    // Redraws from the bean, so the views match whichever status the branch above stored.
    updatePlayState(this.owner.fragment.photo.getPlayerBean().getStatus());
  }

  protected void bind() {
    updatePlayState(this.owner.fragment.photo.getPlayerBean().getStatus());
    this.playLayout.setOnClickListener(this.clickListener);
  }
}
