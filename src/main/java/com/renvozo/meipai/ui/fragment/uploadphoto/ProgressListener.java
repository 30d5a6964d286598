/*
 * Ignores the clicked position and only asks UploadPhotoFragment's handler to run its
 * MSG_VOICE_CHECK step.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import com.renvozo.meipai.view.OnItemClickListener;

class ProgressListener implements OnItemClickListener {

    final UploadPhotoFragment owner;

    ProgressListener(UploadPhotoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(int pos) {
        // Posts MSG_VOICE_CHECK after 50 ms.
        owner.uiHandler.sendEmptyMessageDelayed(UploadPhotoFragment.MSG_VOICE_CHECK, 50);
    }
}
