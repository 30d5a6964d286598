/*
 * Opens a user's page chosen by the ARG_INITIAL_VIEWPAGER extra. Pages 2 and 3 show a
 * UserFansFragment with list type 2 or 1, and any other value shows a UserHomepageFragment that
 * receives the page number. A non-negative user id is required. The back key closes the activity
 * when the back stack has at most one entry.
 */
package com.renvozo.meipai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.base.MPCacheFragmentActivity;
import com.renvozo.meipai.ui.fragment.user.UserFansFragment;
import com.renvozo.meipai.ui.fragment.user.UserHomepageFragment;

/**
 * 用户主页Activity
 */
public class UserHomepageActivity extends MPCacheFragmentActivity {


    @Override
    protected FetcherType getFetcherType()
    {
        return FetcherType.NET_FETCHER;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // The default of -1 makes a missing id extra fail the check below with
        // IllegalArgumentException.
        long uid = getIntent().getLongExtra("ARG_UID", -1);

        if (uid < 0)
        {
            throw new IllegalArgumentException("UserHomepageActivity uid in getIntent is illegal.(xyz)");
        }

        int initialViewPager = getIntent().getIntExtra(
                "ARG_INITIAL_VIEWPAGER", 0);

        if (initialViewPager == 2) {
            int num = getIntent().getIntExtra("ARG_NUM", 0);
            UserFansFragment userFansFragment = UserFansFragment
                    .newInstance(num, 2, uid);
            String tag = UserFansFragment.TAG;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transation = fm.beginTransaction();
            // The fans branches use replace without the back stack, so each recreation swaps in a
            // fresh fragment; the page 3 branch below differs only in list type 1.
            transation.replace(R.id.container, userFansFragment, tag);
            transation.commit();
        }else if (initialViewPager == 3) {
            int num = getIntent().getIntExtra("ARG_NUM", 0);
            UserFansFragment userFansFragment = UserFansFragment
                    .newInstance(num, 1, uid);
            String tag = UserFansFragment.TAG;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transation = fm.beginTransaction();
            transation.replace(R.id.container, userFansFragment, tag);
            transation.commit();
        }else {
            String tag = UserHomepageFragment.TAG;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transation = fm.beginTransaction();
            Fragment fragment = fm.findFragmentByTag(tag);
            // The homepage fragment is created only when absent and is put on the back stack, so
            // the stack holds one entry while it is the only page.
            if (fragment == null) {
                transation.replace(R.id.container, UserHomepageFragment.newInstance(
                        uid, initialViewPager), tag);
                transation.addToBackStack(tag);
            } else {
                // show is used when the tagged fragment survived recreation, which keeps that
                // fragment's state.
                transation.show(fragment);
            }
            transation.commit();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Keys other than back return false without reaching super.onKeyDown.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            final FragmentManager fm = getSupportFragmentManager();
            // With one entry or none, back finishes the activity; super still runs afterwards, and
            // with more entries only super's handling applies.
            if (fm.getBackStackEntryCount() <= 1)
            {
                finish();
            }
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
