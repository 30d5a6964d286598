package com.renvozo.meipai.widgets;

import android.view.View;

/**
 * Called each time RecycleBin stores a view in a scrap list.
 */
public interface RecycleListener {
    /**
     * Indicates that a view was recycled and put in the ScrapHeap
     *
     * @param view the view that was recycled
     */
    public void onMovedToScrapHeap(View view);
}
