/*
 * Holds the avatar image view of one avatar row, plus the adapter that built it.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class AvatarViewHolder2 {
	RecyclingImageView avatarImage;
	final AvatarAdapter2 adapter;
	AvatarViewHolder2(AvatarAdapter2 adapter) {
		this.adapter = adapter;
	}
}
