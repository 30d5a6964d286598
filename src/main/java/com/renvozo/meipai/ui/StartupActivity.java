/*
 * Launch screen that decides where the app goes first. onCreate calls initAndRoute, which stores
 * screen info, asks AppUtils for a version-change flag, runs the setup for that flag and posts
 * guideRunnable or routeRunnable on the handler one second later. Those runnables are given this
 * activity; showGuide, gotoWelcome and gotoMain are its package-visible targets. The destroyed
 * flag lets showGuide skip its work once the activity is gone.
 */
package com.renvozo.meipai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.renvozo.meipai.R;
import com.renvozo.meipai.db.MeiPaiDatabaseHelper;
import com.renvozo.meipai.ui.base.MPBaseNoAbsFragmentActivity;
import com.renvozo.meipai.ui.fragment.GuideFragment;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.app.DeviceUtils;

/**
 * APP引导页，也是APP进入后的第一个界面。
 */
public class StartupActivity extends MPBaseNoAbsFragmentActivity {

    private static final String TAG = StartupActivity.class.getSimpleName();

    Handler handler = new Handler();

    Runnable routeRunnable = new StartupCheckRunnable(this);

    Runnable guideRunnable = new StartupRunnable(this);

    private void initAndRoute()
    {
        // Screen info is saved first, on every launch, before any routing.
        DeviceUtils.saveScreenInfo(this);

        // 根据版本变化状态做初始化并决定跳转
        int ver_flag = AppUtils.checkVersionChange(getApplicationContext());
        // Flag 1 adds a desktop shortcut and flag 2 resets user data; both show the guide first.
        // Any other value goes to main with a valid token, else to welcome. Every path waits 1 second.
        if (ver_flag == 1)
        {

            createShortcut(); // 创建快捷方式
        }
        else if (ver_flag == 2)
        {
            MeiPaiDatabaseHelper.resetUserData();
        }

        if (ver_flag == 1 || ver_flag == 2)
        {
            handler.postDelayed(guideRunnable, 1000L);
        }
        else
        {
            handler.postDelayed(routeRunnable, 1000L);
        }
    }


    final void showGuide()
    {
        if (!destroyed)
        {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            final GuideFragment guide = new GuideFragment();
            // The guide reports its actions through a StartupFragmentCallback that holds this
            // activity.
            guide.setActionListener(new StartupFragmentCallback(this));
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Allowing state loss lets the commit go through even after state was saved, which can
            // happen because this runs from a delayed post.
            transaction.replace(R.id.fl_start_guide, guide)
                    .commitAllowingStateLoss();

        }
    }


    /**
     * 创建快捷方式
     */
    private void createShortcut()
    {
        AppUtils.createDeskShortcut(this, StartupActivity.class, R.string.app_name, R.drawable.ic_launcher);
    }


    final void gotoWelcome()
    {
        startActivity(new Intent(this.getApplicationContext(), WelcomeActivity.class));
        // finish removes the startup screen, so back from the next screen does not return here;
        // gotoMain does the same.
        finish();
    }


    final void gotoMain()
    {
        startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so it applies to the
        // inflated layout.
        setTheme(R.style.startup);
        setContentView(R.layout.activity_startup);
        initAndRoute();
    }

    private boolean destroyed = false;


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Set after the base teardown, so a post still pending finds it true in showGuide.
        destroyed = true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back presses are swallowed while this screen is up, so back cannot interrupt the delayed
        // routing.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Do nothing
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
