/*
 * Confirm button handler for InputDialogFragment: hides the keyboard, hands the field's current
 * text to the listener, then dismisses the dialog.
 */
package com.renvozo.meipai.view;

import android.view.View;

class ConfirmClickListener2 implements View.OnClickListener {
    final InputDialogFragment dialog;

    ConfirmClickListener2(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no listener set the click does nothing and the dialog stays open.
        if (dialog.listener != null) {
            // 隐藏软键盘
            if (dialog.inputMethodManager != null && dialog.contentEdit != null) {
                dialog.inputMethodManager.hideSoftInputFromWindow(
                        dialog.contentEdit.getWindowToken(), 0);
            }

            dialog.listener.onTextConfirm(dialog.contentEdit.getText());
            dialog.dismiss();
        }
    }
}
