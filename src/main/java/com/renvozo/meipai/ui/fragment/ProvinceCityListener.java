/*
 * Shows the picked province and city joined by a space, and stores their region codes on the
 * edited user, with index 0 as the province and index 1 as the city.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.account.RegionData;
import com.renvozo.meipai.widgets.OnPickedListener;

class ProvinceCityListener implements OnPickedListener {
	final EditProfileFragment fragment;
	ProvinceCityListener(EditProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPicked(String provinceName, String cityName) {
		fragment.cityView.setText(provinceName + " " + cityName);
		int[] regionCodes = RegionData.findRegionCodes(provinceName, cityName);
		fragment.editUser.setProvince(regionCodes[0]);
		fragment.editUser.setCity(regionCodes[1]);
	}
}
