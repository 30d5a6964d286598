/*
 * A container for a single FocusIndicatorView. It measures itself at the indicator's size times
 * its anim scale and centers the indicator inside. The indicator must be the first child, found in
 * onFinishInflate before measure or layout runs.
 */
package com.renvozo.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.renvozo.camera.util.ResourceUtils;

public class FocusRelativelayout extends ViewGroup {
	private FocusIndicatorView  mFocusIndicator;
	
	public FocusRelativelayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		setBackgroundResource(ResourceUtils.getDrawableId("camera_transparent_bg"));
	}

	@Override
	protected void onFinishInflate() {
		// Only this first child is measured and laid out; any other children are never placed.
		mFocusIndicator = (FocusIndicatorView) getChildAt(0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: a 60x60 indicator with scale 2 gives a 120x120 container, and the indicator is
		// placed from 30 to 90 on both axes.
		int startX = (r - l - mFocusIndicator.getMeasuredWidth()) / 2;
		int startY = (b - t - mFocusIndicator.getMeasuredHeight()) / 2;
		int endX = startX + mFocusIndicator.getMeasuredWidth();
		int endY = startY + mFocusIndicator.getMeasuredHeight();
		mFocusIndicator.layout(startX, startY, endX, endY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(mFocusIndicator, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mFocusIndicator.getMeasuredWidth() * mFocusIndicator.getAnimScale(), mFocusIndicator.getMeasuredHeight() * mFocusIndicator.getAnimScale());
	}
}
