/*
 * Posts a photo with a place, opens its detail as its owner and checks the place line. It then
 * clicks that line and builds the map screen from the intent the detail started.
 */
package com.renvozo.meipai.ui;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.params.SearchParams;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The map screen as the photo detail opens it from the photo's place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class ShowLocationActivityTest {
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();

	@Test
	public void placeOfThePhotoOpensOnTheMapWithAShortTitle() throws Exception {
		OauthBean ann = signUp("ann@example.com", "安娜");
		// The place reaches the server through postPhoto's params, so the detail shows the text
		// set here.
		GeoBean geo = new GeoBean(39.908, 116.466);
		geo.setLocation("北京市朝阳区建国路八十八号");
		SearchParams params = new SearchParams();
		params.setGeo(geo);
		PhotoBean photo = ScreenTestSupport.postPhoto(ann, params);
		logIn(ann);
		PhotoDetailActivity detail = ScreenTestSupport.openDetail(photo);
		TextView place = (TextView) detail.findViewById(R.id.tv_photo_detail_row_photo_part_location);
		// The detail shows the same text as was set, not shortened.
		assertEquals("北京市朝阳区建国路八十八号", place.getText().toString());
		place.performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();

		ShowLocationActivity map = Robolectric.buildActivity(ShowLocationActivity.class, intent).setup().get();
		TextView title = (TextView) map.getActionBarManager().getView().findViewById(R.id.mp_actionbar_title);
		// The title keeps the place's first ten characters and appends three dots.
		assertEquals("北京市朝阳区建国路八...", title.getText().toString());
		// The no-map notice staying hidden, together with the activity not finishing, shows that
		// the map screen accepted the intent.
		assertEquals(View.GONE, map.findViewById(R.id.tvw_no_map).getVisibility());
		assertFalse(map.isFinishing());
	}
}
