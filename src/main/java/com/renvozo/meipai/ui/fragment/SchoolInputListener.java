/*
 * Ignores ordinary school edits. When onExceed is called, it shows a confirm dialog whose
 * confirmation SchoolExcessCallback handles.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.Editable;

import com.renvozo.meipai.R;
import com.renvozo.meipai.util.LengthLimitListener;

class SchoolInputListener implements LengthLimitListener {

	final EditProfileFragment owner;
	
	SchoolInputListener(EditProfileFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTextEdited(Editable editable) {
	}

	@Override
	public void onExceed() {
		owner.showConfirmDialogRes(R.string.school_input_excess, new SchoolExcessCallback(this));
	}

}
