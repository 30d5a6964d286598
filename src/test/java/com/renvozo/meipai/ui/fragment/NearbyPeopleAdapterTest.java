/*
 * Checks that the nearby people adapter, which puts several people in each list row, shows a
 * partly filled last row with only the cells that hold someone visible.
 */
package com.renvozo.meipai.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.bean.nearby.NearbyPeopleBean;
import com.renvozo.meipai.bean.user.UserBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class NearbyPeopleAdapterTest {

	@Test
	public void aLastRowOfOnePersonIsShown() {
		ArrayList<NearbyPeopleBean> people = new ArrayList<NearbyPeopleBean>();
		for (int i = 0; i < 4; i++) {
			NearbyPeopleBean bean = new NearbyPeopleBean();
			bean.setUser(new UserBean());
			bean.setDistance(100 * i);
			people.add(bean);
		}
		NearbyPeopleAdapter adapter = new NearbyPeopleAdapter(new NearbyPeopleFragment(), MeiPaiApplication.getInstance(), people);

		// Four people give two rows, so the assertions imply three cells per row. Row 1 holds only
		// the fourth person. Its other two cells are INVISIBLE rather than GONE, so the row keeps
		// its full layout width.
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(1, null, new FrameLayout(MeiPaiApplication.getInstance()));
		ItemViewHolder2 cells = (ItemViewHolder2) row.getTag();
		assertEquals(View.VISIBLE, cells.views[0].getVisibility());
		assertEquals(View.INVISIBLE, cells.views[1].getVisibility());
		assertEquals(View.INVISIBLE, cells.views[2].getVisibility());
	}
}
