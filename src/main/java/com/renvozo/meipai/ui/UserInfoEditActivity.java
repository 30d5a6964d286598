/*
 * Holds the EditProfileFragment and relays two kinds of picker results to it, found by
 * EditProfileFragment.TAG: onProfessionSelected calls applyProfessionResult and onResult calls
 * applyInterestsResult. If the fragment is not attached, the Bundle is ignored. The back key asks
 * the fragment to confirm before the screen is left.
 */
package com.renvozo.meipai.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.base.MPCacheFragmentActivity;
import com.renvozo.meipai.ui.fragment.BundleListener;
import com.renvozo.meipai.ui.fragment.EditProfileFragment;
import com.renvozo.meipai.ui.fragment.ProfessionListener;

public class UserInfoEditActivity extends MPCacheFragmentActivity implements BundleListener, ProfessionListener {

    @Override
    protected FetcherType getFetcherType()
    {
        return FetcherType.NET_FETCHER;
    }


    @Override
    public void onProfessionSelected(Bundle b)
    {
        final FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(EditProfileFragment.TAG);
        // The cast assumes that whatever is stored under this tag is an EditProfileFragment.
        if (fragment != null)
        {
            ((EditProfileFragment) fragment).applyProfessionResult(b);
        }
    }


    @Override
    public void onResult(Bundle b)
    {
        final FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(EditProfileFragment.TAG);
        if (fragment != null)
        {
            ((EditProfileFragment) fragment).applyInterestsResult(b);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        final String tag = EditProfileFragment.TAG;
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transation = fm.beginTransaction();
        EditProfileFragment editProfileFragment = (EditProfileFragment) getSupportFragmentManager()
                .findFragmentByTag(tag);

        // A new fragment is created and put on the back stack only when none was restored; a
        // restored one is just shown.
        if (editProfileFragment == null) {
            editProfileFragment = EditProfileFragment.newInstance();
            transation.replace(R.id.container, editProfileFragment, tag);
            // Adding to the back stack creates the single entry that onKeyDown tests for.
            transation.addToBackStack(tag);
            transation.commit();
        }else {
            transation.show(editProfileFragment);
            transation.commit();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        final FragmentManager fm = getSupportFragmentManager();
        // Back with exactly one stack entry goes to confirmExit and is consumed, which leaves it
        // to the fragment whether the screen closes; with more entries, or no fragment, super
        // handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && fm.getBackStackEntryCount() == 1)
        {
            Fragment fragment = fm.findFragmentByTag(EditProfileFragment.TAG);
            if (fragment != null)
            {
                ((EditProfileFragment) fragment).confirmExit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
