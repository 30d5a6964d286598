/*
 * Dismisses and notifies only; used for the added cancel button when neutral and positive texts
 * are set.
 */
package com.renvozo.meipai.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final AlertDialogFragment dialog;

    CancelClickListener(AlertDialogFragment dg) {
        dialog = dg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAndNotify();
    }

}
