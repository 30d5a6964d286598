/*
 * Shows the entry screen with a Weibo login button, a login button and a register button over a
 * randomly chosen background image, and styles the action bar with a custom title view. onAttach
 * requires the host activity to implement RegisterLoginListener2, onCreateView builds the action
 * bar and views, and onActivityCreated attaches one RegisterLoginClickListener per button. The
 * page-opening methods cast the host to WelcomeActivity and push the next fragment through it.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthbySinaWeibo;
import com.renvozo.meipai.ui.WelcomeActivity;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;

public class RegisterLoginFragment extends ToastFragment {

	public static final String TAG = RegisterLoginFragment.class.getName();

	private Button weiboLoginButton;
	private Button loginButton;
	private Button registerButton;
	private ImageView avatarWall;

	private RegisterLoginListener2 listener;
	private OauthbySinaWeibo weiboOauth;
	/**
	 * Click lock set by RegisterLoginClickListener and cleared by ResetClickLockTask; it is shared
	 * across all three buttons.
	 */
	boolean clickBusy;

	public static RegisterLoginFragment onCallback() {
		return new RegisterLoginFragment();
	}

	private void setRandomAvatarWall() {
		// The millisecond clock mod 3 picks image 0, 1 or 2, looked up by name in this package's
		// drawables; e.g. a time of 1000000000001 ms leaves remainder 2 and loads avatar_wall_2.
		long timestamp = System.currentTimeMillis();
		int i = (int) (timestamp % 3);
		int id = getResources().getIdentifier("avatar_wall_" + i, "drawable",
				getBaseActivity().getPackageName());
		Log.v("tag", "avatar_wall_" + i);
		avatarWall.setBackgroundResource(id);
	}

	/**
	 * 打开登录页面.
	 */
	final void openRegisterPage() {
		// Pushes a LoginFragment; the cast throws ClassCastException unless the host is a
		// WelcomeActivity.
		LoginFragment registerFragment = LoginFragment.onCallback();
		WelcomeActivity welcomeActivity = (WelcomeActivity) getBaseActivity();
		welcomeActivity.showFragment(registerFragment, LoginFragment.TAG, true);
	}

	/**
	 * 打开注册页面.
	 */
	final void openLoginPage() {
		// Pushes a RegisterFragment2 the same way.
		RegisterFragment2 loginFragment = RegisterFragment2.newInstance();
		WelcomeActivity welcomeActivity = (WelcomeActivity) getBaseActivity();
		welcomeActivity
				.showFragment(loginFragment, RegisterFragment2.TAG, true);
	}

	/**
	 * 回调宿主Activity.
	 */
	final void notifyRegisterLoginListener() {
		// Does nothing if no listener has been stored yet.
		if (listener != null) {
			listener.onRegisterLoginAction();
		}
	}

	private View createActionBarTitleView() {
		LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
		View view = inflater.inflate(
				R.layout.register_login_actionbar_title_part, null);
		return view;
	}

	/**
	 * Login gets action 2 (LoginFragment), register 3 (RegisterFragment2), Weibo 1 (network check,
	 * then the host callback).
	 */
	public void bindClickListeners() {
		loginButton
				.setOnClickListener(new RegisterLoginClickListener(this, 2));
		registerButton.setOnClickListener(new RegisterLoginClickListener(this,
				3));
		weiboLoginButton.setOnClickListener(new RegisterLoginClickListener(
				this, 1));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, when the button fields are already set.
		bindClickListeners();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results only while a Weibo authorization object is held.
		if (weiboOauth != null) {
			weiboOauth.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement RegisterLoginListener2 fails attachment with a
			// ClassCastException naming the activity.
			listener = (RegisterLoginListener2) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement RegisterLoginListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The action bar is restyled each time the view is created: gray background, no title or
		// home icon, and the custom title view.
		ActionBar bar = getBaseActivity().getSupportActionBar();
		bar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_actionbar_gray));
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		View customTitleView = createActionBarTitleView();
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		int padding = getResources().getDimensionPixelOffset(
				R.dimen.register_login_actionbar_margin_top);
		// Left padding comes from one dimension, top and bottom both from the margin-top
		// dimension, and no right padding.
		customTitleView.setPadding(
				getResources().getDimensionPixelOffset(
					R.dimen.register_login_actionbar_margin_left), 
					padding, 
					0,
					padding);
		bar.setCustomView(customTitleView, layoutParams);
		View view = inflater.inflate(R.layout.register_login_fragment,
				container, false);
		weiboLoginButton = (Button) view
				.findViewById(R.id.btn_reglog_sina_weibo_login);
		loginButton = (Button) view.findViewById(R.id.btn_login);
		registerButton = (Button) view
				.findViewById(R.id.btn_reglog_register);
		avatarWall = (ImageView) view
				.findViewById(R.id.iv_reglog_avatar_wall);
		// Needs avatarWall assigned above.
		setRandomAvatarWall();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Home-as-up is turned off on every resume.
		getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(
				false);
	}
}
