/*
 * Runs the main settings screen. onCreateView wires each row to onClick, which opens
 * sub-fragments, the store page, help, Weibo follow, cache clearing or the logout dialog. Other
 * classes report back through the shared SettingsHandler: message 1 comes after ClearCacheTask,
 * message 2 when FollowWeiboCallback needs a rebind, and message 3 from onCallback. The Weibo flow
 * chains followWeibo, bindWeibo, BindWeiboCallback and followMpWeibo. The fragment registers with
 * MainActivity in onCreate and unregisters in onDestroy.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.AppConfig;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.OauthbySinaWeibo;
import com.renvozo.meipai.api.CommonApi;
import com.renvozo.meipai.api.PushApi;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.event.ActionObserver;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.meipai.ui.WebviewActivity;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.net.NetworkUtils;

import java.util.List;

public class SettingsFragment extends ToastFragment implements View.OnClickListener, ActionObserver {

	public static final String TAG = SettingsFragment.class.getName();

	/**
	 * Created by each bindWeibo call and kept so onActivityResult can forward the login result; it
	 * is null until the first bind.
	 */
	private OauthbySinaWeibo weiboOauth;

	/**
	 * Package-visible so SettingsHandler can re-enable it and restore its text after the cache is
	 * cleared.
	 */
	Button clearCacheButton;

	/**
	 * Set only when update checking is enabled in onCreateView; otherwise it stays null and
	 * refreshUpdateBadge does nothing.
	 */
	private TextView newUpdateView;

	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructs the
	 * fragment.
	 */
	Handler handler = new SettingsHandler(this);

	public static SettingsFragment newInstance() {
		SettingsFragment settingsFragment = new SettingsFragment();
		return settingsFragment;
	}

	/**
	 * Shows the update badge when MainActivity.createFetcher() returns true and hides it
	 * otherwise.
	 */
	final void refreshUpdateBadge() {
		if (newUpdateView != null) {
			if (MainActivity.createFetcher())
				newUpdateView.setVisibility(View.VISIBLE);
			else
				newUpdateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the push unregister request using the saved OAuth login and device token. The result
	 * reaches only UnregisterPushCallback, which logs it, so logout never waits for it.
	 */
	final void logout() {
		OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
		PushApi api = new PushApi(oauth);
		String token = OauthPreferences.loadDeviceToken(MeiPaiApplication.getInstance().getApplicationContext());
		api.unregisterDevice(token, new UnregisterPushCallback(this));
	}

	private void clearCache() {
		// Deletion runs on a new thread, and ClearCacheTask reports back with handler message 1,
		// which re-enables the button disabled in onClick.
		new Thread(new ClearCacheTask(this)).start();
	}

	private void followWeibo() {
		OauthBean oauthBean = OauthPreferences
				.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
		// When no stored user matches the saved uid, nothing happens and no toast is shown.
		UserBean bean = UserDbHelper.getInstance().queryByUid(oauthBean.getUid());
		if (null != bean) {
			if(!bean.isBindWeibo()){
				showToastResSafely(R.string.weibo_not_bind);
				// An unbound user goes through the bind login first; BindWeiboCallback calls
				// followMpWeibo once binding succeeds.
				bindWeibo(bean);
			}else{
				followMpWeibo();
			}
		}
	}

	final void followMpWeibo() {
		CommonApi commonApi = new CommonApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
		commonApi.followOfficialWeibo(new FollowWeiboCallback(this));
	}

	@Override
	public void onCallback() {
		// Posting message 3 makes refreshUpdateBadge run on the handler's thread rather than the
		// caller's.
		handler.sendEmptyMessage(3);
	}

	@Override
	public void setMessageData(MenuItem2 l) {
		super.setMessageData(l);
		switch (l.getId()) {
		case R.id.mp_actionbar_home_as_up:
			getBaseActivity().finish();
			break;
		}
	}

	void bindWeibo(UserBean bean){
		// Each bind builds a fresh BIND-type login object and replaces the previous one.
		weiboOauth = new OauthbySinaWeibo(getBaseActivity(), OauthbySinaWeibo.Type.BIND);
		weiboOauth.login(new BindWeiboCallback(this, bean), new BindWeiboCancelListener(this));
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( weiboOauth!=null ){
			weiboOauth.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_settings_privacy:
			PrivacySettingsFragment privacyFragment = PrivacySettingsFragment.onCallback();
			String privacyTag = PrivacySettingsFragment.TAG;
			replaceFragment(getBaseActivity(), privacyFragment, privacyTag, R.id.container, true);
			break;
		case R.id.rll_settings_more:
			MoreSettingsFragment moreFragment = MoreSettingsFragment.onCallback();
			String moreTag = MoreSettingsFragment.TAG;
			replaceFragment(getBaseActivity(), moreFragment, moreTag, R.id.container, true);
			break;
		case R.id.rll_settings_encourage:
			Intent marketintent = new Intent(Intent.ACTION_VIEW);
			String mUri = "market://details?id=" + AppUtils.getPackageName2();
			marketintent.setData(Uri.parse(mUri));
			// If no activity resolves the market URI, startActivity would throw
			// ActivityNotFoundException, so the user gets a toast instead.
			List<ResolveInfo> markets = MeiPaiApplication.getInstance().getPackageManager().queryIntentActivities(marketintent, 0);
			if (markets == null || markets.size() == 0) {
				this.showToastSafely(MeiPaiApplication.getInstance().getString(R.string.settings_no_market));
			} else {
				startActivity(marketintent);
			}
			break;
		case R.id.rll_settings_help:
			Intent help = new Intent(getBaseActivity(), WebviewActivity.class);
			help.putExtra("ARG_TITLE", getString(R.string.settings_help));
			help.putExtra("ARG_URL", "http://www.photoapp.example/help/android");
			startActivity(help);
			break;
		case R.id.rll_settings_feedback:

			FeedbackFragment feedbackFragment = FeedbackFragment.onCallback();
			String feedbackTag = FeedbackFragment.TAG;
			replaceFragment(getBaseActivity(), feedbackFragment, feedbackTag, R.id.container, true);
			break;
		case R.id.rll_settings_about:
			AboutFragment aboutFragment = AboutFragment.onCallback();
			String aboutTag = AboutFragment.TAG;
			replaceFragment(getBaseActivity(), aboutFragment, aboutTag, R.id.container, true);
			break;
		case R.id.rll_settings_follow_mp_weibo:
			// Checked before any user lookup or request, so a tap while offline only shows a
			// toast.
			if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
				showToastSafely(MeiPaiApplication.getInstance().getString(R.string.error_no_net));
				return;
			}
			followWeibo();
			break;
		case R.id.btn_clear_cache:
			// Stays disabled until handler message 1 arrives, so a second clear cannot start while
			// one is running.
			clearCacheButton.setEnabled(false);
			clearCacheButton.setText(R.string.clear_cache_ing);
			clearCache();
			break;
		case R.id.btn_logout:
			// Nothing is cleared here; LogoutListener does the work only when the confirm button
			// is pressed.
			new AlertDialogBuilder(getBaseActivity())
					.setMessage(R.string.sure_2_logout)
					.setPositiveButton(R.string.common_confirm, new LogoutListener(this))
					.create()
					.show(getBaseActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Paired with removeEventListener in onDestroy, so MainActivity stops calling onCallback
		// once the fragment is gone.
		MainActivity.addEventListener(this);
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setCustomViewEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getMPActivity().getActionBarManager().setTitle(R.string.common_settings);
		getMPActivity().getActionBarManager().showHomeAsUp();
		final View view = inflater.inflate(R.layout.settings_main, container, false);
		view.findViewById(R.id.rll_settings_privacy).setOnClickListener(this);
		view.findViewById(R.id.rll_settings_more).setOnClickListener(this);
		view.findViewById(R.id.rll_settings_help).setOnClickListener(this);
		view.findViewById(R.id.rll_settings_feedback).setOnClickListener(this);
		view.findViewById(R.id.rll_settings_encourage).setOnClickListener(this);
		view.findViewById(R.id.btn_logout).setOnClickListener(this);

		TextView settingsAboutView = (TextView) view.findViewById(R.id.tv_settings_about);
		view.findViewById(R.id.rll_settings_about).setOnClickListener(this);
		// Only when update checking is enabled does the about row read as check-for-update and get
		// the badge view.
		if (AppConfig.isNeedCheckUpdate(getResources())) {
			settingsAboutView.setText(getText(R.string.settings_check_update));
			newUpdateView = (TextView) view.findViewById(R.id.tv_settings_new_update);
			refreshUpdateBadge();
		} else {
			settingsAboutView.setText(getText(R.string.settings_about));
		}
		view.findViewById(R.id.rll_settings_follow_mp_weibo).setOnClickListener(this);

		clearCacheButton = (Button) view.findViewById(R.id.btn_clear_cache);
		clearCacheButton.setOnClickListener(this);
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
	}
}
