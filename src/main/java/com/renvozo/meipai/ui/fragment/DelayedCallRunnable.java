package com.renvozo.meipai.ui.fragment;

/**
 * Calls showDialogRes with the argument fixed at construction, on whatever thread runs it.
 */
class DelayedCallRunnable implements Runnable {
    final BindMobileFragment fragment;
    final int callbackArg;

    DelayedCallRunnable(BindMobileFragment fragment, int arg) {
        this.fragment = fragment;
        this.callbackArg = arg;
    }

    @Override
    public void run() {
        fragment.showDialogRes(callbackArg);
    }
}
