/*
 * Screen shown after registration that displays the new user's external avatar and nickname and
 * offers a share, with an attention checkbox. newInstance packs the external user and nickname
 * into arguments, and onCreate unpacks the avatar URL and nickname from them. onCreateView binds
 * the views, starts the avatar load through AvatarLoadCallback and wires the share button through
 * ActionClickListener. Sharing, cancel and the up arrow all end in onCallback, which asks the host
 * WelcomeActivity to create its fetcher.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.CommonApi;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.ui.WelcomeActivity;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;

/**
 * 注册后要求用户分享的界面
 */
public class ShareAfterRegFragment extends CacheListFragment {

    public static final String CLASS_TAG = ShareAfterRegFragment.class.getName();
    public static String USER_ARG_KEY = "KEY_WEIBO_USER";
    public static String NICKNAME_ARG_KEY = "KEY_NICKNAME";
    /**
     * Set from the arguments in onCreate and read in onCreateView. avatarUrl stays null when no
     * external user was passed.
     */
    String avatarUrl;
    String nickname;
    /**
     * Package-visible so AvatarShowRunnable can reveal these views and set the avatar once it
     * loads.
     */
    ImageView avatarView;
    TextView nicknameView;
    private CheckBox attentionCheckBox;
    private Button shareButton;


    public static ShareAfterRegFragment newInstance(ExternalPlatformUser externalPlatformUser, String nickname) {
        ShareAfterRegFragment fragment = new ShareAfterRegFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER_ARG_KEY, externalPlatformUser);
        bundle.putString(NICKNAME_ARG_KEY, nickname);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * ID 1 is the action that ActionClickListener maps to shareAndFinish.
     */
    private void bindShareButton() {
        shareButton
                .setOnClickListener(new ActionClickListener(this, 1));
    }

    /**
     * Sends the share with the checkbox state, then calls onCallback at once rather than from
     * ShareCallback, so leaving the screen does not wait for the server's answer.
     */
    final void shareAndFinish() {
        CommonApi api = new CommonApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()
                .getApplicationContext()));
        api.shareToMeipai(attentionCheckBox.isChecked(), new ShareCallback(this));
        onCallback();
    }

    /**
     * The host must be a WelcomeActivity or the cast throws; with no activity attached nothing
     * happens.
     */
    public void onCallback() {
        if (getCacheActivity() != null) {
            ((WelcomeActivity) getCacheActivity()).createFetcher();
        }
    }

    @Override
    public void setTitleData(Menu2 menu) {
        super.setTitleData(menu);

        // Item ID 2 is the cancel button, handled in setMessageData.
        menu.addItem(2).setTitleRes(R.string.common_cancel);
    }

    @Override
    public void setMessageData(MenuItem2 item) {
        super.setMessageData(item);

        // Cancel (2) and the up arrow both skip sharing and go straight to onCallback.
        switch (item.getId()) {
            case 2:
                onCallback();
                break;
            case R.id.mp_actionbar_home_as_up:
                onCallback();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        setCustomViewEnabled(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ExternalPlatformUser externalPlatformUser = (ExternalPlatformUser) bundle
                    .getSerializable(USER_ARG_KEY);
            nickname = bundle.getString(NICKNAME_ARG_KEY);
            if (externalPlatformUser != null) {
                avatarUrl = externalPlatformUser.getAvatar();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getMPActivity().getActionBarManager().setTitle(R.string.share_to_friends);
        getMPActivity().getActionBarManager().showHomeAsUp();

        View view = inflater.inflate(R.layout.share_after_reg_fragment, container, false);
        attentionCheckBox = (CheckBox) view.findViewById(R.id.cb_share_after_reg_attention);
        avatarView = (ImageView) view.findViewById(R.id.iv_share_after_reg_avatar);
        nicknameView = (TextView) view.findViewById(R.id.tvw_user_nickname);
        shareButton = (Button) view.findViewById(R.id.btn_share_after_reg_share);
        // The avatar loads asynchronously; the avatar and nickname views are made visible only
        // later, in AvatarShowRunnable, not here.
        getCacheActivity().loadImage(avatarUrl, avatarView, new AvatarLoadCallback(this),
                null);
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        }
        bindShareButton();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
