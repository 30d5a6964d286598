/*
 * Shows one UploadPhotoFragment2 built from the launch extras and routes activity results and the
 * back key to it, finding it each time by UploadPhotoFragment2.TAG. The base class is asked for
 * its network image fetcher.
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
import com.renvozo.meipai.ui.fragment.uploadphoto.UploadPhotoFragment2;

/**
 * 分享图片Activity
 */
public class SharePhotoActivity extends MPCacheFragmentActivity {

    public static String oriPathKey = "ORI_PATH";


    @Override
    protected FetcherType getFetcherType()
    {
        return FetcherType.NET_FETCHER;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        final FragmentManager fm = getSupportFragmentManager();

        Fragment fragment = fm.findFragmentByTag(UploadPhotoFragment2.TAG);
        if (fragment != null)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_container);

        // The whole extras Bundle, which may be null, is passed on unchanged, so this activity
        // checks none of its keys.
        UploadPhotoFragment2 photoFragment = UploadPhotoFragment2
                .newInstance(getIntent()
                        .getExtras());

        String tag = UploadPhotoFragment2.TAG;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace runs on every onCreate, including after recreation, so a fragment restored under
        // the same tag is swapped for a fresh one.
        ft.replace(R.id.container, photoFragment, tag);
        ft.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            UploadPhotoFragment2 photoFragment = (UploadPhotoFragment2) getSupportFragmentManager()
                    .findFragmentByTag(UploadPhotoFragment2.TAG);
            if ((photoFragment != null) && photoFragment.isResumed())
            {
                // While the fragment is resumed, back goes to handleBack and the method returns
                // false without calling super, so the base class's back handling is skipped; when
                // the fragment is absent or paused, super handles the key.
                photoFragment.handleBack();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
