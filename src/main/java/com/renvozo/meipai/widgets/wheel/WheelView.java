/*
 * Draws a vertical wheel of adapter texts and turns drags, flings and animated moves into pixel
 * deltas, which doScroll folds into currentItem plus offset. Flings and moves run on a Scroller
 * that the frame runnable polls through the handler; each poll passes the change since lastScrollY
 * to doScroll. When a fling runs out, settle starts a justifying animation to the nearest item,
 * and finishScrolling then tells the scroll listeners. Changed listeners hear every item change,
 * and scroll listeners hear only starts and finishes.
 */
package com.renvozo.meipai.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.renvozo.util.DrawableIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items; the item in the middle band is the current one. Dragging and
 * flinging scroll it, and when it stops it settles on the nearest item. A cyclic wheel wraps
 * around, a plain one stops at its first and last item.
 */
public class WheelView extends View {

	/**
	 * Items the measured height makes room for; onDraw draws as many as the real height fits.
	 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Milliseconds between two polls of the scroller.
	 */
	private static final int FRAME_DELAY = 16;
	/**
	 * Milliseconds that settling and animated moves take.
	 */
	private static final int SCROLL_DURATION = 400;

	private ArrayWheelAdapter<?> adapter;
	private boolean cyclic;
	private int currentItem;
	/** Distance of the current item from the centre in pixels, in (-itemHeight, 0]. */
	private int offset;
	/**
	 * Twice the text size: with a scaledDensity of 2, the text is 36 px and each item 72 px.
	 */
	private final int itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable centerBand;
	private final Scroller scroller;
	private final GestureDetector detector;
	private final Handler handler = new Handler();
	/**
	 * Scroller y at the last poll; every scroll starts at 0, so each poll applies only the
	 * difference.
	 */
	private int lastScrollY;
	/**
	 * Keeps scroll listeners to one start and one finish per gesture or animation.
	 */
	private boolean scrolling;
	/** True while an animation that ends on an item (settling or a move to an item) runs. */
	private boolean justifying;
	private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
	private final List<WheelScrollListener> scrollListeners = new ArrayList<WheelScrollListener>();

	/**
	 * Applies the scroller's progress and reposts itself until the scroller is done; then it ends
	 * a justifying animation, or after a fling it starts settling.
	 */
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (more) {
				handler.postDelayed(this, FRAME_DELAY);
			} else if (justifying) {
				finishScrolling();
			} else {
				settle();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (paint.getTextSize() * 2);
		centerBand = getResources().getDrawable(DrawableIds.wheel_val);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling or settle so the finger takes over.
				scroller.forceFinished(true);
				handler.removeCallbacks(frame);
				justifying = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is last minus current, so its negation is positive when the finger
				// moves down, which is what doScroll expects.
				doScroll(Math.round(-distanceY));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// Bounds far beyond any wheel let the fling run until its speed is spent; doScroll
				// clamps a non-cyclic wheel and stops the scroller at its ends.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				handler.postDelayed(frame, FRAME_DELAY);
				return true;
			}
		});
		detector.setIsLongpressEnabled(false);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * An index outside the items is ignored, unless the wheel is cyclic: then it wraps, and an
	 * animated move takes the shorter way round.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0 || !cyclic && (index < 0 || index >= count)) {
			return;
		}
		if (animated) {
			int steps = index - currentItem;
			if (cyclic) {
				// Takes the shorter way round: with 10 items, going from 9 to 1 gives 2 steps
				// forward, and going from 1 to 7 gives 6, which becomes -4.
				steps = Math.floorMod(steps, count);
				if (steps > count / 2) {
					steps -= count;
				}
			}
			if (steps != 0 || offset != 0) {
				justifying = true;
				// Taking offset off lands exactly on the item: from item 2 with offset -30 and
				// itemHeight 40, moving to 4 scrolls -50, and doScroll turns position 110 into
				// 160, which is item 4.
				startScroll(-steps * itemHeight - offset);
			}
		} else {
			// A jump first cancels any animation so that no late frame moves the wheel off the new
			// item.
			scroller.forceFinished(true);
			handler.removeCallbacks(frame);
			offset = 0;
			setItem(cyclic ? Math.floorMod(index, count) : index);
			if (scrolling) {
				finishScrolling();
			}
			invalidate();
		}
	}

	public void moveToItem(int index, boolean animated) {
		setCurrentItem(index, animated);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	public void addScrollListener(WheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void setItem(int item) {
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			for (OnWheelChangedListener listener : changedListeners) {
				listener.onChanged(this, old, item);
			}
		}
	}

	/** Moves the items by delta pixels, downwards when positive. */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Pixel position of the centre from item 0; a positive delta lowers it and brings earlier
		// items to the centre.
		int position = currentItem * itemHeight - offset - delta;
		if (!cyclic) {
			int max = (count - 1) * itemHeight;
			// A non-cyclic wheel stops at its first and last item, and a fling that reaches them
			// ends there.
			if (position < 0 || position > max) {
				position = Math.max(0, Math.min(position, max));
				scroller.forceFinished(true);
			}
		}
		// floorDiv keeps offset in (-itemHeight, 0] also below 0: with itemHeight 40, position 110
		// gives item 2 and offset -30, and -10 gives item -1 and offset -30, which a cyclic wheel
		// wraps to the last item.
		int item = Math.floorDiv(position, itemHeight);
		offset = item * itemHeight - position;
		setItem(cyclic ? Math.floorMod(item, count) : item);
		invalidate();
	}

	private void startScroll(int distance) {
		startScrolling();
		handler.removeCallbacks(frame);
		lastScrollY = 0;
		scroller.forceFinished(true);
		scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		handler.postDelayed(frame, FRAME_DELAY);
	}

	/** Animates to the item nearest the centre. */
	private void settle() {
		// Rounds to the nearer item: with itemHeight 40, offset -30 scrolls -10 onto the next
		// item, and offset -10 scrolls 10 back.
		int delta = offset < -itemHeight / 2 ? -(offset + itemHeight) : -offset;
		if (delta == 0) {
			finishScrolling();
		} else {
			justifying = true;
			startScroll(delta);
		}
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (WheelScrollListener listener : scrollListeners) {
				listener.onScrollStarted(this);
			}
		}
	}

	private void finishScrolling() {
		justifying = false;
		if (scrolling) {
			scrolling = false;
			for (WheelScrollListener listener : scrollListeners) {
				listener.onScrollFinished(this);
			}
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		int action = event.getActionMasked();
		// An up or cancel that the detector did not consume settles at once; after a fling, the
		// frame runnable settles when the fling ends.
		if (!detector.onTouchEvent(event)
				&& (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			settle();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			textWidth = Math.max(textWidth, paint.measureText(adapter.getItem(i)));
		}
		// Leaves one itemHeight of room beside the widest text.
		int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		centerBand.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
		centerBand.draw(canvas);
		int count = getItemsCount();
		// Centres the text height on the middle of the band.
		float baseline = centerY - (paint.descent() + paint.ascent()) / 2;
		// Items needed to fill half the height, plus one: a height of 200 with itemHeight 40 draws
		// rows -3 to 3.
		int half = getHeight() / itemHeight / 2 + 1;
		for (int i = -half; count > 0 && i <= half; i++) {
			// Outside the items, a non-cyclic wheel gets null and draws nothing there.
			String text = adapter.getItem(cyclic ? Math.floorMod(currentItem + i, count) : currentItem + i);
			if (text != null) {
				int y = i * itemHeight + offset;
				// Only the text within half an item of the centre is black.
				paint.setColor(Math.abs(y) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
				canvas.drawText(text, getWidth() / 2f, baseline + y, paint);
			}
		}
	}
}
