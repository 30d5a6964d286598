/*
 * Runs when the user confirms the delete dialog for a row's create-state button. It checks the
 * row's first photo, then deletes that photo's thumbnail and audio files. Next it removes the
 * database records keyed by the photo id, drops the row from the fragment's photoList and
 * refreshes the adapter. Finally it deletes the parameter file for that id. The row comes from the
 * position the NearbyPhotoClickListener captured when the row was bound.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.TextUtils;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.nearby.NearbyPhotosBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.NearbyPhotosDao;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.meipai.view.OnItemClickListener;
import com.renvozo.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;

class DeleteConfirmListener implements OnItemClickListener {

    /**
     * Source of the adapter, fragment and row position for the delete.
     */
    final NearbyPhotoClickListener clickHandler;

    DeleteConfirmListener(NearbyPhotoClickListener clickHandler) {
        super();
        this.clickHandler = clickHandler;
    }

    @Override
    public void onItemClick(int index) {
        // The row's first photo must exist at every level: a non-empty list, a non-null first item
        // and a non-null PhotoBean. Any missing link shows a failure toast and returns before
        // anything is deleted.
        ArrayList<NearbyPhotosBean> photosList = clickHandler.adapter.fragment.photoList.get(clickHandler.position).getNearby_photos();
        if ((photosList == null) || (photosList.size() <= 0)) {
            clickHandler.adapter.fragment.showToast(clickHandler.adapter.fragment.getString(R.string.common_delete_failed));
            return;
        }

        NearbyPhotosBean photo = photosList.get(0);
        if (photo == null) {
            clickHandler.adapter.fragment.showToast(clickHandler.adapter.fragment.getString(R.string.common_delete_failed));
            return;
        }

        PhotoBean photoBean = photo.getPhoto();
        if (photoBean == null) {
            clickHandler.adapter.fragment.showToast(clickHandler.adapter.fragment.getString(R.string.common_delete_failed));
            return;
        }

        // delete thumnail
        String thumnail = photoBean.getThumbnail_pic();
        // The thumbnail string is used as a local file path; an empty or null value skips the file
        // step.
        if (!TextUtils.isEmpty(thumnail)) {
            File thumnailFile = new File(thumnail);
            if (thumnailFile != null && thumnailFile.exists()) {
                thumnailFile.delete();
            }
        }

        // delete sound
        String sound = photoBean.getAudio();
        if (!TextUtils.isEmpty(sound)) {
            File soundFile = new File(sound);
            if (soundFile != null && soundFile.exists()) {
                soundFile.delete();
            }
        }

        // delete db
        long id = clickHandler.adapter.fragment.photoList.get(clickHandler.position).getNearby_photos().get(0).getPhoto().getId();
        NearbyPhotosDao.getInstance().deleteByPhotoId(id);
        PhotoDao.getInstance().deletePhotoById(id);

        // delete list and update ui
        clickHandler.adapter.fragment.photoList.remove(clickHandler.position);
        clickHandler.adapter.fragment.adapter.notifyDataSetChanged();

        // This file is deleted last, after the list and UI are already updated.
        FileUtils.deleteFile(StorageUtil.getParamPath(photoBean.getId()));
    }
}
