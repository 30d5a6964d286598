/*
 * Caches one timeline row's grid and its two date views; DayPhotosAdapter stores it as the row tag
 * so recycled rows skip findViewById.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.widget.TextView;

import com.renvozo.meipai.widgets.FullHeightGridView;

class DayViewHolder {
    FullHeightGridView gridView; // 每日条目光中的照片祀图
    TextView monthView;
    TextView dayView;
    final DayPhotosAdapter adapter;

    DayViewHolder(DayPhotosAdapter adapter) {
        this.adapter = adapter;
    }
}
