package com.renvozo.meipai.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView whose data items can be long-pressed and dragged to another place. While dragging,
 * the items between the old and the new place slide over one cell; when their animation ends the
 * {@link MoveableAdapter} moves the item. The adapter's setDragEnabled(false) marks a drag in
 * progress, setDragEnabled(true) its end.
 */
public class DragGridView extends GridView {
	MoveableAdapter adapter;
	/** toString of the last move animation started; only its end moves the data. */
	String animationTag;
	/** Position the dragged item has in the data now, and the one it is moving to. */
	int fromPosition;
	int toPosition;
	/** Position the drag started at. */
	int dragPosition;
	boolean animating;
	int columnCount;
	int downX;
	int downY;
	/** Touch point inside the dragged item, less the grid's own left/top. */
	int dragOffsetX;
	int dragOffsetY;
	boolean layoutCalculated;
	int itemHalfWidth;
	int itemCount;
	int rowCount;
	int remainder;
	int lastRowEnd;
	int lastRowStart;
	int lastRowEndTop;
	int lastRowStartTop;
	View dragView;
	private Bitmap dragImage;
	private boolean dragging;
	private int dragX;
	private int dragY;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter instanceof MoveableAdapter ? (MoveableAdapter) adapter : null;
		layoutCalculated = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The long-press listener needs this down event's point.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && adapter != null && !dragging) {
			setOnItemLongClickListener(new DragItemLongClickListener(this, MotionEvent.obtain(ev)));
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** Keeps the image drawn under the finger while dragging. */
	void createDragImage(Bitmap bitmap) {
		dragImage = bitmap;
	}

	void startDrag() {
		dragging = true;
		dragX = downX;
		dragY = downY;
		adapter.setDragEnabled(false);
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
	}

	private void stopDrag() {
		dragging = false;
		dragImage = null;
		View item = getChildAt(fromPosition - getFirstVisiblePosition());
		if (item != null) {
			item.setVisibility(View.VISIBLE);
		}
		adapter.setDragEnabled(true);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			dragX = (int) ev.getX();
			dragY = (int) ev.getY();
			invalidate();
			if (!animating) {
				moveTo(pointToPosition(dragX, dragY));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			// The grid's own touch handling ends without a click.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			break;
		}
		return true;
	}

	/**
	 * Slides the items after fromPosition up to position one cell toward fromPosition. The last
	 * animation carries the listener that moves the data when it ends.
	 */
	private void moveTo(int position) {
		if (position == INVALID_POSITION || position >= adapter.getDataCount() || position == fromPosition) {
			return;
		}
		toPosition = position;
		final int step = toPosition > fromPosition ? 1 : -1;
		final int first = getFirstVisiblePosition();
		Animation last = null;
		for (int p = fromPosition + step; p != toPosition + step; p += step) {
			View item = getChildAt(p - first);
			View target = getChildAt(p - step - first);
			if (item != null && target != null) {
				Animation move = new TranslateAnimation(0, target.getLeft() - item.getLeft(), 0,
						target.getTop() - item.getTop());
				move.setDuration(300);
				move.setFillAfter(true);
				item.startAnimation(move);
				last = move;
			}
		}
		if (last != null) {
			animating = true;
			animationTag = last.toString();
			last.setAnimationListener(new DragAnimationListener(this, adapter));
		}
	}

	/** Views reused after a move must not keep the slide of the last animation. */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (!animating) {
			for (int i = getChildCount() - 1; i >= 0; i--) {
				getChildAt(i).clearAnimation();
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragging && dragImage != null) {
			// dragOffset also took off the grid's left/top; taking them off again keeps the image
			// where the item was grabbed.
			canvas.drawBitmap(dragImage, dragX - dragOffsetX - getLeft(), dragY - dragOffsetY - getTop(), null);
		}
	}
}
