/*
 * Loads the signed-in user for MyInfoFragment off the main thread, by the uid in the stored OAuth
 * preferences, and stores it straight into the fragment's user field.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Message;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

/**
 * Reads the current user from the local database on its own thread and posts it to the owner's
 * handler, then posts the avatar list with MSG_UPDATE_AVATARS.
 */
class UserLoader extends Thread {
    final MyInfoFragment owner;

    UserLoader(MyInfoFragment owner) {
        super();
        this.owner=owner;
    }

    @Override
    public void run() {
        super.run();
        owner.user = UserDbHelper.getInstance().queryByUid(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()).getUid());
        if (owner.user != null) {
            Message msg = new Message();
            msg.obj = owner.user;
            msg.what = 1;
            owner.handler.sendMessage(msg);

            // A missing or empty avatar list is replaced by one default AvatarBean, so the posted
            // list always has one or more entries; this also changes the shared user object.
            if (owner.user.getAvatars() == null || owner.user.getAvatars().size() == 0) {
                ArrayList<AvatarBean> avatars = new ArrayList<AvatarBean>(1);
                avatars.add(new AvatarBean());
                owner.user.setAvatars(avatars);
            }
            Message avatarsMsg = new Message();
            avatarsMsg.obj = owner.user.getAvatars();
            avatarsMsg.what = MyInfoFragment.MSG_UPDATE_AVATARS;
            owner.handler.sendMessage(avatarsMsg);
        } else {
            // When no user is found, only a warning is logged and no message is posted, so the
            // views keep their earlier content.
            Debug.warn(MyInfoFragment.TAG, "get location user is null!");
        }
    }
}
