/*
 * Applies each message from the fragment's loaders to its photo list, title and pull-to-refresh
 * grid. Each load outcome ends the refresh spinner. The codes that mean no further pages switch
 * the grid to pull-down only, until the next pull-down reload restores both modes.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

import java.util.ArrayList;

class CityPhotoesHandler extends Handler {

	final CityPhotoesFragment fragment;
	
	CityPhotoesHandler(CityPhotoesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case CityPhotoesFragment.MSG_EMPTY:
            Toast.makeText(MeiPaiApplication.getInstance(),
                    R.string.no_photoes, Toast.LENGTH_SHORT).show();
            break;
        case CityPhotoesFragment.MSG_DELETE_PHOTO:
        	// The count and title are updated before removing the item at the index that onEvent
        	// found.
        	fragment.photoNum -- ;
        	fragment.getMPActivity().getActionBarManager().setTitle(fragment.cityName + String.format(fragment.getString(R.string.photoes_num), fragment.photoNum));
            // arg1 is the position found in onEvent; it matches only while the list has not
            // changed since that message was sent.
            this.fragment.photos.remove(msg.arg1);
            fragment.refreshAdapter();
            fragment.gridView.onRefreshComplete();
            break;
        case CityPhotoesFragment.MSG_SHOW_PHOTOS:
            appendPhotos((ArrayList<PhotoBean>) msg.obj);
            fragment.refreshAdapter();
            fragment.gridView.onRefreshComplete();
            break;
        case CityPhotoesFragment.MSG_SHOW_FIRST_PAGE:
            appendPhotos((ArrayList<PhotoBean>) msg.obj);
            fragment.refreshAdapter();
            fragment.gridView.onRefreshComplete();
            // A short first page means there is nothing to pull up for.
            fragment.gridView.setMode(Mode.PULL_FROM_START);
            break;
        case CityPhotoesFragment.MSG_APPEND_PAGE:
            appendPhotos((ArrayList<PhotoBean>) msg.obj);
            fragment.refreshAdapter();
            fragment.onNoMoreData();
            fragment.gridView.onRefreshComplete();
            fragment.gridView.setMode(Mode.PULL_FROM_START);
            break;
        case CityPhotoesFragment.MSG_ERROR:
            // toast error message and allow refreshing
            Toast.makeText(
            		MeiPaiApplication.getInstance().getApplicationContext(),
                    "" + msg.obj,
                    Toast.LENGTH_SHORT).show();
            fragment.gridView.onRefreshComplete();
            break;
        case CityPhotoesFragment.MSG_NO_MORE:
            fragment.onNoMoreData();
            fragment.gridView.onRefreshComplete();
            fragment.gridView.setMode(Mode.PULL_FROM_START);
            break;
        // Sent by LocalDataLoadThread after the cached rows; it reloads the current page as a
        // refresh so the remote result replaces them.
        case CityPhotoesFragment.MSG_FETCH_REMOTE:
            if (NetworkUtils.isNetworkAvailable(fragment.getCacheActivity())) {
                fragment.loadPhotos(fragment.page, true);
            } else {
                if(!fragment.isDetached()){
                    fragment.showToast(fragment.getString(R.string.error_no_net)); 
                }                
            }
            break;
        }
    }

    /**
     * On a refresh the old list is dropped first. With nothing held, the new list is adopted as
     * the field itself; otherwise its items are appended. For example, 28 held plus a page of 10
     * with refreshing false gives 38.
     */
    private void appendPhotos(ArrayList<PhotoBean> newList) {
        if(fragment.refreshing){
        	fragment.photos = null;
        }
        if (fragment.photos == null || fragment.photos.size() == 0) {
        	fragment.photos = newList;
        } else {
        	fragment.photos.addAll(newList);
        }
    }

}
