/*
 * Fragment listing nearby people in a pull-to-refresh grid with a banner header. A refresh runs
 * location first: NearbyRefreshListener calls locateAndLoad, GeoLocateCallback stores geo and
 * calls loadFirstPage, and NearbyPeopleCallback posts the result to NearbyPeopleHandler. The
 * handler then edits peopleList and the list view on its own thread. Pulling from the end calls
 * loadNextPage with the same geo and filters. The package-private fields are the state these
 * helper classes share, and both the filter broadcast and the cached-list load end in handler
 * message 5, which starts this same refresh.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import com.renvozo.meipai.bean.nearby.NearbyPeopleBean;
import com.renvozo.meipai.location.Locator;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.meipai.widgets.NearbyBannerView;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmapfun.util.ImageWorker;
import com.renvozo.util.preference.PreferenceUtil;

import java.util.ArrayList;

/**
 * 附近的人
 * 
 */
public class NearbyPeopleFragment extends CacheListFragment {

    public static final String TAG = NearbyPeopleFragment.class.getName();

    public static NearbyPeopleFragment newInstance() {
        NearbyPeopleFragment fragment = new NearbyPeopleFragment();

        return fragment;
    }

    /**
     * Cleared on the first successful load that is not a pull from the start, which is when the
     * guide check runs.
     */
    boolean firstLoad = true;

    /**
     * True until the first pull from the start. Before then the last-updated label is left blank
     * and message 5 stays quiet about a missing network.
     */
    boolean firstPull = true;

    PullToRefreshListView refreshListView;
    TextView emptyView;

    ArrayList<NearbyPeopleBean> peopleList;
    NearbyPeopleAdapter adapter;

    View footerView;

    NearbyBannerView bannerView;
    private View bannerHeaderView;

    ArrayList<NearbyBannerBean> bannerList;

    GeoBean geo;

    /**
     * loadFirstPage resets this to 1, loadNextPage adds one, and handler message 2 takes one back
     * after a failure.
     */
    int page;

    /**
     * One object reused across requests; geo and page are set on it just before each call.
     */
    NearbyRequestParams requestParams;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment.
     */
    Handler handler = new NearbyPeopleHandler(this);

    ImageWorker imageFetcher;

    /**
     * Registered in onCreate and unregistered in onDestroy on the same activity.
     */
    private BroadcastReceiver receiver = new FilterChangeReceiver(this);

    private void loadPage(int page) {
        // Reads the saved oauth data anew for each page request.
        NearbyApi api = new NearbyApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()
                .getApplicationContext()));

        requestParams.setGeo(geo);
        requestParams.setPage(page);

        api.getNearbyPeople(requestParams, new NearbyPeopleCallback(this));
    }

    private void loadBanner(LayoutInflater inflater) {
        // A list kept from an earlier view is shown again without a new request.
        if (this.bannerList != null) {
            showBanner(this.bannerList);
        } else {
            bannerView = (NearbyBannerView) bannerHeaderView.findViewById(R.id.view_banner);

            CommonApi commonApi = new CommonApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
            BannerRequestParams params = new BannerRequestParams(BannerRequestParams.Feature.USER);
            commonApi.getBanners(params, new NearbyBannerCallback(this));
        }
    }

    void showBanner(ArrayList<NearbyBannerBean> beans) {
        if (bannerView != null) {
            // A banner widget that has already started only needs to be made visible again;
            // setBanners is only called when it has not started.
            if (this.bannerView.isStarted()) {
                this.bannerView.setVisibility(View.VISIBLE);
            } else {
                this.bannerView.setBanners(beans, new NearbyBannerListener(this));
            }
        }
    }

    private void loadLocalData() {
        LocalDataLoadThread thread = new LocalDataLoadThread(this);
        thread.start();
    }

    final void showNoMoreFooter() {
        // Inflated once and reused. Handler case 3 removes it again after a successful page.
        if (footerView == null) {
            footerView = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(
                    R.layout.user_homepage_item_footer_nomorephotoes, null);
        }

        refreshListView.getRefreshableView().addFooterView(footerView);
    }

    private void registerFilterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_FILTER");
        // Needs the activity, which exists by the time onCreate runs in the fragment lifecycle.
        getCacheActivity().registerReceiver(receiver, intentFilter);
    }

    final void locateAndLoad() {
        Locator.getInstance().requestLocate(new GeoLocateCallback(this));
    }

    final void updateFilterParams() {
        // Gender defaults to all and the time filter to 604800 when no filter was saved.
        requestParams
                .setFeature_gender(PreferenceUtil.getInt(
                        "KEY_NEARBY_FILTER_GENDER",
                        DefinedGender.ALL.getValue()));

        requestParams.setFeature_time(PreferenceUtil.getInt(
                "KEY_NEARBY_FLITER_TIME",
                604800));
    }

    final void loadFirstPage() {
        this.page = 1;
        this.loadPage(this.page);
    }

    final void loadNextPage() {
        this.page++;
        this.loadPage(this.page);
    }

    /**
     * Returns false before the list view exists.
     */
    public boolean isRefreshing() {
        return refreshListView != null
                && (refreshListView.getState() == State.MANUAL_REFRESHING || refreshListView
                        .getState() == State.REFRESHING);
    }

    public PullToRefreshListView getRefreshListView() {
        return refreshListView;
    }

    /**
     * Static, so the throttle is shared by every instance of this fragment.
     */
    private static long lastClickTime = 0;

    public boolean isThrottled() {
        long curTime = System.currentTimeMillis();
        long timeDelta = curTime - lastClickTime;

        // Accepted at 1000 ms, a click at 1500 ms gives a delta of 500 and is dropped without
        // moving lastClickTime. A click at 1900 ms then gives 900 and passes. A zero or negative
        // delta, as after a clock change, is let through.
        if (0 < timeDelta && timeDelta < 800) {
            return true;
        }

        lastClickTime = curTime;
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        imageFetcher = getCacheActivity().getImageFetcher();

        // Shows cached rows when nothing is listed yet; the thread then triggers a network
        // refresh.
        if (this.peopleList == null || this.peopleList.size() == 0) {
            this.loadLocalData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerFilterReceiver();

        this.peopleList = new ArrayList<NearbyPeopleBean>();
        this.requestParams = new NearbyRequestParams();

        // Must come after requestParams is created, since it writes into it.
        updateFilterParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nearby_people_fragment, container, false);

        if (DeviceUtils.isSdkAbove(10)) {
            ViewGroup viewRoot = (ViewGroup) view.findViewById(R.id.activity_root);
            viewRoot.setBackgroundResource(R.color.activity);
        }

        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_nearby_people);
        emptyView = (TextView) view.findViewById(R.id.tv_nearby_people_nodata);

        refreshListView.setOnRefreshListener(new NearbyRefreshListener(this));

        ListView actualListView = refreshListView.getRefreshableView();
        
        // The header view outlives view recreation, so it is detached from its old parent first; a
        // view can have only one parent.
        if(bannerHeaderView == null) {
        	bannerHeaderView = inflater.inflate(R.layout.nearby_banner, null);
        } else if (bannerHeaderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerHeaderView.getParent()).removeViewInLayout(bannerHeaderView);
        }
        
        actualListView.addHeaderView(bannerHeaderView);

        // The adapter wraps peopleList itself, so handler edits show after notifyDataSetChanged.
        adapter = new NearbyPeopleAdapter(this, MeiPaiApplication.getInstance()
                .getApplicationContext(), this.peopleList);

        actualListView.setAdapter(adapter);

        // Needs bannerHeaderView set above, because the banner view is looked up inside it.
        this.loadBanner(inflater);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getCacheActivity().unregisterReceiver(receiver);
        // The adapter checks this for null, so rows bound after destroy skip avatar loading.
        imageFetcher = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
