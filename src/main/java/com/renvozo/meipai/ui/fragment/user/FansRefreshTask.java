package com.renvozo.meipai.ui.fragment.user;

import android.os.AsyncTask;
import android.view.View;

import com.renvozo.meipai.bean.user.FanTypeUser;
import com.renvozo.meipai.db.UserDbHelper;

import java.util.ArrayList;

/**
 * Loads users from the local database off the main thread, then swaps the result into the
 * fragment's list.
 */
class FansRefreshTask extends AsyncTask {
    final UserFansFragment owner;

    FansRefreshTask(UserFansFragment owner) {
        super();
        this.owner = owner;
    }

    protected ArrayList<FanTypeUser> loadUsers(Object... paramArrayOfType) {
        // listType 1 reads fan-type users and any other value reads followers. The second argument
        // is pageIndex * pageSize, e.g. 3 * 20 = 60.
        if (owner.listType == 1) {
            return UserDbHelper.getInstance().queryFanTypeUsers(
                    owner.userId, owner.pageIndex * owner.pageSize);
        }
        return UserDbHelper.getInstance().getFollowers(
                owner.userId, owner.pageIndex * owner.pageSize);
    }

    protected void onUsersLoaded(ArrayList<FanTypeUser> paramArrayList) {
        // A null result leaves the current list and the loading view as they were.
        if (paramArrayList != null) {
            owner.users = paramArrayList;
            owner.loadingView.setVisibility(View.GONE);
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
