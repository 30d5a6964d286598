/*
 * Closes the given dialog on click without reporting anything, serving as the date dialog's cancel
 * button.
 */
package com.renvozo.meipai.widgets;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener{
	final Dialog dialog;

	DialogDismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
