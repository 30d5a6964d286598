/*
 * Dismisses the alert, then passes the clicked row position to itemListener; AlertDialogFragment
 * registers it only when that listener is non-null.
 */
package com.renvozo.meipai.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final AlertDialogFragment dialog;

    ItemClickListener(AlertDialogFragment dg) {
        dialog = dg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismissAndNotify();
        dialog.itemListener.onItemClick(position);
    }

}
