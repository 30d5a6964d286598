/*
 * When no send is running and the progress dialog is visible, dismisses the dialog and cancels the
 * pending hideProgressRunnable. It then calls hideProgress in either case.
 */
package com.renvozo.meipai.ui.fragment;

class PollTaskRunnable implements Runnable{
    final CommentFragment fragment;
    PollTaskRunnable(CommentFragment frag){
        fragment = frag;
    }
    @Override
    public void run() {
        if (!fragment.sending && fragment.progressDialog != null && fragment.progressDialog.isVisible()) {
            fragment.dismissProgress();
            fragment.handler.removeCallbacks(fragment.hideProgressRunnable);
        }
        fragment.hideProgress();
    }
}
