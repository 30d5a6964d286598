/*
 * Finds friends and searches users from the action bar. Its view holds the entries and a hidden
 * result list; onActivityCreated puts the search bar into the action bar and starts
 * LoadUnreadPhotosTask on a new thread. enterSearchMode, exitSearchMode and performSearch switch
 * between the entries and the results. They share fragmentType, keyword, page and users, and each
 * one sets or clears MainActivity's touch listener. A search asks UserSearchApi for one page and
 * hands SearchResultCallback that page number; loadNextPage reuses the stored keyword. Work from
 * other threads comes back through handler, for example refreshUi.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.PhotoApi;
import com.renvozo.meipai.api.UserSearchApi;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UnreadFriendsTrendsDao;
import com.renvozo.meipai.ui.AddContanctsFriendsActivity;
import com.renvozo.meipai.ui.AddWeiboFriendsActivity;
import com.renvozo.meipai.ui.FriendsTrendsActivity;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.meipai.ui.UserHomepageActivity;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.meipai.view.OnPromptClickListener;
import com.renvozo.meipai.view.ProgressDialogFragment;
import com.renvozo.meipai.view.SearchPromptPopup;
import com.renvozo.util.bitmapfun.util.DrawableHolder;
import com.renvozo.util.bitmapfun.util.ImageWorker;

import java.util.ArrayList;

/**
 * 好友: ways to find friends (Sina Weibo, contacts, people nearby), the entry to the friends' photo
 * feed with the avatars of up to three unread photos, and user search from the action bar with
 * paged results.
 */
public class FriendsFragment extends CacheListFragment implements View.OnClickListener, OnPromptClickListener {
	public static final String TAG = FriendsFragment.class.getName();

	/** NORMAL shows the entries; SEARCH the search bar and the results. */
	enum FriendsFragmentType {
		NORMAL, SEARCH
	}

	/**
	 * Rows asked for in each request, for both the user search and the unread friends feed.
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * Set to SEARCH only by enterSearchMode, and back to NORMAL by exitSearchMode and
	 * onActivityCreated.
	 */
	FriendsFragmentType fragmentType = FriendsFragmentType.NORMAL;
	ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();
	ArrayList<UserBean> users = new ArrayList<UserBean>();
	/**
	 * Callers use it to post back to the UI: dismissing the dialog, showing or checking the
	 * keyboard.
	 */
	Handler handler = new FriendsHandler(this);
	FriendsSearchAdapter adapter;
	long uid;

	PullToRefreshListView friendsListView;
	View noDataView;
	/**
	 * One slot per avatar view in the strip, filled in onCreateView, so the strip shows at most
	 * three avatars.
	 */
	ImageView[] avatarViews = new ImageView[3];
	ImageWorker imageWorker;
	DrawableHolder avatarLoadOptions;
	ProgressDialogFragment searchProgressDialog;
	SearchPromptPopup searchPrompt;
	EditText searchEditText;
	View searchDeleteButton;
	View searchView;
	View searchActionLayout;
	View homeAsUpView;
	View actionBarContainer;
	View fragmentContainer;
	View searchContainer;
	private TextView unreadBadge;
	private View avatarStrip;
	private View footerView;
	private String keyword;
	/**
	 * Page of the current search; performSearch resets it to 1 and loadNextPage raises it before
	 * each request.
	 */
	private int page = 1;

	public static FriendsFragment newInstance() {
		return new FriendsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The signed-in user's id, read once from the stored login.
		uid = OauthPreferences.loadOauth(MeiPaiApplication.getInstance()).getUid();
		avatarLoadOptions = new DrawableHolder();
		// Placeholder shown in an avatar slot while its image loads.
		avatarLoadOptions.drawable = getResources().getDrawable(R.drawable.ic_default_avatar_small);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.friends_fragment, container, false);
		fragmentContainer = view.findViewById(R.id.ll_friends_content);
		searchContainer = view.findViewById(R.id.fl_friends_search);
		View.OnClickListener entryListener = new FriendsFragmentClickListener(this);
		view.findViewById(R.id.tv_friends_add_from_sina_weibo).setOnClickListener(entryListener);
		view.findViewById(R.id.tv_friends_add_from_contacts).setOnClickListener(entryListener);
		view.findViewById(R.id.tv_friends_nearby_people).setOnClickListener(entryListener);
		view.findViewById(R.id.rl_friends_trends).setOnClickListener(entryListener);
		unreadBadge = (TextView) view.findViewById(R.id.tv_friends_trends_badge);
		avatarStrip = view.findViewById(R.id.ll_friends_trends_avatars);
		avatarViews[0] = (ImageView) view.findViewById(R.id.iv_friends_trends_avatar_0);
		avatarViews[1] = (ImageView) view.findViewById(R.id.iv_friends_trends_avatar_1);
		avatarViews[2] = (ImageView) view.findViewById(R.id.iv_friends_trends_avatar_2);

		friendsListView = (PullToRefreshListView) view.findViewById(R.id.lv_friends_search);
		noDataView = view.findViewById(R.id.tv_friends_search_nodata);
		adapter = new FriendsSearchAdapter(this);
		friendsListView.setAdapter(adapter);
		friendsListView.setOnItemClickListener(new FriendsItemClickListener(this));
		friendsListView.setOnRefreshListener(new FriendsRefreshListener(this));
		// Pull-to-refresh is off while the entries show; exitSearchMode turns it off again when
		// leaving a search.
		friendsListView.setMode(Mode.DISABLED);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read here rather than in onCreate because the image fetcher belongs to the host
		// activity.
		imageWorker = getCacheActivity().getImageFetcher();
		ActionBar actionBar = getBaseActivity().getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(createSearchBar());
		// A view made again starts from the entries.
		fragmentType = FriendsFragmentType.NORMAL;
		// The unread-photo lookup runs off the UI thread.
		new Thread(new LoadUnreadPhotosTask(this)).start();
	}

	private View createSearchBar() {
		View bar = LayoutInflater.from(getBaseActivity()).inflate(R.layout.friends_actionbar_part, null);
		actionBarContainer = bar;
		searchActionLayout = bar.findViewById(R.id.ll_friends_search_action);
		searchView = bar.findViewById(R.id.ll_friends_search_view);
		homeAsUpView = bar.findViewById(R.id.iv_friends_home_as_up);
		searchEditText = (EditText) bar.findViewById(R.id.et_friends_search);
		searchDeleteButton = bar.findViewById(R.id.ib_friends_search_delete);
		searchActionLayout.setOnClickListener(this);
		homeAsUpView.setOnClickListener(this);
		searchDeleteButton.setOnClickListener(this);
		searchEditText.addTextChangedListener(new FriendsSearchTextWatcher(this));
		searchEditText.setOnEditorActionListener(new FriendsSearchEditorListener(this));
		// The prompt is anchored to the bar and reports taps through onPromptClick.
		searchPrompt = new SearchPromptPopup(bar);
		searchPrompt.setListener(this);
		return bar;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_friends_search_action:
			enterSearchMode();
			break;
		case R.id.iv_friends_home_as_up:
			exitSearchMode();
			break;
		case R.id.ib_friends_search_delete:
			// Clearing the field also fires FriendsSearchTextWatcher, as typing does.
			searchEditText.setText("");
			break;
		default:
			break;
		}
	}

	/** The prompt under the bar ("search for ..."). */
	@Override
	public void onPromptClick() {
		performSearch();
	}

	/**
	 * The bar slides to the search field and the entries fade to the results; until a search is
	 * sent, a tap below the bar leaves the search again.
	 */
	final void enterSearchMode() {
		fragmentType = FriendsFragmentType.SEARCH;
		// The x offset runs from one bar-width to zero, so the bar slides in from the right: a 360
		// px wide bar starts at 360 px and reaches 0 after 200 ms.
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		slide.setDuration(200);
		slide.setAnimationListener(new FriendsSwitchAnimationListener(this));
		actionBarContainer.startAnimation(slide);
		// The entries fade from opaque to clear over the same 200 ms as the slide.
		Animation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(200);
		fade.setAnimationListener(new FriendsHintAnimationListener(this));
		fragmentContainer.startAnimation(fade);
		searchEditText.requestFocus();
		// 300 ms is later than both 200 ms animations, so the keyboard opens after they end.
		handler.postDelayed(new ShowInputMethodTask(this, searchEditText), 300);
		((MainActivity) getBaseActivity()).setTouchListener(new FriendsTouchListener(this));
	}

	/** Back to the entries: the field, the results and the keyboard go. */
	final void exitSearchMode() {
		fragmentType = FriendsFragmentType.NORMAL;
		((MainActivity) getBaseActivity()).setTouchListener(null);
		searchPrompt.dismiss();
		handler.post(new CheckInputMethodTask(this));
		searchEditText.setText("");
		searchView.setVisibility(View.GONE);
		homeAsUpView.setVisibility(View.GONE);
		searchActionLayout.setVisibility(View.VISIBLE);
		searchContainer.setVisibility(View.GONE);
		fragmentContainer.setVisibility(View.VISIBLE);
		// Old results are dropped, so the next search starts from an empty list.
		users.clear();
		adapter.notifyDataSetChanged();
		removeFooter();
		friendsListView.setMode(Mode.DISABLED);
	}

	/** First page of users whose nickname holds the typed text. */
	final void performSearch() {
		// Kept in a field, so later pages reuse this text even if the field changes.
		keyword = searchEditText.getText().toString().trim();
		searchPrompt.dismiss();
		((MainActivity) getBaseActivity()).setTouchListener(null);
		handler.post(new CheckInputMethodTask(this));
		// A new search always starts again from the first page.
		page = 1;
		searchProgressDialog = ProgressDialogFragment.newInstance(getString(R.string.loading));
		searchProgressDialog.show(getBaseActivity().getSupportFragmentManager(), "FriendsSearchProgress");
		// The answer of page 1 is kept only while the dialog is added.
		getBaseActivity().getSupportFragmentManager().executePendingTransactions();
		search(page);
	}

	final void loadNextPage() {
		// The page number rises before the request; the callback gets the new number.
		page++;
		search(page);
	}

	private void search(int page) {
		// The callback is given the page it answers, so it can tell a first page from a later one.
		new UserSearchApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance())).searchUsers(keyword,
				new CommentParams2(page, PAGE_SIZE), new SearchResultCallback(this, page));
	}

	/** Ends the wait for a search answer; callable from any thread. */
	final void refreshUi() {
		// Posted, so the dialog is dismissed on the handler's thread whichever thread called this.
		handler.post(new DismissDialogRunnable(this));
	}

	final void addFooter() {
		// Inflated once with the application context and reused after that.
		if (footerView == null) {
			footerView = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(
					R.layout.user_homepage_item_footer_nomorephotoes, null);
		}
		// Taking the footer off first means the same footer is never added twice; for example, two
		// calls in a row still leave one footer.
		removeFooter();
		friendsListView.getRefreshableView().addFooterView(footerView);
	}

	final void removeFooter() {
		if (footerView != null) {
			friendsListView.getRefreshableView().removeFooterView(footerView);
		}
	}

	/** The unread photos of friends, fetched anew; the cached ones were shown already. */
	final void loadFriendFeed() {
		// Only the first page of up to PAGE_SIZE unread photos is asked for.
		new PhotoApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance())).getUnreadFriendsTimeline(
				new CommentParams2(1, PAGE_SIZE), new FriendsPhotoListCallback(this));
	}

	final void setUnreadBadge(int count) {
		// Null until onCreateView has run, so an early call does nothing.
		if (unreadBadge == null) {
			return;
		}
		if (count > 0) {
			// A count of 150 shows "99+", 7 shows "7", and zero or less hides the badge.
			unreadBadge.setText(count > 99 ? "99+" : String.valueOf(count));
			unreadBadge.setVisibility(View.VISIBLE);
		} else {
			unreadBadge.setVisibility(View.GONE);
		}
	}

	/** The row of avatars under the feed entry. */
	final void setMainBottomVisible(boolean visible) {
		// Before the view exists the call does nothing.
		if (avatarStrip != null) {
			avatarStrip.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/** The feed is about to be read: no unread photos are left to show. */
	final void clearAllTrendsBadges() {
		// Memory, badge, strip and the database table are cleared together, so nothing unread
		// shows again on the next load.
		photos.clear();
		setUnreadBadge(0);
		setMainBottomVisible(false);
		UnreadFriendsTrendsDao.getInstance().deleteAll();
	}

	final void openFriendsTrends() {
		startActivity(new Intent(getBaseActivity(), FriendsTrendsActivity.class));
	}

	final void openAddWeiboFriends() {
		startActivity(new Intent(getBaseActivity(), AddWeiboFriendsActivity.class));
	}

	final void openAddContactsFriends() {
		startActivity(new Intent(getBaseActivity(), AddContanctsFriendsActivity.class));
	}

	/** The "people nearby" entry: the people page of the nearby tab. */
	final void refreshFriends() {
		((MainActivity) getBaseActivity()).showNearbyPage(1);
	}

	final void openUserHomepage(int position) {
		// A position outside users, such as -1 or users.size(), opens nothing.
		if (position < 0 || position >= users.size()) {
			return;
		}
		Intent intent = new Intent(getBaseActivity(), UserHomepageActivity.class);
		// The homepage gets the tapped user's id under ARG_UID.
		intent.putExtra("ARG_UID", users.get(position).getId());
		startActivity(intent);
	}

	/** Top of the action bar in the window, where touch coordinates start. */
	final int getDeviceAbsHeight() {
		int[] location = new int[2];
		actionBarContainer.getLocationInWindow(location);
		// location[1] is the y of the bar's top edge in window pixels.
		return location[1];
	}

	@Override
	public void onDestroyView() {
		// Clears the touch listener so MainActivity stops calling into this fragment once its
		// views are gone; the check skips it when the fragment is already detached.
		if (getBaseActivity() != null) {
			((MainActivity) getBaseActivity()).setTouchListener(null);
		}
		// Null if the search bar was never built; otherwise an open prompt is closed along with
		// the view.
		if (searchPrompt != null) {
			searchPrompt.dismiss();
		}
		super.onDestroyView();
	}
}
