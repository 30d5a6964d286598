/*
 * Runs when the logout confirmation's positive button is pressed. It asks the server to unregister
 * push, then wipes web cookies, the saved OAuth login, pending notifications and local database
 * data. Last, it finishes the activity with RESULT_OK and an intent for MainActivity whose
 * EXTRA_LOGOUT is true.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.db.MeiPaiDatabaseHelper;
import com.renvozo.meipai.push.Notifier;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.meipai.ui.WelcomeActivity;
import com.renvozo.meipai.view.OnItemClickListener;

class LogoutListener implements OnItemClickListener {

	final SettingsFragment settingsFragment;

	LogoutListener(SettingsFragment fragment) {
		settingsFragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		// Must come before clearOauth, because logout reads the saved OAuth login and device token
		// to build the unregister request.
		settingsFragment.logout();
		CookieSyncManager.createInstance(MeiPaiApplication.getInstance());
		CookieManager cm = CookieManager.getInstance();
		cm.removeAllCookie();
		OauthPreferences.clearOauth(settingsFragment.getActivity().getApplicationContext());
		Notifier.getInstance().cancelAll();
		MeiPaiDatabaseHelper.clearAllData();
		Intent intenttoloading = new Intent(settingsFragment.getActivity(), MainActivity.class);
		intenttoloading.putExtra(WelcomeActivity.EXTRA_LOGOUT, true);
		settingsFragment.getBaseActivity().setResult(Activity.RESULT_OK, intenttoloading);
		settingsFragment.getBaseActivity().finish();
	}
}
