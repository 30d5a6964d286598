package com.renvozo.meipai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.NearbyApi;
import com.renvozo.meipai.api.NearbyRequestParams;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.bean.nearby.POIBean;
import com.renvozo.meipai.ui.base.MPBaseFragmentActivity;
import com.renvozo.meipai.view.ProgressDialogFragment;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;

import java.util.ArrayList;

/**
 * Lists the places near a point page by page, the current place first. A tap returns the chosen
 * POIBean under KEY_POSITION with RESULT_OK.
 */
public class ChoosePOIActivity extends MPBaseFragmentActivity {

	/** Latitude and longitude of the point, as Strings. */
	public static final String KEY_LAT = "KEY_LAT";
	public static final String KEY_LON = "KEY_LON";
	/** The current place going in, the chosen one coming back. */
	public static final String KEY_POSITION = "KEY_POSITION";

	POIBean selectedPoi;
	ArrayList<POIBean> poiList;
	PoiListAdapter poiAdapter;
	/** Set once the entry equal to the current place has been dropped from a page. */
	boolean selectionRemoved;
	PullToRefreshListView pullToRefreshList;
	int currentPage = 1;
	final Handler handler = new PoiMessageHandler(this);

	private GeoBean geo;
	private View noMoreFooter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_poi);
		getActionBarManager().setTitle(R.string.choose_position);
		getActionBarManager().showHomeAsUp();

		Bundle extras = getIntent().getExtras();
		geo = new GeoBean(Double.parseDouble(extras.getString(KEY_LAT)), Double.parseDouble(extras.getString(KEY_LON)));
		selectedPoi = (POIBean) extras.getSerializable(KEY_POSITION);

		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.listview_pois);
		pullToRefreshList.setEmptyView(findViewById(R.id.tvw_no_pois));
		pullToRefreshList.setMode(Mode.PULL_FROM_END);
		pullToRefreshList.setOnRefreshListener(new PoiRefreshListener(this));
		pullToRefreshList.setOnItemClickListener(new PoiItemClickListener(this));
		loadPoiPage(currentPage);
	}

	/**
	 * Only the first page shows a progress dialog; later pages have the pull indicator.
	 */
	void loadPoiPage(int page) {
		NearbyRequestParams params = new NearbyRequestParams(geo);
		params.setPage(page);
		ProgressDialogFragment dialog = page <= 1 ? ProgressDialogFragment.newInstance(getString(R.string.requesting)) : null;
		new NearbyApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance())).getNearbyPois(params,
				new PoiListCallback(this, dialog, dialog == null ? null : getSupportFragmentManager()));
	}

	/**
	 * Called when a later page comes back empty: a footer tells that no more places follow.
	 */
	void showEmptyView() {
		if (noMoreFooter == null) {
			noMoreFooter = LayoutInflater.from(this).inflate(R.layout.user_homepage_item_footer_nomorephotoes, null);
			pullToRefreshList.getRefreshableView().addFooterView(noMoreFooter);
		}
	}

	@Override
	public void onActionItemSelected(MenuItem2 item) {
		if (item.getId() == R.id.mp_actionbar_home_as_up) {
			finish();
		}
	}
}
