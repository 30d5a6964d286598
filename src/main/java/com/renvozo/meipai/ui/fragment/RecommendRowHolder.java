/*
 * Caches one row's views; RecommendUserAdapter stores it as the row's tag so recycled rows skip
 * the findViewById lookups.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.Button;
import android.widget.TextView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class RecommendRowHolder {

	final RecommendUserAdapter adapter;
	TextView nameView;
	Button followButton;
	RecyclingImageView avatarView;

	RecommendRowHolder(RecommendUserAdapter inAdapter) {
		this.adapter = inAdapter;
	}
}
