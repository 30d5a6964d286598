/*
 * A popup of capture settings shown beside an anchor view, with a toggle for touch-to-take-photo
 * and a radio group choosing normal or timed capture. The constructor inflates the layout by
 * resource name and attaches CaptureModeListener and TouchTakePhotoListener. It then sets the
 * controls from CameraSettings, so any state those calls change also reaches the listeners.
 * showAnchored places the popup to the right of the anchor, hidePopup dismisses it, and release
 * drops the anchor and listener references.
 */
package com.renvozo.camera.ui;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.CameraUtil;
import com.renvozo.camera.util.DeviceUtils;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.widget.RotationTextView;

public class SettingPopupWindow extends PopupWindow implements PopupItem {
    SettingChangeListener listener=null;
    private ToggleButton touchToggle;
    private RadioGroup photoTypeGroup;
    ImageView timingIcon,photoNormalIcon;
    private RotationTextView timingText;
    private RotationTextView photoNormalText;
    private boolean timingMode=false;
	/**
	 * Set only by showAnchored and cleared only by hidePopup.
	 */
	private boolean showing=false;
	private View anchorView;
    private RadioGroup.OnCheckedChangeListener photoTypeListener = new CaptureModeListener(this);
    private CompoundButton.OnCheckedChangeListener touchListener=new TouchTakePhotoListener(this);

    public SettingPopupWindow(Activity context,View anchor,boolean timingMode) {
        super(context);
        this.timingMode=timingMode;
		anchorView=anchor;

        LayoutInflater mInflater = context.getLayoutInflater();
        View contentView = mInflater.inflate(ResourceUtils.getLayoutId("camera_setting"), null);
        timingIcon=(ImageView)contentView.findViewById(ResourceUtils.getViewId("imgv_timing"));
        timingText=(RotationTextView)contentView.findViewById(ResourceUtils.getViewId("tv_timing"));
        photoNormalIcon=(ImageView)contentView.findViewById(ResourceUtils.getViewId("imgv_photo_normal"));
        photoNormalText=(RotationTextView)contentView.findViewById(ResourceUtils.getViewId("tv_photo_normal"));
        touchToggle=(ToggleButton)contentView.findViewById(ResourceUtils.getViewId("btn_touch_takephoto"));
        photoTypeGroup=(RadioGroup)contentView.findViewById(ResourceUtils.getViewId("photo_type"));
        
        // Listeners are attached before the initial check calls below, so those calls fire them
        // whenever they change a control's state.
        touchToggle.setOnCheckedChangeListener(touchListener);
        photoTypeGroup.setOnCheckedChangeListener(photoTypeListener);
        touchToggle.setChecked(CameraSettings.isTouchTakePicture());
        // Type 0 selects normal capture; any other value selects timed capture.
        if (CameraSettings.getTakePictureType() == 0) {
        	photoTypeGroup.check(ResourceUtils.getViewId("takephoto_normal"));
        } else {
        	photoTypeGroup.check(ResourceUtils.getViewId("takephoto_timing"));
        }
        // One specific device model gets no show animation.
        if (!(Build.MODEL.equals("LT22i"))) {
            setAnimationStyle(ResourceUtils.getStyleId("camera_setting_pop_anim"));
		}
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixed height of 320 dp, e.g. 640 px at density 2; the width wraps its content.
        int cusHeight = (int) (320 * DeviceUtils.getDensity());
        setHeight(cusHeight);
        setContentView(contentView);
        setBackgroundDrawable(context.getResources().getDrawable(ResourceUtils.getDrawableId("camera_transparent_bg")));
    }
        @Override
        public void hidePopup() {
            dismiss();
            showing=false;
        }


    public void setListener(SettingChangeListener listener) {
		this.listener = listener;
	}


    public void showAnchored() {
            int xpos;
            // Screens below density 1.5 get a 28 dp gap past the anchor's width, and the others
            // get 15 dp.
            if (DeviceUtils.getDensity() < 1.5) {
                xpos = anchorView.getWidth() + CameraUtil.dpToPx(28);
            } else {
                xpos = anchorView.getWidth() + CameraUtil.dpToPx(15);
            }
            // The anchor supplies the window; x is measured from its left edge, and the popup is
            // centered vertically.
            showAtLocation(anchorView, Gravity.LEFT|Gravity.CENTER_VERTICAL, xpos, 0);
            update();
            showing=true;
    }

	/**
	 * Only drops references and does not dismiss the popup; showAnchored needs the anchor, so it
	 * must not be called after this.
	 */
	public void release(){
		anchorView=null;
		listener=null;
	}

    @Override
    public boolean isPopupShowing() {
        return showing;
    }
}
