/*
 * Reads the cached row for owner.userId from the local database on its own thread. When a row
 * exists, it posts the row as MSG_USER_LOADED so UserHandler binds it. When no row exists, only a
 * warning is logged.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.util.debug.Debug;

class UserInfoThread extends Thread {
    final UserHomepageFragment owner;

    UserInfoThread(UserHomepageFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // The thread was created without a Runnable, so Thread.run here does nothing.
        super.run();

        // The handler sets owner.user on the main thread, so a missing row cannot undo the server's user.
        UserBean cached = UserDbHelper.getInstance().queryByUid(owner.userId);
        if (cached != null) {
            Message msg = new Message();
            msg.obj = cached;
            msg.what = UserHomepageFragment.MSG_USER_LOADED;
            owner.messageHandler.sendMessage(msg);
        } else {
            Debug.logWarning(UserHomepageFragment.TAG, "get location user is null!");
        }
    }
}
