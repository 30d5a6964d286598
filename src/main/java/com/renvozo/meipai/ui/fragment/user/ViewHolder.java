/*
 * Holds the thumbnail and voice marker views of one grid cell so a recycled cell skips the
 * lookups.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.widget.ImageView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class ViewHolder {

	final CityPhotoesAdapter adapter;
	
	ViewHolder(CityPhotoesAdapter adapter) {
		this.adapter = adapter;
	}
	
    RecyclingImageView thumbnail;
    ImageView voiceSign;
}
