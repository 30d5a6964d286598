/*
 * Supplies rows for the friend search list, reading users straight from the fragment's users list
 * rather than holding its own copy, so notifyDataSetChanged must follow any change to that list.
 * Each row shows the avatar, the name with a gender icon, the region, the fan count, badges and a
 * follow button. Clicks on the avatar or the button go through SearchItemClickListener, which
 * calls back into followUser. A follow request goes to FriendshipApi with a FollowUserCallback.
 * When that callback reports the user as followed, it marks the user and refreshes the list, which
 * turns the button into the followed label.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.RegionData;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.FriendshipApi;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;
import com.renvozo.util.net.NetworkUtils;

class FriendsSearchAdapter extends BaseAdapter {

    final FriendsFragment fragment;
    private LayoutInflater inflater;

    public FriendsSearchAdapter(FriendsFragment fragment) {
        this.fragment = fragment;
        // The inflater is built once from the application context, so the fragment's base activity
        // must already exist when the adapter is created.
        inflater = LayoutInflater.from(this.fragment.getBaseActivity().getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null users list counts as zero rows.
        return fragment.users != null ? fragment.users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty; otherwise the index is passed to the list
        // without a range check here.
        return fragment.users != null && fragment.users.size() > 0 ? fragment.users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItemHolder holder;
        // Rows are inflated only when no recycled view is given. The holder stored in the tag
        // saves repeated findViewById calls when a row is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friends_search_list_item, null);
            holder = new SearchItemHolder(this);
            holder.avatar = (RecyclingImageView) convertView.findViewById(R.id.iv_friends_search_item_row_avatar);
            holder.darenIcon = (ImageView) convertView.findViewById(R.id.iv_friends_search_item_daren);
            holder.followButton = (Button) convertView.findViewById(R.id.btn_friends_search_item_follow);
            holder.username = (TextView) convertView.findViewById(R.id.tv_friends_search_item_row_username);
            holder.city = (TextView) convertView.findViewById(R.id.tv_friends_search_item_row_city);
            holder.fans = (TextView) convertView.findViewById(R.id.tv_friends_search_item_row_fans);
            holder.weiboIcon = (ImageView) convertView.findViewById(R.id.iv_friends_search_item_row_weibo);
            convertView.setTag(holder);
        } else {
            holder = (SearchItemHolder) convertView.getTag();
        }

        UserBean bean = (UserBean) getItem(position);
        if (bean != null) {
            fragment.imageWorker.loadImage(bean.getAvatar(), holder.avatar, null);
            // Every bind attaches a new listener carrying the current position, so a recycled row
            // never keeps the position of its previous user.
            holder.avatar.setOnClickListener(new SearchItemClickListener(this, position));

            if (bean.isDaren()) {
                holder.darenIcon.setVisibility(View.VISIBLE);
            } else {
                holder.darenIcon.setVisibility(View.GONE);
            }

            holder.username.setText(bean.getScreen_name());
            // The region is hidden only when both province and city are 0; if either is set,
            // RegionData formats the pair.
            if (bean.getProvince() == 0 && bean.getCity() == 0) {
                holder.city.setText("");
                holder.city.setVisibility(View.GONE);
            } else {
                holder.city.setVisibility(View.VISIBLE);
                holder.city.setText(RegionData.formatRegion(bean.getProvince(), bean.getCity()));
            }

            int followerCount = bean.getFollowers_count();
            String followerStr = String.format(MeiPaiApplication.getInstance().getApplicationContext().getString(R.string.fans_num), followerCount);
            holder.fans.setText(followerStr);

            // The follow button is hidden for the row whose id equals the fragment's uid;
            // INVISIBLE keeps the button's layout space.
            if (bean.getId() == fragment.uid) {
                holder.followButton.setVisibility(View.INVISIBLE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
                if (bean.isFollowing()) {
                    holder.followButton.setText(fragment.getString(R.string.common_already_follow));
                    holder.followButton.setTextColor(fragment.getResources().getColor(R.color.add_contancts_friends_followed));
                    holder.followButton.setBackgroundResource(android.R.color.transparent);
                    // A followed user gets no click listener, so the label cannot start a second
                    // follow request.
                    holder.followButton.setOnClickListener(null);
                } else {
                    holder.followButton.setText(fragment.getString(R.string.common_follow));
                    holder.followButton.setTextColor(fragment.getResources().getColor(R.color.add_contancts_friends_unfollow));
                    holder.followButton.setBackgroundResource(R.drawable.btn_blue_selector);
                    holder.followButton.setOnClickListener(new SearchItemClickListener(this, position));
                }
            }

            // Only a gender of "f", in any letter case, gets the female icon; any other value,
            // including null, shows the male icon.
            if ("f".equalsIgnoreCase(bean.getGender())) {
                holder.username.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_female_color, 0);
            } else {
                holder.username.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_male_color, 0);
            }

            // The weibo icon appears only for bound accounts, with the verified variant when the
            // user is verified.
            if (bean.is_weibo_binded()) {
                holder.weiboIcon.setVisibility(View.VISIBLE);
                if (bean.isVerified()) {
                    holder.weiboIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_weibo_v));
                } else {
                    holder.weiboIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_weibo));
                }

            } else {
                holder.weiboIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Starts a follow request for the user at this position. The flag records whether the network
     * check passed, and without a network only a toast is shown.
     */
    final void followUser(int position) {
        boolean oauthComplete = true;
        if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
            fragment.showToastSafely(MeiPaiApplication.getInstance().getString(R.string.error_no_net));
            oauthComplete = false;
        }
        if (oauthComplete) {
            OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());

            // The user is read through fragment.adapter. The callback gets this adapter, the
            // activity's support FragmentManager and the position for the later row update.
            new FriendshipApi(oauth).followUser(((UserBean) fragment.adapter.getItem(position)).getId(), new FollowUserCallback(this, fragment.getBaseActivity().getSupportFragmentManager(), position));
        }
    }
}
