/*
 * Holder for multi-photo rows; it adds the album grid to the header views it inherits from
 * PhotoViewHolder.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.widgets.FullHeightGridView;

class AlbumViewHolder extends PhotoViewHolder {
    FullHeightGridView albumGrid;

    final NearbyPhotoAdapter2 parentAdapter;

    AlbumViewHolder(NearbyPhotoAdapter2 parentAdapter) {
        super(parentAdapter);
        this.parentAdapter = parentAdapter;
    }
}
