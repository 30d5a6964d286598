/*
 * Re-runs the recorder's volume update, which posts this runnable again; the loop ends once the
 * record dialog is no longer showing.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

/**
 * 类说明 ： 音量条更新
 */
class VolumeUpdater implements Runnable {
    final VoiceRecorder owner;

    VolumeUpdater(VoiceRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.updateVolume();
        }
    }
}
