/*
 * Hosts one CommentFragment2 built from the launch extras and keeps the soft keyboard open with a
 * resizing layout. onCreate reads the share type and a required PhotoBean, puts the fragment in
 * R.id.container under CommentFragment2.TAG, then attaches a KeyboardLayoutListener to that
 * container. onActivityResult finds the fragment by the same tag to pass results on.
 */
package com.renvozo.meipai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.ui.base.MPBaseFragmentActivity;
import com.renvozo.meipai.ui.fragment.CommentFragment2;

/**
 * 分享到外部第三方的Activity
 */
public class Share2ExternalPlatformActivity extends MPBaseFragmentActivity {

    CommentFragment2 shareFragment;


    private void addLayoutListener()
    {
        // 监听容器的布局变化
        final View contentView = this.findViewById(R.id.container);
        // The listener is registered on the container's view tree, so it is called on every global
        // layout pass of that view, including those after the window is resized for the keyboard.
        contentView.getViewTreeObserver().
                addOnGlobalLayoutListener(new KeyboardLayoutListener(this, contentView));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        final FragmentManager fm = getSupportFragmentManager();

        Fragment fragment = fm.findFragmentByTag(CommentFragment2.TAG);
        if (fragment != null)
        {
            // Results that reach the activity are handed to the fragment found by tag; if that
            // fragment is not attached, the result goes no further here.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // 始终显示软键盘，并调整布局大小
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The soft input mode is set on the window before super.onCreate and setContentView, so it
        // already applies when the content is first laid out.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        if (getIntent() == null)
            throw new NullPointerException("intent must have photoBean and type params extras!");

        final Bundle bundle = getIntent().getExtras();

        int type = bundle.getInt("KEY_BUNDLE_SHARE_TYPE");

        PhotoBean photoBean = (PhotoBean) bundle.getSerializable("KEY_BUNDLE_PHOTO");
        // A missing photo extra fails here with a NullPointerException rather than later inside
        // the fragment, while a missing type just reads as 0.
        if (photoBean == null)
            throw new NullPointerException("intent must have photoBean extras!");

        shareFragment = CommentFragment2.newInstance(type, photoBean);


        replaceFragment(shareFragment, CommentFragment2.TAG, R.id.container, true);

        addLayoutListener();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back closes the whole activity at once and returns true, so fragments in the
            // container get no back handling of their own.
            finish();
            ret = true;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
