/*
 * A horizontal zoom slider with zoom buttons at its ends. It extends CameraPreview, which supplies
 * the button and slider views, zoom index, maximum and orientation. onSizeChanged derives the
 * track span from the view and button widths. Touches are clamped into that span, become a zoom
 * value once they move past a slop, and go to performZoom, while onLayout places the buttons, the
 * track and the thumb from the current zoom index. At orientation 90 the direction and the button
 * ends swap.
 */
package com.renvozo.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.camera.util.CameraUtil;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.ResourceUtils;

public class ZoomControlBar extends CameraPreview {
    /**
     * A touch must move more than this from the last slider position before it starts to drag.
     */
    private static final int touchSlop= CameraUtil.dpToPx(10);
    private static final int edgePadding= CameraUtil.dpToPx(10);
    private static final int verticalPadding= CameraUtil.dpToPx(10);
    private static final int trackInset= CameraUtil.dpToPx(7);
    private int viewWidth;
    private int buttonWidth;
    private int sliderStart;
    private int sliderLength;
    private boolean dragging;
    private View track;
    private int sliderPosition = 0;
    
    public ZoomControlBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.track = new View(context);
        this.track.setBackgroundResource(ResourceUtils.getDrawableId("camera_zoom_bg"));
        this.addView(this.track);
    }

    /**
     * Example: width 600 and sliderStart 60 give length 480. At orientation 0, x = 300 gives 240,
     * x = 20 clamps to 0, and x = 590 clamps to 480. At 90, x = 300 gives 600 - 60 - 300 = 240,
     * measured from the right.
     */
    private int clampPosition(int x) {
        int position = mOrientation == 90 ? viewWidth - sliderStart - x : x - sliderStart;
        if (position < 0) {
            position = 0;
        }
        if (position > sliderLength) {
            position = sliderLength;
        }
        return position;
    }

    //位置转化成放大的倍数
    public double positionToZoom(int x) {
        // calculate the clamped position
        int sliderSize = mZoomSlider.getMeasuredWidth();
        // The position is kept half a thumb inside each end, then mapped linearly from 1 at the
        // low end to 0 at the high end. Example: length 480 and thumb 40 give a range of 20 to
        // 460, so 240 maps to 1 - 220 / 440 = 0.5.
        int clampedX = CameraUtil.clamp(x,  sliderSize / 2, sliderLength - sliderSize / 2);
        return 1 - (((double)(clampedX - sliderSize / 2)) / (double) (sliderLength - sliderSize));
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Disabled views, or views whose width has not been set yet, return false so the touch is
        // not consumed.
        if (!isEnabled() || viewWidth == 0) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // DOWN resets dragging and falls into MOVE, so even the first touch is checked
                // against the slop.
                dragging = false;
                // fall-through
            }
            case MotionEvent.ACTION_MOVE: {
                int position = clampPosition((int) ev.getX());
                if (!dragging) {
                    // Example: with the slider at its initial 480, a touch at 470 gives dx = 10,
                    // which does not start a drag unless it exceeds touchSlop. Dragging stays on
                    // until the next DOWN.
                    int dx = sliderPosition - position;
                    Debug.warn("ZoomControlBar", "delta:"+dx+" --mSliderPosition"+sliderPosition);
                    if (dx > touchSlop || dx < -touchSlop) {
                    	Debug.warn("ZoomControlBar", "delta:mStartChanging");
                    	dragging = true;
                    }
                }
                if (dragging) {
                    performZoom(positionToZoom(position));
                    sliderPosition = position;
                }
                // A layout is requested on every down and move, even before a drag starts.
                requestLayout();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP: {
                // After closeZoomControl the event is still consumed by the final return.
                closeZoomControl();
                break;
            }
        }
        return true;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing is placed until a maximum zoom is known.
        if (mZoomMax != 0) {
            int height = b - t;

            track.layout(sliderStart, verticalPadding + trackInset, viewWidth - sliderStart, height
                    - verticalPadding - trackInset);

            int controlWidth = mZoomSlider.getMeasuredWidth();
            
            // Example: length 480, thumb 40, index 5 of 10 gives 220. With track edges at 60 and
            // 540, both branches give center 300: 220 + 60 + 20, and 540 - 220 - 20.
            int sliderPos = (int)((double) (sliderLength - controlWidth) * mZoomIndex / mZoomMax);

            int center;
            if (mOrientation == 90) {
            	mZoomIn.layout(0, verticalPadding, buttonWidth, height - verticalPadding);
            	mZoomOut.layout(viewWidth - buttonWidth, verticalPadding,
                        viewWidth, height - verticalPadding);
                center = sliderPos + track.getLeft() + controlWidth / 2;
            } else {
            	mZoomOut.layout(0, verticalPadding, buttonWidth, height - verticalPadding);
            	mZoomIn.layout(viewWidth - buttonWidth, verticalPadding,
            			viewWidth, height - verticalPadding);
                center = track.getRight() - sliderPos - controlWidth / 2;
            }
            mZoomSlider.layout(center - controlWidth / 2, 0, center + controlWidth / 2, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        viewWidth = w;

        // Uses the zoom-in button's measured width, which the measure pass has set by the time the
        // size changes.
        buttonWidth = mZoomIn.getMeasuredWidth();

        sliderStart = buttonWidth + edgePadding;
        sliderLength =viewWidth - 2 * sliderStart;

        // The slider starts at the far end of the span.
        sliderPosition = sliderLength;
    }

    @Override
    public void setZoomIndex(int index) {
        super.setZoomIndex(index);
        Debug.warn("ZoomControlBar", "mSliderPostion:"+sliderLength);
        requestLayout();
    }

    @Override
    public void setOrientation(int orientation) {
        // Checked before super stores the new value, so this lays out again when entering or
        // leaving 90, where the ends swap.
        if (orientation == 90 || mOrientation == 90) {
            requestLayout();
        }
        super.setOrientation(orientation);
    }
}
