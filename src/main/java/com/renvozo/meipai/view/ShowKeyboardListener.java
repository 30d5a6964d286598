/*
 * Show callback for InputDialogFragment that asks the input method to open the soft keyboard for
 * the text field once the dialog is visible.
 */
package com.renvozo.meipai.view;

import android.content.DialogInterface;

class ShowKeyboardListener implements DialogInterface.OnShowListener {
    final InputDialogFragment dialog;

    ShowKeyboardListener(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface shownDialog) {
        // 显示软件盘
        if (this.dialog.inputMethodManager != null) {
            this.dialog.inputMethodManager.showSoftInput(this.dialog.contentEdit, 0);
        }
    }
}
