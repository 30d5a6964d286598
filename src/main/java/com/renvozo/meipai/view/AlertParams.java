/*
 * Plain holder for one alert dialog's settings, filled field by field by AlertDialogBuilder and
 * copied onto an AlertDialogFragment by apply.
 */
package com.renvozo.meipai.view;

import android.content.Context;

class AlertParams {

	final Context context;
	String title, message;
	private OnCancelListener cancelListener;
	
	
	OnItemClickListener positiveListener, negativeListener, neutralListener;
	int messageLevel = 1;
	String neutralText;
	String negativeText;
	String positiveText;
	String[] items;
	OnItemClickListener itemsListener;
	boolean cancelable = true;
	boolean cancelableOnTouchOutside = true;

	public AlertParams(Context context) {
		this.context = context;
	}

	/**
	 * Only non-null values are pushed, so an unset title, message, button or item list is never
	 * passed to the fragment; messageLevel is always passed and defaults to 1, and a button's
	 * listener goes along only when its text is set.
	 */
	public void apply(AlertDialogFragment dialog) {
		if (context != null) {
			dialog.setContext(context);
		}

		if (title != null) {
			dialog.setTitle(title);
		}

		if (message != null) {
			dialog.setMessage(message);
		}

		dialog.setMessageGravity(messageLevel);
		
		if (positiveText != null) {
			dialog.setPositiveButton(positiveText, positiveListener);
		}

		if (negativeText != null) {
			dialog.setNegativeButton(negativeText, negativeListener);
		}

		if (neutralText != null) {
			dialog.setNeutralButton(neutralText, neutralListener);
		}

		if (items != null) {
			dialog.setItems(items, itemsListener);
		}
		
		if(cancelListener != null) {
			dialog.setDismissCallback(cancelListener);
		}
	}
}
