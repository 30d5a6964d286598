/*
 * Forwards tab changes to the main activity, reading the checked id from the group; that id is -1
 * when nothing is checked.
 */
package com.renvozo.meipai.ui;

import android.widget.RadioGroup;

class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener{
	final MainActivity activity;
	
	MainTabCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int rid = group.getCheckedRadioButtonId();
		activity.selectTabById(rid);
	}

}
