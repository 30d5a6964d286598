/*
 * Shows the signed-in user's profile screen and handles its actions. onCreateView binds the views,
 * attaches listeners, then starts three loads: UserLoader reads the user from the local database
 * on its own thread, and two UserAPI requests fetch the current user and the avatar list, with
 * their results arriving through callback objects and the ProfileHandler. The user field is shared
 * state: UserLoader writes it, and the click and menu handlers read it. Click and menu handlers
 * open other screens, and they bind or unbind Weibo and QQ accounts. A settings screen that
 * returns RESULT_OK restarts the app at WelcomeActivity.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.RegionData;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.OauthbyQQ;
import com.renvozo.meipai.account.oauth.OauthbySinaWeibo;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.bean.user.IndustryCodes;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.event.ActionObserver;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.meipai.ui.SettingsActivity;
import com.renvozo.meipai.ui.UserFansActivity;
import com.renvozo.meipai.ui.UserHomepageActivity;
import com.renvozo.meipai.ui.UserInfoEditActivity;
import com.renvozo.meipai.ui.WelcomeActivity;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.meipai.ui.fragment.setttings.MoreSettingsFragment;
import com.renvozo.meipai.ui.fragment.setttings.PrivacySettingsFragment;
import com.renvozo.meipai.ui.fragment.setttings.SettingsFragment;
import com.renvozo.meipai.ui.fragment.user.AvatarPickerDialog;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.bitmapfun.util.DrawableHolder;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.net.NetworkUtils;
import com.renvozo.util.preference.PreferenceUtil;

import java.util.ArrayList;

public class MyInfoFragment extends CacheListFragment implements View.OnClickListener,
        ActionObserver {
    public static final String TAG = MyInfoFragment.class.getName();

    private TextView citiesCountView, followsCountView, followersCountView;
    private TextView labelsView, nickNameView, cityView, genderView, birthdayView, constellationView,
            professionView, industryView, schoolView, interestView, sinaNameView, qzoneNameView;;

    private LinearLayout industryLayout;
    private ImageView genderIconView, industryIconView, sinaLogoView, qzoneLogoView;
    private Button bindSinaButton, bindQzoneButton;
    private TextView privacyView, moreView;

    private UserAPI accountManager;
    /**
     * Null until UserLoader finishes, so every click branch that needs it checks for null first.
     */
    UserBean user;
    private OauthbySinaWeibo sinaAuth;
    private OauthbyQQ qqAuth;

    ArrayList<AvatarBean> avatars;
    AvatarAdapter avatarAdapter;
    /**
     * Holds the default avatar drawable, set once in onCreate.
     */
    DrawableHolder avatarLoader;
    ImageView defaultAvatarView, addAvatarView;
    TextView avatarPromptView;
    private GridView avatarGrid;
    private LinearLayout photosLayout, citiesLayout, followLayout, followerLayout;
    private TextView photosCountView;

    /**
     * Menu item ids and handler message codes are separate number spaces, so EDIT_MENU_ID and
     * REQ_EDIT can both be 1.
     */
    private final int EDIT_MENU_ID = 1;
    private final int SETTINGS_MENU_ID = 2;
    private final int MENU_ITEM_THIRD = 3;
    private final int MSG_LOAD_USER = 4;
    /**
     * UserLoader posts the avatar list with MSG_UPDATE_AVATARS.
     */
    static final int MSG_UPDATE_AVATARS = 5;
    /**
     * Posted by onCallback whenever an ActionObserver event arrives.
     */
    static final int MSG_REFRESH = 6;

    /**
     * Used when opening the follow and follower lists, so that returning from them triggers a
     * server reload of the user.
     */
    private final int REQ_EDIT = 1;
    private final int REQ_SETTINGS = 2;

    /**
     * Created on the first call only, so later calls show the same dialog with the avatars,
     * avatarId and position it was built with.
     */
    AvatarPickerDialog avatarDialog = null;
    /**
     * Set in onPause and cleared in onResume, so the database reload runs only when the fragment
     * comes back from a pause, not on its first resume, where onCreateView has already loaded.
     */
    private boolean resumed = false;

    void showAvatarDialog(int position, long avatarId) {
        if (avatarDialog == null) {
            avatarDialog = AvatarPickerDialog.newInstance(avatars, avatarId, position);
            avatarDialog.setCallback(new AvatarsLoadedListener(this));
        }
        avatarDialog.show(getCacheActivity().getSupportFragmentManager(), AvatarPickerDialog.TAG);
    }

    /** 绑定控件 */
    private void bindViews(View container) {
        // 头像行
        defaultAvatarView = (ImageView)container.findViewById(R.id.ivw_avatar_default);
        addAvatarView = (ImageView)container.findViewById(R.id.ivw_avatar_add);
        avatarPromptView = (TextView)container.findViewById(R.id.tvw_avatar_prompt);
        avatarGrid = (GridView)container.findViewById(R.id.gv_avatar);

        // 信息行
        photosLayout = (LinearLayout)container.findViewById(R.id.lly_my_photos);
        citiesLayout = (LinearLayout)container.findViewById(R.id.lly_my_cities);
        followLayout = (LinearLayout)container.findViewById(R.id.lly_my_follow);
        followerLayout = (LinearLayout)container.findViewById(R.id.lly_my_follower);
        photosCountView = (TextView)container.findViewById(R.id.tvw_my_photos_num);
        citiesCountView = (TextView)container.findViewById(R.id.tvw_my_cities_num);
        followsCountView = (TextView)container.findViewById(R.id.tvw_my_follows_num);
        followersCountView = (TextView)container.findViewById(R.id.tvw_my_followers_num);

        // 用户基本信息
        labelsView = (TextView)container.findViewById(R.id.tvw_labels);
        nickNameView = (TextView)container.findViewById(R.id.tv_nick_name);
        cityView = (TextView)container.findViewById(R.id.tvw_acount_info_city);
        genderIconView = (ImageView)container.findViewById(R.id.img_acount_info_gender);
        genderView = (TextView)container.findViewById(R.id.tvw_acount_info_gender);
        birthdayView = (TextView)container.findViewById(R.id.tvw_acount_info_birthday);
        constellationView = (TextView)container.findViewById(R.id.tvw_constellation);
        professionView = (TextView)container.findViewById(R.id.tvw_profession);
        industryLayout = (LinearLayout)container.findViewById(R.id.lly_my_industry);
        industryView = (TextView)container.findViewById(R.id.tvw_industry);
        industryIconView = (ImageView)container.findViewById(R.id.img_acount_info_industry);
        schoolView = (TextView)container.findViewById(R.id.tvw_school);
        interestView = (TextView)container.findViewById(R.id.tvw_interest);

        // 绑定信息行
        sinaLogoView = (ImageView)container.findViewById(R.id.img_weibo_logo);
        sinaNameView = (TextView)container.findViewById(R.id.tvw_extname_sina);
        qzoneNameView = (TextView)container.findViewById(R.id.tvw_extname_qzone);
        qzoneLogoView = (ImageView)container.findViewById(R.id.img_qzone_logo);
        bindSinaButton = (Button)container.findViewById(R.id.btn_bind_sina);
        bindQzoneButton = (Button)container.findViewById(R.id.btn_bind_qzone);

        // 设置
        privacyView = (TextView)container.findViewById(R.id.tvw_settings_privocy);
        moreView = (TextView)container.findViewById(R.id.tvw_settings_more);
    }

    /** 将用户信息显示在界面上 */
    void fillUserInfo(UserBean user) {
        if (user == null) {
            Debug.error(TAG, "setUserInfo2Views user == null");
            return;
        }

        // Concatenating with "" passes a String, because setText(int) would treat the count as a
        // string resource id.
        photosCountView.setText("" + user.getPhotos_count());
        citiesCountView.setText("" + user.getCities_count());
        followsCountView.setText("" + user.getFriends_count());
        followersCountView.setText("" + user.getFollowers_count());
        labelsView.setText(EmojiParser.buildSpannableScaled(user.getDescription(), labelsView.getTextSize()));
        nickNameView.setText(EmojiParser.buildSpannableScaled(user.getScreen_name(), nickNameView.getTextSize()));

        // A negative province means no region; when formatRegion returns null, the city text from
        // an earlier fill stays in place.
        if (user.getProvince() >= 0) {
            String city = RegionData.formatRegion(user.getProvince(), user.getCity());
            if (city != null) {
                cityView.setText(city);
            }
        }

        // 提示开关
        boolean promptOpen = true;
        if (this.user != null) {
            promptOpen = PreferenceUtil.getBoolean("showPrompt" + this.user.getId(),
                    true);
        }

        // 没有填充个性签名、居住城市、生日，且没有化身时
        if (TextUtils.isEmpty(user.getDescription()) && TextUtils.isEmpty(cityView.getText())
                && TextUtils.isEmpty(user.getBirthday())
                && (user.getAvatars() == null || user.getAvatars().size() <= 0
                    || user.getAvatars().get(0).getId() <= 0)) {
            // With the prompt switched off, the prompt view and the notice keep whatever state
            // they had.
            if (promptOpen) {
                avatarPromptView.setVisibility(View.VISIBLE);
                if (getCacheActivity() != null) {
                    ((MainActivity)getCacheActivity()).setMyNoticeVisible(true);
                }
            }
        } else {
            // Once the profile has content, the prompt is hidden and the flag is saved as false,
            // so it stays hidden even if the fields are emptied later.
            avatarPromptView.setVisibility(View.GONE);
            if (this.user != null) {
                PreferenceUtil.putBoolean("showPrompt" + this.user.getId(), false);
            }
            // The cast assumes the host activity is a MainActivity.
            if (getCacheActivity() != null) {
                ((MainActivity)getCacheActivity()).setMyNoticeVisible(false);
            }
        }

        genderView.setText(user.gotGenderScreen());
        // Only "m" and "f" set a gender icon; any other value leaves the previous icon.
        if ("m".equals(user.getGender())) {
            genderIconView.setImageResource(R.drawable.ic_gender_male_color);
        } else if ("f".equals(user.getGender())) {
            genderIconView.setImageResource(R.drawable.ic_gender_female_color);
        }

        birthdayView.setText(user.gotAge());
        constellationView.setText(user.gotConstellation());
        professionView.setText(user.getProfession());

        // An industry code of zero or less hides both the industry row and its icon.
        if(user.getIndustry() > 0){
        	industryLayout.setVisibility(View.VISIBLE);
        	industryView.setText(IndustryCodes.getIndustryName(user.getIndustry()));
        	industryIconView.setVisibility(View.VISIBLE);
        }else{
        	industryLayout.setVisibility(View.GONE);
        	industryIconView.setVisibility(View.GONE);
        }
        
        schoolView.setText(user.getSchool());
        interestView.setText(user.getInterestsStr());

        updateBindViews(user);
    }

    /**
     * Started for a result with REQ_SETTINGS, so that onActivityResult can restart the app when
     * settings returns RESULT_OK; the tag picks the settings page shown first.
     */
    private void openSettings(String fragmentTag) {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        intent.putExtra("init_fragmentTag", fragmentTag);
        startActivityForResult(intent, REQ_SETTINGS);
    }

    /**
     * Each platform shows either its bound state (light logo, account name, red unbind button) or
     * the reset unbound state.
     */
    void updateBindViews(UserBean user) {
        // 更新绑定

        if (user.isBindWeibo()) {
            sinaLogoView.setImageResource(R.drawable.ic_my_sina_light);
            sinaNameView.setText(user.getWeiboName());
            bindSinaButton.setText(R.string.unbind);
            bindSinaButton.setBackgroundResource(R.drawable.btn_red_selector);
        } else {
            resetSinaBinding();
        }
        if (user.isBindQQ()) {
            qzoneLogoView.setImageResource(R.drawable.ic_my_qzone_light);
            qzoneNameView.setText(user.getQQName());
            bindQzoneButton.setText(R.string.unbind);
            bindQzoneButton.setBackgroundResource(R.drawable.btn_red_selector);
        } else {
            resetQzoneBinding();
        }
    }

    /** 载入数据 */
    private void loadUserInfo() {
        // Each call starts a new thread, so a reload on resume can overlap an earlier load that is
        // still running.
        UserLoader userLoader = new UserLoader(this);
        userLoader.start();
    }

    /** 绑定响应 */
    private void bindListeners() {
        defaultAvatarView.setOnClickListener(this);
        addAvatarView.setOnClickListener(this);
        photosLayout.setOnClickListener(this);
        citiesLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        followerLayout.setOnClickListener(this);
        bindSinaButton.setOnClickListener(this);
        bindQzoneButton.setOnClickListener(this);
        moreView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        // The adapter and item listener receive this fragment, so they can reach its avatar state
        // and showAvatarDialog.
        avatarAdapter = new AvatarAdapter(this);
        avatarGrid.setAdapter(avatarAdapter);
        avatarGrid.setOnItemClickListener(new AvatarItemClickListener(this));
    }

    /**
     * Asks the server for the current user; the result goes to UserInfoCallback, which holds this
     * fragment.
     */
    private void loadAvatarList() {
        accountManager.showCurrentUser(new UserInfoCallback(this));
    }

    private void loadUserDetail() {
        // Uses the uid from the stored OAuth data to request the avatar list; the uid is also
        // passed to the callback.
        long uid = OauthPreferences.loadOauth(getCacheActivity()).getUid();
        accountManager.showAvatars(uid, new AvatarListCallback(this, uid));
    }

    /**
     * Puts the QQ row back to the unbound look: grey logo, no name, bind label and blue button.
     */
    private void resetQzoneBinding() {
        qzoneLogoView.setImageResource(R.drawable.ic_my_qzone_grey);
        qzoneNameView.setText("");
        bindQzoneButton.setText(R.string.bind);
        bindQzoneButton.setBackgroundResource(R.drawable.btn_blue_selector);
    }

    private void resetSinaBinding() {
        sinaLogoView.setImageResource(R.drawable.ic_my_sina_grey);
        sinaNameView.setText(null);
        bindSinaButton.setText(R.string.bind);
        bindSinaButton.setBackgroundResource(R.drawable.btn_blue_selector);
    }

    /** 新浪微博授权绑定 */
    private void bindSina() {
        CookieSyncManager.createInstance(MeiPaiApplication.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        // Kept in a field so that onActivityResult can forward the authorization result to it.
        sinaAuth = new OauthbySinaWeibo(getCacheActivity(), OauthbySinaWeibo.Type.BIND);
        sinaAuth.requestLogin(new BindWeiboCallback(this));
    }

    /**
     * Created lazily and cleared in onActivityResult, so the next bind or unbind after a result
     * builds a new instance.
     */
    private OauthbyQQ getQqAuth() {
        if (qqAuth == null) {
            qqAuth = new OauthbyQQ(getCacheActivity(), OauthbyQQ.Type.BIND);
        }
        return qqAuth;
    }

    /** QQ 绑定 */
    private void bindQq() {
        getQqAuth().requestLogin(new BindQqCallback(this));
    }

    /** 解绑 */
    private void unbindSina() {
        resetSinaBinding();
        // 清除Cookie
        CookieSyncManager.createInstance(MeiPaiApplication.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        // 解除新浪微博绑定状态
        UserAPI accountAPI = new UserAPI(OauthPreferences.loadOauth(getCacheActivity()));
        accountAPI.unbindPlatform("weibo", new UnbindWeiboCallback(this));
    }

    /** 解绑QQ */
    private void unbindQq() {
        // Logs out of the local QQ session first, then resets the row, then asks the server to
        // unbind.
        getQqAuth().logout(getCacheActivity());
        resetQzoneBinding();
        UserAPI accountAPI = new UserAPI(OauthPreferences.loadOauth(getCacheActivity()));
        accountAPI.unbindPlatform("qq", new UnbindQqCallback(this));
    }

    Handler handler = new ProfileHandler(this);

    @Override
    public void onCallback() {
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    public void setTitleData(Menu2 titleData) {
        super.setTitleData(titleData);
        MenuItem2 item = titleData.addItem(EDIT_MENU_ID);
        item.setTitleRes(R.string.edit).setIconRes(R.drawable.menu_edit);

        if (MainActivity.isNewMenuIcon()) {
            item = titleData.addItem(SETTINGS_MENU_ID);
            item.setTitleRes(R.string.common_settings).setIconRes(R.drawable.menu_settings_new);    
        } else {
            item = titleData.addItem(SETTINGS_MENU_ID);
            item.setTitleRes(R.string.common_settings).setIconRes(R.drawable.menu_settings);
        }
    }

    @Override
    public void setMessageData(MenuItem2 item) {
        super.setMessageData(item);
        int id = item.getId();
        if (id == SETTINGS_MENU_ID) {
            openSettings(SettingsFragment.TAG);
        } else if (id == EDIT_MENU_ID) {
            // Passes the current user as a Serializable extra; if UserLoader has not finished yet,
            // this is null. The edit screen is started without a result request.
            Intent intent = new Intent(getActivity(), UserInfoEditActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("EXTRA_USER", user);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    @Override
    public void onTitleDataChanged(Menu2 titleData) {
        super.onTitleDataChanged(titleData);
        MenuItem2 item = titleData.getItem(SETTINGS_MENU_ID);
        if (item != null) {
            if (MainActivity.isNewMenuIcon()) {
                item.setTitleRes(R.string.common_settings).setIconRes(R.drawable.menu_settings_new);    
            } else {
                item.setTitleRes(R.string.common_settings).setIconRes(R.drawable.menu_settings);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from settings relaunches WelcomeActivity, carrying over any returned extras,
        // and finishes the host activity.
        if (requestCode == REQ_SETTINGS && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getActivity(), WelcomeActivity.class);
            if (data != null) {
                intent.putExtras(data.getExtras());
            }
            startActivity(intent);
            getCacheActivity().finish();
        }

        // Returning from the follow or follower lists reloads the user from the server.
        if (requestCode == REQ_EDIT) {
            loadAvatarList();
        }

        // Every result, whatever its request code, goes to a pending Weibo or QQ authorization,
        // and the reference is then dropped, so each auth object receives at most one result.
        if (sinaAuth != null) {
            sinaAuth.onActivityResult(requestCode, resultCode, data);
            sinaAuth = null;
        }

        if (qqAuth != null) {
            qqAuth.onActivityResult(requestCode, resultCode, data);
            qqAuth = null;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ivw_avatar_default:
            case R.id.ivw_avatar_add:
                // Both avatar views open the picker at position 0 with avatar id 0.
                showAvatarDialog(0, 0);
                break;
            case R.id.lly_my_photos:
                // 照片列表
                if (user != null) {
                    intent.setClass(getCacheActivity(), UserHomepageActivity.class);
                    // The photo and city entries open the homepage for the uid stored in OAuth
                    // preferences; the pager index is 0 for photos and 1 for cities.
                    intent.putExtra("ARG_UID", OauthPreferences.loadOauth(
                            MeiPaiApplication.getInstance().getApplicationContext()).getUid());
                    intent.putExtra("ARG_INITIAL_VIEWPAGER", 0);
                    startActivity(intent);
                }
                break;
            case R.id.lly_my_cities:
                if (user != null) {
                    intent.setClass(getCacheActivity(), UserHomepageActivity.class);
                    intent.putExtra("ARG_UID", OauthPreferences.loadOauth(
                            MeiPaiApplication.getInstance().getApplicationContext()).getUid());
                    intent.putExtra("ARG_INITIAL_VIEWPAGER", 1);
                    startActivity(intent);
                }
                break;
            case R.id.lly_my_follow:
                // 关注列表
                if (user != null) {
                    intent.setClass(getCacheActivity(), UserFansActivity.class);
                    // The follow and follower entries open the fans screen on page 2 or 3 with the
                    // matching count and the user id, using REQ_EDIT so that returning reloads the
                    // user.
                    intent.putExtra("ARG_INITIAL_VIEWPAGER", 2);
                    intent.putExtra("ARG_NUM", user.getFriends_count());
                    intent.putExtra("ARG_UID", user.getId());
                    startActivityForResult(intent, REQ_EDIT);
                }
                break;
            case R.id.lly_my_follower:
                // 粉丝列表
                if (user != null) {
                    intent.setClass(getCacheActivity(), UserFansActivity.class);
                    intent.putExtra("ARG_INITIAL_VIEWPAGER", 3);
                    intent.putExtra("ARG_NUM", user.getFollowers_count());
                    intent.putExtra("ARG_UID", user.getId());
                    startActivityForResult(intent, REQ_EDIT);
                }
                break;

            case R.id.btn_bind_sina:
                // The network check comes first, so without a network a toast is shown even when
                // the user is null; with a network and a null user, nothing happens.
                if (NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance())) {
                    if (user == null) {
                        break;
                    }
                    // The current binding state decides the action: a bound account is unbound, an
                    // unbound one starts authorization.
                    if (user.isBindWeibo()) {
                        unbindSina();
                    } else {
                        bindSina();
                    }
                } else {
                    showToast(getString(R.string.error_no_net));
                }
                break;
            case R.id.btn_bind_qzone:
                if (NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance())) {
                    if (user == null) {
                        break;
                    }
                    if (user.isBindQQ()) {
                        unbindQq();
                    } else {
                        bindQq();
                    }
                } else {
                    showToast(getString(R.string.error_no_net));
                }
                break;
            case R.id.tvw_settings_privocy:
                openSettings(PrivacySettingsFragment.TAG);
                break;
            case R.id.tvw_settings_more:
                openSettings(MoreSettingsFragment.TAG);
                break;
            default:
                break;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for MainActivity events before super.onCreate; onDestroy removes the
        // registration.
        MainActivity.addEventListener(this);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setCustomViewEnabled(true);

        avatarLoader = new DrawableHolder();
        avatarLoader.drawable = getResources()
                .getDrawable(R.drawable.ic_default_avatar_middle);
        // Must be created here, because onCreateView calls it right away through loadAvatarList
        // and loadUserDetail.
        accountManager = new UserAPI(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the action bar title before the view exists.
        getMPActivity().getActionBarManager().setTitle(R.string.myinfo);

        View view = inflater.inflate(R.layout.my_fragment, container, false);

        // Views must be bound before listeners are attached. The three loads run concurrently, so
        // the views show whichever result is applied last.
        bindViews(view);
        bindListeners();
        loadUserInfo();
        loadAvatarList();
        loadUserDetail();
        return view;
    }

    @Override
    public void onDestroy() {
        MainActivity.removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that a pause happened, so the next onResume reloads the user from the database.
        resumed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            loadUserInfo();
        }
        resumed = false;
    }

}
