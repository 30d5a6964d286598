/*
 * Runs the result of the interest request on the handler's thread. Code 1 stores the categories in
 * the static cache and shows them; code 2 shows a failure text that retries the request when
 * tapped.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.InterestCategoryBean;

import java.util.ArrayList;

class InterestHandler extends Handler {
	InterestHandler(InterestFragment fragment) {
		this.fragment = fragment;
	}
	final InterestFragment fragment;
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1: {
			// The cache is filled before the attachment check, so the result is kept even if the
			// fragment has already left its activity.
			fragment.cachedCategories = (ArrayList<InterestCategoryBean>) message.obj;
			if (fragment.getBaseActivity() == null || fragment.isDetached() == true || fragment.isAdded() == false) return;
			fragment.selectedCountView.setText(String.format(fragment.getString(R.string.my_selected_interests_num), fragment.selectedInterests.size(),
					6));
			
			fragment.showInterests(fragment.cachedCategories);
			break;
		}case 2:{
			if (fragment.getBaseActivity() == null || fragment.isDetached() == true || fragment.isAdded() == false) return;
			fragment.waitView.setText(R.string.request_interest_fail);
			fragment.waitView.setOnClickListener(new RetryClickListener(this));
			break;
		}
		}
	}
}
