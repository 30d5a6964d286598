/*
 * Ignores ordinary description edits. When onExceed is called, it shows a confirm dialog whose
 * confirmation LabelExcessCallback handles.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.Editable;

import com.renvozo.meipai.R;
import com.renvozo.meipai.util.LengthLimitListener;

class LabelInputListener implements LengthLimitListener {

	final EditProfileFragment owner;
	
	LabelInputListener(EditProfileFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTextEdited(Editable editable) {
	}

	@Override
	public void onExceed() {
		owner.showConfirmDialogRes(R.string.lable_input_excess, new LabelExcessCallback(this));
	}

}
