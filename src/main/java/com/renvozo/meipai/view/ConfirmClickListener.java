/*
 * Dismisses and notifies only; used for the common_confirm button shown when no button texts are
 * given.
 */
package com.renvozo.meipai.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final AlertDialogFragment dialog;

    ConfirmClickListener(AlertDialogFragment dg) {
        dialog = dg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAndNotify();
    }

}
