/*
 * Holds the label container and name text of one interest grid cell so recycled cells can be
 * rebound without new view lookups.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.view.ViewGroup;
import android.widget.TextView;

class InterestViewHolder {
	
	final InterestAdapter adapter;
	ViewGroup labelLayout;
	TextView nameText;
	
	InterestViewHolder(InterestAdapter adapter){
		this.adapter = adapter;
	}

}
