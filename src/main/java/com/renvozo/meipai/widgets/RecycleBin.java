package com.renvozo.meipai.widgets;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Keeps the views from the last layout for reuse by position, and scrap views for reuse by view
 * type. setViewTypeCount must be called before anything else, because the scrap lists are null
 * until then.
 */
class RecycleBin {
    private int firstPosition;

    /**
     * Views that were on screen at the start of layout. This array is populated at the start of layout, and at the end of layout all view in activeViews are moved to
     * scrapViews. Views in activeViews represent a contiguous range of Views, with firstPosition giving the position of the first view.
     */
    private View[] activeViews = new View[0];

    /**
     * Unsorted views that can be used by the adapter as a convert view.
     */
    private ArrayList<View> scrapViews;

    private int viewTypeCount;

    private ArrayList<View>[] typedScrapViews;

    final AbsHorizontalListView listView;

    RecycleListener listener;

    RecycleBin(AbsHorizontalListView listView) {
        this.listView = listView;
    }

    void clear() {
        final int viewTypeCount = this.viewTypeCount;
        // With one type, scrapViews is typedScrapViews[0], so both branches empty the same kind of
        // list.
        if (viewTypeCount == 1) {
            final ArrayList<View> scrap = scrapViews;
            final int scrapCount = scrap.size();
            for (int j = 0; j < scrapCount; j++) {
                // scrapCount - 1 - j is always the current last index, so each removal comes from
                // the tail.
                listView.removeDetachedView(scrap.remove(scrapCount - 1 - j), false);
            }
        } else {
            for (int i = 0; i < viewTypeCount; i++) {
                final ArrayList<View> scrap = typedScrapViews[i];
                final int scrapCount = scrap.size();
                for (int j = 0; j < scrapCount; j++) {
                    listView.removeDetachedView(scrap.remove(scrapCount - 1 - j), false);
                }
            }
        }
    }

    /**
     * Makes sure that the size of scrapViews does not exceed the size of activeViews. (This can happen if an adapter does not recycle its views).
     */
    private void pruneScrapViews() {
        // Each type keeps at most activeViews.length scraps: with 6 slots and 9 scraps, 3 are
        // removed from the tail.
        int max = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final ArrayList<View>[] scrapViews = this.typedScrapViews;
        for (int i = 0; i < viewTypeCount; ++i) {
            final ArrayList<View> scrap = scrapViews[i];
            int size = scrap.size();
            final int extras = size - max;
            // size becomes the last index before the first removal.
            size--;
            for (int j = 0; j < extras; j++) {
                listView.removeDetachedView(scrap.remove(size--), false);
            }
        }
    }

    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        // noinspection unchecked
        ArrayList<View>[] scrapViews = new ArrayList[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new ArrayList<View>();
        }
        // Every call replaces all scrap lists with empty ones.
        this.viewTypeCount = viewTypeCount;
        // Single-type code reads this alias of typedScrapViews[0].
        this.scrapViews = scrapViews[0];
        this.typedScrapViews = scrapViews;
    }

    /**
     * Fill ActiveViews with all of the children of the AbsListView.
     *
     * @param childCount The minimum number of views mActiveViews must hold
     */
    void fillActiveViews(int childCount, int firstActivePosition) {
        // The array only grows; it never shrinks.
        if (activeViews.length < childCount) {
            activeViews = new View[childCount];
        }
        firstPosition = firstActivePosition;
        final View[] activeViews = this.activeViews;
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            // Every child must carry HorizontalListLayoutParams, or the cast throws.
            HorizontalListLayoutParams lp = (HorizontalListLayoutParams) child.getLayoutParams();
            // Don't put header or footer views into the Recycler.
            if (lp != null && lp.viewType != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                activeViews[i] = child;
            }
        }
    }

    /**
     * Puts a view back into the recycler. If it was recycled, the onMovedToScrapHeap method of the {@link RecycleListener} will be called.
     *
     * @param v the view to scrap
     */
    void addScrapView(View v) {
        HorizontalListLayoutParams lp = (HorizontalListLayoutParams) v.getLayoutParams();
        // Views without layout params or with a negative view type are not kept.
        if (lp == null) {
            return;
        }
        int viewType = lp.viewType;
        if (!shouldRecycleViewType(viewType)) {
            return;
        }
        if (viewTypeCount == 1) {
            scrapViews.add(v);
        } else {
            // viewType indexes the array directly, so it must be below viewTypeCount.
            typedScrapViews[viewType].add(v);
        }
        // The listener hears only about views that were actually stored.
        if (listener != null) {
            listener.onMovedToScrapHeap(v);
        }
    }

    /**
     * Move all views remaining in activeViews to scrapViews.
     */
    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final boolean hasListener = listener != null;
        final boolean multipleScraps = viewTypeCount > 1;
        ArrayList<View> scrapViews = this.scrapViews;
        // Walks the whole array, not just the last childCount, and leaves every slot null.
        final int count = activeViews.length;
        for (int i = 0; i < count; ++i) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = ((HorizontalListLayoutParams) victim.getLayoutParams()).viewType;
                // The slot is cleared before the ignore check, so ignored views leave activeViews
                // too.
                activeViews[i] = null;
                if (whichScrap == AdapterView.ITEM_VIEW_TYPE_IGNORE) {
                    // Do not move views that should be ignored
                    continue;
                }
                if (multipleScraps) {
                    // With one type, the list stays this.scrapViews.
                    scrapViews = typedScrapViews[whichScrap];
                }
                scrapViews.add(victim);
                if (hasListener) {
                    listener.onMovedToScrapHeap(victim);
                }
            }
        }
        pruneScrapViews();
    }

    /**
     * Returns whether the specified view type is one that can be recycled
     *
     * @param viewType the view type to test
     * @return true if the type can be recycled, false otherwise
     */
    public boolean shouldRecycleViewType(int viewType) {
        // Negative types, such as header and ignore, are never recycled.
        return viewType >= 0;
    }

    /**
     * Get the view corresponding to the specified position. The view will be removed from mActiveViews if it is found.
     *
     * @param position The position to look up in mActiveViews
     * @return The view if it is found, null otherwise
     */
    View getActiveView(int position) {
        // Example: firstPosition 10 and position 12 give index 2.
        int index = position - firstPosition;
        final View[] activeViews = this.activeViews;
        View match = null;
        if (index >= 0 && index < activeViews.length) {
            match = activeViews[index];
            // Found it. We're reusing it, just remove it from
            // the active views list
            activeViews[index] = null;
        }
        return match;
    }

    /**
     * @return A view from the ScrapViews collection. These are unordered.
     */
    View getScrapView(int position) {
        // With one type, position is not used.
        if (viewTypeCount == 1) {
            ArrayList<View> scrapViews = this.scrapViews;
            int size = scrapViews.size();
            if (size > 0) {
                return scrapViews.remove(size - 1);
            } else {
                return null;
            }
        } else {
            // Needs an adapter; a type outside the array yields null.
            int whichScrap = listView.adapter.getItemViewType(position);
            if (whichScrap >= 0 && whichScrap < typedScrapViews.length) {
                ArrayList<View> scrap = typedScrapViews[whichScrap];
                int size = scrap.size();
                if (size > 0) {
                    return scrap.remove(size - 1);
                } else {
                    return null;
                }
            }
        }
        return null;
    }
}
