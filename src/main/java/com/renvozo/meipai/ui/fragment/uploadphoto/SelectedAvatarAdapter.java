/*
 * Shows the shared selectedFriends as small avatar tiles for the grid. It reads the list directly,
 * so notifyDataSetChanged after any selection change is enough to redraw it.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class SelectedAvatarAdapter extends BaseAdapter {

    final WithFriendsFragment owner;

    SelectedAvatarAdapter(WithFriendsFragment fragment) {
        owner = fragment;
    }

    int count;

    @Override
    public int getCount() {
        // The size is re-read on every call and kept in count.
        count = owner.selectedFriends.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        return owner.selectedFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return owner.selectedFriends.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecyclingImageView avatar;
        // New tiles are built in code as 40 dp squares, without inflating a layout.
        if (convertView == null) {
            avatar = new RecyclingImageView(owner.getCacheActivity());
            ViewGroup.LayoutParams params = avatar.getLayoutParams();
            params = new AbsListView.LayoutParams(DeviceUtils.dpToPx(40.0F), DeviceUtils.dpToPx(40.0F));
            avatar.setLayoutParams(params);
            convertView = avatar;

        } else {
            // A recycled tile is cleared and given the default background first, so the previous
            // friend's image does not remain.
            avatar = (RecyclingImageView) convertView;
            avatar.setImageDrawable(null);
            avatar.setBackgroundResource(R.drawable.ic_default_avatar_small);
        }

        UserBean friend = (UserBean) getItem(position);
        if (friend != null) {
            // A friend with no avatar URL gets the default image instead of a load.
            if (!TextUtils.isEmpty(friend.getAvatar())) {
                owner.getCacheActivity().loadImage(friend.getAvatar(), avatar, owner.imageFetcher);
            } else {
                avatar.setImageResource(R.drawable.ic_default_avatar_small);
            }

        }

        return convertView;
    }

}
