/*
 * Supplies the avatar grid cells of MyInfoFragment from the fragment's shared avatars list, which
 * is read again on every call, so a replaced list shows after notifyDataSetChanged. Cells before
 * getAvatarCount() show a thumbnail loaded through the fragment's cache activity and avatarLoader.
 * The cell after them is an add-avatar button whose item id is -1, and AvatarItemClickListener
 * uses that id to tell it apart.
 */
package com.renvozo.meipai.ui.fragment;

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

class AvatarAdapter extends BaseAdapter {
    final MyInfoFragment fragment;

    AvatarAdapter(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    public int getAvatarCount() {
        return this.fragment.avatars != null ? this.fragment.avatars.size() : 0;
    }

    @Override
    public int getCount() {
        // One extra cell for the add button, capped at four: 2 avatars give 3 cells, and 5 avatars
        // give 4 cells with no add cell.
        return this.fragment.avatars != null ? Math.min(this.fragment.avatars.size() + 1, 4) : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.fragment.avatars != null ? this.fragment.avatars.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        if (this.fragment.avatars != null && position < this.fragment.avatars.size()) {
            AvatarBean avatar = this.fragment.avatars.get(position);
            if (avatar != null) {
                return avatar.getId();
            }
        }
        // -1 marks the add cell or a null entry.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvatarViewHolder holder = new AvatarViewHolder(this);
        View itemView = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(R.layout.user_avatar_item, null);
        holder.imageView = (RecyclingImageView) itemView.findViewById(R.id.ivw_avatar_thumbnail);
        // Positions past the last avatar can only be the add cell, so getItem is reached only for
        // in-range positions.
        if (position < getAvatarCount()) {
            AvatarBean avatar = (AvatarBean) getItem(position);
            if (!(avatar == null || TextUtils.isEmpty(avatar.getAvatar()))) {
                // Clears the image view before the asynchronous thumbnail load starts.
                holder.imageView.setImageDrawable(null);
                // Requests the 140 thumbnail form of the avatar URL.
                this.fragment.getCacheActivity().loadImage(ThumbUrlUtils.toThumb140Url(avatar.getAvatar()), holder.imageView, this.fragment.avatarLoader);
            }
            itemView.setTag(avatar);
        } else {
            holder.imageView.setImageResource(R.drawable.my_addavatar_selector);
        }
        return itemView;
    }
}
