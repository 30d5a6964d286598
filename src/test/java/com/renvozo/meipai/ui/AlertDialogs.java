package com.renvozo.meipai.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.view.AlertDialogFragment;

/**
 * The app's AlertDialogFragment as the user sees it: its message, its buttons and its list.
 */
public final class AlertDialogs {

	/** The dialog showing now. */
	public static AlertDialogFragment shown(FragmentActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialogFragment dialog = (AlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(
				AlertDialogFragment.TAG);
		assertNotNull("no dialog", dialog);
		return dialog;
	}

	public static String message(FragmentActivity activity) {
		return ((TextView) shown(activity).getDialog().findViewById(R.id.message)).getText().toString();
	}

	/** Taps a button: R.id.btn_positive, btn_negative or btn_neutral. */
	public static void tap(FragmentActivity activity, int buttonId) {
		shown(activity).getDialog().findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the item at position of the dialog's list. */
	public static void pick(FragmentActivity activity, int position) {
		ListView list = (ListView) shown(activity).getDialog().findViewById(R.id.lv_dialog_alert);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
