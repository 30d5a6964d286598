/*
 * Copies the latitude and longitude of each location fix into the static geoBean held by
 * UploadPhotoFragment2, and does nothing when either the fix or that shared bean is null.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.location.LocateObserver;

class GeoLocationCallback implements LocateObserver{
    final UploadPhotoFragment2 fragment;
    GeoLocationCallback(UploadPhotoFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onLocated(GeoBean locateInfo) {
        if(locateInfo != null && UploadPhotoFragment2.geoBean != null){
            UploadPhotoFragment2.geoBean.setLatitude(locateInfo.getLatitude());
            UploadPhotoFragment2.geoBean.setLongitude(locateInfo.getLongitude());
        }
    }
}
