/*
 * Concrete base over MPAbsFragmentActivity with empty header hooks, fragment replace and pop
 * helpers, and toast shortcuts. It also applies the styled theme with open and close animations
 * and reports resume and pause to MobclickAgent.
 */
package com.renvozo.meipai.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.umeng.analytics.MobclickAgent;

public class MPBaseFragmentActivity extends MPAbsFragmentActivity {
	/**
	 * Same as the five-argument form with animate false.
	 */
	public void replaceFragment(Fragment newFragment, String tag, int containerID, boolean addToBackStack) {
		replaceFragment(newFragment, tag, containerID, addToBackStack, false);
	}

	public void replaceFragment(Fragment newFragment, String tag, int containerID, boolean addToBackStack, boolean animate) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (animate) {
			// The four resources are used for enter, exit, pop-enter and pop-exit, and pop-enter
			// has no animation.
			ft.setCustomAnimations(R.anim.center_scale_in, R.anim.fade_out, 0, R.anim.center_scale_out);
		}
		ft.replace(containerID, newFragment, tag);
		if (addToBackStack) {
			// The back-stack entry is named by the tag, so popBackStack2(tag) later removes this
			// entry.
			ft.addToBackStack(tag);
		}
		// A finishing activity gets no commit. Otherwise, allowing state loss lets the commit run
		// even after the state has been saved.
		if (!isFinishing()) {
			ft.commitAllowingStateLoss();
		}
	}

	public void popBackStack2(String name) {
		// Inclusive: the named entry and every entry above it are popped. A null name pops the
		// whole stack.
		getSupportFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showToast(CharSequence message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	/**
	 * The application context lets callers show a toast without holding this activity.
	 */
	public void showToast(CharSequence message, int showTime) {
		// 获得Context，可以不是当前Activity的Context
		Toast.makeText(MeiPaiApplication.getInstance().getApplicationContext(), message, showTime).show();
	}

	/**
	 * The three header hooks do nothing here, so subclasses override only what they need.
	 */
	@Override
	public void onHeaderReady(Menu2 menu) {

	}

	@Override
	public void onActionItemSelected(MenuItem2 item) {

	}

	@Override
	public void onHeaderAttached(Menu2 menu) {

	}

	@Override
  protected void onCreate(Bundle savedInstanceState)
  {
	setTheme(R.style.Theme_Styled);
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.center_scale_in, R.anim.empty);
    MobclickAgent.a(false);
  }

	@Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
    overridePendingTransition(0, R.anim.center_scale_out);
  }

	@Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }

}
