/*
 * Posted by ToastFragment.showDialogOnUi so that showDialog runs with the captured message on the
 * UI thread.
 */
package com.renvozo.meipai.ui.fragment.base;

class ShowDialogTask implements Runnable

{
    final ToastFragment outer;
    final String message;

    ShowDialogTask(ToastFragment outer, String message)
    {
        this.outer = outer;
        this.message = message;
    }

    public void run()
    {
        outer.showDialog(message);
    }
}
