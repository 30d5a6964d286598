package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.meipai.db.UserDbHelper;

/**
 * Reads the stored photo off the main thread and posts it as message 5. A missing row posts null,
 * which leaves photo unchanged. Tagged users are filled in only when ids were stored.
 */
class PhotoLoadThread extends Thread {
    final PhotoDetailFragment fragment;

    PhotoLoadThread(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        PhotoBean bean = PhotoDao.getInstance().queryPhotoById(fragment.photoId);
        if (bean != null) {
            final String with_user_ids = bean.getWithUserIds();
            if (with_user_ids != null) {
                bean.setWith_users(UserDbHelper.getInstance().
                        queryUsersByUids(with_user_ids));
            }
        }

        Bundle data = new Bundle();
        data.putSerializable("KEY_BUNDLE_PHOTOBEAN", bean);
        Message message = new Message();
        message.what = 5;
        message.setData(data);
        fragment.handler.sendMessage(message);
    }
}
