/*
 * Feeds the fragment's avatar list into a grid, reading the fragment's avatars field on every call
 * instead of holding its own list, so the fragment replaces that field and then notifies the
 * adapter. Each cell reuses a recycled view through a holder kept as its tag, and loads a 140-size
 * thumbnail through the host activity's image loader with the fragment's fetcher as placeholder.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.util.ThumbUrlUtils;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class AvatarGridAdapter extends BaseAdapter {
	
	final UserInfoFragment fragment;
	
	AvatarGridAdapter(UserInfoFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells before any avatars arrive.
		return fragment.avatars == null ? 0 : fragment.avatars.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.avatars == null ? null : fragment.avatars.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (fragment.avatars != null) {
			AvatarBean avatarBean = fragment.avatars.get(position);
			if ( avatarBean != null) {
				return avatarBean.getId();
			}
		}
		// Returns -1 when the list is null or the entry at that position is null.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AvatarViewHolder holder = null;
		// Only a freshly inflated cell gets a new holder; a recycled cell already carries one as
		// its tag.
		if (convertView == null) {
			holder = new AvatarViewHolder(this);
			convertView = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(R.layout.user_avatar_item, null);
			holder.imageView = (RecyclingImageView) convertView.findViewById(R.id.ivw_avatar_thumbnail);
			convertView.setTag(holder);
		} else {
			holder = (AvatarViewHolder) convertView.getTag();
		}
		
		AvatarBean info = (AvatarBean) getItem(position);
		
		if (info != null && !TextUtils.isEmpty(info.getAvatar())) {
			String avatar = ThumbUrlUtils.toThumb140Url(info.getAvatar());
			fragment.getCacheActivity().loadImage(avatar, holder.imageView, fragment.imageFetcher);
		} else {
			// Clearing the image stops a recycled cell from still showing another entry's avatar
			// when this entry has no URL.
			holder.imageView.setImageDrawable(null);
		}

		return convertView;
	}

}
