/*
 * Lets the user pick up to MAX_SELECTED friends from a paged bilateral-friend list, keeping the
 * picks in static lists so they outlive the fragment. On view creation it copies confirmedFriends
 * into the working selectedFriends. It then either reuses cached loadedFriends or requests
 * currentPage, and FriendsApiCallback posts the results to FriendsHandler, which appends pages and
 * builds the list adapter. The listener classes edit selectedFriends from taps in the list and the
 * grid; the Done item commits it to confirmedFriends, while the up button leaves without
 * committing. clearCache resets all of this shared state.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.FriendshipApi;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.meipai.view.ProgressDialogFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.bitmapfun.util.DrawableHolder;
import com.renvozo.util.net.NetworkUtils;

import java.util.ArrayList;

public class WithFriendsFragment extends CacheListFragment implements View.OnClickListener {

    public static final String TAG = WithFriendsFragment.class.getName();

    /**
     * The working selection, shared by both adapters and replaced by a copy of confirmedFriends
     * each time refreshViews runs.
     */
    static ArrayList<UserBean> selectedFriends = new ArrayList<UserBean>();
    /**
     * 最终用户返回时保存确认的好友
     */
    public static ArrayList<UserBean> confirmedFriends = new ArrayList<UserBean>();
    /**
     * Null until the first page arrives; FriendsHandler then takes the list over and appends each
     * later page to it.
     */
    static ArrayList<UserBean> loadedFriends;

    /**
     * 页码
     */
    static int currentPage = 1;

    TextView noFriendsView;

    TextView noNetworkView;

    PullToRefreshListView friendsList;

    FriendsListAdapter listAdapter;

    /**
     * Carries the default small avatar drawable and is passed with every avatar load.
     */
    DrawableHolder imageFetcher;

    SelectedAvatarAdapter selectedAdapter;

    GridView avatarGrid;

    TextView noSelectedView;

    ViewGroup selectedContainer;

    /**
     * 初始页码
     */
    private final int FIRST_PAGE = 1;

    private final int MSG_LOADED = 2;

    /**
     * Handler code for failures; obj carries the message text.
     */
    static final int MSG_ERROR = 3;

    /**
     * A page shorter than this is taken as the last one.
     */
    static final int PAGE_SIZE = 20;

    /**
     * Cap on selectedFriends, enforced by FriendItemClickListener.
     */
    static final int MAX_SELECTED = 20;

    /**
     * Row width that FriendsHandler uses to detect when the grid starts a new row.
     */
    static final int AVATAR_COLUMNS = 6;

    private View footerView;

    private ProgressDialogFragment progressDialog;

    /**
     * Set only while loading the first page, so later pages get no progress dialog.
     */
    private FragmentManager childFragmentManager;

    private FriendshipApi friendsApi;

    /**
     * Grid item count seen at the previous scroll check in FriendsHandler.
     */
    int selectedCount;

    private long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setCustomViewEnabled(true);

        // The API client is built once per fragment from the stored OAuth data.
        friendsApi = new FriendshipApi(OauthPreferences.loadOauth(getCacheActivity()));

        this.imageFetcher = new DrawableHolder();
        this.imageFetcher.drawable = getResources().getDrawable(R.drawable.ic_default_avatar_small);

        // Made before any view exists, because bindListeners attaches it to the grid.
        this.selectedAdapter = new SelectedAvatarAdapter(WithFriendsFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getBaseActivity().getActionBarManager().setTitle(R.string.remind_who);
        getBaseActivity().getActionBarManager().showHomeAsUp();
        final View layoutContent = inflater.inflate(R.layout.with_friends_fragment, container, false);

        this.noFriendsView = (TextView) layoutContent.findViewById(R.id.tvw_no_friends);
        this.noNetworkView = (TextView) layoutContent.findViewById(R.id.tvw_no_network);
        this.noSelectedView = (TextView) layoutContent.findViewById(R.id.tvw_no_selected);
        this.selectedContainer = (ViewGroup) layoutContent.findViewById(R.id.vg_selected_friends);

        this.avatarGrid = (GridView) layoutContent.findViewById(R.id.gridview_friends_avatar);

        this.friendsList = (PullToRefreshListView) layoutContent.findViewById(R.id.listview_frineds);

        // Listeners and the grid adapter must be bound before refreshViews, which may load data
        // and set the list adapter.
        bindListeners();

        refreshViews();
        return layoutContent;
    }

    void loadFriends(final int pageNum) {
        // Only the first page shows a progress dialog, which is created once and reused.
        if (pageNum <= 1) {// 仅第一页的时候加载进度条
            if (this.progressDialog == null) {
                this.progressDialog = ProgressDialogFragment.newInstance(getString(R.string.getting_friends_list));
            }
            childFragmentManager = getChildFragmentManager();
        } else {
            progressDialog = null;
            childFragmentManager = null;
        }
        friendsApi.getBilateralFriends(new CommentParams2(pageNum, PAGE_SIZE), new FriendsApiCallback(
                this, progressDialog, childFragmentManager));
    }

    /**
     * 删除已选中的头像（和网格列表项）
     * 
     * @param user
     */
    void removeSelected(UserBean user) {
        // Removes the first element equal to user; callers redraw the adapters afterwards.
        selectedFriends.remove(user);
        if (selectedFriends.size() == 0) {// 显示无选中提示
            noSelectedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清空缓存
     */
    public static void clearCache() {
        // Resets every shared list and the page number, so the next visit loads again from page 1.
        selectedFriends.clear();
        confirmedFriends.clear();
        loadedFriends = null;
        currentPage = 1;
    }

    private void bindListeners() {
        this.noNetworkView.setOnClickListener(this);
        // Pull from end stays on until a short page, or a cached last page, sets the mode to
        // DISABLED.
        this.friendsList.setMode(Mode.PULL_FROM_END);
        this.friendsList.setOnRefreshListener(new LoadMoreListener(WithFriendsFragment.this));
        this.friendsList.setOnItemClickListener(new FriendItemClickListener(WithFriendsFragment.this));

        // 已选列表
        this.avatarGrid.setOnItemClickListener(new SelectedAvatarClickListener(WithFriendsFragment.this));
        this.avatarGrid.setAdapter(selectedAdapter);
    }

    /**
     * A tap within 200 ms of the last accepted tap counts as fast, and only accepted taps move
     * lastClickTime. With an accepted tap at t, a tap at t+150 is rejected and one at t+250 is
     * accepted.
     */
    final boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean result;
        if ((currentTime - lastClickTime) > 200) {
            lastClickTime = currentTime;
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Built with Handler's no-argument constructor, so it handles messages on the looper of the
     * thread that created the fragment.
     */
    final Handler mHandler = new FriendsHandler(WithFriendsFragment.this);

    private void refreshViews() {
        // A shallow copy, so edits made before Done leave confirmedFriends unchanged.
        selectedFriends = (ArrayList<UserBean>) confirmedFriends.clone();
        if (selectedFriends.size() > 0) {
            noSelectedView.setVisibility(View.GONE);
        } else {
            noSelectedView.setVisibility(View.VISIBLE);
        }

        if (loadedFriends == null || loadedFriends.size() == 0) {
            // 无好友列表,尝试重新加载
            loadOrShowError();
        } else {
            listAdapter = new FriendsListAdapter(WithFriendsFragment.this);
            friendsList.setAdapter(listAdapter);
            // A size that is not a multiple of PAGE_SIZE means the last page was short. 45 friends
            // leave remainder 5, which stops paging and adds the footer once currentPage has
            // passed 1; 40 friends keep pulling enabled.
            if (loadedFriends.size() % PAGE_SIZE != 0) {// 最后一页
                friendsList.setMode(Mode.DISABLED);
                if (currentPage > FIRST_PAGE) {
                    addNoMoreFooter();
                }
            }

            noFriendsView.setVisibility(View.GONE);

            selectedContainer.setVisibility(View.VISIBLE);
        }
    }

    private void loadOrShowError() {
        // Without a network it shows a dialog and the retry text in place of the list.
        if (NetworkUtils.isNetworkAvailable(getCacheActivity())) {
            loadFriends(currentPage);
        } else {
            showDialogOnUi(getString(R.string.error_no_net));
            noNetworkView.setVisibility(View.VISIBLE);
            friendsList.setVisibility(View.GONE);
            selectedContainer.setVisibility(View.GONE);
        }
    }

    final void addNoMoreFooter() {
        if (footerView == null) {
            footerView = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(
                    R.layout.user_homepage_item_footer_nomorephotoes, null);
        }
        friendsList.getRefreshableView().addFooterView(footerView);
    }

    private void goBack() {
        // When back stack entries exist, it pops up to and including the entry named TAG.
        if (getCacheActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getCacheActivity().getSupportFragmentManager().popBackStack(WithFriendsFragment.TAG,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // 只有一个fragment的时候直接关闭activity
            getCacheActivity().finish();
        }

    }

    @Override
    public void setTitleData(Menu2 menu) {
        super.setTitleData(menu);
        // Item id 1 is the Done button, handled in setMessageData.
        MenuItem2 doneItem = menu.addItem(1);
        doneItem.setTitleRes(R.string.common_done);
    }

    @Override
    public void setMessageData(MenuItem2 item) {
        super.setMessageData(item);
        switch (item.getId()) {
            case 1:
                // Assigns the same list, so confirmedFriends and selectedFriends share it until
                // refreshViews copies it again. Control then falls through to goBack.
                confirmedFriends = selectedFriends;
            // $FALL-THROUGH$
            case R.id.mp_actionbar_home_as_up:
                // Reached by both Done and the up button; the up button leaves confirmedFriends as
                // it was.
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public static WithFriendsFragment newInstance() {
        return new WithFriendsFragment();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvw_no_network:
                // Tapping the no-network text retries the load.
                loadOrShowError();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
