/*
 * Applies a checkbox change in a category grid to the fragment's selection, allowing at most six
 * interests.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.InterestBean;

class InterestCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final InterestFragment fragment;
	InterestCheckedListener(InterestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButon, boolean checked) {
		InterestBean interest = (InterestBean) compoundButon.getTag();
		if (checked) {
			if (this.fragment.selectedInterests.size() < 6) {
				this.fragment.selectedInterests.add(interest);
				this.fragment.refreshSelection();
			} else {
				// Unchecking here calls this listener again with checked false. The contains guard
				// below makes that call a no-op, because the interest was never added.
				compoundButon.setChecked(false);
				Toast.makeText(this.fragment.getBaseActivity(), this.fragment.getString(R.string.interest_num_limited), Toast.LENGTH_SHORT).show();
			}
		} else {
			if (this.fragment.selectedInterests.contains(interest)) {
				this.fragment.selectedInterests.remove(interest);
				this.fragment.refreshSelection();
			}
		}

	}
}
