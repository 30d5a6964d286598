/*
 * Shows the cities in which one user has photos, as a pull-to-refresh list that falls back to an
 * empty-state image and text. Creating the view starts LocalCityLoadThread, which reads cached
 * cities from the database and then asks the handler to fetch from the server. OnlineCityCallback
 * stores the server result, saves it and posts MSG_CITIES_LOADED. View changes go through the
 * CityHandler field, while the adapter, handler, listeners, callback and load thread read and
 * write the package-private fields cities, uid, adapter and listView directly.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.PhotoApi;
import com.renvozo.meipai.bean.photobean.CityBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.UserHomepageDbHelper;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.util.bitmapfun.util.DrawableHolder;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class CityListFragment extends CacheListFragment {

	public static final String TAG = CityListFragment.class.getName();
	PullToRefreshListView listView;
	/**
	 * Shared list shown by CityAdapter; the handler and OnlineCityCallback replace it, and
	 * onPhotoDeleted edits it in place.
	 */
	ArrayList<CityBean> cities;
	CityAdapter adapter;
	long uid;
	/**
	 * Carries the gray loading drawable passed with every thumbnail load in CityAdapter.
	 */
	DrawableHolder imageWorker;
	/**
	 * Message codes handled by CityHandler.
	 */
	static final int MSG_CITIES_LOADED = 1;
	private final int MSG_SECOND = 2;
	static final int MSG_ERROR = 3;
	static final int MSG_REFRESH = 4;
	static final int MSG_LOAD_ONLINE = 5;
	/**
	 * True when uid is the signed-in user's own uid; it only chooses which empty-state text and
	 * image showCities uses.
	 */
	private boolean isOwnProfile = false;

	private ImageView noPhotoesImage;
	private TextView noPhotoesText;

	public CityListFragment() {
		super();
	}

	/**
	 * The uid travels in the arguments bundle under ARG_UID, so it survives the system recreating
	 * the fragment and is read back in onCreate.
	 */
	public static CityListFragment newInstance(long uid) {
		CityListFragment ret = new CityListFragment();
		Bundle args = new Bundle();
		args.putLong("ARG_UID", uid);
		ret.setArguments(args);

		return ret;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = getArguments().getLong("ARG_UID");
		if (uid == OauthPreferences.loadOauth(getCacheActivity()).getUid()) {
			isOwnProfile = true;
		}
		imageWorker = new DrawableHolder();
		imageWorker.drawable = getResources().getDrawable(R.drawable.loading_bg_gray);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.user_homepage_viewpager_cities,
				container, false);
		noPhotoesText = (TextView) ret.findViewById(R.id.tvw_no_photoes);
		noPhotoesImage = (ImageView) ret.findViewById(R.id.ivw_no_cities);
		listView = (PullToRefreshListView) ret
				.findViewById(R.id.listview_cities);
		initListView();
		// Loads from the database only when no cities are held yet, so a view rebuilt with cities
		// already in memory skips the reload.
		if (cities == null || cities.size() == 0) {
			loadLocalCities();
		}
		return ret;
	}

	/**
	 * Built with the default Handler constructor, so it posts to the looper of the thread that
	 * constructs the fragment; LocalCityLoadThread relies on it to reach that thread from its own.
	 */
	Handler handler = new CityHandler(this);

	private void initListView() {
		// Only a pull down from the top is allowed, which is the one mode CityRefreshListener acts
		// on.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new CityRefreshListener(this));
		listView.setOnItemClickListener(new CityItemClickListener(this));
		adapter = new CityAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Starts a server request for the given uid using the signed-in user's stored credentials; the
	 * result arrives in OnlineCityCallback rather than as a return value.
	 */
	void loadOnlineCities(long uid) {
		// 查找服务器照片数据
		PhotoApi api = new PhotoApi(OauthPreferences.loadOauth(getCacheActivity()));
		api.getCitiesTimeline(uid, new OnlineCityCallback(this));
	}

	void showCities(ArrayList<CityBean> cities) {
		// A non-empty list hides the empty state and redraws; otherwise the list is hidden and
		// isOwnProfile picks the empty text and image. Both paths end the refresh animation, which
		// is how a pull-to-refresh finishes after a successful load.
		if (cities != null && cities.size() > 0) {
			noPhotoesText.setVisibility(View.GONE);
			noPhotoesImage.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (adapter != null)
				adapter.notifyDataSetChanged();
		} else {
			noPhotoesText.setVisibility(View.VISIBLE);
			noPhotoesImage.setVisibility(View.VISIBLE);
			if (isOwnProfile) {
				noPhotoesText.setText(R.string.no_myhomepage_cities);
				noPhotoesImage
						.setBackgroundResource(R.drawable.ic_homepage_city_nophotoes);
			} else {
				noPhotoesText.setText(R.string.no_photoes);
				noPhotoesImage
						.setBackgroundResource(R.drawable.ic_homepage_photo_nophotoes);
			}
			listView.setVisibility(View.GONE);
		}
		listView.onRefreshComplete();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			// Pops back to and including the entry named TAG when the back stack has entries,
			// otherwise closes the activity.
			if (getCacheActivity().getSupportFragmentManager()
					.getBackStackEntryCount() > 0) {
				getCacheActivity().getSupportFragmentManager().popBackStack(
						TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				getCacheActivity().finish();
			}
			break;
		}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadLocalCities() {
		// The database read runs on a new thread, and its results come back through handler
		// messages.
		LocalCityLoadThread loadThread = new LocalCityLoadThread(this);
		loadThread.start();
	}

	public void onPhotoDeleted(String action, Object data) {
		if (action == "ACTION_PHOTO_DELETE") {
			PhotoBean pb = (PhotoBean) data;
			if (pb != null) {
				// Searches every city's photos for the deleted id and stops at the first match.
				for (int i = 0; i < cities.size(); i++) {
					CityBean cb = cities.get(i);
					ArrayList<PhotoBean> pbs = cb.getPhotos();
					// A city the server lists without photos has no photos list.
					for (int j = 0; pbs != null && j < pbs.size(); j++) {
						PhotoBean obj = pbs.get(j);
						if (obj.getId() == pb.getId()) {
							PhotoBean result = pbs.remove(j);
							Debug.debug(TAG, "update removeResult=" + result
									+ " photoBean=" + obj);
							// The count is taken from photos_count rather than from the photos
							// list. A count of 1 drops to 0, which removes the city and deletes
							// its row for this uid; a count of 5 becomes 4, and the whole list is
							// saved again.
							int photoCount = cities.get(i).getPhotos_count() - 1;
							if (photoCount <= 0) {
								CityBean city = cities.remove(i);
								if (city != null) {
									UserHomepageDbHelper.getInstance()
											.deleteCity(uid, city.getCity());
								}
							} else {
								cities.get(i).setPhotos_count(photoCount);
								UserHomepageDbHelper.getInstance()
										.insertCities(uid, cities);
							}
							// The redraw goes through the handler with code 1, which also shows the
							// empty state once the last city is gone.
							Message m = new Message();
							m.obj = cities;
							m.what = MSG_CITIES_LOADED;
							handler.sendMessage(m);
							return;
						}
					}
				}
			}
		}
	}
}
