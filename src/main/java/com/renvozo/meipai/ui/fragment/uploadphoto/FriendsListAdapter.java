/*
 * Feeds the friend list straight from WithFriendsFragment's static loadedFriends, so appending a
 * page and calling notifyDataSetChanged is enough to show it. Each row shows the avatar, the
 * nickname and a checkbox drawn from whether the friend is in selectedFriends.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class FriendsListAdapter extends BaseAdapter {

    final WithFriendsFragment owner;

    FriendsListAdapter(WithFriendsFragment fragment) {
        owner = fragment;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Zero rows until the first page has arrived, and again after clearCache.
        if (owner.loadedFriends != null) {
            count = owner.loadedFriends.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        UserBean result = null;
        // A position at or past the end gives null, and getView then leaves that row unbound.
        if (owner.loadedFriends != null && position < owner.loadedFriends.size()) {
            result = owner.loadedFriends.get(position);
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        long id = 0;
        // Past the end the id is 0.
        if (owner.loadedFriends != null && position < owner.loadedFriends.size()) {
            id = owner.loadedFriends.get(position).getId();
        }
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder viewHolder;
        // A new row is inflated and its views are cached in a holder stored as the tag; a recycled
        // row reuses that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.getCacheActivity()).inflate(R.layout.with_friends_item, null);
            viewHolder = new FriendViewHolder(this);

            viewHolder.checkbox = (ImageView) convertView.findViewById(R.id.ivw_select_friend_state);
            viewHolder.avatar = (RecyclingImageView) convertView.findViewById(R.id.ivw_friend_avatar);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.tvw_friend_nickname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FriendViewHolder) convertView.getTag();
        }

        UserBean friend = (UserBean) getItem(position);
        // Both checkbox branches are set on every bind, so a recycled row never keeps another
        // friend's state. Membership uses UserBean equality through contains.
        if (friend != null && viewHolder != null) {
            // Fetch avatar
            owner.getCacheActivity().loadImage(friend.getAvatar(), viewHolder.avatar, owner.imageFetcher);
            // Fetch nickname
            viewHolder.nickname.setText(friend.getScreen_name());

            // Initial check box state
            if (owner.selectedFriends.contains(friend)) {
                viewHolder.checkbox.setImageResource(R.drawable.ic_checkbox_blue_checked);
            } else {
                viewHolder.checkbox.setImageResource(R.drawable.ic_checkbox_blue_uncheck);
            }
        }

        return convertView;
    }

}
