/*
 * Handles the result of the Qq OAuth binding for the comment fragment. It stores the returned bind
 * info on the fragment's current user, persists it through UserDbHelper, then sends message 2 to
 * the fragment's handler. With no current user it only sends the message, so the handler is
 * signalled either way.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.account.oauth.QqOauthResultListener;
import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.user.BindInfoBean;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.bean.user.ExternalPlatforms;
import com.renvozo.meipai.db.UserDbHelper;

class QqBindCallback implements QqOauthResultListener {

    final CommentFragment2 fragment;

    QqBindCallback(CommentFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(BaseBean baseBean) {
        BindInfoBean bindInfoBean = (BindInfoBean) baseBean;
        // After a fresh login the database has no row for the user yet: there is none to update.
        if (fragment.currentUser == null) {
            fragment.handler.sendEmptyMessage(2);
            return;
        }
        // A user without an ExternalPlatforms holder gets an empty one first, so setQq has an
        // object to write into.
        if (fragment.currentUser.getExternal_platforms() == null) {
            fragment.currentUser.setExternal_platforms(new ExternalPlatforms());
        }
        fragment.currentUser.getExternal_platforms().setQq(new ExternalPlatformUser(bindInfoBean));
        UserDbHelper.getInstance().updateBindInfo(fragment.currentUser);
        fragment.handler.sendEmptyMessage(2);
    }
}
