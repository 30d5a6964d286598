/*
 * Caches one popup row's icon and title views in the row tag, so recycled rows skip findViewById.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.widget.ImageView;
import android.widget.TextView;

class PopupViewHolder {
    final PopupMenuAdapter adapter;
    ImageView icon;
    TextView title;

    PopupViewHolder(PopupMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
