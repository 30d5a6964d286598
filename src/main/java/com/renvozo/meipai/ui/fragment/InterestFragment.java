/*
 * Fragment for picking up to six interests from categories fetched from the server, with the
 * chosen ones listed above a pager of category grids. onCreate copies the passed user's interests
 * into selectedInterests. onCreateView binds the views and either shows the static category cache
 * or requests categories; the request's callback reaches InterestHandler, which fills the cache
 * and calls showInterests. The checkbox and delete listeners edit selectedInterests and then call
 * refreshSelection. Done writes the selection back to the user and hands it to the host activity's
 * BundleListener.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.CommonApi;
import com.renvozo.meipai.bean.user.InterestBean;
import com.renvozo.meipai.bean.user.InterestCategoryBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.widgets.BanSlipGridView;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;

import java.util.ArrayList;

public class InterestFragment extends ToastFragment {
	/**
	 * Back-stack key used when popping this fragment.
	 */
	public static final String className = InterestFragment.class.getName();
	
	private UserBean user;
	/**
	 * The limit shown in the count text; the same six is also written out in
	 * InterestCheckedListener and InterestHandler.
	 */
	private final int maxInterests = 6;
	TextView emptyHint;
	TextView waitView;
	/**
	 * Chosen interests, shared with the chosen-list adapter and with the checkbox and delete
	 * listeners.
	 */
	ArrayList<InterestBean> selectedInterests = new ArrayList<InterestBean>();
	private final int actionDone = 1;
	private final int actionCancel = 2;
	TextView selectedCountView;


	GridView chosenGrid;
	ChosenInterestAdapter chosenAdapter;
	/**
	 * One adapter per non-null category, in the same order as pageViews.
	 */
	ArrayList<InterestAdapter> categoryAdapters;
	/**
	 * Static, so categories fetched once serve every later instance without a new request.
	 */
	static ArrayList<InterestCategoryBean> cachedCategories;

	private BundleListener editListener;
	
	ViewPager pager = null;
	ViewGroup dotGroup;
	/**
	 * One dot per page, rebuilt by showInterests; the dot of the selected page is red.
	 */
	ImageView[] dots = null;
	ArrayList<View> pageViews;
	Handler handler = new InterestHandler(this);

	private int getLabelColor(int index) {
		// Cycles through the three colours by category index; for example, index 4 gives 4 % 3 =
		// 1, the second entry.
		return labelColors[index % labelColors.length];
	}

	void showInterests(ArrayList<InterestCategoryBean> categories) {
		if (this.isDetached() == true || this.getBaseActivity() == null) return;
		// Hidden before the empty check, so an empty result leaves no waiting text.
		waitView.setVisibility(View.GONE);

		if (categories == null || categories.size() == 0) {
			return;
		}

		selectedCountView.setText(String.format(getString(R.string.my_selected_interests_num), selectedInterests.size(), maxInterests));
		if (selectedInterests != null && selectedInterests.size() > 0) {
			for (InterestBean interest : selectedInterests) {
				for (int i = 0; i < categories.size(); i++) {
					if (categories.get(i) != null && categories.get(i).getInterests() != null) {
						if (categories.get(i).getInterests().contains(interest)) {
							// Selected interests take their category's colour. The inner loop does
							// not stop at a match, so a later category wins for an interest found
							// in several.
							interest.setDrawableResource(getLabelColor(i));
						}
					}
				}
			}
		}

		chosenGrid.setAdapter(chosenAdapter);
		this.getBaseActivity().getLayoutInflater();
		LayoutInflater inflater = LayoutInflater.from(this.getBaseActivity());

		pageViews = new ArrayList<View>();
		categoryAdapters = new ArrayList<InterestAdapter>();
		for (int i = 0; i < categories.size(); i++) {
			View view = inflater.inflate(R.layout.my_interests_pager, null);
			BanSlipGridView gridView = (BanSlipGridView) view.findViewById(R.id.gv_interests);
			TextView titleView = (TextView) view.findViewById(R.id.tvw_title);
			InterestCategoryBean category = categories.get(i);
			// Null categories get no page and no adapter, so pageViews and categoryAdapters stay
			// aligned with each other.
			if (category != null) {
				titleView.setText(category.getDescription());
				InterestAdapter adapter = new InterestAdapter(this, categories.get(i), getLabelColor(i));
				categoryAdapters.add(adapter);
				gridView.setAdapter(adapter);
				pageViews.add(view);
			}
		}

		// Sized from pageViews, so there is exactly one dot per page; the first dot starts red to
		// match page 0.
		dots = new ImageView[pageViews.size()];
		for (int i = 0; i != dots.length; ++i) {
			ImageView dotImg = new ImageView(getBaseActivity());
			int length = MeiPaiApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.interest_pager_dot_length);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length,length);
			int spacing = MeiPaiApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.interest_pager_dot_spacing);
			params.setMargins(spacing, 0, spacing, 0);
			dotImg.setLayoutParams(params);
			dots[i] = dotImg;
			if (i == 0) {
				dots[i].setBackgroundResource(R.color.dot_red);
			} else {
				dots[i].setBackgroundResource(R.color.dot_gray);
			}

			dotGroup.addView(dotImg);
		}

		// Set only after pageViews is filled, since the pager adapter reads that list for its
		// count.
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new DotPageChangeListener(this));
	}

	final void requestInterests() {
		waitView.setText(R.string.requesting_interest);
		// Clears any retry listener, so taps while the request is pending do nothing.
		waitView.setOnClickListener(null);
		// The callback posts to handler, and the work continues in InterestHandler.
		new CommonApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext())).getInterests(new InterestRequestCallback(this));
	}

	/**
	 * An instance field set when the fragment is built, so it is ready before getLabelColor first
	 * runs.
	 */
	private int[] labelColors = {R.drawable.label_red_selector, R.drawable.label_yellow_selector, R.drawable.label_green_selector,};

	public static InterestFragment newInstance(Bundle args) {
		InterestFragment fragment = new InterestFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement BundleListener; the cast fails here at attach time rather
			// than when Done is pressed.
			editListener = (BundleListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement InterestEditListener");
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setCustomViewEnabled(true);
		Bundle args = getArguments();
		// Arguments must be present, and newInstance sets them. The interests are copied, so the
		// user's own list stays unchanged until Done.
		user = (UserBean) args.getSerializable("ARGS_USER");
		if (user!=null) {
			if (user.getInterests()!=null) {
				selectedInterests=new ArrayList<InterestBean>();
				selectedInterests.addAll(user.getInterests());
			}
		}
	}

	PagerAdapter pagerAdapter = new InterestPagerAdapter(this);

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle li) {
		{
			this.getMPActivity().getActionBarManager().setTitle(R.string.interest);
			this.getMPActivity().getActionBarManager().showHomeAsUp();
		}
		View view = inflater.inflate(R.layout.my_interests_fragment, viewGroup, false);
		selectedCountView = (TextView) view.findViewById(R.id.tvw_chosen_number);
		emptyHint = (TextView) view.findViewById(R.id.tvw_hint);
		if (selectedInterests != null && selectedInterests.size() > 0) {
			emptyHint.setVisibility(View.GONE);
		} else {
			emptyHint.setVisibility(View.VISIBLE);
		}
		
		chosenGrid = (GridView) view.findViewById(R.id.vg_chosen_interest);
		pager = (ViewPager) view.findViewById(R.id.vp_interests);
		waitView = (TextView) view.findViewById(R.id.tvw_wait_interests);
		dotGroup = (ViewGroup) view.findViewById(R.id.linearlayout_dot_group);
		// Starts at 0; showInterests or InterestHandler later writes the real count.
		selectedCountView.setText(String.format(getString(R.string.my_selected_interests_num), 0, maxInterests));
		chosenAdapter = new ChosenInterestAdapter(this);

		// Uses the static cache when present and fetches otherwise; a fetched result arrives
		// through handler.
		if (cachedCategories == null) {
			requestInterests();
		} else {
			showInterests(cachedCategories);
		}

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	CompoundButton.OnCheckedChangeListener checkedListener = new InterestCheckedListener(this);

	final void refreshSelection() {
		// Must be called after every change to selectedInterests so the chosen list, count text
		// and empty hint stay in step.
		chosenAdapter.notifyDataSetChanged();
		selectedCountView.setText(String.format(getString(R.string.my_selected_interests_num), selectedInterests.size(), maxInterests));
		if (selectedInterests.size() > 0) {
			emptyHint.setVisibility(View.GONE);
		} else {
			emptyHint.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void setTitleData(Menu2 menus) {
		super.setTitleData(menus);
		menus.addItem(actionDone).setTitleRes(R.string.common_done);
	}

	@Override
	public void setMessageData(MenuItem2 menu) {
		super.setMessageData(menu);
		switch (menu.getId()) {
		case R.id.mp_actionbar_home_as_up: {
			// Going back without Done pops the fragment and reports nothing to the host.
			this.getBaseActivity().popBackStack2(className);
			break;
		}
		case actionDone: {
			this.getBaseActivity().popBackStack2(className);
			if (editListener != null) {
				Bundle out = new Bundle();
				// The user object is updated in place with the current selection before it is sent
				// to the host.
				user.setInterests(selectedInterests);
				out.putSerializable("ARGS_USER", user);
				editListener.onResult(out);
			}
			break;
		}
		}
	}
}
