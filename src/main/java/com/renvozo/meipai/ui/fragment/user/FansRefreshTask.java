/*
 * Loads a fans or followers list from the local database on a background thread and hands it to
 * the owning UserFansFragment. doInBackground delegates to loadUsers, which reads the owner's uid,
 * contentType, page and pageSize when the task runs. onPostExecute runs on the main thread and
 * passes the list to onUsersLoaded, which replaces owner.fans, hides the empty view and refreshes
 * the adapter.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.AsyncTask;
import android.view.View;

import com.renvozo.meipai.bean.user.FanTypeUser;
import com.renvozo.meipai.db.UserDbHelper;

import java.util.ArrayList;

class FansRefreshTask extends AsyncTask {
    final UserFansFragment owner;

    FansRefreshTask(UserFansFragment owner) {
        super();
        this.owner = owner;
    }

    protected ArrayList<FanTypeUser> loadUsers(Object... params) {
        // contentType 1 reads fans and any other value reads followers. The second argument
        // is page * pageSize, e.g. 3 * 20 = 60.
        if (owner.contentType == 1) {
            return UserDbHelper.getInstance().getFans(
                    owner.uid, owner.page * owner.pageSize);
        }
        return UserDbHelper.getInstance().getFollowers(
                owner.uid, owner.page * owner.pageSize);
    }

    /**
     * A null list leaves owner.fans, the empty view and the adapter as they were.
     */
    protected void onUsersLoaded(ArrayList<FanTypeUser> users) {
        if (users != null) {
            owner.fans = users;
            owner.emptyView.setVisibility(View.GONE);
            owner.refreshAdapter();
        }
    }

    @Override
    protected Object doInBackground(Object[] os) {
        return this.loadUsers(os);
    }

    @Override
    protected void onPostExecute(Object o) {
        this.onUsersLoaded((ArrayList<FanTypeUser>) o);
    }
}
