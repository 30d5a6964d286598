/*
 * Exercises FastScroller on a HorizontalListView of 40 sectioned rows. onScroll is called
 * directly, the scroller draws onto an offscreen 480 x 800 bitmap canvas, and touch events go
 * straight to its onTouchEvent. The checks are on getState after a scroll and after a thumb drag;
 * the draw calls have no assertions and pass as long as drawing does not throw.
 */
package com.renvozo.meipai.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastScrollerTest {

	/** 40 rows in four sections of ten, A to D. */
	static class Sections extends BaseAdapter implements SectionIndexer {
		@Override
		public int getCount() {
			return 40;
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
			TextView row = new TextView(parent.getContext());
			row.setText(String.valueOf(position));
			return row;
		}

		@Override
		public Object[] getSections() {
			return new String[] { "A", "B", "C", "D" };
		}

		@Override
		public int getPositionForSection(int section) {
			// Sections start at multiples of ten, so section 2 begins at row 20.
			return section * 10;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Integer division puts rows 0 to 9 in section 0, so row 25 falls in section 2, C.
			return position / 10;
		}
	}

	@Test
	public void scrollingShowsTheThumbAndDraggingItShowsTheSection() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HorizontalListView list = new HorizontalListView(activity);
		list.setAdapter(new Sections());
		// Laying out directly gives the list its 480 x 800 bounds without attaching it to a
		// window.
		list.layout(0, 0, 480, 800);
		FastScroller scroller = new FastScroller(activity, list);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

		// Scrolled to row 1 and back to the top: the thumb shows at the top of the right edge.
		scroller.onScroll(list, 1, 5, 40);
		scroller.onScroll(list, 0, 5, 40);
		// The scroller is expected to hold state 2 after the scroll back to the top.
		assertEquals(2, scroller.getState());
		scroller.draw(canvas);

		// Grabbed and dragged halfway down: the section's letter shows over its overlay.
		assertTrue(scroller.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 479, 1, 0)));
		scroller.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 479, 400, 0));
		// After the move to y 400, half of the 800 px height, the state is expected to be 3.
		assertEquals(3, scroller.getState());
		scroller.draw(canvas);
	}
}
