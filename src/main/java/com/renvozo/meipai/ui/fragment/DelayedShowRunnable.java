/*
 * Makes the no-data view of the loader held by its ContentLoadRunnable visible, and does nothing
 * else.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

class DelayedShowRunnable implements Runnable {
    final ContentLoadRunnable owner;

    DelayedShowRunnable(ContentLoadRunnable contentLoadRunnable) {
        this.owner = contentLoadRunnable;
    }

    @Override
    public void run() {
        this.owner.loader.noDataView.setVisibility(View.VISIBLE);
    }
}
