/*
 * Opens a CityPhotoesFragment for the tapped city in the container view and adds it to the back
 * stack under its TAG.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.R;

/**
 * 城市列表点击事件监听器
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	private final CityListFragment fragment;

	CityItemClickListener(CityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from the list position, so position 1 opens cities.get(0).
		fragment.replaceFragment(fragment.getCacheActivity(), CityPhotoesFragment
				.newInstance(fragment.uid, fragment.cities.get(position - 1)),
				CityPhotoesFragment.TAG, R.id.container, true);
	}
}
