package com.renvozo.util.preference;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

	@Test
	public void nearbyFilterSavedByTheDialogIsReadByTheLists() {
		// As NearbyFilterClickListener saves the choice: gender as text, time in seconds.
		PreferenceUtil.put("KEY_NEARBY_FILTER_GENDER", "male");
		PreferenceUtil.put("KEY_NEARBY_FLITER_TIME", 86400);

		// NearbyPhotoFragment, NearbyReceiver and NearbyPeopleFragment read it with getInt.
		assertEquals("male", PreferenceUtil.getInt("KEY_NEARBY_FILTER_GENDER", "all"));
		assertEquals(86400, PreferenceUtil.getInt("KEY_NEARBY_FLITER_TIME", 604800));
		// NearbyFilterDialogFragment reads it with get when it opens again.
		assertEquals("male", PreferenceUtil.get("KEY_NEARBY_FILTER_GENDER", "all"));
		assertEquals(Integer.valueOf(86400), PreferenceUtil.get("KEY_NEARBY_FLITER_TIME", 259200));
	}
}
