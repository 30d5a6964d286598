package com.renvozo.meipai.widgets;

import android.view.View;

/**
 * A posted click; position and pressedView are set before posting and are checked again when it
 * runs.
 */
class PerformClick extends WindowAttachTracker implements Runnable {
    View pressedView;
    int position;
    final AbsHorizontalListView listView;

    PerformClick(AbsHorizontalListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public void run() {
        // The data has changed since we posted this action in the event queue, bail out.
        if (listView.dataChanged) {
            return;
        }

        final int position = this.position;
        // The click is dropped if the position is past the adapter, the window lost focus, or it
        // was reattached.
        if (listView.adapter != null && listView.itemCount > 0 && position < listView.adapter.getCount() && isWindowAttached()) {
            listView.performItemClick(pressedView, position, listView.getAdapter().getItemId(position));
        }
    }
}
