package com.renvozo.meipai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.ui.base.MPBaseFragmentActivity;
import com.renvozo.meipai.ui.fragment.AddContactsFriendsFragment;
import com.renvozo.meipai.ui.fragment.BindMobileFragment;
import com.renvozo.meipai.ui.fragment.ContentCallback;
import com.renvozo.meipai.view.ProgressDialogFragment;

/**
 * 通讯录好友。Asks the server for the bound phone first: with one, the matched contacts are shown;
 * without, the phone is bound and verified before the contacts are matched.
 */
public class AddContanctsFriendsActivity extends MPBaseFragmentActivity implements ContentCallback,
		Handler.Callback {

	public static final String TAG = AddContanctsFriendsActivity.class.getSimpleName();

	/**
	 * ContactsPhoneCallback's answer: 1 = a phone is bound, 2 = none is.
	 */
	Handler handler = new Handler(this);

	ProgressDialogFragment progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contancts_friends);
		if (savedInstanceState == null) {
			showProgress();
			new UserAPI(OauthPreferences.loadOauth(this)).getBindedPhone(new ContactsPhoneCallback(this));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			dismissProgress();
			replaceFragment(AddContactsFriendsFragment.newInstance(true), "FRAGMENT_TAG_ADD_CONTANCTS_FRIENDS",
					R.id.fl_add_contancts_friends, false);
			return true;
		case 2:
			replaceFragment(BindMobileFragment.onCallback(), "FRAGMENT_TAG_BINDING_MOBILE",
					R.id.fl_add_contancts_friends, false);
			return true;
		}
		return false;
	}

	public void showProgress() {
		progressDialog = ProgressDialogFragment.newInstance(getString(R.string.loading));
		progressDialog.show(getSupportFragmentManager(), "CommonProgressDialogFragment");
	}

	/**
	 * Callable from any thread.
	 */
	public void dismissProgress() {
		runOnUiThread(new ContactsDismissTask(this));
	}

	public void toastOnUIThread(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(text);
			}
		});
	}

	/**
	 * The contacts list was answered, or there were no contacts to ask about.
	 */
	@Override
	public void onContentReady() {
		dismissProgress();
	}
}
