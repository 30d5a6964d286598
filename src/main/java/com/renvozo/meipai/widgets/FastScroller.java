/*
 * Draws and drives a drag-to-scroll thumb at the right edge of an AbsHorizontalListView, placed
 * vertically in proportion to the first visible item. onScroll positions and shows the thumb, then
 * posts FadeRunnable to begin fading after 1.5 s. A touch down on the thumb enters the dragging
 * state, and each move maps the thumb's position to a list position through scrollToFraction. That
 * mapping uses the adapter's SectionIndexer when there is more than one section. draw paints the
 * thumb, the section overlay while dragging and a shrinking thumb while fading. scrollState,
 * shared with FadeRunnable, decides what every path does.
 */
package com.renvozo.meipai.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.SectionIndexer;

import com.renvozo.meipai.R;

/**
 * 自定义快速滚动Bar
 * 
 * 状态: 0 隐藏, 2 显示, 3 拖动中, 4 渐隐
 */
class FastScroller {
	/**
	 * Fast scrolling is enabled only when total items divided by visible items (integer division)
	 * reaches this value.
	 */
	private static int minItemsPerPage = 4;
	private int headerCount;
	/** 滚动条背景索引标示 */
	private Drawable overlay;
	/** 滚动条 */
	private Drawable thumb;
	/** 滚动条宽度 */
	private int thumbWidth;
	private int thumbPosition;
	/** 滚动条高度 */
	private int thumbHeight;
	/** 背景大小 */
	private int overlaySize;
	/**
	 * Set when fading has narrowed the thumb's bounds, so the next scroll restores them with
	 * layoutThumb.
	 */
	private boolean thumbHidden;
	/** 滚动条背景标示文字 */
	private String sectionText;
	/** 消失延时处理 */
	private FadeRunnable fade;
	private RectF overlayRect;
	private Paint overlayPaint;
	/**
	 * 是否展示overlay,overlay是展示在thumb旁,如分组名称
	 */
	private boolean showOverlay;
	private int scrollState;
	private boolean canDrag;
	private BaseAdapter adapter;
	private Object[] sections;
	private SectionIndexer sectionIndexer;
	/**
	 * Starting at -1 forces the first onScroll with visible items to compute enabled.
	 */
	private int lastTotalCount = -1;
	private int lastPosition;
	private boolean enabled;
	AbsHorizontalListView listView;
	/**
	 * Handler on the constructing thread's looper, used to post and cancel the fade runnable.
	 */
	private Handler handler = new Handler();

	public FastScroller(Context context, AbsHorizontalListView listView) {
		this.listView = listView;
		init(context);
	}

	/**
	 * Maps a track fraction from 0 to 1 to a list position and jumps there. With sections, the
	 * fraction picks a section and interpolates between its start and the next section's start.
	 * canDrag is cleared here and set again by onScroll, so a drag triggers at most one jump per
	 * scroll callback.
	 */
	private void scrollToFraction(float fraction) {
		int total = listView.getCount();
		int index = -1;
		canDrag = false;
		// 靠近分组起点时直接定位到分组起点的阈值
		float threshold = 1.0f / total / 8;
		if (sections != null && sections.length > 1) {
			int nSections = sections.length;
			// Section is floor(nSections * fraction), clamped so a fraction of 1 lands on the last
			// section; e.g. 5 sections and 0.5 give section 2.
			int section = (int) (nSections * fraction);
			if (section >= nSections) {
				section = nSections - 1;
			}
			int position = sectionIndexer.getPositionForSection(section);
			int nextSection = section + 1;
			int nextPosition;
			if (section < nSections - 1) {
				nextPosition = sectionIndexer.getPositionForSection(section + 1);
			} else {
				nextPosition = total;
			}
			int startSection = section;
			index = section;
			// An empty section shares its start with the next one. It is resolved by stepping back
			// to the nearest earlier section with a different start, or to section 0.
			if (nextPosition == position) {
				// 当前分组为空,向前查找位置不同的分组,直到第一个
				int prevSection = section;
				int prevPosition = position;
				while (prevSection > 0) {
					prevSection--;
					int prevNumColumns = sectionIndexer.getPositionForSection(prevSection);
					if (prevNumColumns != prevPosition) {
						position = prevNumColumns;
						index = prevSection;
						startSection = prevSection;
						break;
					}
					prevPosition = prevNumColumns;
					if (prevSection == 0) {
						position = prevNumColumns;
						index = 0;
						break;
					}
				}
			}
			int nextNextSection = nextSection + 1;
			// Runs of following sections that start at nextPosition are skipped, widening the
			// interpolation span past them.
			while (nextNextSection < nSections
					&& sectionIndexer.getPositionForSection(nextNextSection) == nextPosition) {
				nextNextSection++;
				nextSection++;
			}
			float prevSectionWidth = startSection / (float) nSections;
			float nextSectionWidth = nextSection / (float) nSections;
			int newPos;
			// Snaps to the section start only when no step back happened and the fraction lies
			// within threshold, 1/(8·total), of the section's start; e.g. 100 items give 0.00125.
			if (startSection == section && fraction - prevSectionWidth < threshold) {
				newPos = position;
			} else {
				// Linear interpolation: a section spanning items 10 to 30 and fractions 0.4 to
				// 0.6, at fraction 0.5, gives 20*0.1/0.2 + 10 = 20.
				newPos = (int) ((nextPosition - position) * (fraction - prevSectionWidth)
						/ (nextSectionWidth - prevSectionWidth)) + position;
			}
			// Clamped so interpolation cannot point past the last item.
			if (newPos > total - 1) {
				newPos = total - 1;
			}
			// headerCount shifts adapter positions to list positions, since sections index the
			// unwrapped adapter.
			if (this.listView instanceof HorizontalListView) {
				((HorizontalListView) this.listView).setSelectionFromLeft(newPos + headerCount, 0);
			} else {
				this.listView.setSelection(newPos + headerCount);
			}
		} else {
			// Without usable sections the position scales with the total; e.g. 0.25 of 200 items
			// gives 50.
			int newPos = (int) ((float) total * fraction);
			if (this.listView instanceof HorizontalListView) {
				((HorizontalListView) this.listView).setSelectionFromLeft(newPos + headerCount, 0);
			} else {
				this.listView.setSelection(newPos + headerCount);
			}
		}
		// index stays -1 on the unsectioned path, so no overlay appears there. A single-space
		// label also hides the overlay.
		if (index >= 0) {
			sectionText = sections[index].toString();
			showOverlay = (sectionText.length() != 1 || sectionText
					.charAt(0) != ' ')
					&& index < sections.length;
		} else {
			showOverlay = false;
		}
	}

	private void init(Context context) {
		context.getResources();
		canDrag = true;
		initAdapter();
		// 计算滚动条背景大小
		overlaySize = context.getResources().getDimensionPixelSize(
				R.dimen.fastscroll_overlay_size);
		overlayRect = new RectF();
		fade = new FadeRunnable(this);
		overlayPaint = new Paint();
		overlayPaint.setAntiAlias(true);
		overlayPaint.setTextAlign(Paint.Align.CENTER);
		// Overlay text is half the overlay box's side.
		overlayPaint.setTextSize(overlaySize / 2);
		// The thumb and the overlay behind the section text are the theme's fast scroll drawables.
		TypedArray a = context.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.textColorPrimary, android.R.attr.fastScrollThumbDrawable,
						android.R.attr.fastScrollPreviewBackgroundRight });
		ColorStateList colorStates = a.getColorStateList(a.getIndex(0));
		thumb = a.getDrawable(1);
		// The theme drawable's intrinsic size fixes both the drawn thumb and the hit area used by
		// isPointOnThumb.
		thumbWidth = thumb.getIntrinsicWidth();
		thumbHeight = thumb.getIntrinsicHeight();
		overlay = a.getDrawable(2);
		a.recycle();
		int textColor = colorStates.getDefaultColor();
		overlayPaint.setColor(textColor);
		overlayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		scrollState = 0;
	}

	private void layoutThumb() {
		int width = listView.getWidth();
		thumb.setBounds(width - thumbWidth, 0, width, thumbHeight);
		// 208 is the full alpha used throughout, matching FadeRunnable's starting value.
		thumb.setAlpha(208);

	}

	private void initAdapter() {
		Adapter adapter = listView.getAdapter();
		// Cleared first so a plain adapter leaves no stale indexer; header wrappers contribute
		// their header count and are unwrapped.
		sectionIndexer = null;
		if (adapter instanceof HeaderViewListAdapter) {
			headerCount = ((HeaderViewListAdapter) adapter).getHeadersCount();
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			// Both branches cast to BaseAdapter, so any other adapter type throws
			// ClassCastException.
			this.adapter = (BaseAdapter) adapter;
			sectionIndexer = (SectionIndexer) adapter;
			sections = sectionIndexer.getSections();
		} else {
			this.adapter = (BaseAdapter) adapter;
			// A one-element array keeps scrollToFraction on its unsectioned path.
			sections = new String[] { " " };
		}
	}

	private void cancelListViewTouch() {
		// A synthetic cancel makes the list drop its own gesture once the thumb takes over the
		// drag.
		MotionEvent cancelEvent = MotionEvent.obtain(0, 0,
				MotionEvent.ACTION_CANCEL, 0, 0, 0);
		listView.onTouchEvent(cancelEvent);
		cancelEvent.recycle();
	}

	public int getState() {
		return scrollState;
	}

	public void setState(int state) {
		switch (state) {
		case 0: // 隐藏
			handler.removeCallbacks(fade);
			listView.invalidate();
			break;
		// Case 2 falls through into case 3, so showing also cancels any pending fade; the thumb is
		// re-laid out only when coming from another state.
		case 2: // 显示
			// 显示时重新布局滚动条
			if (scrollState != 2) {
				layoutThumb();
			}
		case 3: // 拖动中
			handler.removeCallbacks(fade);
			break;
		case 4: // 渐隐
			// Only the thumb's rectangle is invalidated to start the fade redraws.
			int width = listView.getWidth();
			// 将此View区域变为脏，并且刷新,
			listView.invalidate(width - thumbWidth, thumbPosition, width, thumbPosition
					+ thumbHeight);
			break;
		}
		// Stored after the side effects, so the checks above see the previous state.
		scrollState = state;
	}

	void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (thumb != null) {
			thumb.setBounds(w - thumbWidth, 0, w, thumbHeight);
		}
		RectF f = overlayRect;
		// The overlay box is square with side overlaySize, centered horizontally, its top a tenth
		// of the height down.
		f.left = (w - overlaySize) / 2;
		f.right = f.left + overlaySize;
		f.top = h / 10;
		f.bottom = f.top + overlaySize;
		if (overlay != null) {
			overlay.setBounds((int) f.left, (int) f.top, (int) f.right,
					(int) f.bottom);
		}
	}

	public void draw(Canvas canvas) {
		if (scrollState == 0) {
			return;
		}
		int y = thumbPosition;
		int w = listView.getWidth();
		int alpha = -1;
		FadeRunnable fade = this.fade;
		// While fading, the thumb narrows from the left in proportion to alpha, and in the second
		// half its drawable alpha is alpha*2; e.g. alpha 52 gives drawable alpha 104 and a quarter
		// of the width.
		if (scrollState == 4) {
			alpha = fade.getAlpha();
			if (alpha < 104) {
				thumb.setAlpha(alpha * 2);
			}
			int left = w - thumbWidth * alpha / 208;
			thumb.setBounds(left, 0, w, thumbHeight);
			thumbHidden = true;
		}
		// Thumb bounds start at y 0, so the canvas is moved to thumbPosition and moved back after
		// drawing.
		canvas.translate(0, y);
		thumb.draw(canvas);
		canvas.translate(0, -y);
		if (scrollState == 3 && showOverlay) {
			overlay.draw(canvas);
			Paint pain = overlayPaint;
			float descent;
			descent = -pain.descent();
			RectF rectF = overlayRect;
			canvas.drawText(sectionText,
					(int) (rectF.left + rectF.right) / 2,
					overlaySize / 4 + (int) (rectF.top + rectF.bottom) / 2
							+ descent, pain);
		} else if (scrollState == 4) {
			// Each fade frame either hides the scroller at alpha 0 or invalidates the thumb area
			// to request the next frame.
			if (alpha == 0) {
				setState(0);
			} else {
				listView.invalidate(w - thumbWidth, y, w, y + thumbHeight);
			}
		}
	}

	void onScroll(AbsHorizontalListView listView, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Recomputed only when the total changes: 20 items with 5 visible give 4 and enable the
		// thumb, while 19 give 3 and hide it.
		if (lastTotalCount != totalItemCount && visibleItemCount > 0) {
			lastTotalCount = totalItemCount;
			enabled = lastTotalCount
					/ visibleItemCount >= minItemsPerPage;
		}

		if (!enabled) {
			if (scrollState != 0) {
				setState(0);
			}
			return;
		}

		// The thumb's y is proportional to the first visible item over the last possible first
		// item; e.g. height 500, thumb 100, 50 items, 10 visible and first 20 give 400*20/40 =
		// 200. Skipped while dragging so the finger controls it.
		if (totalItemCount - visibleItemCount > 0
				&& scrollState != 3) {
			thumbPosition = (this.listView.getHeight() - thumbHeight)
					* firstVisibleItem
					/ (totalItemCount - visibleItemCount);
			if (thumbHidden) {
				layoutThumb();
				thumbHidden = false;
			}
		}
		// Re-arms scrollToFraction after each scroll.
		canDrag = true;
		if (firstVisibleItem != lastPosition) {
			lastPosition = firstVisibleItem;
			if (scrollState != 3) {
				// Each new first item shows the thumb; setState(2) removes any earlier fade post
				// before a new one is scheduled for 1.5 s later.
				setState(2);
				handler.postDelayed(fade, 1500);
			}
		}
	}

	boolean isPointOnThumb(float x, float y) {
		return x > listView.getWidth() - thumbWidth
				&& y >= thumbPosition && y <= thumbPosition + thumbHeight;
	}

	boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		// Only a down on the thumb while it is visible takes the touch away from the list.
		if (scrollState > 0
				&& ev.getAction() == MotionEvent.ACTION_DOWN
				&& isPointOnThumb(ev.getX(), ev.getY())) {
			setState(3);
			result = true;
		}

		return result;
	}

	void hide() {
		setState(0);
	}

	boolean onTouchEvent(MotionEvent me) {
		boolean result = false;
		if (scrollState != 0) {
			int action = me.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				if (isPointOnThumb(me.getX(), me.getY())) {
					setState(3);
					// Re-reads the adapter when none was captured at construction.
					if (adapter == null && this.listView != null) {
						initAdapter();
					}
					cancelListViewTouch();
					result = true;
				}
			} else if (action == MotionEvent.ACTION_UP) {
				if (scrollState == 3) {
					result = true;
					setState(2);
					Handler handler = this.handler;
					handler.removeCallbacks(fade);
					// After a drag ends, the fade is rescheduled sooner, at 1 s.
					handler.postDelayed(fade, 1000);
				}
			} else if (action == MotionEvent.ACTION_MOVE) {
				if (scrollState == 3) {
					result = true;

					int listViewHeight = this.listView.getHeight();
					// The thumb's top is placed thumbHeight - 10 above the finger, then clamped
					// inside the list height.
					int top = (int) me.getY() - thumbHeight + 10;
					if (top < 0) {
						top = 0;
					} else if (top + thumbHeight > listViewHeight) {
						top = listViewHeight - thumbHeight;
					}

					// Moves under 2 pixels are consumed without scrolling.
					if (Math.abs(thumbPosition - top) < 2) {
						return true;
					}

					thumbPosition = top;
					if (canDrag) {
						// Thumb top over track length; e.g. height 500, thumb 100 and top 200 give
						// 0.5.
						scrollToFraction((float) thumbPosition
								/ (listViewHeight - thumbHeight));
					}
				}
			}
		}

		return result;
	}
}
