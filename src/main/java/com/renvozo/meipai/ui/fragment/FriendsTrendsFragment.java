package com.renvozo.meipai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.PhotoApi;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.event.EventObservable;
import com.renvozo.meipai.event.EventObserver;
import com.renvozo.meipai.ui.PhotoDetailActivity;
import com.renvozo.meipai.ui.base.MPCacheFragmentActivity;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.meipai.ui.fragment.uploadphoto.UploadPhotoService;
import com.renvozo.util.bitmapfun.util.ImageResizer;
import com.renvozo.util.bitmapfun.util.ImageWorker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 好友动态: photos of the people I follow and my own, newest first. The cached feed shows first
 * (with my photos still uploading or failed at the top), then pages of 20 from the server.
 */
public class FriendsTrendsFragment extends CacheListFragment implements EventObserver {
	public static final String TAG = FriendsTrendsFragment.class.getName();

	private static final String ARG_GET_ONLINE_DATA = "ARG_GET_ONLINE_DATA";
	private static final int PAGE_SIZE = 20;

	ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();
	Handler handler = new FriendsTrendsHandler(this);
	NearbyPhotoAdapter adapter;
	int page = 1;
	boolean firstLoad = true;
	/** An upload ended while the page was not showing: reload when it shows again. */
	boolean needRefresh = false;

	PullToRefreshListView listView;
	View footerView;
	View noDataLayout;
	ImageWorker imageWorker;
	ImageResizer imageResizer;

	private BroadcastReceiver uploadReceiver = new UploadStateReceiver(this);

	/**
	 * @param online whether the server's feed is asked for after the cached one
	 */
	public static FriendsTrendsFragment newInstance(boolean online) {
		FriendsTrendsFragment fragment = new FriendsTrendsFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_GET_ONLINE_DATA, online);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomViewEnabled(true);
		EventObservable.getInstance().registerObserver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(UploadPhotoService.ACTION_RELEASE_SUCCESS_SHOW_IN_FRIENDTRENDS);
		filter.addAction(UploadPhotoService.ACTION_RELEASE_FAILED_SHOW_IN_FRIENDTRENDS);
		getCacheActivity().registerReceiver(uploadReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getMPActivity().getActionBarManager().setTitle(R.string.friends_trends);
		getMPActivity().getActionBarManager().showHomeAsUp();
		View view = inflater.inflate(R.layout.friends_trends_fragment, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_friends_trends);
		noDataLayout = view.findViewById(R.id.ll_friends_trends_nodata);
		view.findViewById(R.id.btn_friends_trends_add_friends).setOnClickListener(new FriendsTrendsClickListener(this));
		adapter = new NearbyPhotoAdapter(this, MeiPaiApplication.getInstance().getApplicationContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PhotoItemClickListener(this));
		listView.setOnRefreshListener(new TrendsRefreshListener(this));
		listView.setMode(Mode.PULL_FROM_START);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageWorker = getCacheActivity().getImageFetcher();
		imageResizer = new ImageResizer(MeiPaiApplication.getInstance(), -1);
		loadTrends(getArguments() == null || getArguments().getBoolean(ARG_GET_ONLINE_DATA, true));
	}

	@Override
	public void setMessageData(com.renvozo.meipai.widgets.actionbar.MenuItem2 item) {
		super.setMessageData(item);
		if (item.getId() == R.id.mp_actionbar_home_as_up) {
			getCacheActivity().finish();
		}
	}

	/**
	 * The cached feed for LoadTrendsThread: the ids of the cached rows joined by commas, and for
	 * each id whether it is a photo of mine not yet (or not) published.
	 */
	FriendsTrendsData buildTrendsQuery(ArrayList<PhotoBean> trends) {
		FriendsTrendsData data = new FriendsTrendsData(this);
		data.selectedIds = new HashMap<Long, Boolean>();
		if (trends != null && trends.size() > 0) {
			ArrayList<String> ids = new ArrayList<String>();
			for (PhotoBean photo : trends) {
				ids.add(String.valueOf(photo.getId()));
				data.selectedIds.put(photo.getId(), photo.isLocalData());
			}
			data.name = TextUtils.join(",", ids);
		}
		return data;
	}

	/** The cached feed, then the server's when online is true. */
	void loadTrends(boolean online) {
		new LoadTrendsThread(this, online).start();
	}

	void loadPage(int page) {
		new PhotoApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance())).getFriendsTimeline(
				new CommentParams2(page, PAGE_SIZE), new TrendsPhotoCallback(this));
	}

	void loadNextPage() {
		page++;
		loadPage(page);
	}

	/** An answer came: a voice note still playing stops, so the rows can change under it. */
	void refreshList() {
		adapter.stopPlaying();
	}

	void addFooter() {
		if (footerView == null) {
			footerView = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(
					R.layout.user_homepage_item_footer_nomorephotoes, null);
		}
		ListView list = listView.getRefreshableView();
		list.removeFooterView(footerView);
		list.addFooterView(footerView);
	}

	void openPhotoDetail(PhotoBean photo) {
		Intent intent = new Intent(getHostActivity(), PhotoDetailActivity.class);
		intent.putExtra("KEY_BUNDLE_PHOTO_BEAN", photo);
		startActivity(intent);
	}

	MPCacheFragmentActivity getHostActivity() {
		return getCacheActivity();
	}

	/** A photo liked, commented or deleted elsewhere: its row is read again from the database. */
	@Override
	public void onEvent(String eventType, Object object) {
		if (!TextUtils.isEmpty(eventType) && object != null && getCacheActivity() != null) {
			getCacheActivity().runOnUiThread(new PhotoUpdateRunnable(this, eventType, object));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			loadTrends(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		adapter.stopPlaying();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.clearAll();
		}
		getCacheActivity().unregisterReceiver(uploadReceiver);
		EventObservable.getInstance().unregisterObserver(this);
	}
}
