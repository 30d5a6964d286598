package com.renvozo.meipai.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

/**
 * Caches the views of one grid row for NearbyPeopleAdapter. All five arrays are indexed by column, so
 * they must keep the same length.
 */
class ItemViewHolder2 {
    final NearbyPeopleAdapter adapter2;
    ItemViewHolder2(NearbyPeopleAdapter adapter2) {
        this.adapter2 = adapter2;

        // one slot for each of the three items in a row
        views = new View[3];
        textViews = new TextView[3];
        imageViews = new ImageView[3];
        secondaryImageViews = new ImageView[3];
        recyclingImageViews = new RecyclingImageView[3];
    }
    View[] views;
    TextView[] textViews;
    ImageView[] imageViews;
    ImageView[] secondaryImageViews;
    RecyclingImageView[] recyclingImageViews;
}
