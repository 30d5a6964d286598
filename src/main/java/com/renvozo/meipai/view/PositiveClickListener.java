/*
 * Dismisses and notifies, then calls the positive callback, if any, with -1 in place of a list
 * position.
 */
package com.renvozo.meipai.view;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final AlertDialogFragment dialog;

    PositiveClickListener(AlertDialogFragment dg) {
        dialog = dg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAndNotify();
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onItemClick(-1);
        }
    }

}
