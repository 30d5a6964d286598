/*
 * Shows a web page in a WebViewFragment built from the ARG_URL and ARG_TITLE extras, and lets the
 * fragment take the back key first.
 */
package com.renvozo.meipai.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.base.MPBaseFragmentActivity;
import com.renvozo.meipai.ui.fragment.WebViewFragment;

/**
 * 网络页面
 */
public class WebviewActivity extends MPBaseFragmentActivity {

    WebViewFragment webviewFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        String url = getIntent().getStringExtra("ARG_URL");
        String title = getIntent().getStringExtra("ARG_TITLE");

        // A null or empty URL shows an error toast and closes the activity at once, before any
        // fragment is created.
        if (TextUtils.isEmpty(url))
        {
            // 链接有错，提示错误
            showToast(R.string.error_url_illegal);
            finish();
            return;
        }

        String tag = WebViewFragment.CLASS_TAG;


        FragmentManager fm = getSupportFragmentManager();
        webviewFragment = (WebViewFragment) fm.findFragmentByTag(tag);
        // On recreation the fragment restored under its tag is reused, so the field points to it
        // and no second one is added.
        if (webviewFragment == null)
        {
            webviewFragment = WebViewFragment.newInstance(title, url);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.container, webviewFragment, tag);
            ft.commit();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (webviewFragment != null)
            {
                // When onCallback returns true the back press is consumed; otherwise it goes on to
                // super.onKeyDown.
                if (webviewFragment.onCallback()) return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
