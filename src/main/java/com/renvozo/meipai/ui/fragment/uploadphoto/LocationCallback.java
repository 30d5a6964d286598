/*
 * Hands a location result on to UploadPhotoFragment2. A found position starts the fragment's
 * nearby-place lookup. A failure is posted to the fragment's handler as message 6, carrying the
 * localized retry text.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Message;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.location.LocateObserver;

/**
 * 定位回调
 */
class LocationCallback implements LocateObserver {

    final UploadPhotoFragment2 owner;

    LocationCallback(UploadPhotoFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onLocated(final GeoBean geoBean) {
        // A null GeoBean is the failure case. The text is read through the application context, so
        // it does not depend on the fragment's own context.
        if (geoBean != null) {
            owner.requestNearbyPois(geoBean);
        } else {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = MeiPaiApplication.getInstance()
                    .getApplicationContext()
                    .getString(R.string.lcoate_failed_retry);
            owner.handler.sendMessage(msg);
        }
    }

}
