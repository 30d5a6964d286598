/*
 * Feeds a hand-built BDLocation to BaiduLocateListener and checks the city saved in the
 * preferences under Locator.KEY_BAIDU_CITY. The expected "深圳" is the k() override's string without
 * its final "市".
 */
package com.renvozo.meipai.location;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.baidu.location.BDLocation;
import com.renvozo.util.preference.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class BaiduLocateListenerTest {

	@Test
	public void cityFromAFixIsReadBackByTheUploadScreen() {
		BDLocation fix = new BDLocation() {
			@Override
			public String j() {
				return "广东省深圳市南山区";
			}

			@Override
			public String k() {
				return "深圳市";
			}
		};
		new BaiduLocateListener(Locator.getInstance()).a(fix);

		// UploadPhotoFragment2.initLocationAndCity reads the city back this way.
		assertEquals("深圳", PreferenceUtil.getString(Locator.KEY_BAIDU_CITY, null));
	}
}
