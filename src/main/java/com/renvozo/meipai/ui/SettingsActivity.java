package com.renvozo.meipai.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.base.MPBaseFragmentActivity;
import com.renvozo.meipai.ui.fragment.setttings.MoreSettingsFragment;
import com.renvozo.meipai.ui.fragment.setttings.PrivacySettingsFragment;
import com.renvozo.meipai.ui.fragment.setttings.SettingsFragment;

/**
 * 设置。Extra init_fragmentTag names the first page: the TAG of SettingsFragment (the default),
 * PrivacySettingsFragment or MoreSettingsFragment. Logging out ends it with RESULT_OK.
 */
public class SettingsActivity extends MPBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// A recreated activity gets its pages back from the fragment manager.
		if (savedInstanceState != null) {
			return;
		}
		String tag = getIntent().getStringExtra("init_fragmentTag");
		Fragment first;
		if (PrivacySettingsFragment.TAG.equals(tag)) {
			first = PrivacySettingsFragment.onCallback();
		} else if (MoreSettingsFragment.TAG.equals(tag)) {
			first = MoreSettingsFragment.onCallback();
		} else {
			tag = SettingsFragment.TAG;
			first = SettingsFragment.newInstance();
		}
		// Not on the back stack, so the page's up button finishes the activity.
		replaceFragment(first, tag, R.id.container, false);
	}
}
