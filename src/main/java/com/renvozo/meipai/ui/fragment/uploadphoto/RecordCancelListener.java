/*
 * When the record dialog is cancelled, as by the back key, stops recording and still saves the
 * result through the recorder's callback.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.content.DialogInterface;

class RecordCancelListener implements DialogInterface.OnCancelListener {
    final VoiceRecorder owner;

    RecordCancelListener(VoiceRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.stopAndSave();
    }
}
