/*
 * Collects a phone number and requests a verification code for it. onCreate takes the number from
 * saved state or, when that is absent or empty, from the stored account if it is a valid mobile
 * number. onCreateView shows the number and wires a text watcher and a send listener, both built
 * with this fragment. onSendClick sends the typed text through UserAPI, and showVerifyFragment
 * moves on to VerifyMobileFragment.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.util.KeyboardUtil;
import com.renvozo.meipai.util.StringUtils;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.net.NetworkUtils;

public class BindMobileFragment extends ToastFragment {

	Handler handler = new InputFocusHandler(this);
	private TextWatcher textWatcher = new MobileTextWatcher(this);
	private View.OnClickListener sendClickListener = new SendCodeClickListener(this);

	public static BindMobileFragment onCallback() {
		return new BindMobileFragment();
	}

	/**
	 * Number shown in the input and saved across recreation; null when neither saved state nor the
	 * stored account supplies a valid one.
	 */
	private String mobile;

	EditText mobileInput;
	Button sendButton;

	/**
	 * Posts a DelayedCallRunnable carrying callbackArg to the UI thread, and drops the call once
	 * no activity is attached.
	 */
	void showMessage(int callbackArg) {
		if (getBaseActivity() != null) {
			getBaseActivity().runOnUiThread(new DelayedCallRunnable(this, callbackArg));
		}
	}

	/**
	 * Needs an attached activity, since that activity's fragment manager is handed to
	 * BindMobileCallback.
	 */
	private void sendVerifyCode(String mobile) {
		OauthBean bean = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
		UserAPI userAPI = new UserAPI(bean);
		userAPI.sendVerifyCodeToPhone(mobile, new BindMobileCallback(this, getBaseActivity()
				.getSupportFragmentManager()));
	}

	private void fillMobile() {
		mobileInput.setText(mobile);
	}

	private String readLocalMobile() {
		String number = OauthPreferences.loadAccount(MeiPaiApplication.getInstance().getApplicationContext());
		if (number != null) {
			if (StringUtils.isMobileNumber(number)) {
				return number;
			}
		}
		return null;
	}

	/**
	 * Sends the input's current text, not the mobile field; with no network it only shows a toast
	 * and makes no request.
	 */
	final void onSendClick() {
		if (NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
			sendVerifyCode(mobileInput.getText().toString());
		} else {
			showToastResSafely(R.string.error_no_net);
		}
	}

	@Override
	public void setMessageData(MenuItem2 item) {
		super.setMessageData(item);
		// Only the up button is handled here; every other id has already gone through the base
		// class call above and is left alone.
		switch (item.getId()) {
		case R.id.mp_actionbar_home_as_up:
			KeyboardUtil.hideKeyboard(getBaseActivity());
			getBaseActivity().finish();
			break;
		default:
			break;
		}
	}

	public void showVerifyFragment() {
		FragmentTransaction ft = getBaseActivity().getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_add_contancts_friends, VerifyMobileFragment.onCallback(), VerifyMobileFragment.CLASS_TAG);
		// Because of the back stack entry, Back returns to this number-entry screen instead of
		// leaving the activity.
		ft.addToBackStack(VerifyMobileFragment.CLASS_TAG);
		ft.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setCustomViewEnabled(true);

		if (savedInstanceState != null) {
			mobile = savedInstanceState.getString("KEY_BUNDLE_MOBILE");
		}
		// An empty saved string counts as missing, so the stored account is tried as well.
		if (mobile == null || mobile.equals("")) {
			mobile = readLocalMobile();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getMPActivity().getActionBarManager().setTitle(R.string.common_mobile_contancts);
		getMPActivity().refreshAll();
		View rootView = inflater.inflate(R.layout.binding_mobile_fragment, container, false);

		mobileInput = (EditText) rootView.findViewById(R.id.et_binding_mobile);
		if (mobile != null) {
			mobileInput.setText(mobile);
		}
		// Posts message 1 to the handler 50 ms later, after the input view exists.
		handler.sendEmptyMessageDelayed(1, 50);
		mobileInput.addTextChangedListener(textWatcher);

		sendButton = (Button) rootView.findViewById(R.id.btn_binding_mobile_send);
		sendButton.setOnClickListener(sendClickListener);

		fillMobile();
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem actionItem) {

		return super.onOptionsItemSelected(actionItem);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same key that onCreate reads back.
		outState.putString("KEY_BUNDLE_MOBILE", mobile);
	}
}
