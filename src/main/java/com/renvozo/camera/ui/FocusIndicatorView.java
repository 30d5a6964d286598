/*
 * A focus marker that shows focusing, success or failure by swapping its background drawable, and
 * clears the background to hide. getAnimScale reports the factor by which FocusRelativelayout
 * enlarges itself around this view.
 */
package com.renvozo.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.util.ResourcesUtils;

public class FocusIndicatorView extends View implements FocusIndicator {
    /**
     * Only read, through getAnimScale, by the parent layout.
     */
    private int  mAnimScale =2;
    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The drawable is looked up by name through ResourceUtils and loaded from ResourcesUtils
     * resources.
     */
    private void setDrawable(int resid) {
        setBackgroundDrawable(ResourcesUtils.getResources2().getDrawable(resid));
    }

    @Override
    public void showFocusing() {
        setDrawable(ResourceUtils.getDrawableId("camera_focus_nornal"));
    }

    @Override
    public void showSuccess() {
        setDrawable(ResourceUtils.getDrawableId("camera_focus_success"));
    }

    @Override
    public void showFail() {
        setDrawable(ResourceUtils.getDrawableId("camera_focus_failure"));
    }

    @Override
    public void hideIndicator() {
        setBackgroundDrawable(null);
    }
    
    public int getAnimScale(){
    	return mAnimScale;
    }
}
