/*
 * When audio playback finishes, asks UploadPhotoFragment2 to reset its voice player through
 * resetVoicePlayer.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener{
    final UploadPhotoFragment2 fragment;
    VoiceCompletionListener(UploadPhotoFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.resetVoicePlayer();
    }
}
