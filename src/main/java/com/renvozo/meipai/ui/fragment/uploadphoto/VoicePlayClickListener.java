package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.view.View;

import com.renvozo.meipai.R;

/**
 * 语音播放控制器
 */
class VoicePlayClickListener implements View.OnClickListener{
    final UploadPhotoFragment2 fragment;
    VoicePlayClickListener(UploadPhotoFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Checks run in order, so the not-paused branch is reached only when nothing is playing;
        // it loads voicePath through playVoice with the progress bar shown.
        if (fragment.audioPlayer.isPlaying()) {
            // 显示播放按钮并暂停
            fragment.playIcon.setImageResource(R.drawable.btn_media_player_play);
            fragment.audioPlayer.pause();
        } else if(!fragment.audioPlayer.isPaused()){
            fragment.audioProgress.setVisibility(View.VISIBLE);
            fragment.playIcon.setImageResource(R.drawable.btn_media_player_pause);
            fragment.playVoice(fragment.voicePath);
        } else {
            fragment.playIcon.setImageResource(R.drawable.btn_media_player_pause);
            fragment.audioPlayer.resume();
            fragment.audioProgress.setVisibility(View.VISIBLE);
        }
    }
}
