package com.renvozo.meipai.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragGridViewTest {

	static class LetterAdapter extends MoveableAdapter {
		final List<String> letters = new ArrayList<String>(Arrays.asList("a", "b", "c", "d"));
		final List<String> calls = new ArrayList<String>();

		@Override
		public void moveItem(int start, int end) {
			calls.add("move " + start + " " + end);
			letters.add(end, letters.remove(start));
			notifyDataSetChanged();
		}

		@Override
		public void setDragEnabled(boolean isDraggable) {
			calls.add("enabled " + isDraggable);
		}

		@Override
		public int getDataCount() {
			return letters.size();
		}

		@Override
		public int getCount() {
			return letters.size();
		}

		@Override
		public Object getItem(int position) {
			return letters.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout cell = new FrameLayout(parent.getContext());
			cell.setLayoutParams(new AbsListView.LayoutParams(100, 100));
			TextView text = new TextView(parent.getContext());
			text.setText(letters.get(position));
			cell.addView(text);
			return cell;
		}
	}

	private static void touch(View view, int action, int x) {
		MotionEvent ev = MotionEvent.obtain(0, 0, action, x, 50, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void longPressAndDragMovesTheItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DragGridView grid = new DragGridView(activity, null);
		grid.setNumColumns(4);
		LetterAdapter adapter = new LetterAdapter();
		grid.setAdapter(adapter);
		activity.setContentView(grid, new ViewGroup.LayoutParams(400, 100));
		shadowOf(Looper.getMainLooper()).idle();

		// Holding "a" starts the drag; moving onto the third cell slides "b" and "c" left.
		touch(grid, MotionEvent.ACTION_DOWN, 50);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		touch(grid, MotionEvent.ACTION_MOVE, 250);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		touch(grid, MotionEvent.ACTION_UP, 250);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

		assertEquals(Arrays.asList("enabled false", "move 0 2", "enabled true"), adapter.calls);
		assertEquals(Arrays.asList("b", "c", "a", "d"), adapter.letters);
	}
}
