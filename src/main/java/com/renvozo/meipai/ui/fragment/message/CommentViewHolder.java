/*
 * Caches the child views of one comment row so getView can rebind them without repeated
 * findViewById lookups. It is stored as the row view's tag and also keeps a reference to its
 * adapter.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class CommentViewHolder {
	RecyclingImageView avatarView;
	RecyclingImageView originalView;
	TextView titleView;
	TextView contentView;
	TextView timeView;
	ImageView darenBadge;
	final CommentListAdapter adapter;
	
	CommentViewHolder(CommentListAdapter adapter) {
		this.adapter=adapter;
	}

}
