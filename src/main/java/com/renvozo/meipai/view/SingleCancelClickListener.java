/*
 * Dismisses and notifies only; used for the cancel button added when positive text is the only one
 * set.
 */
package com.renvozo.meipai.view;

import android.view.View;

class SingleCancelClickListener implements View.OnClickListener {

    final AlertDialogFragment dialog;

    SingleCancelClickListener(AlertDialogFragment dg) {
        dialog = dg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAndNotify();
    }

}
