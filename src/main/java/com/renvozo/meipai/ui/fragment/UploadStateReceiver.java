/*
 * Turns upload-service broadcasts into a trends reload. While the fragment is resumed, the success
 * and failure actions both call loadTrends(false) and other actions are ignored. Any action
 * arriving while the fragment is not resumed sets needRefresh.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.meipai.ui.fragment.uploadphoto.UploadPhotoService;
import com.renvozo.util.debug.Debug;

class UploadStateReceiver extends BroadcastReceiver {
    final FriendsTrendsFragment fragment;


    UploadStateReceiver(FriendsTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();
        // The action is logged before any branch, including actions that cause no reload.
        Debug.logDebug(FriendsTrendsFragment.TAG, "mBroadcastReceiver action=" + action);

        // Success and failure both reload trends the same way. When not resumed, only needRefresh
        // is set, and the fragment's onResume reloads.
        if (fragment.isResumed()) {
            if (action.equals(UploadPhotoService.ACTION_RELEASE_SUCCESS_SHOW_IN_FRIENDTRENDS)) {
                fragment.loadTrends(false);
            } else if (action.equals(UploadPhotoService.ACTION_RELEASE_FAILED_SHOW_IN_FRIENDTRENDS)) {
                fragment.loadTrends(false);
            }
        } else {
            fragment.needRefresh = true;
        }
    }
}
