/*
 * Cancel button handler for InputDialogFragment: hides the soft keyboard for the text field when
 * it can, then dismisses the dialog in either case.
 */
package com.renvozo.meipai.view;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final InputDialogFragment dialog;

    CancelClickListener2(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 隐藏软键盘
        if (dialog.inputMethodManager != null && dialog.contentEdit != null) {
            dialog.inputMethodManager.hideSoftInputFromWindow(dialog.contentEdit.getWindowToken(),
                    0);
        }

        dialog.dismiss();
    }
}
