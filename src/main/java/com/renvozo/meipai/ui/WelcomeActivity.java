package com.renvozo.meipai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.account.oauth.OauthbySinaWeibo;
import com.renvozo.meipai.ui.base.MPCacheFragmentActivity;
import com.renvozo.meipai.ui.fragment.CompleteUserInfoFragment;
import com.renvozo.meipai.ui.fragment.CompleteUserInfoListener;
import com.renvozo.meipai.ui.fragment.CompleteUserInfoListener2;
import com.renvozo.meipai.ui.fragment.ForgetPwdByEmailFragment;
import com.renvozo.meipai.ui.fragment.ForgetPwdByPhoneFragment;
import com.renvozo.meipai.ui.fragment.LoginFragment;
import com.renvozo.meipai.ui.fragment.OauthCallback;
import com.renvozo.meipai.ui.fragment.RegisterFragment2;
import com.renvozo.meipai.ui.fragment.RegisterLoginFragment;
import com.renvozo.meipai.ui.fragment.RegisterLoginListener2;
import com.renvozo.meipai.ui.fragment.ShareAfterRegFragment;

/**
 * Login and registration host. The fragments' callback names are scrambled; each method below
 * notes what its caller means by it.
 */
public class WelcomeActivity extends MPCacheFragmentActivity implements RegisterLoginListener2,
        OauthCallback, CompleteUserInfoListener, CompleteUserInfoListener2 {

    /**
     * Set by a logout: the login form opens at once.
     */
    public static String EXTRA_LOGOUT = "EXTRA_LOGOUT";

    Handler handler = new Handler();

    /**
     * The Weibo sign-in in progress; it gets this activity's results.
     */
    private OauthbySinaWeibo weiboOauth;

    @Override
    protected FetcherType getFetcherType() {
        return FetcherType.NET_FETCHER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            showFragment(RegisterLoginFragment.onCallback(), RegisterLoginFragment.TAG, false);
            if (getIntent().getBooleanExtra(EXTRA_LOGOUT, false)) {
                showFragment(LoginFragment.newInstance(OauthPreferences.loadAccount(this)),
                        LoginFragment.TAG, true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weiboOauth != null) {
            weiboOauth.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back on the sign-up completion form doesn't leave it: the form prompts while unfinished.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment form = getSupportFragmentManager().findFragmentByTag(CompleteUserInfoFragment.TAG);
        if (keyCode == KeyEvent.KEYCODE_BACK && form != null && form.isVisible()) {
            ((CompleteUserInfoFragment) form).onCallback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showFragment(Fragment fragment, String tag, boolean backStack) {
        replaceFragment(fragment, tag, R.id.container, backStack);
    }

    /**
     * Any thread: the result is routed on the main thread by WelcomeLoginTask.
     */
    void postOauthResult(OauthBean bean) {
        handler.post(new WelcomeLoginTask(this, bean));
    }

    /**
     * After a sign-up: a Weibo account is asked to share first, any other enters the app.
     */
    void showWeiboUser(OauthBean bean, OauthUser user) {
        if (bean.getWeibo() != null) {
            showFragment(ShareAfterRegFragment.newInstance(bean.getWeibo(), user.getScreen_name()),
                    ShareAfterRegFragment.CLASS_TAG, true);
        } else {
            createFetcher();
        }
    }

    /**
     * Login done: the main screen replaces this one.
     */
    public void createFetcher() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void loginWithWeibo() {
        weiboOauth = new OauthbySinaWeibo(this, OauthbySinaWeibo.Type.LOGIN);
        weiboOauth.requestLogin(new WelcomeOauthCallback(this));
    }

    /** The entry screen's Weibo button. */
    @Override
    public void onRegisterLoginAction() {
        loginWithWeibo();
    }

    /** RegisterFragment2's Weibo link. */
    @Override
    public void onWeiboLoginClicked() {
        loginWithWeibo();
    }

    /** LoginFragment's Weibo button. */
    @Override
    public void onRetry() {
        loginWithWeibo();
    }

    /** Password login accepted (any thread). */
    @Override
    public void onOauthSuccess(OauthBean oBean, OauthUser user) {
        postOauthResult(oBean);
    }

    /** LoginFragment's register item. */
    @Override
    public void onShowLoading() {
        showFragment(RegisterFragment2.newInstance(), RegisterFragment2.TAG, true);
    }

    /** LoginFragment's home-as-up. */
    @Override
    public void onHideLoading() {
        popBackStack2(LoginFragment.TAG);
    }

    /** Forgot password, by e-mail. */
    @Override
    public void onCancel() {
        showFragment(new ForgetPwdByEmailFragment(), ForgetPwdByEmailFragment.TAG, true);
    }

    /** Forgot password, by SMS. */
    @Override
    public void onLoginFailed() {
        showFragment(new ForgetPwdByPhoneFragment(), ForgetPwdByPhoneFragment.TAG, true);
    }

    /** Nickname and gender (and account) completed after a first login (any thread). */
    @Override
    public void onInfoCompleted(OauthBean bean, OauthUser userData) {
        OauthPreferences.saveOauth(MeiPaiApplication.getInstance(), bean);
        handler.post(new WelcomeUserInfoTask(this, bean, userData));
    }

    /** Account created by RegisterFragment2. */
    @Override
    public void onUserInfoCompleted(OauthBean oauthBean, OauthUser user) {
        onInfoCompleted(oauthBean, user);
    }
}
