/*
 * Lays out a zoom track from two background views plus the inherited slider thumb, and converts
 * between thumb position and zoom. Touches move the thumb and call performZoom with the ratio from
 * positionToRatio; setZoomIndex goes the other way, turning an index into thumbX. Thumb and track
 * widths are read in onSizeChanged, and touches are ignored until then.
 */
package com.renvozo.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.camera.ui.CameraPreview;
import com.renvozo.camera.util.CameraUtil;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.util.ResourcesUtils;

/**
 * Zoom slider whose thumb runs right to left: index 0 sits at the right end and mZoomMax at
 * the left.
 */
public class HorizontalSeekBar extends CameraPreview {
	private int initZoomIndex;
	private View secondLayer;
	private View firstLayer;
	private int thumbWidth;
	private int trackWidth;
	private int viewWidth;
	private int thumbX;
	private boolean moved;

	/**
	 * Static, so each new instance's constructor rewrites these dimensions for all instances.
	 */
	private static int hPadding;
	private static int wPadding;
	private static int thumbOffset;
	private static int secondDiff;

	public HorizontalSeekBar(Context context, AttributeSet attrset) {
		super(context, attrset);
		initZoomIndex = 0;
		hPadding = (int) ResourcesUtils.getResources2().getDimension(ResourceUtils.getDimenId("slider_seekbar_hpadding"));
		wPadding = (int) ResourcesUtils.getResources2().getDimension(ResourceUtils.getDimenId("slider_seekbar_wpadding"));
		thumbOffset = (int) ResourcesUtils.getResources2().getDimension(ResourceUtils.getDimenId("slider_thumb_offset"));
		secondDiff = (int) ResourcesUtils.getResources2().getDimension(ResourceUtils.getDimenId("Second_Diff_First"));
		firstLayer = new View(context);
		firstLayer.setBackgroundResource(ResourceUtils.getDrawableId("camera_seekbar_firstlayer_bg"));
		addView(firstLayer);
		secondLayer = new View(context);
		secondLayer.setBackgroundResource(ResourceUtils.getDrawableId("camera_seekbar_secondlayer_bg"));
		addView(secondLayer);
		bringChildToFront(mZoomSlider);
	}

	/**
	 * Keeps the thumb centre far enough from both track ends that the whole thumb stays on the
	 * track.
	 */
	private int clampThumbX(int x) {
		return CameraUtil.clamp(x, hPadding + thumbWidth / 2, hPadding + trackWidth - thumbWidth / 2);
	}

	private void notifyZoomChanged() {
		if (mListener != null) {
			mListener.onItemSelected(2);
		}
	}

	/**
	 * The right end gives 0 and the ratio grows leftward. Track 500, thumb 40, x 250 + hPadding:
	 * 1 - 230/460 = 0.5.
	 */
	public double positionToRatio(int x) {
		int width = x - hPadding - thumbWidth / 2;
		return 1 - (double) width * 1.0D / (trackWidth - thumbWidth);
	}


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatched = true;
        // Returning false when disabled or before a size is known leaves the gesture to other
        // views.
        if (!isEnabled() || viewWidth == 0) {
                dispatched = false;
                return dispatched;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
                moved = false;
                // fall through: the thumb also follows the down position
        case MotionEvent.ACTION_MOVE:
                int x = clampThumbX((int) event.getX());
                // Zooming starts only once the touch is more than 20 pixels from the thumb centre;
                // moved then stays true until the next down, and every move updates zoom and
                // thumbX.
                if (!moved) {
                        int diff = thumbX - x;
                        if (diff > 20 || diff < -20) {
                                moved = true;
                        }
                }
                if (moved) {
                        performZoom(positionToRatio(x));
                        thumbX = x;
                }
                requestLayout();
                break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_OUTSIDE:
                // Release, cancel or an outside touch closes the zoom control and reports item 2
                // to the listener.
                closeZoomControl();
                notifyZoomChanged();
        }
        return dispatched;

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Nothing is placed until a zoom maximum is known.
        if (mZoomMax == 0) {
                return;
        }
        int height = bottom - top;
        firstLayer.layout(hPadding + thumbOffset, wPadding,
                        viewWidth - hPadding - thumbOffset, height - wPadding);
        // Runs from the thumb centre to the right end of the track, inset by secondDiff, covering
        // the stretch between zoom 0 and the current zoom.
        secondLayer.layout(thumbX, wPadding + secondDiff, viewWidth
                        - hPadding - thumbOffset - secondDiff,
                        height - wPadding - secondDiff);
        mZoomSlider.layout(thumbX - thumbWidth / 2, 0, thumbX + thumbWidth / 2,
                        height);
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		viewWidth = w;
		// The slider must already be measured here; its width and the padded track width feed
		// every later position calculation.
		thumbWidth = mZoomSlider.getMeasuredWidth();
		trackWidth = viewWidth - hPadding * 2;
		setZoomIndex(initZoomIndex);
	}

	public void setInitZoomIndex(int position) {
		initZoomIndex = position;
	}

	@Override
	public void setZoomIndex(int i) {
		super.setZoomIndex(i);
		// Track 500, thumb 40, mZoomMax 10, index 5: value 230, remain 230, thumbX 250 + hPadding;
		// index 0 gives 480 + hPadding.
		int value = (int) (i * (double) (trackWidth - thumbWidth) / mZoomMax);
		int remain = trackWidth - thumbWidth - value;
		thumbX = remain + hPadding + thumbWidth / 2;
		requestLayout();
	}
}
