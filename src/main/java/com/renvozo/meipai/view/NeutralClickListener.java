/*
 * Dismisses and notifies, then calls the neutral callback, if any, with -1 in place of a list
 * position.
 */
package com.renvozo.meipai.view;

import android.view.View;

class NeutralClickListener implements View.OnClickListener {

    final AlertDialogFragment dialog;

    NeutralClickListener(AlertDialogFragment dg) {
        dialog = dg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAndNotify();
        if (dialog.neutralListener != null) {
            dialog.neutralListener.onItemClick(-1);
        }
    }

}
