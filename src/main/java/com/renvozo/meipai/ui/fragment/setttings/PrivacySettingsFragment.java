/*
 * Screen that edits three privacy values, geo visibility, private comments and Weibo visibility,
 * held in privacy. onCreateView shows the values cached in SetState, copies them into savedPrivacy
 * and fetches the server's values; clicks and WeiboSwitchListener then change privacy in memory
 * only. onPause sends privacy to the server and SetState when it differs from savedPrivacy.
 * Turning Weibo on without a binding starts an OAuth bind that ends in WeiboBindCallback.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.OauthbySinaWeibo;
import com.renvozo.meipai.bean.user.PrivacyBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.debug.Debug;

public class PrivacySettingsFragment extends ToastFragment implements
		OnClickListener {
	public static final String TAG = PrivacySettingsFragment.class.getName();
	private ImageButton geoAvailableBtn, geoUnavailableBtn, privacyAllBtn,
			privacyFriendsBtn;
	/**
	 * Package-visible, like privacy, settingsStore, user and handler, so the callback and listener
	 * classes can reach them.
	 */
	CheckBox weiboCheckBox;
	SetState settingsStore;
	PrivacyBean privacy, savedPrivacy;
	private UserAPI accountHelper;
	UserBean user;

	public static PrivacySettingsFragment onCallback() {
		return new PrivacySettingsFragment();
	}

	/**
	 * Maps each value onto its button pair or the checkbox; any other string leaves that control
	 * unchanged. setChecked fires WeiboSwitchListener when the state changes, and that listener
	 * reads and may rewrite privacy's Weibo value.
	 */
	void updateViews(PrivacyBean privacyBean) {
		String geo_vis = privacyBean.getGeo_visibility();
		if ("all".equals(geo_vis)) {
			geoAvailableBtn.setImageResource(R.drawable.rbtn_square_blue);
			geoUnavailableBtn.setImageResource(R.drawable.rbtn_square_white);
		} else if ("close".equals(geo_vis)) {
			geoAvailableBtn.setImageResource(R.drawable.rbtn_square_white);
			geoUnavailableBtn.setImageResource(R.drawable.rbtn_square_blue);
		}
		String private_vis = privacyBean.getPrivate_comment();
		if ("all".equals(private_vis)) {
			privacyAllBtn.setImageResource(R.drawable.rbtn_square_blue);
			privacyFriendsBtn.setImageResource(R.drawable.rbtn_square_white);
		} else if ("friends".equals(private_vis)) {
			privacyAllBtn.setImageResource(R.drawable.rbtn_square_white);
			privacyFriendsBtn.setImageResource(R.drawable.rbtn_square_blue);
		}
		String weibo_vis = privacyBean.getWeibo_visibility();
		if ("all".equals(weibo_vis))
			weiboCheckBox.setChecked(true);
		else if ("close".equals(weibo_vis))
			weiboCheckBox.setChecked(false);
		else if ("unavailabled".equals(weibo_vis))
			weiboCheckBox.setChecked(false);
	}

	static final int MSG_LOAD = 1, MSG_ERROR = 2, MSG_BIND_SUCCESS = 3;

	private void savePrivacy(PrivacyBean bean) {
		// PrivacyUpdateCallback ignores success; only failures come back, as MSG_ERROR.
		accountHelper.updatePrivacy(bean, new PrivacyUpdateCallback(this));
	}

	Handler handler = new PrivacyHandler(this);

	private OauthbySinaWeibo weiboOauth = null;

	/**
	 * Kept in weiboOauth so onActivityResult can forward results to it.
	 */
	final void bindWeibo() {
		weiboOauth = new OauthbySinaWeibo(this.getBaseActivity(),
				OauthbySinaWeibo.Type.BIND);
		weiboOauth.requestLogin(new WeiboBindCallback(this));
	}

	private void fetchPrivacy() {
		accountHelper.getPrivacy(new PrivacyFetchCallback(this));
	}
    @Override
    public void setMessageData(MenuItem2 item) {
        super.setMessageData(item);
        switch(item.getId()){
                case R.id.mp_actionbar_home_as_up:
                    // Same exit as the feedback screen; nothing is saved here, because onPause
                    // does that.
                    if(getBaseActivity().getSupportFragmentManager().getBackStackEntryCount()>0){
                        getBaseActivity().getSupportFragmentManager().popBackStack(TAG,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }else{
                        getBaseActivity().finish();
                    }
                    return ;
             default:
                 return ;
        }
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards one result to the pending OAuth helper, then drops it, so later results are not
		// forwarded.
		if (weiboOauth != null) {
			weiboOauth.onActivityResult(requestCode, resultCode, data);
			weiboOauth = null;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		// Each button repaints both images of its pair and writes the choice into privacy; nothing
		// is sent before onPause.
		switch (v.getId()) {
		case R.id.imgbtn_available2all:
			geoAvailableBtn.setImageResource(R.drawable.rbtn_square_blue);
			geoUnavailableBtn.setImageResource(R.drawable.rbtn_square_white);
			privacy.setGeo_visibility("all");
			return;
		case R.id.imgbtn_inavailable2all:
			geoAvailableBtn.setImageResource(R.drawable.rbtn_square_white);
			geoUnavailableBtn.setImageResource(R.drawable.rbtn_square_blue);
			privacy.setGeo_visibility("close");
			return;
		case R.id.imgbtn_privacy_all:
			privacyAllBtn.setImageResource(R.drawable.rbtn_square_blue);
			privacyFriendsBtn.setImageResource(R.drawable.rbtn_square_white);
			privacy.setPrivate_comment("all");
			return;
		case R.id.imgbtn_privacy_myfollowing:
			privacyAllBtn.setImageResource(R.drawable.rbtn_square_white);
			privacyFriendsBtn.setImageResource(R.drawable.rbtn_square_blue);
			privacy.setPrivate_comment("friends");
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
        setCustomViewEnabled(true);
		// Set here because onCreateView reads settingsStore and fetchPrivacy uses accountHelper,
		// and onCreate runs before both.
		settingsStore = SetState.getInstance();
		accountHelper = new UserAPI(OauthPreferences
				.loadOauth(MeiPaiApplication.getInstance()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.getMPActivity().getActionBarManager().setTitle(R.string.settings_privacy);
        this.getMPActivity().getActionBarManager().showHomeAsUp();
		View view = inflater.inflate(R.layout.settings_privacy_fragment,
				container, false);
		geoAvailableBtn = (ImageButton) view
				.findViewById(R.id.imgbtn_available2all);
		geoUnavailableBtn = (ImageButton) view
				.findViewById(R.id.imgbtn_inavailable2all);
		privacyAllBtn = (ImageButton) view
				.findViewById(R.id.imgbtn_privacy_all);
		privacyFriendsBtn = (ImageButton) view
				.findViewById(R.id.imgbtn_privacy_myfollowing);
		weiboCheckBox = (CheckBox) view.findViewById(R.id.cbox_openweibo);
		geoAvailableBtn.setOnClickListener(this);
		geoUnavailableBtn.setOnClickListener(this);
		privacyAllBtn.setOnClickListener(this);
		privacyFriendsBtn.setOnClickListener(this);
		// Attached before updateViews runs, so its first setChecked can already reach the
		// listener.
		weiboCheckBox.setOnCheckedChangeListener(new WeiboSwitchListener(this));

		privacy = new PrivacyBean(settingsStore.getPrivacyVisible(),
				settingsStore.getPrivateComment(),
				settingsStore.getWeiboVisibility());
		Debug.log(TAG, "local mPrivacyBean=" + privacy);
		// A new bean, not a shared reference, so edits to privacy leave the snapshot untouched.
		savedPrivacy = new PrivacyBean(privacy.getGeo_visibility(),
				privacy.getPrivate_comment(), privacy.getWeibo_visibility());
		updateViews(privacy);
		fetchPrivacy();
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses PrivacyBean.equals; e.g. one click from "all" to "friends" makes the beans differ,
		// so the change is sent and written to SetState at once, before the server answers.
		if (!savedPrivacy.equals(privacy)) {
			savePrivacy(privacy);

			settingsStore.setPrivacyVisible(privacy.getGeo_visibility());
			settingsStore.setPrivateComment(privacy.getPrivate_comment());
			settingsStore.setWeiboVisibility(privacy.getWeibo_visibility());
		}
	}

}
