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
        // Checks run in order, so the unprepared branch is reached only when nothing is playing;
        // it loads voicePath through playVoice with the progress bar shown.
        if (fragment.voicePlayer.isPlaying()) {
            fragment.playButton.setImageResource(R.drawable.btn_media_player_pause);
            fragment.voicePlayer.resume();
            fragment.voiceProgress.setVisibility(View.VISIBLE);
        } else if(!fragment.voicePlayer.isPrepared()){
            fragment.voiceProgress.setVisibility(View.VISIBLE);
            fragment.playButton.setImageResource(R.drawable.btn_media_player_pause);
            UploadPhotoFragment2.playVoice(fragment, fragment.voicePath);
        } else {
            // 显示播放按钮并暂停
            fragment.playButton.setImageResource(R.drawable.btn_media_player_play);
            fragment.voicePlayer.pause();
        }
    }
}
