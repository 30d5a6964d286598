/*
 * Shows a pull-to-refresh list of a user's fans or followings, chosen by contentType, with the
 * passed-in count in the action bar title. newInstance stores the count, content type and uid as
 * arguments, and onCreate reads them back. onCreateView builds the list and, only when no adapter
 * exists yet, creates one and requests page 1 through loadPage. Paging fields are package-visible
 * so FansRefreshListener can advance or reset them, and each request's result goes to a
 * FansCallback. On resume the rows are reread from UserDbHelper, or reloaded by FansRefreshTask
 * once past page 2.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.FriendshipApi;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.bean.user.FanTypeUser;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.bitmapfun.util.DrawableHolder;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.net.NetworkUtils;

import java.util.ArrayList;

public class UserFansFragment extends CacheListFragment {

    public static final String TAG = UserFansFragment.class.getName();

    /**
     * Count formatted into the action bar title in onCreateView.
     */
    private int argNum;
    // 1 lists fans, any other value lists followings
    int contentType;
    /**
     * User whose list is requested from the API and read from UserDbHelper.
     */
    long uid;
    /**
     * codeSlot1 has value 1, the id of the homepage item added in setTitleData, so setMessageData
     * can match its click.
     */
    private final int codeSlot1 = 0x01, codeSlot2 = 0x02, codeSlot3 = 0x03, 
            codeSlot4 = 0x04, codeSlot5 = 0x05, codeSlot6 = 0x06, codeSlot7 = 0x07, codeSlot8 = 0x08;

    /**
     * Rows replaced in onResume with a fresh list from UserDbHelper.
     */
    ArrayList<FanTypeUser> fans;
    FansAdapter adapter;
    Handler handler;
    View footerView;

    /**
     * Shared placeholder avatar, filled in onCreate with the default small avatar drawable.
     */
    DrawableHolder imageHolder;

    PullToRefreshListView listView;

    /**
     * 1-based; a pull from the end increments it and a pull from the start resets it to 1.
     */
    int page = 1;
    /**
     * Rows per page for the onResume read: page 2 reads up to 2 * 20 = 40 rows.
     */
    int pageSize = 20;

    TextView emptyView;

    public UserFansFragment() {
        handler = new FansHandler(this);
    }

    /**
     * The keys stored here are the ones onCreate reads; without setArguments, getArguments would
     * be null there.
     */
    public static UserFansFragment newInstance(int number, int content, long _uid) {
        UserFansFragment fragment = new UserFansFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_NUM", number);
        args.putInt("ARG_CONTENT", content);
        args.putLong("ARG_UID", _uid);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void setTitleData(Menu2 titleData) {
        super.setTitleData(titleData);
        titleData.addItem(1).setTitleRes(R.string.common_homepage).setIconRes(R.drawable.menu_homepage);
    }

    @Override
    public void setMessageData(MenuItem2 messageData) {
        super.setMessageData(messageData);
        switch (messageData.getId()) {
            case codeSlot1:
                openMainActivity();
                break;
            case R.id.mp_actionbar_home_as_up:
                // With back stack entries, pops up to and including the entry named TAG; with
                // none, finishes the hosting activity.
                if (getCacheActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getCacheActivity().getSupportFragmentManager().popBackStack(UserFansFragment.TAG,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    getCacheActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        setCustomViewEnabled(true);

        // Each missing key reads as 0.
        contentType = getArguments().getInt("ARG_CONTENT");
        argNum = getArguments().getInt("ARG_NUM");
        uid = getArguments().getLong("ARG_UID");

        imageHolder = new DrawableHolder();
        imageHolder.drawable = getResources().getDrawable(R.drawable.ic_default_avatar_small);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getMPActivity().getActionBarManager().reset();
        if (contentType == 1) {
            getMPActivity().getActionBarManager().setTitle(String.format(getString(R.string.fans_num_x), argNum));
        } else {
            getMPActivity().getActionBarManager().setTitle(String.format(getString(R.string.follows_num_x), argNum));
        }

        View v = inflater.inflate(R.layout.user_fans_fragment, container, false);

        emptyView = (TextView)v.findViewById(R.id.tvw_nofans);
        if (contentType == 1) {
            emptyView.setText(R.string.nofans);
        } else {
            emptyView.setText(R.string.nofollewings);
        }

        listView = (PullToRefreshListView)v.findViewById(R.id.listview_fans);
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new FansRefreshListener(this));
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new UserItemClickListener(this));

        // The adapter outlives the view, so a recreated view reattaches the existing adapter and
        // its data without a new request.
        if (adapter == null) {
            adapter = new FansAdapter(this);
            listView.setAdapter(adapter);
            // Page 1 is requested only when a network is available; otherwise a no-network message
            // is shown and nothing loads.
            if (NetworkUtils.isNetworkAvailable(getCacheActivity()))loadPage(page, true);
            else showDialogOnUi(getString(R.string.error_no_net));
        } else {
            listView.setAdapter(adapter);
        }
        return v;
    }

    /**
     * Only page 1 is requested with saveCache true. Pages reached by pulling from the end pass
     * false. contentType 1 calls getFollowers, any other value calls getFriends, both for uid.
     */
    void loadPage(int currentPage, boolean saveCache) {
        // A new callback per request carries that request's page and cache flag, rather than
        // reading page later.
        FansCallback callback = new FansCallback(this,saveCache, currentPage);
        // OAuth credentials are reloaded from preferences on every request.
        FriendshipApi api = new FriendshipApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
        if (contentType == 1) {
            api.getFollowers(uid, new CommentParams2(currentPage), (ApiCallback) callback);
        } else {
            api.getFriends(uid, new CommentParams2(currentPage), (ApiCallback) callback);
        }
    }

    /**
     * Turns the button into a disabled label with no background. It shows follow_eachohter text
     * when isFollowed_by is true, otherwise following_it.
     */
    void updateFollowButton(FanTypeUser user, Button followEachOtherBtn) {

        followEachOtherBtn.setBackgroundResource(0);
        followEachOtherBtn.setTextColor(getResources().getColor(R.color.input_limit));
        followEachOtherBtn.setEnabled(false);
        if (user.isFollowed_by()) {
            followEachOtherBtn.setText(R.string.follow_eachohter);
        } else {
            followEachOtherBtn.setText(R.string.following_it);
        }
    }

    /**
     * Inflates the footer once and reuses that instance, so FansRefreshListener can remove it by
     * reference.
     */
    final void addFooter() {
        if (footerView == null) {
            footerView = LayoutInflater.from(MeiPaiApplication.getInstance())
                    .inflate(R.layout.user_homepage_item_footer_nomorephotoes, null);
        }
        listView.getRefreshableView().addFooterView(footerView);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Debug.error(TAG, "onresume");
        // Past page 2 the reload is handed to FansRefreshTask; otherwise page * pageSize rows are
        // read here, e.g. 40 for page 2.
        if (page > 2) {
            new FansRefreshTask(this).execute();
        } else {
            if (contentType == 1) {
                fans = UserDbHelper.getInstance().getFans(uid, page * pageSize);
            } else {
                fans = UserDbHelper.getInstance().getFollowers(uid, page * pageSize);
            }
            if (adapter != null)adapter.notifyDataSetChanged();
        }
    }

    final void refreshAdapter() {
        if (adapter != null)adapter.notifyDataSetChanged();
    }

}
