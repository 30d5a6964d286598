/*
 * Login screen for an email or mobile number and a password. onCreateView binds the inputs and
 * buttons and restores a username from saved state or arguments. updateLoginButton keeps the login
 * button enabled only while both trimmed fields are non-empty. The Done key runs validateInput and
 * then doLogin, whose LoginCallback reports success to the host activity. onAttach requires that
 * activity to implement OauthCallback, and errors return through handler as toasts.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthAPI;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.util.KeyboardUtil;
import com.renvozo.meipai.util.StringUtils;
import com.renvozo.meipai.util.UnderlineUtil;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;

public class LoginFragment extends ToastFragment {
	public static final String TAG = LoginFragment.class.getName();
	EditText usernameInput;
	EditText passwordInput;
	private Button loginButton;
	private TextView forgetPasswordText;
	private LinearLayout weiboLoginLayout;
	private String username;
	private String password;

	/**
	 * Set in onAttach. After a successful attach it is the activity itself, because a failed cast
	 * throws.
	 */
	OauthCallback loginListener;

	private final int retryLimit = 3;

	private TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(this);

	/**
	 * LoginCallback sends what = 3 error messages here, and LoginHandler shows them.
	 */
	Handler handler = new LoginHandler(this);

	/**
	 * Returns a fragment with no arguments, so no username is prefilled.
	 */
	public static LoginFragment onCallback() {
		LoginFragment fragment = new LoginFragment();
		return fragment;
	}

	/**
	 * Uses the same EXTRA_KEY_USERNAME key that onSaveInstanceState writes, so onCreateView
	 * restores from either source with one key.
	 */
	public static LoginFragment newInstance(String username) {
		LoginFragment fragment = new LoginFragment();
		Bundle data = new Bundle();
		data.putString("EXTRA_KEY_USERNAME", username);
		fragment.setArguments(data);

		return fragment;
	}

	/**
	 * Checks trimmed text, so a field holding only spaces counts as empty and keeps the button
	 * disabled.
	 */
	final void updateLoginButton() {
		String username = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}

	private void bindClickListeners() {
		forgetPasswordText.setOnClickListener(new ButtonClickListener(this, 1));
		loginButton.setOnClickListener(new ButtonClickListener(this, 2));
		weiboLoginLayout.setOnClickListener(new ButtonClickListener(this, 3));
		passwordInput.addTextChangedListener(new FormTextWatcher(this));
		usernameInput.addTextChangedListener(new FormTextWatcher(this));
	}

	/**
	 * The item order fixes the indexes LoginDialogListener receives: 0 for the email item and 1
	 * for the phone item.
	 */
	final void showForgotPasswordDialog() {
		new AlertDialogBuilder(getBaseActivity())
				.setTitle(R.string.forget_pwd_retrieve_password)
				.setItems(
						new int[] { R.string.forget_pwd_by_email,
								R.string.forget_pwd_by_phone },
						new LoginDialogListener(this)).create()
				.show(getChildFragmentManager(), AlertDialogFragment.TAG);
	}

	/**
	 * Reads the fields again instead of using the values cached by validateInput. The same user
	 * object goes to the request and to the callback, which clears its credentials afterwards.
	 */
	final void doLogin() {
		OauthAPI oauthAPI = new OauthAPI(null);
		final OauthUser user = new OauthUser();

		user.setUsername(usernameInput.getText().toString().trim());
		user.setPassword(passwordInput.getText().toString().trim());
		oauthAPI.passwordLogin(
				user,
				new LoginCallback(this, "登录中",
						getChildFragmentManager(), user));
	}

	/**
	 * 验证用户输入
	 * 
	 * @return 用户名(邮箱或手机号)和密码满足一定的条件时，返回 true.
	 */
	final boolean validateInput() {
		boolean valid = false;
		username = usernameInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();

		if (username.equals("")
				|| !(StringUtils.isEmail(username) || StringUtils.isMobileNumber(username))) {
			showConfirmDialogRes(R.string.login_error_bad_username,
					new FieldErrorListener(this, LoginError.BAD_USERNAME));
		} else if (password.equals("") || password.length() < 6) {
			showConfirmDialogRes(R.string.login_error_bad_password,
					new FieldErrorListener(this, LoginError.BAD_PASSWORD));
		} else {
			valid = true;
		}

		return valid;
	}

	@Override
	public void setTitleData(Menu2 menu) {
		super.setTitleData(menu);
		// Adds action bar item id 1 with the register title. setMessageData reacts to that id.
		MenuItem2 login = menu.addItem(1);
		login.setTitleRes(R.string.common_register);
	}

	@Override
	public void setMessageData(MenuItem2 item) {
		super.setMessageData(item);
		// Item 1 calls onShowLoading and the up button calls onHideLoading, each only when a
		// listener exists.
		switch (item.getId()) {
		case 1:
			if (loginListener != null) {
				loginListener.onShowLoading();
			}
			break;
		case R.id.mp_actionbar_home_as_up:
			if (loginListener != null) {
				loginListener.onHideLoading();
			}
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			loginListener = (OauthCallback) activity;
		} catch (ClassCastException e) {
			// Rethrows with a message naming the activity, so a host that lacks the interface
			// fails at attach time.
			throw new ClassCastException(activity.toString()
					+ " must implement LoginListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setCustomViewEnabled(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The action bar is reset, retitled and given its background each time the view is
		// created.
		getMPActivity().getActionBarManager().reset();
		getMPActivity().getActionBarManager().setTitle(R.string.common_login);
		getBaseActivity()
				.getSupportActionBar()
				.setBackgroundDrawable(
						getResources().getDrawable(R.drawable.bg_actionbar_normal));
		View view = inflater.inflate(R.layout.login_fragment, container, false);
		usernameInput = (EditText) view.findViewById(R.id.et_loginbox_username);
		passwordInput = (EditText) view.findViewById(R.id.et_loginbox_password);
		// Makes the password keyboard show Done, which routes to editorActionListener.
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordInput.setOnEditorActionListener(editorActionListener);

		forgetPasswordText = (TextView) view
				.findViewById(R.id.btn_login_forget_password);
		String source = getString(R.string.login_forget_password);
		UnderlineUtil.appendUnderlined(forgetPasswordText, source);

		loginButton = (Button) view.findViewById(R.id.btn_login_login);
		// Starts disabled. Prefilling the username below still leaves the password empty, so the
		// button stays disabled.
		loginButton.setEnabled(false);
		weiboLoginLayout = (LinearLayout) view
				.findViewById(R.id.btn_login_login_by_weibo);
		bindClickListeners();
		// Saved state takes precedence over the arguments.
		if (savedInstanceState != null) {
			username = savedInstanceState.getString("EXTRA_KEY_USERNAME");
		} else if (getArguments() != null) {
			username = getArguments().getString("EXTRA_KEY_USERNAME");
		}
		if (!TextUtils.isEmpty(username)) {
			usernameInput.setText(username);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides the keyboard only when a view has focus and the reported state is not
		// "keyboard_hide".
		if (getBaseActivity().getCurrentFocus() != null) {
			if (!KeyboardUtil.getKeyboardState(getBaseActivity()).equals(
					"keyboard_hide")) {
				KeyboardUtil.hideKeyboard(getBaseActivity());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// usernameInput is null if the view was never created. In that case nothing is saved.
		if (usernameInput != null) {
			outState.putString("EXTRA_KEY_USERNAME", usernameInput.getText()
					.toString().trim());
		}
	}
}
