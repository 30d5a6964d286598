/*
 * Binds the fragment's recommended phone-contact users to list rows, each with a contact name and
 * a follow button. The adapter reads straight from the fragment's remmendPhoneUsers list, so its
 * count and items follow whatever the fragment puts there. Taps go through
 * ContactFriendClickListener, which holds this adapter and the row position, to openProfile or
 * followUser. A follow request reports back through FollowUserCallback2.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.renvozo.meipai.bean.user.RemmendPhoneUser;
import com.renvozo.meipai.ui.UserHomepageActivity;
import com.renvozo.util.net.NetworkUtils;

public class ContactsFriendsAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Owns the data list this adapter reads; the adapter keeps no copy of its own.
	 */
	final AddContactsFriendsFragment fragment;

	public ContactsFriendsAdapter(AddContactsFriendsFragment fragment) {
		inflater = LayoutInflater.from(MeiPaiApplication.getInstance().getApplicationContext());
		this.fragment = fragment;
	}

	/**
	 * 打开个人界面
	 * 
	 * @param position
	 */
	final void openProfile(int position) {
		// The profile activity is started through the fragment with request code 1, so the
		// fragment's onActivityResult sees the return.
		Context context = MeiPaiApplication.getInstance().getApplicationContext();
		Intent intent = new Intent(context, UserHomepageActivity.class);
		intent.putExtra("ARG_UID", fragment.remmendPhoneUsers.get(position).getUser().getId());
		fragment.startActivityForResult(intent, 1);
	}

	/**
	 * 关注联系人
	 * 
	 * @param position
	 */
	final void followUser(final int position) {
		// Without a network no request is sent and only a toast appears.
		if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
			fragment.showToastResSafely(R.string.error_no_net);
			return;
		}

		final OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
		// Each follow builds a new FriendshipApi from the stored OAuth credentials. The callback
		// receives this adapter, the fragment manager and the row position.
		FriendshipApi api = new FriendshipApi(oauth);
		api.followUser(((RemmendPhoneUser) fragment.contactsAdapter.getItem(position)).getUser().getId(),
				new FollowUserCallback2(this, fragment.getBaseActivity().getSupportFragmentManager(), position));
	}

	@Override
	public int getCount() {
		return fragment.remmendPhoneUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.remmendPhoneUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever the list is reordered or shortened.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        final RemmendPhoneUser remmendPhoneUser = fragment.remmendPhoneUsers.get(position);

        ItemHolder itemHolder;

        // A new row inflates the layout once and caches its button and title in an ItemHolder tag;
        // recycled rows reuse those views.
        if (convertView == null) {
            itemHolder = new ItemHolder(this);
            convertView = inflater.inflate(R.layout.add_contancts_friends_row, null);
            itemHolder.button = (Button) convertView.findViewById(R.id.btn_add_contancts_friends_follow);
            itemHolder.title = (TextView) convertView.findViewById(R.id.tv_add_contancts_friends_name);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        // Both branches set text, colour, background and listener because a recycled row may still
        // carry the other state. A followed user gets a transparent button with no click listener.
        if (remmendPhoneUser.getUser().isFollowing()) {
            itemHolder.button.setText(fragment.getString(R.string.common_already_follow));
            itemHolder.button.setTextColor(fragment.getResources().getColor(R.color.add_contancts_friends_followed));
            itemHolder.button.setBackgroundResource(android.R.color.transparent);
            itemHolder.button.setOnClickListener(null);
        } else {
            itemHolder.button.setText(fragment.getString(R.string.common_follow));
            itemHolder.button.setTextColor(fragment.getResources().getColor(R.color.add_contancts_friends_unfollow));
            itemHolder.button.setBackgroundResource(R.drawable.btn_blue_selector);
            itemHolder.button.setOnClickListener(new ContactFriendClickListener(this, position));
        }

        // The title listener is replaced on every bind, so a recycled row opens the profile for
        // its current position.
        itemHolder.title.setOnClickListener(new ContactFriendClickListener(this, position));

        final String contactName = remmendPhoneUser.getDb_contacts_name();
        // A null contact name clears the title, so a recycled row does not keep the previous
        // row's name.
        if (contactName != null) {
            itemHolder.title.setText(contactName);
        } else {
            itemHolder.title.setText("");
        }

		return convertView;
	}
}
