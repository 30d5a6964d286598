package com.renvozo.meipai.widgets;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list that lays out its adapter's views from left to right, each as high as the list.
 */
public class HorizontalListView extends AbsHorizontalListView {

	/** Position asked for by setSelectionFromLeft, shown at the next layout; -1 for none. */
	private int pendingPosition = -1;
	/** Left edge of the pending position's view, from the left padding. */
	private int pendingLeft;

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Without an exact height the list is as high as its first item.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY && adapter != null && itemCount > 0) {
			View child = obtainView(0);
			measureItem(child, 0, heightMeasureSpec);
			recycleBin.addScrapView(child);
			int wanted = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	/** Gives the child list layout params of the item's view type and measures it. */
	private HorizontalListLayoutParams measureItem(View child, int position, int heightMeasureSpec) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		HorizontalListLayoutParams lp;
		if (p instanceof HorizontalListLayoutParams) {
			lp = (HorizontalListLayoutParams) p;
		} else {
			lp = (HorizontalListLayoutParams) (p == null ? generateDefaultLayoutParams() : generateLayoutParams(p));
			child.setLayoutParams(lp);
		}
		lp.viewType = adapter.getItemViewType(position);
		int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
		int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(childWidthSpec, childHeightSpec);
		return lp;
	}

	@Override
	void layoutChildren() {
		if (adapter == null || itemCount == 0) {
			removeAllViewsInLayout();
			firstPosition = 0;
			dataChanged = false;
			return;
		}
		final int childCount = getChildCount();
		if (dataChanged) {
			for (int i = 0; i < childCount; i++) {
				recycleBin.addScrapView(getChildAt(i));
			}
		} else {
			recycleBin.fillActiveViews(childCount, firstPosition);
		}
		int left = childCount > 0 ? getChildAt(0).getLeft() : getPaddingLeft();
		if (pendingPosition >= 0) {
			firstPosition = pendingPosition;
			left = getPaddingLeft() + pendingLeft;
			pendingPosition = -1;
		}
		detachAllViewsFromParent();
		firstPosition = Math.max(0, Math.min(firstPosition, itemCount - 1));
		if (firstPosition == 0) {
			left = Math.min(left, getPaddingLeft());
		}
		fillRight(firstPosition, left);
		if (getChildCount() > 0) {
			// Content ending short of the right edge is pulled right, as far as the first item allows.
			int gap = getWidth() - getPaddingRight() - getChildAt(getChildCount() - 1).getRight();
			if (gap > 0) {
				offsetChildren(gap, gap);
			}
			fillLeft(firstPosition - 1, getChildAt(0).getLeft());
		}
		recycleBin.scrapActiveViews();
		dataChanged = false;
		invokeOnItemScrollListener();
	}

	@Override
	void fillGap(boolean toRight) {
		final int count = getChildCount();
		if (toRight) {
			fillRight(firstPosition + count, count > 0 ? getChildAt(count - 1).getRight() : getPaddingLeft());
		} else {
			fillLeft(firstPosition - 1, count > 0 ? getChildAt(0).getLeft() : getWidth() - getPaddingRight());
		}
	}

	/** Adds views from position on, the first with its left edge at x, up to the right edge. */
	private void fillRight(int position, int x) {
		final int end = getWidth() - getPaddingRight();
		while (x < end && position < itemCount) {
			x = makeAndAddView(position, x, true).getRight();
			position++;
		}
	}

	/** Adds views from position down, the first with its right edge at x, up to the left edge. */
	private void fillLeft(int position, int x) {
		final int start = getPaddingLeft();
		while (x > start && position >= 0) {
			x = makeAndAddView(position, x, false).getLeft();
			firstPosition = position;
			position--;
		}
	}

	/**
	 * Adds the view for a position at the end (flowRight, left edge at x) or at the start (right
	 * edge at x). The view from the last layout is reused if the data did not change.
	 */
	private View makeAndAddView(int position, int x, boolean flowRight) {
		View child = dataChanged ? null : recycleBin.getActiveView(position);
		if (child == null) {
			child = obtainView(position);
		}
		HorizontalListLayoutParams lp = measureItem(child, position,
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		final int index = flowRight ? -1 : 0;
		// A recycled view was only detached from this list and is still attached to the window.
		if (child.isAttachedToWindow()) {
			attachViewToParent(child, index, lp);
		} else {
			addViewInLayout(child, index, lp, true);
		}
		final int width = child.getMeasuredWidth();
		final int left = flowRight ? x : x - width;
		final int top = getPaddingTop();
		child.layout(left, top, left + width, top + child.getMeasuredHeight());
		return child;
	}

	@Override
	void resetPendingSelection() {
		pendingPosition = -1;
	}

	@Override
	public void setSelection(int position) {
		setSelectionFromLeft(position, 0);
	}

	/**
	 * Shows the item at position with its left edge x pixels right of the left padding, from the
	 * next layout on.
	 */
	public void setSelectionFromLeft(int position, int x) {
		if (adapter == null || position < 0) {
			return;
		}
		pendingPosition = position;
		pendingLeft = x;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		if (pendingPosition >= 0) {
			ss.position = pendingPosition;
			ss.viewLeft = pendingLeft;
		} else {
			ss.position = firstPosition;
			ss.viewLeft = getChildCount() > 0 ? getChildAt(0).getLeft() - getPaddingLeft() : 0;
		}
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		setSelectionFromLeft(ss.position, ss.viewLeft);
	}

	/** The first visible position and its view's left offset. */
	public static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		int position;
		int viewLeft;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			position = in.readInt();
			viewLeft = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
			out.writeInt(viewLeft);
		}
	}
}
