/*
 * Hosts the Nearby screen, which is a two-page ViewPager (photos at 0, people at 1) driven by a
 * custom action bar with two tabs and a filter button. onCreateView finds the pager.
 * onActivityCreated then builds the tab bar and attaches the adapter, so the tab views exist
 * before any page-change callback can style them. NearbyClickListener, NearbyPageChangeListener
 * and NearbyFilterListener reach back into this fragment's fields and methods. Page fragments are
 * looked up by the "android:switcher:<pager id>:<position>" tag, the name FragmentPagerAdapter
 * gives its pages.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.R;
import com.renvozo.meipai.pager.TabPagerAdapter;
import com.renvozo.meipai.ui.ActionCallback;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.view.NearbyFilterDialogFragment;
import com.renvozo.util.debug.Debug;

public class NearbyFragment extends ToastFragment implements ActionCallback
{
	public static final String TAG		= NearbyFragment.class.getName();

	private TextView			photoTabText;
	private TextView			peopleTabText;
	private TextView			photoTabLine;
	private TextView			peopleTabLine;
	private RelativeLayout		photoTab;
	private RelativeLayout		peopleTab;
	private FrameLayout			filterButton;
	/**
	 * Public so the click listener and other callers can switch pages; it is assigned in
	 * onCreateView.
	 */
	public ViewPager			viewPager;
	private TabPagerAdapter		pagerAdapter;

	/**
	 * Package-visible so NearbyClickListener can hide the marker once the filter guide has been
	 * seen.
	 */
	ImageView					filterNotice;

	/**
	 * Shared by both tabs and the filter button; NearbyClickListener tells them apart by view id.
	 */
	private View.OnClickListener	tabClickListener	= new NearbyClickListener(this);

	/**
	 * Bolds and fully whitens the active tab, dims the other one and shows only the active tab's
	 * underline; any position other than 0 or 1 changes nothing.
	 */
	final void updateTabs(int position)
	{
		switch (position)
		{
		case 0:
			photoTabLine.setVisibility(View.VISIBLE);
			peopleTabLine.setVisibility(View.GONE);

			// Alpha 192 of 255 makes the inactive label roughly 75% opaque white.
			peopleTabText.setTextColor(Color.argb(192, 255, 255, 255));
			photoTabText.setTextColor(Color.argb(255, 255, 255, 255));

			peopleTabText.setTypeface(Typeface.DEFAULT);
			photoTabText.setTypeface(Typeface.DEFAULT_BOLD);
			break;
		case 1:
			photoTabLine.setVisibility(View.GONE);
			peopleTabLine.setVisibility(View.VISIBLE);

			peopleTabText.setTextColor(Color.argb(255, 255, 255, 255));
			photoTabText.setTextColor(Color.argb(192, 255, 255, 255));

			peopleTabText.setTypeface(Typeface.DEFAULT_BOLD);
			photoTabText.setTypeface(Typeface.DEFAULT);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false, and shows a prompt toast, when either page is still refreshing; the filter
	 * dialog is opened only on true.
	 */
	final boolean validateFilters()
	{
		boolean isRefresh = true;
		// Both page fragments must already have been added under the pager's switcher tags for
		// these lookups to find them.
		NearbyPhotoFragment fragment = (NearbyPhotoFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
		NearbyPeopleFragment peopleFragment = (NearbyPeopleFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
		if (fragment.isRefreshing() || peopleFragment.isRefreshing())
		{
			isRefresh = false;
			showToastResSafely(R.string.nearby_dialog_filter_prompt);
		}
		return isRefresh;
	}

	private ViewPager.OnPageChangeListener	pageChangeListener	= new NearbyPageChangeListener(this);

	public static NearbyFragment newInstance()
	{
		return new NearbyFragment();
	}

	/**
	 * Inflates the custom action bar view, stores its tab, label and underline views in fields,
	 * and wires the single click listener to both tabs and the filter button.
	 */
	private View createTabView()
	{
		View layout = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nearby_actionbar_tab_part, null);
		photoTab = (RelativeLayout) layout.findViewById(R.id.ll_nearby_actionbar_tab_photo);
		peopleTab = (RelativeLayout) layout.findViewById(R.id.ll_nearby_actionbar_tab_people);
		photoTabText = (TextView) layout.findViewById(R.id.tv_nearby_actionbar_tab_photo);
		peopleTabText = (TextView) layout.findViewById(R.id.tv_nearby_actionbar_tab_people);
		photoTabLine = (TextView) layout.findViewById(R.id.tv_nearby_actionbar_tab_photo_line);
		peopleTabLine = (TextView) layout.findViewById(R.id.tv_nearby_actionbar_tab_people_line);
		filterNotice = (ImageView) layout.findViewById(R.id.iv_nearby_actionbar_filter_notice);
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseActivity());
		// The notice marker shows until the first filter tap stores false under this key.
		if (preferences.getBoolean("SP_KEY_NEARBY_FILTER_GUIDE", true))
		{
			filterNotice.setVisibility(View.VISIBLE);
		}
		else
		{
			filterNotice.setVisibility(View.GONE);
		}
		peopleTab.setOnClickListener(tabClickListener);
		photoTab.setOnClickListener(tabClickListener);
		filterButton = (FrameLayout) layout.findViewById(R.id.fl_nearby_actionbar_filter);
		filterButton.setOnClickListener(tabClickListener);
		return layout;
	}

	private void initPager()
	{
		Log.v(TAG, TAG + "initParams");

		// Shows page 0 before the change listener is attached, so this initial selection does not
		// reach updateTabs.
		pagerAdapter = new TabPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * 展示popmeunu dialog
	 */
	final void showFilterDialog()
	{
		// Uses the activity's fragment manager, and the filter choice comes back through
		// NearbyFilterListener as a broadcast.
		FragmentManager manager = getBaseActivity().getSupportFragmentManager();
		NearbyFilterDialogFragment dialog = NearbyFilterDialogFragment.newInstance();
		dialog.setListener(new NearbyFilterListener(this));
		dialog.show(manager, NearbyFilterDialogFragment.TAG);
	}

	/**
	 * Runs after onCreateView, so viewPager is set; the custom tab view is built before initPager
	 * attaches the listener that styles those tabs.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		ActionBar actionBar = getBaseActivity().getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(createTabView());
		initPager();
	}

	/**
	 * The host must be a MainActivity, or the cast throws ClassCastException; double-tap events
	 * then arrive at onCallback.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		((MainActivity) activity).setDoubleTapListener(this);
	}

	/**
	 * Scrolls the list of the page now showing back to its first row; page 0 and page 1 keep their
	 * lists behind different getters.
	 */
	@Override
	public void onCallback()
	{
		int currentItem = viewPager.getCurrentItem();
		switch (currentItem)
		{
		case 0:
			((NearbyPhotoFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + currentItem)).getListView().getRefreshableView().setSelection(0);
			break;
		case 1:
			((NearbyPeopleFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + currentItem)).getRefreshListView().getRefreshableView().setSelection(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.v(TAG, TAG + "onCreate了");
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Only finds the pager here; the action bar and adapter are set up later in onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.nearby_fragment, container, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_nearby);
		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	public void selectPage(int position)
	{
		viewPager.setCurrentItem(position);
	}

	/**
	 * Switches to the photo page first, then asks that page to reload with refreshData(false); if
	 * the page fragment is not found it only logs an error.
	 */
	public void refreshPhotos()
	{
		viewPager.setCurrentItem(0);
		NearbyPhotoFragment photoFragment = (NearbyPhotoFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
		if (photoFragment != null)
		{
			photoFragment.refreshData(false);
		}
		else
		{
			Debug.error(TAG, "findFragmentByTag NearbyPhotoFragment == null");
		}
	}

	/**
	 * Assumes the base activity is a MainActivity and asks it to show the Nearby guide.
	 */
	public void backToMain()
	{
		((MainActivity) getBaseActivity()).showNearbyGuide();
	}
}
