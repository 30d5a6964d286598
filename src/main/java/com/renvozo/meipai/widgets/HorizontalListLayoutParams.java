package com.renvozo.meipai.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout parameters for the children of {@link AbsHorizontalListView}.
 */
public class HorizontalListLayoutParams extends ViewGroup.LayoutParams {
    boolean recyclable;

    /**
     * View type for this view, as returned by the adapter's getItemViewType(int)
     */
    int viewType;

    /**
     * Only this constructor sets viewType; the other two leave it at 0.
     */
    public HorizontalListLayoutParams(int w, int h, int viewType) {
        super(w, h);
        this.viewType = viewType;
    }

    public HorizontalListLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public HorizontalListLayoutParams(ViewGroup.LayoutParams other) {
        super(other);
    }
}
