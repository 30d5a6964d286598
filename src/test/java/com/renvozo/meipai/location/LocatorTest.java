package com.renvozo.meipai.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.bean.GeoBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocatorTest {

	@Test
	public void systemFixReachesTheObserver() throws Exception {
		// The singleton keeps the LocationManager of the first test's application: start afresh.
		Field instance = Locator.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		LocationManager manager = (LocationManager) MeiPaiApplication.getInstance()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final List<GeoBean> fixes = new ArrayList<GeoBean>();
		Locator.getInstance().requestLocate(new LocateObserver() {
			@Override
			public void onLocated(GeoBean geoBean) {
				fixes.add(geoBean);
			}
		});

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(113.93);
		shadowOf(manager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, fixes.size());
		assertEquals(22.54, fixes.get(0).getLatitude(), 1e-9);
		assertEquals(113.93, fixes.get(0).getLongitude(), 1e-9);
	}
}
