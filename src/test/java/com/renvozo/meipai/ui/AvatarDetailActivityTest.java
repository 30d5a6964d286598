/*
 * Opens AvatarDetailActivity with three avatars and start position 1, as a profile's avatar grid
 * would, then checks the action bar title and the bar toggling. The title reads position plus one
 * over the list size: the start gives "2/3" and paging to index 2 gives "3/3". A tap on the image
 * hides the bars and a second tap shows them again. barsShown builds the polling condition for
 * each state.
 */
package com.renvozo.meipai.ui;

import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.AvatarBean;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The avatar viewer as a profile's avatar grid opens it: the tapped position and the avatar list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class AvatarDetailActivityTest {
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();

	@Test
	public void pagesShowNOfTotalAndATapTogglesTheBars() throws Exception {
		// All three avatars point at the same default image. Only the count of 3 matters for the
		// title.
		ArrayList<AvatarBean> avatars = new ArrayList<AvatarBean>();
		for (int i = 1; i <= 3; i++) {
			AvatarBean avatar = new AvatarBean();
			avatar.setId(i);
			avatar.setAvatar(server.stub.baseUrl() + "/files/default_avatar.png!thumb");
			avatar.setAvatar_original(server.stub.baseUrl() + "/files/default_avatar.png");
			avatars.add(avatar);
		}
		// "extra_image" is the zero-based start index, so 1 opens on the second avatar.
		Intent intent = new Intent(MeiPaiApplication.getInstance(), AvatarDetailActivity.class).putExtra("extra_image", 1)
				.putExtra("EXTRA_AVATAR_LIST", avatars);
		final AvatarDetailActivity activity = Robolectric.buildActivity(AvatarDetailActivity.class, intent).setup().get();
		TextView title = (TextView) activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_title);
		assertEquals("2/3", title.getText().toString());

		((ViewPager) activity.findViewById(R.id.viewpager_avatar)).setCurrentItem(2);
		assertEquals("3/3", title.getText().toString());

		// The bars hide on a tap (or by themselves after a while), and the next tap brings them back.
		activity.findViewById(R.id.ivw_avatar_org).performClick();
		// The bar state is polled, because it need not change within performClick itself.
		waitFor(barsShown(activity, false));
		activity.findViewById(R.id.ivw_avatar_org).performClick();
		waitFor(barsShown(activity, true));
	}

	/**
	 * Compares the support action bar's isShowing with the wanted state, for waitFor to poll until
	 * they match.
	 */
	private static Callable<Boolean> barsShown(final AvatarDetailActivity activity, final boolean shown) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.getSupportActionBar().isShowing() == shown;
			}
		};
	}
}
