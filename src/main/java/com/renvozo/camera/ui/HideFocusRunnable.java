/*
 * Delayed task FocusManager posts to hide its focus indicator: it stops any animation, clears the
 * background and sets the indicator GONE.
 */
package com.renvozo.camera.ui;

import android.view.View;

class HideFocusRunnable implements Runnable {
    final FocusManager owner;

    HideFocusRunnable(FocusManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.indicator.clearAnimation();
        owner.indicator.setBackgroundDrawable(null);
        owner.indicator.setVisibility(View.GONE);
    }
}
