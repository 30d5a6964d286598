/*
 * Click listener that dismisses the dialog it was given whenever the bound view is clicked.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.view.View;

class DismissClickListener implements View.OnClickListener{

	final AvatarPickerDialog dialog;
	
	DismissClickListener(AvatarPickerDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
