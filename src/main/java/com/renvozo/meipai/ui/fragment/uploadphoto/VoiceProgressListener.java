/*
 * Copies each playback progress value, unchanged, onto the audioProgress bar of
 * UploadPhotoFragment2.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import com.renvozo.meipai.media.ProgressListener;

class VoiceProgressListener implements ProgressListener{
    final UploadPhotoFragment2 fragment;
    VoiceProgressListener(UploadPhotoFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onProgress(int progress) {
        fragment.audioProgress.setProgress(progress);
    }
}
