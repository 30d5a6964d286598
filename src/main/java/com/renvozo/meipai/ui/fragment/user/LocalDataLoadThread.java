/*
 * Reads the cached photos for the fragment's user and city off the main thread, then posts them
 * for display, followed by a request for the remote reload.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.UserHomepageDbHelper;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class LocalDataLoadThread extends Thread {

	final CityPhotoesFragment fragment;
	
	LocalDataLoadThread(CityPhotoesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
        UserHomepageDbHelper dbHelper = UserHomepageDbHelper
                .getInstance();
        ArrayList<PhotoBean> list = dbHelper.queryPhotosOfCity(
        		fragment.uid, fragment.cityId);
        Debug.log(CityPhotoesFragment.TAG,
                "CityPhotoesFragment read local data, list=" + list);
        // Any non-null list, empty included, is posted; a null result posts nothing, so no remote
        // fetch follows.
        if (list != null && list.size() >= 0) {
            Message msg = new Message();
            msg.obj = list;
            msg.what = CityPhotoesFragment.MSG_SHOW_PHOTOS;
            fragment.handler.sendMessage(msg);
            fragment.handler.sendEmptyMessage(CityPhotoesFragment.MSG_FETCH_REMOTE);
        }
	}

}
