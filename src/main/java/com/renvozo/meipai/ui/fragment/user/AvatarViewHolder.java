/*
 * Holds the image view of one avatar grid cell so a recycled cell can be rebound without another
 * view lookup.
 */
package com.renvozo.meipai.ui.fragment.user;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class AvatarViewHolder {
	
	final AvatarGridAdapter adapter;
	RecyclingImageView imageView;
	
	AvatarViewHolder(AvatarGridAdapter adapter){
		this.adapter = adapter;
	}

}
