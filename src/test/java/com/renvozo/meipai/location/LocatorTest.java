/*
 * Checks that a system location fix reaches a LocateObserver as a GeoBean with the same
 * coordinates. ScreenTestSupport.freshLocator returns the LocationManager that the fix is then
 * simulated on. The test registers its observer through requestLocate, simulates a GPS fix on the
 * shadow manager, and idles the main looper before asserting.
 */
package com.renvozo.meipai.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.ui.ScreenTestSupport;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocatorTest {

	@Test
	public void systemFixReachesTheObserver() throws Exception {
		LocationManager manager = ScreenTestSupport.freshLocator();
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
		// Runs the main looper's queued work, so any callback posted there has happened before the
		// count of 1 is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, fixes.size());
		assertEquals(22.54, fixes.get(0).getLatitude(), 1e-9);
		assertEquals(113.93, fixes.get(0).getLongitude(), 1e-9);
	}
}
