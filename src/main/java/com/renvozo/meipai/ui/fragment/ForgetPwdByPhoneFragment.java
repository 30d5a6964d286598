/*
 * Screen for resetting a password by SMS. When the view is created it requests the number to text,
 * disabling the send button and showing a waiting message. SmsCodeCallback and its runnables then
 * either store and show the number and re-enable sending, or call showRetry. The send button
 * checks the new password typed into phoneInput and opens an SMS composer addressed to smsNumber
 * with that password as the body. The retry button, shown only after a failed fetch, requests the
 * number again.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.AccountUtils;
import com.renvozo.meipai.ui.WelcomeActivity;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.net.HttpRequestClient;

public class ForgetPwdByPhoneFragment extends ToastFragment
{
	public static final String TAG = ForgetPwdByPhoneFragment.class.getName();

	private EditText phoneInput;
	/**
	 * These package-visible views and smsNumber are updated from SmsCodeRunnable on the UI thread.
	 */
	TextView phoneText;
	Button sendButton;
	Button retryButton;

	/**
	 * Used until a fetch returns a numeric number, and shown again by showRetry.
	 */
	String smsNumber = "10690000000000";

	private String smsCodeUrl = "https://static.example/smscode.html";

	final void onCallback()
	{
		// Sending stays disabled until a number arrives or the fetch fails.
		sendButton.setEnabled(false);
		phoneText.setText(R.string.forget_pwd_by_phone_gettel);
		HttpRequestClient httpApi = HttpRequestClient.getInstance(getActivity());
		// The result arrives through SmsCodeCallback, which posts its handling to the UI thread.
		httpApi.postAsync(smsCodeUrl, null, null, new SmsCodeCallback(this));
	}

	final void showRetry()
	{
		// Falls back to the current smsNumber and re-enables sending, so the user can still text
		// the default number or the last one fetched.
		showDialogRes(R.string.forget_pwd_by_phone_gettel_failed);
		phoneText.setText(smsNumber);

		retryButton.setVisibility(View.VISIBLE);
		sendButton.setEnabled(true);
	}

	private void setupListeners()
	{
		sendButton.setOnClickListener(new ForgetPwdByPhoneClickListener(this, ForgetPwdByPhoneClickListener.SEND));
		retryButton.setOnClickListener(new ForgetPwdByPhoneClickListener(this, ForgetPwdByPhoneClickListener.RETRY));
	}

	final void sendSms()
	{
		// The field holds the new password, not a phone number, and it must pass isValidPassword
		// before any SMS is drafted.
		String pwd = phoneInput.getText().toString();

		if (AccountUtils.isValidPassword(pwd))
		{
			// ACTION_SENDTO with an smsto: URI opens a composer for that number, and the sms_body
			// extra pre-fills the password.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + smsNumber));
			smsIntent.putExtra("sms_body", pwd);
			startActivity(smsIntent);
		}
		else
		{
			showDialogRes(R.string.forget_pwd_input_phone_pwd_standard);
		}
	}

	@Override
	public void setMessageData(MenuItem2 item)
	{
		super.setMessageData(item);
		switch(item.getId())
		{
			case R.id.mp_actionbar_home_as_up:
				((WelcomeActivity) getBaseActivity()).popBackStack2(TAG);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setCustomViewEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getMPActivity().getActionBarManager().setTitle(R.string.forget_pwd_retrieve_password);
		getMPActivity().getActionBarManager().showHomeAsUp();

		View v = inflater.inflate(R.layout.forget_pwd_by_phone_fragment, container, false);

		phoneInput = (EditText) v.findViewById(R.id.et_forget_pwd_by_phone_edit_new_pwd);
		phoneText = (TextView) v.findViewById(R.id.et_forget_pwd_by_phone_send_to);
		sendButton = (Button) v.findViewById(R.id.btn_forget_pwd_by_phone_send);
		retryButton = (Button) v.findViewById(R.id.btn_forget_pwd_by_phone_pulling_again);
		// Hidden at start; only showRetry makes it visible.
		retryButton.setVisibility(View.GONE);

		setupListeners();

		// The fetch starts every time the view is created, after the listeners are set.
		onCallback();

		return v;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

}
