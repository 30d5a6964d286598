/*
 * Screen for requesting a password reset link by email. onCreateView sets the action bar title and
 * up button, focuses the address field, toggles the keyboard, restores any saved address and wires
 * the submit button to a listener that calls onCallback. onCallback checks the address format,
 * then the network state, and only then asks UserAPI to send the reset email, with
 * ForgetPwdEmailCallback reporting the outcome. The up action hides the keyboard and pops this
 * fragment by TAG.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.ui.WelcomeActivity;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.util.KeyboardUtil;
import com.renvozo.meipai.util.StringUtils;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.net.NetworkUtils;

public class ForgetPwdByEmailFragment extends ToastFragment
{
	public static final String TAG = ForgetPwdByEmailFragment.class.getName();
	private EditText emailInput;
	private Button submitButton;
	/**
	 * Holds the last saved or restored address. onCallback reads the field directly instead of
	 * this value.
	 */
	private String email;

	private void setupListeners()
	{
		submitButton.setOnClickListener(new ForgetPwdEmailClickListener(this, ForgetPwdEmailClickListener.SUBMIT));
	}

	protected void onCallback()
	{
		// Read untrimmed, unlike the value saved in onSaveInstanceState.
		String email = emailInput.getText().toString();

		// An address that fails the format check shows an error dialog and sends nothing.
		if (StringUtils.isEmail(email))
		{
			int netState = NetworkUtils.getNetworkState((Context) getBaseActivity());
			// 状态1表示网络可用
			if (netState != 1)
			{
				// Any other state shows a network error built from that state, and no request is
				// made.
				NetworkUtils.showNetworkError(getBaseActivity(), netState);
			}
			else
			{
				UserAPI userAPI = new UserAPI(null);
				// The callback receives the activity's fragment manager for its ApiCallback base
				// class.
				userAPI.sendResetPasswordEmail(email, new ForgetPwdEmailCallback(this, getActivity().getSupportFragmentManager()));
			}

		}
		else
		{
			showDialogRes(R.string.forget_pwd_by_email_error);
		}
	}

	@Override
	public void setMessageData(MenuItem2 item)
	{

		super.setMessageData(item);
		switch (item.getId())
		{

			case R.id.mp_actionbar_home_as_up:

				// The keyboard is hidden before popping because onCreateView toggled it on.
				InputMethodManager imm = (InputMethodManager) emailInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
				{
					imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
				}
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
		// The options menu and custom action bar view are enabled here, before onCreateView sets
		// the title and up button.
		setHasOptionsMenu(true);
		setCustomViewEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getMPActivity().getActionBarManager().setTitle(R.string.forget_pwd_retrieve_password);
		getMPActivity().getActionBarManager().showHomeAsUp();

		View v = inflater.inflate(R.layout.forget_pwd_by_email_fragment, container, false);
		emailInput = (EditText) v.findViewById(R.id.et_forget_pwd_by_email_input_email);

		emailInput.requestFocus();
		KeyboardUtil.toggleKeyboard(getBaseActivity());

		submitButton = (Button) v.findViewById(R.id.btn_forget_pwd_by_email_done);

		// Only a non-empty saved address is put back, so on a first start the field stays empty.
		if (savedInstanceState != null)
		{
			email = savedInstanceState.getString("EXTRA_KEY_EMAIL");
			if (email != null && !email.equals(""))
			{
				emailInput.setText(email);
			}
		}

		setupListeners();

		return v;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Trimmed before saving, so an empty or blank field writes no key and a restore leaves the
		// field empty.
		email = emailInput.getText().toString().trim();
		if (email != null && !email.equals(""))
		{
			outState.putString("EXTRA_KEY_EMAIL", email);
		}
	}
}
