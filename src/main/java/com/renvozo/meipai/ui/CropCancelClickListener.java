/*
 * Cancel button on the crop screen: it reports RESULT_CANCELED with no data and closes the
 * activity.
 */
package com.renvozo.meipai.ui;

import android.app.Activity;
import android.view.View;

class CropCancelClickListener implements View.OnClickListener{
	final CropImageActivity activity;
	CropCancelClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
