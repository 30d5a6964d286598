/*
 * Base activity without the custom action bar that applies the styled theme, plays the scale
 * animations on open and pause, and reports resume and pause to MobclickAgent.
 */
package com.renvozo.meipai.ui.base;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.renvozo.meipai.R;
import com.umeng.analytics.MobclickAgent;

public class MPBaseNoAbsFragmentActivity extends SherlockFragmentActivity {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that the theme is in effect when the window is built.
		setTheme(R.style.Theme_Styled);
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.center_scale_in, R.anim.empty);
		MobclickAgent.a(false);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
		overridePendingTransition(0, R.anim.center_scale_out);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}

}
