/*
 * Shows a grid of one user's photos taken in one city, with pull-down to reload and pull-up for
 * the next page. On first view a LocalDataLoadThread posts cached rows and then asks for a remote
 * reload. Each request goes through loadPhotos, whose CityPhotoesCallback posts a message code
 * that CityPhotoesHandler applies to photos, page, refreshing and the grid mode. Deletion events
 * from EventObservable remove the matching photo and lower the count in the title.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.PhotoApi;
import com.renvozo.meipai.api.params.PagingParams;
import com.renvozo.meipai.bean.photobean.CityBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.event.EventObservable;
import com.renvozo.meipai.event.EventObserver;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.bitmapfun.util.DrawableHolder;

import java.util.ArrayList;

/**
 * Responsible for showing a grid of photo of the specified user in the
 * specified city
 */
public class CityPhotoesFragment extends CacheListFragment implements
        EventObserver {

    public static final String TAG = CityPhotoesFragment.class.getName();
    /**
     * uid, cityId, cityName and photoNum come from the arguments set by newInstance.
     */
    long uid;
    int cityId;
    String cityName;
    int photoNum;
    PullToRefreshGridView gridView;
    /**
     * Replaced wholesale on a refresh and extended on a page append, both by CityPhotoesHandler;
     * null until the first load.
     */
    ArrayList<PhotoBean> photos;
    CityPhotoesAdapter adapter;
    DrawableHolder imageConfig;

    /**
     * current page number, starting from 1
     */
    int page = 1;
    /**
     * Page length sent with every request; a result of at least this many items leaves pull-up
     * paging enabled.
     */
    int pageSize = 28;
    /**
     * Set by loadPhotos before the request so the callback and handler know whether to replace the
     * list rather than append to it.
     */
    boolean refreshing;

    /**
     * Message codes sent by CityPhotoesCallback and LocalDataLoadThread and switched on in
     * CityPhotoesHandler.
     */
    static final int MSG_SHOW_PHOTOS = 1;
    static final int MSG_SHOW_FIRST_PAGE = 2;
    static final int MSG_APPEND_PAGE = 3;
    static final int MSG_NO_MORE = 4;
    static final int MSG_EMPTY = 5;
    static final int MSG_ERROR = 6;
    static final int MSG_FETCH_REMOTE = 7;
    static final int MSG_DELETE_PHOTO = 8;

    public CityPhotoesFragment() {
    }

    /**
     * Copies the city's id, name and photo count into the arguments so they survive fragment
     * recreation.
     */
    static public CityPhotoesFragment newInstance(long uid, CityBean city) {
        CityPhotoesFragment fragment = new CityPhotoesFragment();
        int cityId = city.getCity();
        String name = city.getCity_name();
        Bundle args = new Bundle();
        args.putLong("ARG_UID", uid);
        args.putInt("ARG_CITYID", cityId);
        args.putString("ARG_CITYNAME", name);
        args.putInt("ARG_PHOTO_NUM", city.getPhotos_count());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setTitleData(Menu2 menu) {
        super.setTitleData(menu);
        // Item id 1 is matched in setMessageData to open the homepage.
        menu.addItem(1).setIconRes(R.drawable.menu_homepage);
    }

    @Override
    public void setMessageData(MenuItem2 menuItem) {
        super.setMessageData(menuItem);
        switch (menuItem.getId()) {
            case 1:
                openMainActivity();
                break;

            // Up pops back to the entry named TAG and everything above it; with an empty back
            // stack the activity is closed instead.
            case R.id.mp_actionbar_home_as_up:
                if (getCacheActivity().getSupportFragmentManager()
                        .getBackStackEntryCount() > 0) {
                    getCacheActivity().getSupportFragmentManager()
                            .popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    getCacheActivity().finish();
                }
                break;
        }
    }

    /** Removes a deleted photo from the grid. */
    @Override
    public void onEvent(String event, Object data) {
        // Searches by id and posts the position rather than removing the photo here, so the
        // removal, the count and the title are all updated inside CityPhotoesHandler. The search
        // stops at the first match.
        if (event == "ACTION_PHOTO_DELETE") {
            PhotoBean deleteBean = (PhotoBean) data;
            if (deleteBean != null) {
                for (int i = 0; i < photos.size(); i++) {
                    PhotoBean photo = photos.get(i);
                    if (photo.getId() == deleteBean.getId()) {
                        Message message = new Message();
                        message.arg1 = i;
                        message.what = MSG_DELETE_PHOTO;
                        handler.sendMessage(message);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Created with the fragment, so it is bound to the looper of the thread constructing it; every
     * list and grid change goes through it.
     */
    Handler handler = new CityPhotoesHandler(this);

    /**
     * Hook run by CityPhotoesHandler whenever paging stops.
     */
    final void onNoMoreData() {

    }

    /**
     * Hook run by the refresh listener before a pull-down reload.
     */
    final void onRefreshStart() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setCustomViewEnabled(true);
        uid = getArguments().getLong("ARG_UID");
        cityId = getArguments().getInt("ARG_CITYID");
        cityName = getArguments().getString("ARG_CITYNAME");
        photoNum = getArguments().getInt("ARG_PHOTO_NUM");
        // Holder with the gray loading drawable, passed with each thumbnail load by the adapter.
        imageConfig = new DrawableHolder();
        imageConfig.drawable = getResources().getDrawable(
                R.drawable.loading_bg_gray);
        // Registration here is paired with the unregister in onDestroy.
        EventObservable.getInstance().registerObserver(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The title is the city name followed by the formatted photo count; the delete handler
        // rebuilds it the same way.
        getMPActivity().getActionBarManager().setTitle(cityName + String.format(getString(R.string.photoes_num), photoNum));
        getMPActivity().getActionBarManager().showHomeAsUp();
        View view = inflater.inflate(R.layout.user_city_photoes_fragment,
                container, false);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.gridview_cityphotoes);
        // Both pull directions start enabled; the handler narrows to pull-down only once a short
        // or empty page shows there is no more.
        gridView.setMode(Mode.BOTH);
        gridView.setOnRefreshListener(new CityPhotoesRefreshListener(this));
        gridView.setOnItemClickListener(new CityPhotoItemClickListener(this));
        adapter = new CityPhotoesAdapter(this);
        gridView.setAdapter(adapter);

        // Skips the cache read when the view is recreated with photos still held, for example on
        // return from the back stack.
        if (photos == null || photos.size() == 0) {
            loadLocalData();
        }
        return view;
    }

    /** 刷新适配器 */
    final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadLocalData() {
        new LocalDataLoadThread(this).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventObservable.getInstance().unregisterObserver(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    void loadPhotos(int page, boolean refreshing) {
        this.refreshing = refreshing;
        PhotoApi api = new PhotoApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
        PagingParams params = new PagingParams(uid, cityId);
        // Offset receives the page length and total receives the page number, so page 2 sends 28
        // and 2.
        params.setOffset(pageSize);
        params.setTotal(page);
        api.getPhotosByCity(params, new CityPhotoesCallback(this, page));
    }

}
