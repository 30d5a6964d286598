/*
 * Reports the dismissed dialog; ProgressDialogFragment calls it after its own dismiss handling.
 */
package com.renvozo.meipai.view;

import android.content.DialogInterface;

public interface OnDismissListener {
    void onDismissed(DialogInterface dialog);
}
