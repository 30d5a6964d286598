/*
 * Posted to the UI thread by VerifyMobileFragment.showErrorTextOnUi to show the server's error
 * text through showDialogSafely.
 */
package com.renvozo.meipai.ui.fragment;

class ShowErrorTextRunnable implements Runnable {
    final VerifyMobileFragment fragment;
    final String errorStr;

    ShowErrorTextRunnable(VerifyMobileFragment fragment, String errorStr) {
        this.fragment = fragment;
        this.errorStr = errorStr;
    }

    @Override
    public void run() {
        fragment.showDialogSafely(errorStr);
    }
}
