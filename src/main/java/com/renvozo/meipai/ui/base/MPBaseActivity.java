/*
 * Base activity that applies the red light theme, plays the scale-in animation on open and the
 * scale-out animation on pause, and reports resume and pause to MobclickAgent.
 */
package com.renvozo.meipai.ui.base;

import android.os.Bundle;

import com.renvozo.meipai.R;
import com.renvozo.util.ui.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Description:基础Activity, 为普通Activity添加退出动画
 */
public class MPBaseActivity extends BaseActivity {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that it applies when the window is
		// created.
		setTheme(R.style.Theme_MeiPai_Light_RedActionBar);
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.center_scale_in, R.anim.empty);
	}

	@Override
	  protected void onPause()
	  {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    // Runs on every pause, so the scale-out exit also plays when another activity covers this
	    // one.
	    overridePendingTransition(0, R.anim.center_scale_out);
	  }

	@Override
	  public void onResume()
	  {
	    super.onResume();
	    MobclickAgent.onResume(this);
	  }
}
