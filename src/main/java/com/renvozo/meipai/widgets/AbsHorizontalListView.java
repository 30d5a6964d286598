/*
 * Keeps a horizontal row of adapter views in step with the adapter and with the finger. A
 * registered data observer marks the data changed and requests layout, and onLayout hands off to
 * the subclass's layoutChildren, which builds children through obtainView and the recycle bin.
 * Touch events move through touchMode: a down on an enabled item posts a delayed tap check, and a
 * move past the touch slop switches to scrolling. While scrolling, offsetChildren shifts the
 * children, sends the ones pushed out to scrap and asks fillGap for new ones. An up then posts an
 * item click or starts a fling, and the scroll listener hears of position and state changes along
 * the way.
 */
package com.renvozo.meipai.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Base of the horizontal list: recycles the children, scrolls them by touch drag and fling, and
 * turns taps and long presses into item clicks.
 * <p>
 * touchMode: -1 rest, 0 down, 1 tap (child pressed), 2 done waiting for the long press, 3 scroll,
 * 4 fling. Scroll states reported to {@link OnScrollListener}: 0 idle, 1 touch scroll, 2 fling.
 */
public abstract class AbsHorizontalListView extends ListAdapterView<ListAdapter> {

	/**
	 * Both onInterceptTouchEvent and onTouchEvent write this, so a down seen by either one starts
	 * the same gesture.
	 */
	int touchMode = -1;
	/** Adapter position under the finger at touch down. */
	int motionPosition;
	/** Layout mode; the tap check resets it to 0 (normal). */
	int pressedPosition;
	/** Drawn over the pressed child, if set. */
	Drawable selector;
	LongPressRunnable pendingLongPress;
	/** A fling frame's motion child left before it moves, and where it should land. */
	int anchorLeft;
	int spotLeft;
	int selectedPosition = AdapterView.INVALID_POSITION;
	long selectedRowId = AdapterView.INVALID_ROW_ID;
	ListAdapter adapter;
	InputConnection defInputConnection;

	/**
	 * Holds detached children for reuse; setAdapter clears it and sizes it to the new adapter's
	 * view type count.
	 */
	final RecycleBin recycleBin = new RecycleBin(this);
	private final Rect selectorRect = new Rect();
	/**
	 * Only registered with the current adapter. Both change and invalidation refresh itemCount and
	 * set dataChanged before asking for layout, and while dataChanged is set an up posts no click.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			itemCount = adapter.getCount();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};
	private CheckForLongPress pendingCheckForTap;
	private PerformClick performClick;
	private FlingRunnable flingRunnable;
	private OnScrollListener onScrollListener;
	private VelocityTracker velocityTracker;
	private int scrollState;
	private int motionX;
	private int lastX;
	/**
	 * Pixels taken off the drag total once scrolling starts; see startScrollIfNeeded.
	 */
	private int motionCorrection;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	public AbsHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Slop and fling thresholds are scaled to the screen once, here.
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getScaledTouchSlop();
		minFlingVelocity = conf.getScaledMinimumFlingVelocity();
		maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
		recycleBin.setViewTypeCount(1);
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter stops calling back before it is dropped, and its children and scrap
		// views are cleared because they came from it.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		removeAllViewsInLayout();
		recycleBin.clear();
		this.adapter = adapter;
		firstPosition = 0;
		itemCount = 0;
		dataChanged = true;
		resetPendingSelection();
		if (adapter != null) {
			itemCount = adapter.getCount();
			adapter.registerDataSetObserver(observer);
			recycleBin.setViewTypeCount(adapter.getViewTypeCount());
		}
		requestLayout();
	}

	public void setOnScrollListener(OnScrollListener l) {
		onScrollListener = l;
		// Called right away, so a new listener at once learns the first position, the child count
		// and the item count.
		invokeOnItemScrollListener();
	}

	/** Drops a selection asked for before the next layout. */
	abstract void resetPendingSelection();

	/** Lays the children out again from firstPosition. */
	abstract void layoutChildren();

	/** Adds children after the last one (toRight) or before the first one. */
	abstract void fillGap(boolean toRight);

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	/**
	 * Gets the view for a position: the adapter's view, given a scrap view to convert if there is
	 * one. A scrap view the adapter did not reuse goes back to the bin.
	 */
	View obtainView(int position) {
		View scrap = recycleBin.getScrapView(position);
		View child = adapter.getView(position, scrap, this);
		if (scrap != null && child != scrap) {
			recycleBin.addScrapView(scrap);
		}
		return child;
	}

	/** @return the position of the child under the point, or INVALID_POSITION */
	public int pointToPosition(int x, int y) {
		Rect frame = new Rect();
		// Searches from the last child, so where children overlap the one drawn on top wins;
		// hidden children are skipped. Example: with firstPosition 5, a hit on child 2 returns 7.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return firstPosition + i;
				}
			}
		}
		return AdapterView.INVALID_POSITION;
	}

	void invokeOnItemScrollListener() {
		if (onScrollListener != null) {
			onScrollListener.onScroll(this, firstPosition, getChildCount(), itemCount);
		}
	}

	void setScrollState(int state) {
		// Only a real change is reported, so repeated calls with the same state stay silent.
		if (state != scrollState) {
			scrollState = state;
			if (onScrollListener != null) {
				onScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	/** Turns on the children's drawing cache for the time of a scroll. */
	private void createScrollingCache() {
		setChildrenDrawnWithCacheEnabled(true);
		setChildrenDrawingCacheEnabled(true);
	}

	void clearScrollingCache() {
		setChildrenDrawnWithCacheEnabled(false);
		setChildrenDrawingCacheEnabled(false);
	}

	/** Ends a fling or a scroll. */
	void finishScroll() {
		clearScrollingCache();
		removeCallbacks(flingRunnable);
	}

	/** Puts the selector over the pressed child. */
	void setPressedView(View v) {
		selectorRect.set(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The selector is drawn only while the list itself is pressed and a child's rectangle has
		// been set.
		if (selector != null && isPressed() && !selectorRect.isEmpty()) {
			selector.setBounds(selectorRect);
			selector.setState(getDrawableState());
			selector.draw(canvas);
		}
	}

	boolean performLongPress(View child, int position, long id) {
		// Haptic feedback is given only when a listener exists and reports the long press handled.
		boolean handled = onItemLongClickListener != null
				&& onItemLongClickListener.onItemLongClick(this, child, position, id);
		if (handled) {
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		}
		return handled;
	}

	/**
	 * Moves the children by incrementalDeltaX (positive: to the right), stopping at the ends of
	 * the data. Children that leave the list go to the recycle bin, and the uncovered side is
	 * filled. spotLeft is where a fling's motion child should end up, anchorLeft + deltaX.
	 */
	void offsetChildren(int deltaX, int incrementalDeltaX) {
		final int childCount = getChildCount();
		if (childCount == 0) {
			return;
		}
		final int start = getPaddingLeft();
		final int end = getWidth() - getPaddingRight();
		final int firstLeft = getChildAt(0).getLeft();
		final int lastRight = getChildAt(childCount - 1).getRight();
		// At the data's start a rightward move is capped so the first child's left edge stops at
		// the left padding; at the end a leftward move stops the last child's right edge at the
		// right padding. Example: firstPosition 0, padding 0, first child left at -30 and a move
		// of +50 give min(50, max(0, 30)) = 30.
		if (incrementalDeltaX > 0 && firstPosition == 0) {
			incrementalDeltaX = Math.min(incrementalDeltaX, Math.max(0, start - firstLeft));
		} else if (incrementalDeltaX < 0 && firstPosition + childCount == itemCount) {
			incrementalDeltaX = Math.max(incrementalDeltaX, Math.min(0, end - lastRight));
		}
		// Set before the zero check, so spotLeft follows the drag even when an end holds the
		// children still.
		spotLeft = anchorLeft + deltaX;
		if (incrementalDeltaX == 0) {
			return;
		}
		final boolean toLeft = incrementalDeltaX < 0;
		int first = 0;
		int count = 0;
		if (toLeft) {
			// Moving left, children from the front whose right edge would reach the left padding
			// or beyond go to scrap; the loop stops at the first one that stays visible.
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (child.getRight() + incrementalDeltaX > start) {
					break;
				}
				count++;
				recycleBin.addScrapView(child);
			}
		} else {
			// Moving right, children from the back whose left edge would reach the right edge go
			// to scrap; first ends as the lowest index among them, so a single detach call removes
			// the whole run.
			for (int i = childCount - 1; i >= 0; i--) {
				View child = getChildAt(i);
				if (child.getLeft() + incrementalDeltaX < end) {
					break;
				}
				first = i;
				count++;
				recycleBin.addScrapView(child);
			}
		}
		// With count 0 nothing is detached.
		detachViewsFromParent(first, count);
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetLeftAndRight(incrementalDeltaX);
		}
		if (toLeft) {
			// Only a left move drops children from the front, so only then does the first position
			// advance. Example: firstPosition 4 with two children scrapped becomes 6.
			firstPosition += count;
		}
		// toLeft true means the right side has been uncovered, so children are added after the
		// last one.
		fillGap(toLeft);
		invalidate();
		invokeOnItemScrollListener();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int x = (int) ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (touchMode == 4) {
				// onTouchEvent catches the fling.
				return true;
			}
			// Records the down the same way onTouchEvent does, because a child that handles the
			// down keeps onTouchEvent from seeing it; lastX at MIN_VALUE means no move has been
			// applied yet.
			motionX = x;
			motionPosition = pointToPosition(x, (int) ev.getY());
			lastX = Integer.MIN_VALUE;
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 0) {
				// Once the drag passes the slop, returning true takes the rest of the gesture from
				// the child.
				return startScrollIfNeeded(x - motionX);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchMode = -1;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			// A disabled list still consumes touches when it is clickable or long-clickable, but
			// does nothing with them.
			return isClickable() || isLongClickable();
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final int x = (int) ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			int position = pointToPosition(x, (int) ev.getY());
			if (touchMode == 4) {
				// Catches the fling: the finger scrolls on from here.
				removeCallbacks(flingRunnable);
				touchMode = 3;
				motionCorrection = 0;
				setScrollState(1);
			} else if (position >= 0 && adapter.isEnabled(position)) {
				touchMode = 0;
				if (pendingCheckForTap == null) {
					pendingCheckForTap = new CheckForLongPress(this);
				}
				postDelayed(pendingCheckForTap, ViewConfiguration.getTapTimeout());
			} else {
				touchMode = 2;
			}
			motionX = x;
			motionPosition = position;
			lastX = Integer.MIN_VALUE;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final int deltaX = x - motionX;
			// Modes 0 to 2 can still turn into a scroll, and if they do, this same move event
			// already scrolls below.
			if (touchMode >= 0 && touchMode <= 2) {
				startScrollIfNeeded(deltaX);
			}
			if (touchMode == 3) {
				// The first scroll step is measured from the down point less the slop correction;
				// later steps use the distance since the last move. Example: slop 8, down at 100
				// and a first scrolling move to 120 give 20 - 8 = 12; a next move to 125 gives 5.
				int incrementalDeltaX = lastX != Integer.MIN_VALUE ? x - lastX : deltaX - motionCorrection;
				if (incrementalDeltaX != 0) {
					offsetChildren(deltaX - motionCorrection, incrementalDeltaX);
				}
				lastX = x;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			if (touchMode >= 0 && touchMode <= 2) {
				cancelPressChecks();
				final int position = motionPosition;
				// The child is found from the down position, and a layout since then may have
				// removed it, so it is checked for null along with dataChanged.
				final View child = getChildAt(position - firstPosition);
				if (position >= 0 && child != null && !child.hasFocusable() && !dataChanged
						&& adapter.isEnabled(position)) {
					child.setPressed(false);
					if (performClick == null) {
						performClick = new PerformClick(this);
					}
					// The click runs later through post, with the pressed child, its position and
					// the current window attach count stored for it.
					performClick.pressedView = child;
					performClick.position = position;
					performClick.rememberWindowAttachCount();
					post(performClick);
				}
				touchMode = -1;
			} else if (touchMode == 3) {
				// Velocity is measured in pixels per second, capped at the system maximum, and
				// passed to startFling negated.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				final int velocityX = (int) velocityTracker.getXVelocity();
				// A slow release, or one with no children left, ends the scroll where it is.
				if (Math.abs(velocityX) > minFlingVelocity && getChildCount() > 0) {
					if (flingRunnable == null) {
						flingRunnable = new FlingRunnable(this);
					}
					setScrollState(2);
					flingRunnable.startFling(-velocityX);
				} else {
					touchMode = -1;
					setScrollState(0);
					clearScrollingCache();
				}
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelPressChecks();
			// After a down on empty space, motionPosition is -1, and the lookup returns null.
			View child = getChildAt(motionPosition - firstPosition);
			if (child != null) {
				child.setPressed(false);
			}
			if (touchMode == 3) {
				setScrollState(0);
				clearScrollingCache();
			}
			touchMode = -1;
			endTouch();
			break;
		}
		return true;
	}

	private boolean startScrollIfNeeded(int deltaX) {
		if (Math.abs(deltaX) <= touchSlop) {
			return false;
		}
		cancelPressChecks();
		touchMode = 3;
		// The slop keeps the drag's sign, so the scroll starts from the slop boundary instead of
		// jumping by it. Example: slop 8 and deltaX -15 give -8.
		motionCorrection = deltaX > 0 ? touchSlop : -touchSlop;
		View child = getChildAt(motionPosition - firstPosition);
		if (child != null) {
			child.setPressed(false);
		}
		setPressed(false);
		createScrollingCache();
		setScrollState(1);
		// Stops a scrolling parent from taking over the rest of this gesture.
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	private void cancelPressChecks() {
		removeCallbacks(pendingCheckForTap);
		removeCallbacks(pendingLongPress);
	}

	private void endTouch() {
		// Runs on every up and cancel; the tracker is recycled here and the next touch event
		// obtains a new one.
		setPressed(false);
		invalidate();
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pending fling frames and press checks are dropped so none of them runs after detach, and
		// the scrap views are released.
		removeCallbacks(flingRunnable);
		cancelPressChecks();
		touchMode = -1;
		recycleBin.clear();
	}

	@Override
	protected void removeDetachedView(View child, boolean animate) {
		super.removeDetachedView(child, animate);
	}

	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children added without their own parameters wrap their width and fill the list's height.
		return new HorizontalListLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 0);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new HorizontalListLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new HorizontalListLayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Parameters of any other type fail this check, and the framework then converts them
		// through generateLayoutParams(p).
		return p instanceof HorizontalListLayoutParams;
	}
}
