package com.renvozo.meipai.widgets.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.base.MPBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionBarViewTest {

	/** A screen as the app writes them: items filled in onHeaderReady, picks handled in onActionItemSelected. */
	public static class MenuScreen extends MPBaseFragmentActivity {
		final List<Integer> picked = new ArrayList<Integer>();

		@Override
		public void onHeaderReady(Menu2 menu) {
			menu.addItem(1).setTitleRes(R.string.common_confirm);
			SubMenu more = menu.addSubMenu(2).setIcon(R.drawable.ic_launcher);
			more.addItem(3).setTitleRes(R.string.common_settings);
		}

		@Override
		public void onActionItemSelected(MenuItem2 item) {
			picked.add(item.getId());
		}
	}

	@Test
	public void barShowsTitleHomeAndItemsAndRoutesClicks() {
		MenuScreen screen = Robolectric.buildActivity(MenuScreen.class).setup().get();
		ActionBar2 bar = screen.getActionBarManager();
		View root = bar.getView();
		bar.setTitle("附近");
		bar.showHomeAsUp();

		assertEquals("附近", ((TextView) root.findViewById(R.id.mp_actionbar_title)).getText().toString());
		View home = root.findViewById(R.id.mp_actionbar_home_as_up);
		assertEquals(View.VISIBLE, home.getVisibility());
		// First item in the left slot as text, the sub-menu in the right slot as an icon.
		TextView left = (TextView) root.findViewById(R.id.mp_actionbar_menu_left_title);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(screen.getString(R.string.common_confirm), left.getText().toString());
		View more = root.findViewById(R.id.mp_actionbar_menu_right_ic);
		assertEquals(View.VISIBLE, more.getVisibility());

		left.performClick();
		home.performClick();
		more.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_abs_popup_menu);
		list.performItemClick(null, 0, 0);

		assertEquals(3, screen.picked.size());
		assertEquals(1, (int) screen.picked.get(0));
		assertEquals(R.id.mp_actionbar_home_as_up, (int) screen.picked.get(1));
		assertEquals(3, (int) screen.picked.get(2));
		assertTrue(!popup.isShowing());
	}
}
