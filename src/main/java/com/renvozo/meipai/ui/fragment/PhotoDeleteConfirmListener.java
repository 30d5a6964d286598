/*
 * Runs when the user confirms deleting a photo row. It deletes the photo's local thumbnail and
 * audio files and removes its rows from the friends-trends and photo tables. It then drops the
 * photo from the fragment's list, redraws, and deletes the saved upload-parameter file for the
 * photo id.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.TextUtils;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.FriendsTrendsDao;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.meipai.view.OnItemClickListener;
import com.renvozo.util.file.FileUtils;

import java.io.File;

class PhotoDeleteConfirmListener implements OnItemClickListener {

    final PhotoRowClickListener clickListener;

    PhotoDeleteConfirmListener(PhotoRowClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onItemClick(int position) {

        // The row comes from the position the row listener captured at bind time; the dialog's own
        // position argument is not used.
        PhotoBean bean = (PhotoBean) clickListener.adapter.getItem(clickListener.position);

        // A missing item shows the delete-failed toast and touches neither files nor tables.
        if (bean == null || bean.equals("") || bean == null) {
            clickListener.adapter.fragment.showToast(clickListener.adapter.fragment.getString(R.string.common_delete_failed));
            return;
        }

        //首先删除相关的本地文件，音频文件和图片文件
        String tempPath = bean.getThumbnail_pic();
        if (!TextUtils.isEmpty(tempPath)) {
            File imageFile = new File(tempPath);
            if (imageFile != null && imageFile.exists()) {
                imageFile.delete();
            }
        }

        tempPath = bean.getAudio();
        if (!TextUtils.isEmpty(tempPath)) {
            File audioFile = new File(tempPath);
            if (audioFile != null && audioFile.exists()) {
                audioFile.delete();
            }
        }

        // The id is read before the list removal, since the same id keys both tables and the
        // parameter file.
        long photoId = bean.getId();

        FriendsTrendsDao.getInstance().deleteByPhotoId(photoId);
        PhotoDao.getInstance().deletePhotoById(photoId);
        clickListener.adapter.fragment.photos.remove(clickListener.position);
        clickListener.adapter.fragment.adapter.notifyDataSetChanged();

        FileUtils.deleteFile(StorageUtil.getParamPath(photoId));
    }
}
