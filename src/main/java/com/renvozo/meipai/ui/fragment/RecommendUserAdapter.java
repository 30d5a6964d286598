/*
 * Backs the recommended-users list with the fragment's remmendUsers list, which is read on every
 * call, so changes made there appear after notifyDataSetChanged. getView binds the name, avatar
 * and follow state. It attaches RowClickListener instances that route avatar taps to
 * openUserHomepage and follow taps to followUser. followUser sends the request whose
 * FollowCallback later marks the row.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.FriendshipApi;
import com.renvozo.meipai.bean.user.RemmendWeiboUser;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;
import com.renvozo.util.net.NetworkUtils;

class RecommendUserAdapter extends BaseAdapter {

	final AddWeiboFriendsFragment fragment;
	private LayoutInflater inflater;

	public RecommendUserAdapter(AddWeiboFriendsFragment fragment) {
		this.fragment = fragment;

		inflater = LayoutInflater.from(MeiPaiApplication.getInstance().getApplicationContext());
	}

	/**
	 * With no network only a toast is shown. Otherwise the item at position is read now, and the
	 * same position travels in the FollowCallback, which uses it to find the row again when the
	 * reply arrives.
	 */
	final void followUser(int position) {
		if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
			fragment.showToastSafely(MeiPaiApplication.getInstance().getString(R.string.error_no_net));
		} else {
			OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
			FriendshipApi api = new FriendshipApi(oauth);

			RemmendWeiboUser user = (RemmendWeiboUser) fragment.adapter.getItem(position);
			// getMPActivity must be non-null here, since its fragment manager is passed to the
			// callback.
			api.followUser(user.getUser().getId(), new FollowCallback(this, fragment.getMPActivity()
					.getSupportFragmentManager(), position));
		}
	}

	@Override
	public int getCount() {
		return fragment.remmendUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.remmendUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not user ids, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RemmendWeiboUser remmendUser = fragment.remmendUsers.get(position);
		RecommendRowHolder holder;
		if (convertView == null) {
			holder = new RecommendRowHolder(this);
			// Inflated with a null parent, so the row's layout parameters come from the list
			// rather than from the layout file's root.
			convertView = inflater.inflate(R.layout.add_weibo_friends_row, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_add_weibo_friends_row_nickname);
			holder.avatarView = (RecyclingImageView) convertView.findViewById(R.id.iv_add_weibo_friends_row_avatar);
			holder.followButton = (Button) convertView.findViewById(R.id.btn_add_weibo_friends_row_follow);
			convertView.setTag(holder);
		} else {
			holder = (RecommendRowHolder) convertView.getTag();
		}
		fragment.imageFetcher.loadImage(remmendUser.getWeibo_user().getAvatar(), holder.avatarView, null);
		// A new listener is attached on every bind, because a recycled row may now show a
		// different position.
		holder.avatarView.setOnClickListener(new RowClickListener(this, position));

		holder.nameView.setText(remmendUser.getWeibo_user().getScreen_name());
		if (remmendUser.getUser().isFollowing()) {
			holder.followButton.setText(fragment.getString(R.string.common_already_follow));
			holder.followButton.setTextColor(fragment.getResources().getColor(R.color.add_contancts_friends_followed));
			holder.followButton.setBackgroundResource(android.R.color.transparent);
			// A followed row's button loses its listener, so tapping it does nothing.
			holder.followButton.setOnClickListener(null);
		} else {
			holder.followButton.setText(fragment.getString(R.string.common_follow));
			holder.followButton.setTextColor(fragment.getResources()
					.getColor(R.color.add_contancts_friends_unfollow));
			holder.followButton.setBackgroundResource(R.drawable.btn_blue_selector);
			holder.followButton.setOnClickListener(new RowClickListener(this, position));
		}
		return convertView;
	}
}
