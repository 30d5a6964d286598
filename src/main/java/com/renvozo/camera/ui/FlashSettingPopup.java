/*
 * A drop-down popup with three flash buttons (off, on, auto) that reports the user's choice to a
 * FlashSettingListener and saves it through CameraSettings. showPopup calls onPopupShow and opens
 * the window over the anchor. A button click first closes the popup through hidePopup, which
 * reports the stored mode. It then reports the clicked mode, and only if that differs from the
 * cached mode does it call onFlashModeSelected and save it. The showing flag is kept by showPopup
 * and hidePopup rather than read from the window, and release clears the anchor and listener
 * references.
 */
package com.renvozo.camera.ui;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.util.ResourcesUtils;

public class FlashSettingPopup extends PopupWindow implements View.OnClickListener,PopupItem{
	
	
	private ImageButton flashOffButton,flashOnButton,flashAutoButton;

	private View anchorView;

	private FlashSettingListener listener = null;
	
	/**
	 * Cached mode (0 off, 1 on, 2 auto), read from CameraSettings at construction and compared
	 * against each click.
	 */
	private int flashMode;
	public FlashSettingPopup(Activity activity,View anchor){
		super(activity);
		anchorView = anchor;
		LayoutInflater inflater=activity.getLayoutInflater();
		View parent = inflater.inflate(ResourceUtils.getLayoutId("camera_flash_setting"),null);
		flashOffButton=(ImageButton)parent.findViewById(ResourceUtils.getViewId("flashOff"));

		flashOnButton=(ImageButton)parent.findViewById(ResourceUtils.getViewId("flashOn"));

		flashAutoButton=(ImageButton)parent.findViewById(ResourceUtils.getViewId("flashAuto"));

		
		flashOffButton.setOnClickListener(this);
		flashOnButton.setOnClickListener(this);
		flashAutoButton.setOnClickListener(this);
		
		String model = Build.MODEL;
		// Skips the popup animation for one specific device model.
		if(!model.equals("LT22i")){
			this.setAnimationStyle(ResourceUtils.getStyleId("camera_flash_pop_anim"));
		}
		
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(parent);
		flashMode = CameraSettings.getFlashMode();
		this.setBackgroundDrawable(ResourcesUtils.getResources2().getDrawable(ResourceUtils.getDrawableId("camera_transparent_bg")));
	}
	
	@Override
	public void hidePopup(){
		dismiss();
		showing = false;
		if (listener != null) {
			listener.onFlashModeChanged(CameraSettings.getFlashMode());
		}
	}
	public void setListener(FlashSettingListener l) {
		listener = l;
	}
	
	public void release() {
		anchorView = null;
		listener = null;
	}
	
	
	public void showPopup() {
		if (listener != null) {
			listener.onPopupShow();
		}
		// A y offset of minus the anchor's height puts the popup's top level with the anchor's top
		// instead of below it.
		this.showAsDropDown(anchorView, 0, -anchorView.getHeight());
		showing = true;
	}

	private boolean showing=false;
	@Override
	public boolean isPopupShowing() {
		return showing;
	}

	@Override
	public void onClick(View v) {
		// Hiding first means the listener gets onFlashModeChanged twice per click: once with the
		// saved mode, then with the clicked one.
		hidePopup();
		// 0 off, 1 on, 2 auto
		int mode = 2;
		// mode starts at 2 (auto), so a view id matching none of the three buttons ends as auto.
		if(v.getId()==ResourceUtils.getViewId("flashOff")){
			mode=0;
		}else if(v.getId()==ResourceUtils.getViewId("flashOn")){
			mode=1;
		}else if(v.getId()==ResourceUtils.getViewId("flashAuto")){
			mode=2;
		}
		if(listener!=null){
			listener.onFlashModeChanged(mode);
		}
		// Only a real change updates the cache, fires onFlashModeSelected and writes
		// CameraSettings; for example, clicking on (1) while already on does none of these.
		if(flashMode!=mode){
			flashMode = mode;
			
			if(listener!=null){
				listener.onFlashModeSelected(mode);
			}
			CameraSettings.setFlashMode(mode);
		
			
		}
		
	}

}
