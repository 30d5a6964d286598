/*
 * Sizes the bottom control panel that sits under a full-width camera preview, and picks a small or
 * a large capture button. On each measure pass getMeasureSize takes the screen height left below
 * the preview and raises it to at least the intrinsic width of the large button's drawable. It
 * then sets the background of the third child and reports the height and mode to the registered
 * FocusSizeListener. setSurfaceAspectRatio makes the ratio at least 1 and requests a layout when
 * it changes.
 */
package com.renvozo.camera.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.renvozo.camera.util.CameraBaseApplication;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.DeviceUtils;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.util.ResourcesUtils;

public class ControlPanelLayout extends RelativeLayout {
    private FocusSizeListener   mFocusMarginListener;
    private int   mMeasureHeight;
    private int   mMeasureWidth;
    /**
     * Long side over short side; setSurfaceAspectRatio keeps it at 1 or more.
     */
    private double mSurfaceAspectRatio = 4d/3d;
    private int mBottomMode = 0;

    public ControlPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceAspectRatio(mSurfaceAspectRatio);
    }

    /**
     * bigFlag 0 picks the small background; any other value picks the large one.
     */
    private void setButtonBackground(ImageButton button,int bigFlag){
    	int drawableID = 0;
    	if(bigFlag == 0){
    		drawableID = ResourceUtils.getDrawableId("camera_take_picture_small_btn_bg");
    	}else{
    		drawableID = ResourceUtils.getDrawableId("camera_take_picture_large_btn_bg");
    	}
    	Drawable drawable=CameraBaseApplication.getInstance().getResources().getDrawable(drawableID);
    	button.setBackgroundDrawable(drawable);
    }
    
    public int getBottomMode(){
    	return mBottomMode;
    }
    
    public void getMeasureSize(){
    	int w = DeviceUtils.getScreenWidth();
    	int h = DeviceUtils.getScreenHeight();
    	mMeasureWidth = w;
    	// Example: a 1080x1920 screen at 4/3 leaves 1920 - 1440 = 480 px. At 16/9 it gives 1920 -
    	// 1920 = 0, and a 1800 px tall screen gives -120, which the check below raises to the
    	// button width.
    	mMeasureHeight = (int) (h - w * mSurfaceAspectRatio);
    	
    	int imageButtonDrawableId = ResourceUtils.getDrawableId("camera_take_picture_large_btn_bg_a");
    	Drawable imageButtonDrawable = ResourcesUtils.getResources2().getDrawable(imageButtonDrawableId);
    	int imageButtonWidth = imageButtonDrawable.getIntrinsicWidth();
    	// mBottomMode and the height floor use the same comparison, so mode 0 always comes with a
    	// height equal to the button width.
    	if(mMeasureHeight > imageButtonWidth){
    		mBottomMode = 1;
    	}else{
    		mBottomMode = 0;
    	}

    	Debug.warn("ControlPanelLayout", "getMeasureSize mMeasureHeight = " + mMeasureHeight + " mMeasureWidth = " + mMeasureWidth + " minimumHeight = " + imageButtonWidth + " mSurfaceAspectRatio:"+mSurfaceAspectRatio);
    	if(mMeasureHeight <= imageButtonWidth){
    		mMeasureHeight = imageButtonWidth;
            // Assumes the layout's third child is the capture ImageButton.
            setButtonBackground((ImageButton)getChildAt(2),0);
    	}else{
            setButtonBackground((ImageButton)getChildAt(2),1);
    	}
    	if(mFocusMarginListener != null){
    		// The listener gets the final height, after any raise to the button width.
    		mFocusMarginListener.onFocusSizeChanged(mMeasureHeight,mBottomMode);
    	}
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        Debug.warn("ControlPanelLayout", " changed:" + changed + " l:" + l + " r:" + r + "width:" + (r - l) + " t:" + t  + " b:" + b+ "heig:" +(b-t));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	getMeasureSize();
    	
    	Debug.warn("ControlPanelLayout", "ControlPanelLayout~~~onMeasure");
        // Both specs are forced to EXACTLY from getMeasureSize, ignoring what the parent offered.
        int wMS = MeasureSpec.makeMeasureSpec(mMeasureWidth, MeasureSpec.EXACTLY);
        int hMS = MeasureSpec.makeMeasureSpec(mMeasureHeight, MeasureSpec.EXACTLY);
        super.onMeasure(hMS, wMS);
    }

    // 为自己建立的监听，让布局改变的时候能够告诉自己布局改变了。
    public void setRejeustMarginListener(FocusSizeListener listener){
    	if(mFocusMarginListener != listener) {
    		mFocusMarginListener = listener;
    	}
    }
    
    // 当图片大小改变的时候，进行重新布局
    public void setSurfaceAspectRatio(double ratio) {
        // Example: 0.75 becomes 1.333, so portrait and landscape forms of one ratio give the same
        // panel.
        if (ratio <= 0.0) throw new IllegalArgumentException();
        
        if (ratio < 1) {
        	ratio = 1 / ratio;
        }
        
        Debug.warn("ControlPanelLayout", "changed setSurfaceAspectRatio~~~~true layout ratio = " + ratio + " mSurfaceAspectRatio = " + mSurfaceAspectRatio);
        // Only a real change requests a layout, which runs onMeasure and getMeasureSize again.
        if (mSurfaceAspectRatio != ratio) {
            mSurfaceAspectRatio = ratio;
            requestLayout();
        }
    }

}
