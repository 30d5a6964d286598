/*
 * Reads the cached photo timeline for fragment.uid on its own thread. If the cache holds photos,
 * they are grouped by day and posted as MSG_GROUPS_UPDATED, with arg1 set to 1 when refresh is
 * true. MSG_LOCAL_LOAD_DONE is always posted last.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.UserHomepageDbHelper;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class LocalPhotoLoadThread extends Thread {

    final boolean refresh;
    final PhotoListFragment fragment;

    LocalPhotoLoadThread(PhotoListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        ArrayList<PhotoBean> beans = UserHomepageDbHelper.getInstance().queryPhotoTimeline(fragment.uid);
        if (beans != null) {
            Debug.debug(PhotoListFragment.TAG, "PhotoListFragment read local data, list.size=" + beans.size());
        } else {
            Debug.debug(PhotoListFragment.TAG, "PhotoListFragment read local data, list=null");
        }

        if (beans != null && beans.size() > 0) {

            ArrayList<PhotoBean> photoList = beans;
            // When the fragment already holds photos, the two lists are compared index by index.
            // The first fragment photo whose id differs is removed, and the fragment's list, not
            // the cache, is grouped. For example, cache ids [5,4,3] against fragment ids [5,9,4]
            // drop 9, leaving [5,4].
            if (fragment.photos != null && fragment.photos.size() > 0) {
                for (int i = 0; i < photoList.size() && i < fragment.photos.size(); i++) {

                    if (photoList.get(i).getId() != fragment.photos.get(i).getId()) {
                        fragment.photos.remove(i);
                        break;
                    }
                }
                photoList = fragment.photos;
            }
            ArrayList<DayPhotoGroup> dayGroups = new ArrayList<DayPhotoGroup>();
            fragment.groupPhotosByDate(photoList, dayGroups);

            Message msg = new Message();
            msg.obj = dayGroups;
            msg.what = PhotoListFragment.MSG_GROUPS_UPDATED;
            msg.arg1 = (refresh) ? 1 : 0;
            fragment.handler.sendMessage(msg);
        }
        fragment.handler.sendEmptyMessage(PhotoListFragment.MSG_LOCAL_LOAD_DONE);
    }
}
