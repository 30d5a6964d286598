/*
 * Carries an activity and text to the UI thread, where run hands them to BaseActivity's private
 * toast method through its package-level bridge.
 */
package com.renvozo.camera.base;

class ToastRunnable implements Runnable {
    final BaseActivity activity;
    final CharSequence message;

    /**
     * toast运行类
     * @param activity
     * @param message
     */
    ToastRunnable(BaseActivity activity, CharSequence message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        BaseActivity.accessShowToastNow(activity, message);
    }
}
