/*
 * Handles the fragment's broadcasts. A filter change re-reads the saved filters and has the
 * handler refresh. Upload success or failure reloads the stored photo list now, or on the next
 * resume.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.meipai.api.DefinedGender;
import com.renvozo.meipai.ui.fragment.uploadphoto.UploadPhotoService;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.preference.PreferenceUtil;

class NearbyReceiver extends BroadcastReceiver {
    final NearbyPhotoFragment owner;

    NearbyReceiver(NearbyPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // The filters are read back with the same defaults as onCreate before message 6 starts the
        // refresh.
        if (action.equals("BROADCAST_ACTION_FILTER")) {
            owner.requestParams.setFeature_gender(PreferenceUtil.getInt("KEY_NEARBY_FILTER_GENDER",
                    DefinedGender.ALL.getValue()));
            owner.requestParams.setFeature_time(PreferenceUtil.getInt("KEY_NEARBY_FLITER_TIME",
                    604800));
            owner.handler.sendEmptyMessage(6);

        } else {
            Debug.warn(UploadPhotoService.TAG, "NearbyPhotoFragment mBroadcastReceiver action=" + action);
            // When the fragment is not resumed, any non-filter action only sets resumeRefresh and
            // leaves the reload to onResume.
            if (owner.isResumed()) {
                if (action.equals(UploadPhotoService.ACTION_RELEASE_SUCCESS_IN_NEARBY)) {
                    owner.refreshData(false);
                } else if (action.equals(UploadPhotoService.ACTION_RELEASE_FAILED_SHOW_IN_NEARBY)) {
                    owner.refreshData(false);
                }
            } else {
                owner.resumeRefresh = true;
            }
        }
    }
}
