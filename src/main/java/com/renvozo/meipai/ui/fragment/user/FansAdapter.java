/*
 * Binds UserFansFragment's user list to rows showing the user's avatar, name, gender icon,
 * description and follow button. Every follow button shares one FollowClickListener and finds its
 * user through the button tag. The follow requests report back through markFollowed and
 * onFollowFailed. Those two methods write the user to UserDbHelper and post message 7 or 8 to the
 * fragment's handler, which refreshes the list.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.FanTypeUser;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;
import com.renvozo.util.debug.Debug;

class FansAdapter extends BaseAdapter {

	final UserFansFragment fragment;

	FansAdapter(UserFansFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * requestingFollowing is set to true here, so a rebind sends this user to updateFollowButton.
	 * Message 7 only makes the handler call notifyDataSetChanged.
	 */
	final void markFollowed(FanTypeUser fan) {
		fan.setFollowing(true);
		fan.requestingFollowing = true;
		UserDbHelper.getInstance().insertUser(fan);
		fragment.handler.sendEmptyMessage(7);
	}
	/**
	 * One listener serves every row; the row's user comes from the tag that getView sets on each
	 * bind.
	 */
	View.OnClickListener followClickListener = new FollowClickListener(this);

	private void styleFollowButton(FanTypeUser user, Button btnFollow) {
		btnFollow.setBackgroundResource(R.drawable.btn_blue_selector);
		btnFollow.setText(R.string.do_follow);
		btnFollow.setTextColor(fragment.getResources().getColor(R.color.white));
		// A user whose follow request is in flight keeps a disabled button across rebinds. This
		// stops a second tap on a recycled row.
		if (user.requestingFollowing) {
			btnFollow.setEnabled(false);
		} else {
			btnFollow.setEnabled(true);
		}
	}

	void onFollowFailed(UserBean targetUser, String msgAfterFailed) {
		targetUser.setFollowing(false);
		UserDbHelper.getInstance().insertUser(targetUser);
		final Message msg = new Message();
		msg.what = 8;
		// When the fragment is detached or has no activity, only the raw error is sent. Otherwise
		// the error is appended to follow_user_failed formatted with the screen name. Message 8
		// refreshes the list and shows the text.
		if (fragment.isDetached() || fragment.getCacheActivity() == null) {
			msg.obj = msgAfterFailed;
		} else {
			msg.obj = String.format(fragment.getString(
					R.string.follow_user_failed),
					(targetUser.getScreen_name())) + msgAfterFailed;

		}
		fragment.handler.sendMessage(msg);
	}

	@Override
	public int getCount() {
		return fragment.fans != null ? fragment.fans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return fragment.fans != null && position < fragment.fans.size() ? fragment.fans.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// A null entry gives -1, and UserItemClickListener ignores negative ids.
		return fragment.fans != null && fragment.fans.get(position) != null ? fragment.fans.get(position)
				.getId() : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(MeiPaiApplication.getInstance())
					.inflate(R.layout.user_fans_list_item, null);
			holder = new UserItemHolder(this);
			holder.imageView = (RecyclingImageView) convertView
					.findViewById(R.id.ivw_avatar);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tvw_fan_nickname);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.tvw_fan_description);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.btn_follow_thefan);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imgView_fans_daren);
			// The click listener is attached once, when the view is inflated. Recycled views keep
			// it and only have their tag replaced below.
			holder.actionButton.setOnClickListener(followClickListener);
			convertView.setTag(holder);
		} else {
			holder = (UserItemHolder) convertView.getTag();
		}
		FanTypeUser fanUser = (FanTypeUser) getItem(position);
		if (fanUser != null && holder != null) {

			if (fragment.getCacheActivity() != null) {
				fragment.getCacheActivity().loadImage(fanUser.getAvatar(),
						holder.imageView, fragment.imageHolder); // 下载粉丝头像
			}
			holder.titleView.setText(fanUser.getScreen_name());
			// Only "f" selects the female icon; any other value, including null, gets the male
			// one.
			if ("f".equals(fanUser.getGender())) {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.ic_gender_female_color, 0);
			} else {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.ic_gender_male_color, 0);
			}
			holder.subtitleView.setText(EmojiParser.buildSpannableScaled(
					fanUser.getDescription(), holder.subtitleView.getTextSize()));

			final Button followButton = holder.actionButton;
			// The tag is reset on every bind, so a tap on a recycled row acts on the user now
			// shown in it.
			followButton.setTag(getItem(position));
			if (fanUser.isFollowing()) {
				fragment.updateFollowButton(fanUser, followButton);
			} else {
				Debug.log(UserFansFragment.TAG,"position=" + position + " fanUser.requestingFollowing="
						+ fanUser.requestingFollowing);
				styleFollowButton(fanUser, followButton);
			}
			if (fanUser.isDaren()) {
				holder.iconView.setVisibility(View.VISIBLE);
			} else {
				holder.iconView.setVisibility(View.GONE);
			}

		}
		return convertView;
	}
}
