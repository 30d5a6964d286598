/*
 * Keeps the camera preview frame at a set aspect ratio by shrinking one side of the space the
 * parent offers. setAspectRatio turns the ratio over when the host activity is locked to portrait,
 * passes a changed value to the OrientationListener and requests a layout. onMeasure then fits the
 * largest box of that ratio inside the padded space.
 */
package com.renvozo.camera.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.renvozo.camera.util.Debug;

public class PreviewFrameLayout extends RelativeLayout {

    private double   mAspectRatio;
    private OrientationListener sizeChangedListener;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, since setAspectRatio casts it. The field starts at 0,
        // so this first call always counts as a change.
        setAspectRatio(4d/3d);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	Debug.warn("PreviewFrameLayout", "previewframelayout ----onLayout~~");
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int previewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int previewHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int hpadding = getPaddingLeft() + getPaddingRight();
        int vpadding = getPaddingTop() + getPaddingBottom();

        int calWidth = previewWidth - hpadding;
        int calHeight = previewHeight - vpadding;
        // Example: at ratio 0.75 a 1080x1920 space keeps its width, since 1080 is not above 1920 *
        // 0.75 = 1440, and the height becomes 1080 / 0.75 = 1440. At 1.333 a 1920x1080 space gets
        // width 1440. Adding 0.5 rounds to the nearest pixel.
        if (calWidth > calHeight * mAspectRatio) {
            calWidth = (int) (calHeight * mAspectRatio + 0.5);
        }else {
            calHeight = (int) (calWidth / mAspectRatio + 0.5);
        }

        previewWidth = calWidth + hpadding;
        previewHeight = calHeight + vpadding;

        // EXACTLY is used whatever mode the parent gave, so the frame never takes more than the
        // fitted size.
        int wMS = MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY);
        int hMS = MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(wMS, hMS);
    }

    public void setAspectRatio(double ratio) {
        if (ratio <= 0) throw new IllegalArgumentException();
        int requestedOrientation = ((Activity) getContext()).getRequestedOrientation();
        // Example: 4/3 in a portrait activity is stored as 0.75.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ratio = 1 / ratio;
        }
        if (mAspectRatio != ratio) {
        	Debug.warn("PreviewFrameLayout", "setAspectRatio ratio = " + ratio);
        	if (sizeChangedListener != null) {
        		// The listener hears only real changes, and it hears them before the field is
        		// updated.
        		sizeChangedListener.onOrientationChanged(ratio);
        	}
            mAspectRatio = ratio;
            requestLayout();
        }
    }
    
	public void setOnSizeChangedListener(OrientationListener listener) {
		if (sizeChangedListener != listener) {
			sizeChangedListener = listener;
		}
	}
}
