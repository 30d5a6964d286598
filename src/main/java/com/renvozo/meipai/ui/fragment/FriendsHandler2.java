/*
 * Handler that applies background results to the add-friends fragment's views on the thread that
 * created it. The message's what code picks the action: 1 carries a recommended-users list in its
 * bundle, 2 shows the no-data view, 3 dismisses the progress dialog, 4 starts binding and 5 shows
 * a bind-failure dialog. Every message is dropped once the fragment has no cache activity, is not
 * added or is detached, so late results never touch views that are gone.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class FriendsHandler2 extends Handler {

    final AddWeiboFriendsFragment fragment;

    FriendsHandler2(AddWeiboFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (this.fragment.getCacheActivity() != null
                && this.fragment.isAdded()
                && !this.fragment.isDetached()) {
            switch (msg.what) {

                case 1:
                    Bundle bundle = msg.getData();
                    ArrayList users = (ArrayList)
                            bundle.getSerializable("KEY_BUNDLE_REMMEND_WEIBO_FRIENDS_LIST");
                    // A null or empty list shows the no-data view and leaves the previous rows in
                    // place. A non-empty list replaces them wholesale; for example, 3 users in
                    // gives exactly 3 rows after notifyDataSetChanged.
                    if (users != null && users.size() > 0) {
                        this.fragment.nodataView.setVisibility(View.GONE);
                        this.fragment.remmendUsers.clear();
                        this.fragment.remmendUsers.addAll(users);
                        this.fragment.adapter.notifyDataSetChanged();
                    } else {
                        this.fragment.nodataView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    this.fragment.nodataView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // Any exception from dismissing is logged and swallowed, so the handler keeps
                    // running.
                    try {
                        this.fragment.progressDialog.dismiss();
                    } catch (Exception e) {
                        Debug.logException(e);
                    }
                    break;
                case 4:
                    this.fragment.startWeiboBind();
                    break;
                case 5:
                    this.fragment.showDialogOnUi(MeiPaiApplication.getInstance().getString(R.string.bind_failed));
                    break;
            }
        }
    }

}
