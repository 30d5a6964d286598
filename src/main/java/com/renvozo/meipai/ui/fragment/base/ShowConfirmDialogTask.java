/*
 * Carries a message and confirm listener so a call from a background thread can be posted with
 * runOnUiThread and later run showConfirmDialog on the main thread.
 */
package com.renvozo.meipai.ui.fragment.base;

import com.renvozo.meipai.view.OnItemClickListener;

class ShowConfirmDialogTask implements Runnable

{
    final ToastFragment outer;
    final String message;
    final OnItemClickListener confirmListener;

    ShowConfirmDialogTask(ToastFragment outer, String message, OnItemClickListener confirmListener)
    {
        this.outer = outer;
        this.message = message;
        this.confirmListener = confirmListener;
    }

    public void run()
    {
        outer.showConfirmDialog(message, confirmListener);
    }
}
