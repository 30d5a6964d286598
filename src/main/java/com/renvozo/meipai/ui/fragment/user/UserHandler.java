/*
 * Delivers UserHomepageFragment's messages, which are posted by the database thread and both API
 * callbacks. MSG_USER_LOADED stores and binds the user. MSG_ERROR toasts the text. MSG_REFRESH
 * redraws the action bar only while the fragment is attached. MSG_FOLLOW_ERROR toasts the error,
 * recomputes followState from owner.user, redraws the action bar and writes owner.user back to the
 * database. That write undoes the optimistic change saved by toggleFollow.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;

class UserHandler extends Handler {
    final UserHomepageFragment owner;

    UserHandler(UserHomepageFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // user loaded
            case UserHomepageFragment.MSG_USER_LOADED: {
                if (msg.obj != null) {
                    owner.user = (UserBean) msg.obj;
                    owner.bindUser(owner.user);
                }
                break;
            }
            // loading error
            case UserHomepageFragment.MSG_ERROR: {
                Toast.makeText(MeiPaiApplication.getInstance().getApplicationContext(),
                        msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
            }
            // refresh menu
            case UserHomepageFragment.MSG_REFRESH:
                if (owner.getCacheActivity() != null && !owner.isDetached()) {
                    owner.getMPActivity().refreshAll();
                }
                break;
            // follow or unfollow failed
            case UserHomepageFragment.MSG_FOLLOW_ERROR: {
                owner.showToast(msg.obj + "");
                owner.updateFollowState(owner.user);
                if (owner.getCacheActivity() != null && !owner.isDetached()) {
                    owner.getMPActivity().refreshAll();
                }
                UserDbHelper.getInstance().updateOtherInfo(owner.user);
                break;
            }
        }
    }
}
