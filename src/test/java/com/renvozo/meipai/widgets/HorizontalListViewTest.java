package com.renvozo.meipai.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

	/** Thirty items, each 100 px wide. */
	static class WideItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 30;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) convertView;
			if (view == null) {
				view = new TextView(parent.getContext());
				view.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			view.setText("item " + position);
			return view;
		}
	}

	private static void touch(View view, int action, int time, int x) {
		MotionEvent ev = MotionEvent.obtain(0, time, action, x, 50, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void laysOutItemsScrollsByDragAndReportsTappedItem() {
		// A posted click is dropped while the window has no focus.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
		HorizontalListView list = new HorizontalListView(activity);
		final List<Integer> clicked = new ArrayList<Integer>();
		list.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(ListAdapterView<?> parent, View view, int position, long id) {
				clicked.add(position);
			}
		});
		list.setAdapter(new WideItemAdapter());
		activity.setContentView(list, new ViewGroup.LayoutParams(500, 100));
		shadowOf(Looper.getMainLooper()).idle();

		// 500 px show items 0 to 4, side by side.
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals(4, list.getLastVisiblePosition());
		assertEquals(200, list.getChildAt(2).getLeft());

		// A slow drag of 300 px to the left, less the touch slop, brings item 2 to the left edge.
		int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
		touch(list, MotionEvent.ACTION_DOWN, 0, 400);
		touch(list, MotionEvent.ACTION_MOVE, 10000, 300);
		touch(list, MotionEvent.ACTION_MOVE, 20000, 100);
		touch(list, MotionEvent.ACTION_UP, 30000, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getFirstVisiblePosition());
		assertEquals(-100 + slop, list.getChildAt(0).getLeft());
		assertEquals(7, list.getLastVisiblePosition());

		// A tap at x 50 hits item 3.
		touch(list, MotionEvent.ACTION_DOWN, 40000, 50);
		touch(list, MotionEvent.ACTION_UP, 40050, 50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, clicked.size());
		assertEquals(3, (int) clicked.get(0));
	}
}
