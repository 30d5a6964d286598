/*
 * Holds one feed row's views and drives its voice clip through a status kept on the photo's player
 * bean: 0 playing, 1 paused, 2 idle, 3 downloading. bind loads the row's photo and lays out the
 * voice area. A tap reaches playAudio through AudioClickListener; playAudio plays a cached file at
 * once or queues a download whose callback later calls playFile. Each status change is followed by
 * updateState, which only shows or hides views. The player, the active row index and the layout
 * params live on the adapter and are shared by all rows.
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

class AudioPlayerHolder2 extends PhotoViewHolder {

    /**
     * Typed reference to the adapter given to the superclass, used for the shared player, the
     * photo list and the download queue.
     */
    final NearbyPhotoAdapter2 adapter3;
    TextView nameView2;
    TextView subtitleView;
    RecyclingImageView photoView;
    LinearLayout voiceLayout;
    ImageView playButton;
    ProgressBar loadingBar;
    ProgressBar progressBar;
    TextView durationView;
    LinearLayout extraLayout;
    TextView[] titleViews = new TextView[2];
    TextView[] countViews = new TextView[2];
    Button retryButton;
    RelativeLayout contentLayout;

    /**
     * The photo and list index of the row last bound. position is updated only when the photo has
     * a voice clip, since only then can the row be tapped.
     */
    PhotoBean photo;
    int position;

    AudioPlayerHolder2(NearbyPhotoAdapter2 adapter) {
        super(adapter);
        adapter3 = adapter;
    }

    /**
     * One listener per holder, reused across binds. It reads photo and position at tap time, so it
     * acts on the row bound last.
     */
    private View.OnClickListener clickListener = new AudioClickListener(this);

    /**
     * 播放语音
     */
    final void playAudio() {
        String audio = photo.getAudio();

        File cacheDir = FileUtils.getDiskCacheDir(adapter3.context, "sound");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File audioFile;
        // Network URLs map to a file name in the sound cache folder; any other value is used as a
        // local path unchanged.
        if (URLUtil.isNetworkUrl(audio)) {
            audioFile = new File(cacheDir,
                    adapter3.playbackData.toLocalFileName(audio));
        } else {
            audioFile = new File(audio);
        }

        if (audioFile.exists()) {
            photo.getPlayerBean().setStatus(0);
            playFile(audioFile.getAbsolutePath());
        } else {
            // 3: downloading
            photo.getPlayerBean().setStatus(3);
            // The callback gets the cache folder. On success it joins that folder with the
            // returned name and plays the file; on failure it resets the row to idle.
            adapter3.playbackData.enqueue(audio,
                    cacheDir, new AudioDownloadCallback2(this, cacheDir));
        }
        updateState(photo.getPlayerBean().getStatus());
    }

    void playFile(String path) {
        adapter3.audioPlayer.play(path,
                new AudioCompletionListener(this));
        adapter3.audioPlayer.setProgressListener(new PlaybackProgressHandler(this));
    }

    /**
     * 更新UI
     *
     * @param status 状态
     */
    final void updateState(int status) {
        switch (status) {
            case 0:
                durationView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.btn_media_player_pause);
                loadingBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                durationView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.btn_media_player_play);
                loadingBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                durationView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.btn_media_player_play);
                loadingBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            case 3:
                durationView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    protected void bind(int position) {
        photo = adapter3.fragment.photoList.get(position).getNearby_photos().get(0).getPhoto();

        // If this row owns the player and it is playing, progress is sent to this holder, so the
        // newly bound progress bar keeps moving.
        if (adapter3.position == position && adapter3.audioPlayer.isPlaying()) {
            adapter3.audioPlayer.setProgressListener(new PlaybackProgressListener(this));
        }
        updateState(photo.getPlayerBean().getStatus());
        /**
         * 如果播放时间大于0,修改布局
         */
        if (photo.getAudio_time() > 0) {
            voiceLayout.setVisibility(View.VISIBLE);
            // The layout params object is shared by all rows, so each branch sets bottomMargin
            // before applying it; otherwise the previous row's margin would carry over.
            adapter3.onePicLayoutParams.bottomMargin = adapter3.context.getResources().getDimensionPixelOffset(R.dimen.nearby_photo_onepic_no_voice_margin_top);
            photoView.setLayoutParams(adapter3.onePicLayoutParams);
            this.position = position;
            // Example: an audio_time of 12 is shown as 12".
            String audio_len = String.format("%s\"", photo.getAudio_time());
            durationView.setText(audio_len);
            voiceLayout.setOnClickListener(clickListener);
        } else {
            voiceLayout.setVisibility(View.GONE);
            adapter3.onePicLayoutParams.bottomMargin = 0;
            photoView.setLayoutParams(adapter3.onePicLayoutParams);
        }
    }
}
