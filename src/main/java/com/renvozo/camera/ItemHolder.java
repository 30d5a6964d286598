/*
 * Caches a list row's child views, filled once in getView and stored in the view tag so recycled
 * rows skip lookups.
 */
package com.renvozo.camera;

import com.renvozo.camera.widget.RotationTextView;
import com.renvozo.camera.widget.VerticalImageView;

class ItemHolder {

    final EffectListAdapter adapter;
    VerticalImageView imageView;
    RotationTextView textView;
    VerticalImageView newBadge;
    public VerticalImageView focusIcon;
    
    ItemHolder(EffectListAdapter adapter) {
        this.adapter = adapter;
        focusIcon = null;
    }
    
}
