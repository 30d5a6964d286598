/*
 * Shows nearby photos in a pull-to-refresh list under a banner header, and keeps the state its
 * helper classes share through package-private fields. onCreate sets up the list, adapter and
 * request filters and registers a receiver, and onCreateView wires the list, header and banner
 * load. Pulls go through NearbyRefreshListener2 to loadNearbyList or loadMore, and requests answer
 * through NearbyPhotosCallback. NearbyHandler applies the results to photoList, adapter and
 * listView, and onDestroy undoes the registrations made in onCreate.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.CommonApi;
import com.renvozo.meipai.api.DefinedGender;
import com.renvozo.meipai.api.NearbyApi;
import com.renvozo.meipai.api.NearbyRequestParams;
import com.renvozo.meipai.api.params.BannerRequestParams;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.bean.nearby.NearbyBannerBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosCombinedBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.event.EventObservable;
import com.renvozo.meipai.event.EventObserver;
import com.renvozo.meipai.location.Locator;
import com.renvozo.meipai.ui.PhotoDetailActivity;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.meipai.ui.fragment.uploadphoto.UploadPhotoService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.meipai.widgets.NearbyBannerView;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmapfun.util.ImageResizer;
import com.renvozo.util.bitmapfun.util.ImageWorker;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.preference.PreferenceUtil;

import java.util.ArrayList;

/**
 * 照片流列表
 */
public class NearbyPhotoFragment extends CacheListFragment implements EventObserver {
	public static final String TAG = NearbyPhotoFragment.class.getSimpleName();
	public static final String CLASS_NAME = NearbyPhotoFragment.class.getName();

	/**
	 * Static, so the double-click window is shared by every instance of this fragment.
	 */
	private static long lastClickTime = 0;

	NearbyPhotoAdapter2 adapter;

	PullToRefreshListView listView;

	View footerView;

	TextView tv_nodata;

	/**
	 * 照片流列表
	 */
	ArrayList<NearbyPhotosCombinedBean> photoList;

	/**
	 * 当前地理坐标
	 */
	GeoBean geoBean;

	/**
	 * 请求参数
	 */
	NearbyRequestParams requestParams;

	private View headerView;

	public static NearbyPhotoFragment onCallback() {
		return new NearbyPhotoFragment();
	}

    private void loadPage(final int page, boolean bRequestFilter) {
        final NearbyApi nearbyApi = new NearbyApi(OauthPreferences.loadOauth(MeiPaiApplication
                .getInstance().getApplicationContext()));
        // Page and location are written into the shared requestParams, which already holds the
        // gender and time filters from onCreate or NearbyReceiver.
        requestParams.setPage(page);

        requestParams.setGeo(geoBean);

        // While loading is true, loadMore and refreshAction send nothing.
        loading = true;
        nearbyApi.getNearbyPhotos(requestParams, new NearbyPhotosCallback(this));
    }

	/**
	 * Banner相关
	 */
	NearbyBannerView bannerView;

	ArrayList<NearbyBannerBean> bannerList;

	private void loadBanner(LayoutInflater inflater) {

		// A list kept from an earlier view is shown at once; a banner request with the PHOTO
		// feature is made only when no list is held.
		if (bannerList != null) {
			showBanners(bannerList);
		} else {
			bannerView = (NearbyBannerView) headerView.findViewById(R.id.view_banner);
			final CommonApi api = new CommonApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
			BannerRequestParams params = new BannerRequestParams(BannerRequestParams.Feature.PHOTO);
			api.getBanners(params, new NearbyBannerCallback2(this));
		}

	}

    /**
     * 打开照片详情页
     *
     * @param photoBean
     */
    void openPhotoDetail(PhotoBean photoBean) {
        Intent intent = new Intent();
        intent.setClass(MeiPaiApplication.getInstance().getApplicationContext(), PhotoDetailActivity.class);
        intent.putExtra("KEY_BUNDLE_PHOTO_BEAN", photoBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

	private AdapterView.OnItemClickListener itemClickListener = new NearbyItemClickListener(this);

	/**
	 * Stays true until the first pull-from-start refresh, which then shows an empty last-updated
	 * label. NearbyHandler also checks it before offering the settings dialog.
	 */
	boolean initialRefresh = true;

	boolean firstLoad = true;

	void showBanners(ArrayList<NearbyBannerBean> bannerList) {
		if (bannerView != null) {
			// A banner view already started is only made visible again. Otherwise it gets its ad
			// space and the list, with BannerItemListener for show and hide callbacks. A null
			// bannerView skips everything.
			if (bannerView.isStarted()) {
				bannerView.setVisibility(View.VISIBLE);
			} else {
                bannerView.setAdSpace("nearbyPhoto");
				bannerView.setBanners(bannerList, new BannerItemListener(this));
			}
		}
	}

	final void resetAdapter() {
		if (adapter != null) {
			adapter.stopPlayback();
			adapter.releasePlayer();
		}
	}

	boolean loading = false;

	public boolean resumeRefresh = false;

	final void addFooter() {
		// The footer is inflated once and reused. Each call adds it to the list again, and
		// NearbyHandler removes it when new photos arrive.
		if (footerView == null) {
			footerView = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(
					R.layout.user_homepage_item_footer_nomorephotoes, null);
		}
		listView.getRefreshableView().addFooterView(footerView);
	}

	final void loadMore() {
		if (!loading) {
            // Incremented before the request; NearbyHandler decrements it again when loading
            // fails.
            page++;
            loadPage(page, false);
		}
	}

	final void refreshAction() {
		Debug.warn(TAG, TAG + "-refreshAction-start");
		if (!loading) {
			page = 1;
            loadPage(page, true);
		}
	}

	int page;

	final void loadNearbyList() {
		// Only asks Locator for a position; LocationCallback receives the result.
		Locator.getInstance().requestLocate(new LocationCallback(this));
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * fragment, so messages from callbacks are handled there.
	 */
	Handler handler = new NearbyHandler(this);

	@Override
	public void onEvent(String eventType, Object object) {
		// Events are applied on the UI thread. They are dropped when the type is empty, the object
		// is null or no activity is attached.
		if (!TextUtils.isEmpty(eventType) && object != null && getCacheActivity() != null) {
			getCacheActivity().runOnUiThread(new PhotoUpdateTask(this, eventType, object));

		}
	}

	ImageWorker imageWorker;
	ImageResizer imageResizer;
	boolean showGuide = true;

	/**
	 * 加载本地列表数据
	 */
	protected void refreshData(boolean notify) {
		// Each call creates and starts a new loader, passing notify through unchanged.
		LocalNearbyPhotosLoader loader = new LocalNearbyPhotosLoader(this, notify);
		loader.start();
	}

	public boolean isRefreshing() {
		return (listView != null)
				&& ((listView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING)
						|| (listView.getState() == PullToRefreshBase.State.REFRESHING));
	}

	public PullToRefreshListView getListView() {
		return listView;
	}

	public void registerReceiver2() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(UploadPhotoService.ACTION_RELEASE_SUCCESS_IN_NEARBY);
		filter.addAction(UploadPhotoService.ACTION_RELEASE_FAILED_SHOW_IN_NEARBY);
		filter.addAction("BROADCAST_ACTION_FILTER");
		// Needs an attached activity; onDestroy unregisters the same receiver from it.
		getCacheActivity().registerReceiver(mBroadcastReceiver, filter);
	}

	private BroadcastReceiver mBroadcastReceiver = new NearbyReceiver(this);;

	public boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;

		// A click counts as double only within 800 ms of the last recorded click, and only single
		// clicks update that record. With clicks at 1000, 1500 and 1900 ms, the second gives true
		// and the third, 900 ms after 1000, gives false. A zero or negative gap counts as single.
		if ((0 < timeD) && (timeD < 800)) {
			return true;
		}

		lastClickTime = time;
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		imageWorker = getCacheActivity().imageFetcher;
		imageResizer = new ImageResizer(MeiPaiApplication.getInstance(), -1);

		// Stored photos are loaded only when the list is empty, so existing contents are not
		// reloaded.
		if ((photoList == null) || (photoList.size() == 0)) {
			refreshData(true);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventObservable.getInstance().registerObserver(this);

		photoList = new ArrayList<NearbyPhotosCombinedBean>();
		adapter = new NearbyPhotoAdapter2(this, MeiPaiApplication.getInstance().getApplicationContext());

		requestParams = new NearbyRequestParams();
		// Reads the same preference keys that NearbyReceiver re-reads on a filter broadcast.
		requestParams.setFeature_gender(PreferenceUtil.getInt("KEY_NEARBY_FILTER_GENDER",
					DefinedGender.ALL.getValue()));
		// default: one week in seconds
		requestParams.setFeature_time(PreferenceUtil.getInt("KEY_NEARBY_FLITER_TIME", 604800));

		// Registered here rather than in onResume, so broadcasts also arrive while the fragment is
		// paused, and NearbyReceiver then sets resumeRefresh.
		registerReceiver2();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nearby_photo_fragment, container, false);
		if (DeviceUtils.isSdkAbove(Build.VERSION_CODES.GINGERBREAD_MR1)) {
			((ViewGroup) view.findViewById(R.id.activity_root)).setBackgroundResource(R.color.activity);
		}
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_nearby_photo);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nearby_photo_nodata);
		listView.setOnRefreshListener(new NearbyRefreshListener2(this));

		// headerView survives view recreation and is inflated only once; a recreated view takes it
		// from the old list first.
		if (headerView == null) {
			headerView = inflater.inflate(R.layout.nearby_banner, null);
		} else if (headerView.getParent() instanceof ViewGroup) {
			((ViewGroup) headerView.getParent()).removeViewInLayout(headerView);
		}
		// The header is added before setAdapter, which older ListView versions require.
		listView.getRefreshableView().addHeaderView(headerView);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		loadBanner(inflater);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (adapter != null) {
			adapter.release();
		}

        getCacheActivity().unregisterReceiver(mBroadcastReceiver);

		EventObservable.getInstance().unregisterObserver(this);
        imageWorker = null;
        imageResizer = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.stopPlayback();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set by NearbyReceiver when an upload broadcast arrived while the fragment was not
		// resumed. The stored list is reloaded once and the flag cleared.
		if (resumeRefresh) {
			refreshData(false);
			resumeRefresh = false;
		}
	}

}
