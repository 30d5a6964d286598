/*
 * Posted to the UI thread by VerifyMobileFragment.showErrorRes to show a dialog built from a
 * string resource ID.
 */
package com.renvozo.meipai.ui.fragment;

class ShowErrorResRunnable implements Runnable {
    final VerifyMobileFragment fragment;
    final int msgRes;

    ShowErrorResRunnable(VerifyMobileFragment fragment, int msgRes) {
        this.fragment = fragment;
        this.msgRes = msgRes;
    }

    @Override
    public void run() {
        fragment.showDialogRes(msgRes);
    }
}
