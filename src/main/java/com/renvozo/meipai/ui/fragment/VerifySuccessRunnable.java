package com.renvozo.meipai.ui.fragment;

/**
 * Posted to the UI thread because it commits a fragment transaction.
 */
class VerifySuccessRunnable implements Runnable {
    final VerifyCallback callback;

    VerifySuccessRunnable(VerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.showAddContactsFragment();
    }
}
