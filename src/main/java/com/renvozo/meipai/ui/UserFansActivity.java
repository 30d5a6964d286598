/*
 * Shows a user's fans or follows list through one UserFansFragment, built from the intent's page,
 * count and user id extras.
 */
package com.renvozo.meipai.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.base.MPCacheFragmentActivity;
import com.renvozo.meipai.ui.fragment.user.UserFansFragment;

public class UserFansActivity extends MPCacheFragmentActivity {

    @Override
    protected FetcherType getFetcherType()
    {
        return FetcherType.NET_FETCHER;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 取得传递过来的initialPage值，判定是粉丝页面还是关注页面
        setContentView(R.layout.activity_container);

        int initialPage = getIntent().getIntExtra(
                "ARG_INITIAL_VIEWPAGER", 0);
        int num = getIntent().getIntExtra("ARG_NUM", 0);
        long uid = getIntent().getLongExtra("ARG_UID", 0);

        // A missing id defaults to 0, which passes this check; only negative ids throw.
        if (uid < 0) {
            throw new IllegalArgumentException(
                    "UserHomepageActivity uid in getIntent is illegal.(xyz)");
        }

        int type;
        // Page 3 maps to list type 1, while page 2 and any other value map to type 2.
        if (initialPage == 2) {
            type = 2;
        } else if (initialPage == 3) {
            type = 1;
        }else {
            type = 2;
        }

        UserFansFragment userFansFragment = UserFansFragment
                .newInstance(
                        num,
                        type,
                        uid);
        String tag = UserFansFragment.TAG;

        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added only if none exists under its tag, so a fragment restored on
        // recreation is kept and the new instance is dropped.
        if (fm.findFragmentByTag(tag) == null) {
            FragmentTransaction transation = fm.beginTransaction();
            transation.add(R.id.container, userFansFragment, tag);
            transation.commit();
        }

    }
}
