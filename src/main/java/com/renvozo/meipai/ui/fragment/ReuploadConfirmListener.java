/*
 * Runs when the user confirms re-uploading a failed photo. It reads the UploadParams saved under
 * the photo id, starts UploadPhotoService with them, and marks the photo as uploading in PhotoDao
 * and in the list.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.photobean.PhotoBean.CreateState;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.meipai.ui.fragment.uploadphoto.UploadParams;
import com.renvozo.meipai.ui.fragment.uploadphoto.UploadPhotoService;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.meipai.view.OnItemClickListener;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.file.FileUtils;

import java.io.Serializable;

class ReuploadConfirmListener implements
        OnItemClickListener {
    final PhotoItemClickListener clickListener;
    final PhotoBean bean;

    ReuploadConfirmListener(PhotoItemClickListener clickListener, PhotoBean bean) {
        this.clickListener = clickListener;
        this.bean = bean;
    }

    private void showReleaseFailed() {
        clickListener.fragment.showToast(clickListener.fragment.getString(R.string.release_failed));
    }

    @Override
    public void onItemClick(int position) {

        Intent intent = new Intent(clickListener.fragment.getHostActivity(), UploadPhotoService.class);
        String uploadParamsPath = StorageUtil.getParamPath(bean.getId());
        Serializable serializable = FileUtils.readSerializable(uploadParamsPath);
        Debug.logDebug(FriendsTrendsFragment.TAG, "uploadParamsPath=" + uploadParamsPath
                + " serializable=" + serializable + " photoBean=" + bean);
        // A null result only shows the release-failed toast and leaves the photo's state
        // unchanged.
        if (serializable != null) {
            try {
                // An object of another type from the file throws ClassCastException here and falls
                // into the catch below.
                intent.putExtras(((UploadParams) serializable).toBundle());
                clickListener.fragment.getHostActivity().startService(intent);
                // The state becomes uploading only after the service start returns; it is then
                // saved and the list is redrawn.
                bean.setCreate_state(CreateState.UPLOADING.getValue());
                PhotoDao.getInstance().save(bean);
                clickListener.fragment.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Debug.logException(e);
                showReleaseFailed();
                // Any failure shows the toast and marks the photo failed again. The save has its
                // own try, so a storage error is only logged and doesn't escape the listener.
                try {
                    bean.setCreate_state(CreateState.FAILED.getValue());
                    PhotoDao.getInstance().save(bean);
                } catch (Exception saveError) {
                    Debug.logException(saveError);
                }
            }
        } else {
            showReleaseFailed();
        }
    }
}
