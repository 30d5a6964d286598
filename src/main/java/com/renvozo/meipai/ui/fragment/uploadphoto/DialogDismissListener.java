/*
 * Callback that TakePhotoDialogFragment calls from onDismiss with the dismissed dialog.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.content.DialogInterface;

public interface DialogDismissListener {
	public void onDialogDismissed(DialogInterface dialog);
}
