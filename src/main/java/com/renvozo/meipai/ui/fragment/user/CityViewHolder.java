/*
 * Holds the looked-up child views of one city row so CityAdapter can rebind a recycled row without
 * searching its view tree again. The arrays repeat the three numbered photo and voice views for
 * indexed access.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class CityViewHolder {
	private final CityAdapter adapter;

	CityViewHolder(CityAdapter adapter) {
		this.adapter = adapter;
	}

	RecyclingImageView photo1;
	RecyclingImageView photo2;
	RecyclingImageView photo3;
	ViewGroup container;
	TextView cityNameText;
	TextView photoCountText;
	RecyclingImageView[] photoViews;
	ImageView voiceSign1;
	ImageView voiceSign2;
	ImageView voiceSign3;
	ImageView[] voiceSigns;
}
