/*
 * Location observer that starts the first page load once a usable position arrives. The stored geo
 * is also what every later next-page request sends.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.location.LocateObserver;
import com.renvozo.meipai.location.Locator;
import com.renvozo.util.debug.Debug;

class GeoLocateCallback implements LocateObserver {
		final NearbyPeopleFragment fragment;
		
		GeoLocateCallback(NearbyPeopleFragment fragment) {
			this.fragment = fragment;
		}
		
        @Override
        public void onLocated(GeoBean geo) {
            if (geo != null && geo.isLegal()) {
                fragment.geo = geo;

                Debug.debug(Locator.TAG, "NearbyPeopleFragment -> geo=" + geo);

                fragment.loadFirstPage();
            } else {
            	fragment.showToastResSafely(R.string.locate_failed);
                fragment.handler.sendEmptyMessage(2);
            }
        }
    }
