/*
 * Dismisses and notifies, then calls the negative callback, if any, with -1 in place of a list
 * position.
 */
package com.renvozo.meipai.view;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    final AlertDialogFragment dialog;

    NegativeClickListener(AlertDialogFragment dg) {
        dialog = dg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAndNotify();
        if (dialog.negativeListener != null) {
            dialog.negativeListener.onItemClick(-1);
        }
    }

}
