/*
 * Drives the filter picker. Two tabs load their filter lists from XML resources into a list view,
 * and tapping an entry persists the choice and hands a new filter to the hosting activity through
 * EffectCallback. Each loaded list is padded with blank entries to fill the screen and then
 * reversed, so blanks sit at the start and the first XML filter ends at the last index.
 * filterIndex, the selected position, is shared by the highlight, the saved state and the getters,
 * while lastIndex, lastType and lastCount keep the selection of the tab left behind.
 */
package com.renvozo.camera;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.renvozo.camera.util.CameraBaseApplication;
import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.DeviceUtils;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.util.ResourcesUtils;
import com.renvozo.camera.widget.EffectListView;
import com.renvozo.camera.widget.RotationTextView;
import com.renvozo.render.FilterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParserException;

public class EffectFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private final static String TAG = "CameraEffectFragment";
	
	/**
	 * Null until the first load, then reused and cleared on every reload.
	 */
	ArrayList<EffectFilterItem> filterList = null;
	/**
	 * Selected list position, or -1 when nothing is selected in the current tab.
	 */
	int filterIndex;
	private EffectListAdapter adapter = new EffectListAdapter(this);
	private RelativeLayout layoutLomo;
	private RelativeLayout layoutBeauty;
	private boolean busy = false;
	/**
	 * Current tab: 1 for the lomo list, 0 for the beauty list, -1 before any load.
	 */
	private int filterType = -1;
	private int lastType = -1;
	private int lastIndex = -1;
	private int lastCount = -1;
	private int filterCount = 0;
	private int filterValue = 0;
	/**
	 * Name reported by getFilterName until a filter is restored or chosen.
	 */
	private String filterName = "原图";
	private Button showButton;
	private EffectListView listView;
	private RotationTextView labelLomo;
	private RotationTextView labelBeauty;
	
	private EffectCallback callback;
	Resources resources;
	
	/**
	 * Fills filterList from the XML resource id. Each filter tag gives name, label and integer
	 * type (default 0) from its first three attributes by position, and later attributes are
	 * matched by name for statisticsId and isNewFilter. A parse or read error is printed and the
	 * entries read so far are kept; the parser is closed in every case.
	 */
	private void loadFilters(int id)
	{
		if (filterList == null)
			filterList = new ArrayList<EffectFilterItem>();
		else
			filterList.clear();
		XmlResourceParser parser = ResourcesUtils.getResources2().getXml(id);
		try {
			while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlResourceParser.START_TAG) {
					if (parser.getName().equals("filter")) {
						int acount = 0;
						EffectFilterItem item = new EffectFilterItem(this);
						item.name = parser.getAttributeValue(0);
						item.label = parser.getAttributeValue(1);
						item.type = parser.getAttributeIntValue(2, 0);
						acount = parser.getAttributeCount();
						for (int i = 3; i != acount; ++i) {
							if (parser.getAttributeName(i).equals("statisticsId"))
								item.statisticsId = parser.getAttributeValue(i);
							else if (parser.getAttributeName(i).equals("isNewFilter"))
								item.isNew = parser.getAttributeBooleanValue(i, false);
						}
						filterList.add(item);						
					}
				} else if (parser.getEventType() == XmlResourceParser.END_TAG) {
					// skip
				} else if (parser.getEventType() == XmlResourceParser.TEXT) {
					// skip
				}
				parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
		// Padding happens before the reverse, so blank entries end up at the front and the first
		// XML filter lands at index filterCount - 1.
		padFilterList();
		Collections.reverse(filterList);
		filterCount = filterList.size();
	}
	
	/**
	 * Switches the tab visuals for id and loads the matching list. With isRestore false, it
	 * returns early if that tab is already shown; otherwise it closes through the callback,
	 * records the outgoing selection and picks a new filterIndex. With isRestore true, it keeps
	 * the filterIndex set in onCreate.
	 */
	private void applyEffect(int id, boolean isRestore)
	{
		int type = 0;
		int resId = 0;

		if (id == ResourceUtils.getViewId("rl_effect_lomo")) {
			labelLomo.setTextColor(ResourcesUtils.getResources2().getColor(ResourceUtils.getColorId("white")));
			labelBeauty.setTextColor(ResourcesUtils.getResources2().getColor(ResourceUtils.getColorId("text_effect_unchecked")));
			layoutLomo.setBackgroundResource(ResourceUtils.getDrawableId("camera_effect_right_b"));
			layoutBeauty.setBackgroundResource(ResourceUtils.getDrawableId("camera_effect_left_a"));
			type = 1;
			resId = ResourceUtils.getXmlId("effects_texiao");
		} else if (id == ResourceUtils.getViewId("rl_effect_beauty")) {
			labelLomo.setTextColor(ResourcesUtils.getResources2().getColor(ResourceUtils.getColorId("text_effect_unchecked")));
			labelBeauty.setTextColor(ResourcesUtils.getResources2().getColor(ResourceUtils.getColorId("white")));
			layoutLomo.setBackgroundResource(ResourceUtils.getDrawableId("camera_effect_right_a"));
			layoutBeauty.setBackgroundResource(ResourceUtils.getDrawableId("camera_effect_left_b"));
			resId = ResourceUtils.getXmlId("effects_meiyan");
		}

		if (!isRestore) {
			// The tab colors and backgrounds above are already updated even when this returns
			// early.
			if (filterType == type)
				return;
			callback.onClose();
			// When the tab being left has no selection, the earlier last* values are kept, which
			// lets an earlier selection come back.
			if (filterIndex != -1) {
				lastIndex = filterIndex;
				lastType = filterType;
				lastCount = filterCount;
			}

			loadFilters(resId);

			filterType = type;
			// lastType matches only when the tab being left had no selection. For example, pick
			// index 5 in beauty, switch to lomo without picking, then switch back: lastType 0
			// equals 0 and filterIndex returns to 5.
			if (lastType == filterType) {
				Debug.verbose(TAG, "mFilterIndex = " + filterIndex + " mLastFilterIndex = " 
						+ lastIndex);
				filterIndex = lastIndex;
			} else {
				Debug.verbose(TAG, "mLastFilterCount = " + lastCount + " mLastFilterIndex = " + 
						lastIndex);
				// A selection on the last item (the first XML filter) carries over as the last
				// item of the new list; any other selection becomes -1. For example, lastCount 8
				// and lastIndex 7 give filterCount - 1.
				if (lastIndex == lastCount - 1) {
					filterIndex = filterCount - 1;
				} else {
					filterIndex = -1;
				}
			}
		} else {
			filterType = type;
			loadFilters(resId);
		}
		listView.setAdapter(adapter);
		// With nothing selected, the list scrolls to its last item instead.
		if (filterIndex != -1)
			listView.setSelection(filterIndex);
		else
			listView.setSelection(filterCount - 1);
		Debug.verbose(TAG, "mFilterIndex = " + filterIndex);
		listView.invalidate();
	}
	
	void setItemVisible(ItemHolder holder, boolean ffVisible)
	{
		
		// findItemView yields null when the row is off screen, so there is nothing to change.
		if (holder == null) {
			return;
		}
		if (ffVisible) {
			holder.focusIcon.setVisibility(View.VISIBLE);
		} else {
			holder.focusIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Out-of-range positions, including -1, leave the highlight as it is. Otherwise the old row's
	 * focus icon is hidden before filterIndex moves, then shown on the new row.
	 */
	private void highlightItem(int position)
	{
		if (position < 0 || position >= adapter.getCount())
			return;
		ItemHolder holder = findItemView(filterIndex);
		if (holder != null)
			setItemVisible(holder, false);
		filterIndex = position;
		holder = findItemView(filterIndex);
		if (holder != null)
			setItemVisible(holder, true);
	}
	
	/**
	 * Returns the ItemHolder tagged on the visible row at filterIndex, turning the adapter
	 * position into a child index by subtracting the first visible position. Returns null when
	 * that row is not on screen.
	 */
	private ItemHolder findItemView(int position)
	{
		int firstPos = listView.getFirstVisiblePosition();
		int lastPos = listView.getLastVisiblePosition();
		if (filterIndex < firstPos || filterIndex > lastPos)
			return null;
		View view = listView.getChildAt(filterIndex - firstPos);
		if (view != null)
			return (ItemHolder) view.getTag();
		else
			return null;
	}
	
	private void bindClicks()
	{
		listView.setOnItemClickListener(this);
		showButton.setOnClickListener(this);
	}
	
	/**
	 * Loads the tab stored as the default effect type (0 beauty, 1 lomo) and falls back to the
	 * last item when nothing is selected. Then it highlights that item and takes filterValue and
	 * filterName from it, so the chosen index must lie inside the loaded list.
	 */
	private void restoreState()
	{
		int resId = CameraSettings.getEffectTypeDefaultIndex();
		if (resId == 0) {
			applyEffect(ResourceUtils.getViewId("rl_effect_beauty"), true);
		} else if (resId == 1) {
			applyEffect(ResourceUtils.getViewId("rl_effect_lomo"), true);
		}
		if (filterIndex == -1)
			filterIndex = filterCount - 1;
		// Turns off the list view's own state saving, so filter_index in onSaveInstanceState is
		// what carries the position across recreation.
		listView.setSaveEnabled(false);
		listView.setSelection(filterIndex);
		highlightItem(filterIndex);
		filterValue = adapter.getEntry(filterIndex).type;
		filterName = adapter.getEntry(filterIndex).name;
	}
	
	/**
	 * Appends blank items until the list holds as many entries as fit across the screen, at 61 dp
	 * per entry with 6 dp added to the width. For example, a width of 720 px at density 2 gives
	 * floor((720 + 12) / 122) = 6 slots, so four filters get two blanks. A list already at or
	 * above the slot count gets none.
	 */
	private void padFilterList()
	{
		int padNumber;
		int i;
		
		padNumber = (int)Math.floor((DeviceUtils.getScreenWidth() + 6.0F * DeviceUtils.getDensity()) 
				/ (61.0F * DeviceUtils.getDensity())) - filterList.size();
		Debug.verbose(TAG, "addItem2ListForFillView " + padNumber + " mFilterList.size() = " 
				+ filterList.size());
		if (padNumber > 0) {
			listView.setScrollListViewValue(true);
			for (i = 0; i < padNumber; ++i) {
				EffectFilterItem item = new EffectFilterItem(this);
				filterList.add(item);
			}
		} else
			listView.setScrollListViewValue(false);
	}
	
	/**
	 * Falls back to the type of the tab left behind when the current type is -1.
	 */
	public int getEffectType()
	{
		Debug.verbose(TAG, "getEffectType mFilterType = " + filterType);
		if (filterType == -1 && lastType != -1)
			return lastType;
		else
			return filterType;
	}
	
	public void setBusy(boolean value)
	{
		busy = value;
	}
	
	/**
	 * Reports the saved lastIndex when nothing is selected in the current tab.
	 */
	public int getEffectIndex()
	{
		Debug.verbose(TAG, "getEffectIndex mFilterIndex = " + filterIndex);
		if (filterIndex == -1 && lastIndex != -1)
			return lastIndex;
		else
			return filterIndex;
	}
	
	public String getFilterName()
	{
		return filterName;
	}
	
	public int getFilterValue()
	{
		// Padding entries have type -1, so negative values are reported as 0.
		return filterValue >= 0 ? filterValue : 0;
	}
	
	public String getStatisticsId()
	{
		// filterIndex must be within the list. The entry's statisticsId may still be null for
		// padding items or filters without that attribute.
		if (adapter != null && filterIndex >= 0) {
			return adapter.getEntry(filterIndex).statisticsId;
		} else
			return null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The hosting activity must implement EffectCallback, or this cast throws
		// ClassCastException.
		callback = (EffectCallback) activity;
	}
	
	@Override
	public void onClick(View view)
	{
		// busy is set before the work and cleared after each recognized view, so a click that
		// arrives during a tab switch is dropped.
		if (busy)
			return;
		busy = true;
		int lomo = ResourceUtils.getViewId("rl_effect_lomo");
		if (view.getId() == lomo) {
			applyEffect(lomo, false);
			busy = false;
		} else {
			int beauty = ResourceUtils.getViewId("rl_effect_beauty");
			if (view.getId() == beauty) {
				applyEffect(beauty, false);
				busy = false;
			} else {
				int show = ResourceUtils.getViewId("btn_effect_showOrdown");
				if (view.getId() == show) {
					// The show button toggles both tabs and the list together, using the list's
					// visibility as the current state.
					if (listView.getVisibility() == View.GONE) {
						layoutLomo.setVisibility(View.VISIBLE);
						layoutBeauty.setVisibility(View.VISIBLE);
						listView.setVisibility(View.VISIBLE);
						showButton.setBackgroundResource(ResourceUtils.getDrawableId("btn_close_effect_camera_selector"));
					} else {
						layoutLomo.setVisibility(View.GONE);
						layoutBeauty.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
						showButton.setBackgroundResource(ResourceUtils.getDrawableId("btn_show_effect_camera_selector"));
					}
					busy = false;	
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		resources = ResourcesUtils.getResources2();
		// A recreated fragment takes its index from the bundle (0 if absent); a fresh one uses the
		// persisted list index.
		if (savedInstanceState != null) {
			Debug.warn(TAG, "isRestore fragment!!!!");
			filterIndex = savedInstanceState.getInt("filter_index", 0);
		} else {
			filterIndex = CameraSettings.getEffectListIndex();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(ResourceUtils.getLayoutId("camera_effect_fragment"), null);
		
		listView = (EffectListView) view.findViewById(ResourceUtils.getViewId("lv_effect"));
		layoutLomo = (RelativeLayout) view.findViewById(ResourceUtils.getViewId("rl_effect_lomo"));
		layoutLomo.setOnClickListener(this);
		layoutBeauty = (RelativeLayout) view.findViewById(ResourceUtils.getViewId("rl_effect_beauty"));
		layoutBeauty.setOnClickListener(this);
		labelLomo = (RotationTextView) view.findViewById(ResourceUtils.getViewId("tv_effect_lomo"));
		labelBeauty = (RotationTextView) view.findViewById(ResourceUtils.getViewId("tv_effect_beauty"));
		showButton = (Button) view.findViewById(ResourceUtils.getViewId("btn_effect_showOrdown"));
		// The views must be found before restoreState, which loads the list and selects a row in
		// it.
		bindClicks();
		restoreState();
		
		return view;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (listView != null)
			listView.setAdapter(null);
		if (filterList != null)
			filterList.clear();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Taps on the row that is already selected, or taps made while busy, are ignored.
		if (filterIndex != position && !busy) {
            busy = true;
  
			EffectFilterItem item = adapter.getEntry(position);
			// Blank padding entries carry type -1 and can't be selected.
			if (item.type == -1) {
				busy = false;
				return;
			}
			setItemVisible(findItemView(filterIndex), false);
			filterIndex = position;
			setItemVisible((ItemHolder) view.getTag(), true);
			Debug.verbose(TAG, "filter " + item.name);
			// Persists the position, filter type, tab and statistics id so a later start can
			// restore them, then builds the filter object and hands it to the activity.
			CameraSettings.saveEffectListIndex(filterIndex);
			CameraSettings.saveEffectResIndex(item.type);
			CameraSettings.saveEffectTypeDefaultIndex(filterType);
			CameraSettings.setEffectStatisticsId(item.statisticsId);
			callback.onEffectChanged(FilterFactory.createFilter(item.type, CameraBaseApplication.getInstance()));
			filterValue = item.type;
			filterName = item.name;
			busy = false;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Read back in onCreate when the fragment is recreated.
		outState.putInt("filter_index", filterIndex);
	}
}
