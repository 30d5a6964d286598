/*
 * Per-row cache of the title, address and selection-marker views, stored as the row's tag.
 */
package com.renvozo.meipai.ui;

import android.widget.ImageView;
import android.widget.TextView;

class PoiViewHolder{
	final PoiListAdapter adapter;
	TextView titleView;
	TextView subtitleView;
	ImageView selectStateView;
	
	PoiViewHolder(PoiListAdapter adapter) {
		this.adapter = adapter;
	}
	
}
