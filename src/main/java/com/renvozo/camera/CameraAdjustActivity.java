/*
 * Runs a camera orientation-correction flow driven by dialog callbacks. onCreate resets the shared
 * CaptureState, hides the flash, settings and camera-switch controls, then applyZoom calls
 * updateDisplayOrientation, which picks the first dialog from the IS_FILTER_ADJUST extra and
 * CameraHolder.sEnabled. The CorrectListener callbacks move through the flow. They show the next
 * dialog, store the chosen orientation for the front or rear camera, or return to CameraActivity
 * through isFromSetting. A capture through onCorrectTakePicture ends in onPictureTaken, which
 * fills CaptureState and opens PictureBeautyAdjustActivity.
 */
package com.renvozo.camera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.renvozo.camera.base.BaseCameraActivity;
import com.renvozo.camera.base.CameraEventListener;
import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.base.CaptureState;
import com.renvozo.camera.util.CameraBitmapUtil;
import com.renvozo.camera.util.CameraLauncher;
import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.CameraUtil;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.util.SharedPrefsUtils;
import com.renvozo.meipai.ui.EditPhotoActivity;

public class CameraAdjustActivity extends BaseCameraActivity implements CameraEventListener, CorrectListener {
	
	static final String logTag = CameraAdjustActivity.class.getSimpleName();
	
	/**
	 * Orientation step loaded from CameraSettings for the front or rear camera. It is saved modulo
	 * 4, so 6 is stored as 2, and it is set to -1 once saved.
	 */
	int correctValue = 0;

	private CorrectDialogFragment correctDialog = null;
	/**
	 * Shared CaptureState singleton, fetched right after reset in onCreate. onPictureTaken fills
	 * it so the next activity can read the capture.
	 */
	private CaptureState cameraHelper = null;

	private ImageButton takePhotoButton;
	private RelativeLayout zoomControlLayout;
	private ImageButton flashButton;

	@Override
	protected CameraEventListener createCameraUi() {
		return this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	/**
	 * The status argument is ignored. The take-picture icon is small when
	 * controlPanel.getBottomMode() returns 0 and large otherwise.
	 */
	public void onFlashModeChanged(int status) {
		if (null != controlPanel) {
			int id = controlPanel.getBottomMode() == 0 ? ResourceUtils
					.getDrawableId("camera_take_picture_small_btn_icon")
					: ResourceUtils.getDrawableId("camera_take_picture_large_btn_icon");
			takePhotoButton.setImageResource(id);
		}
	}

	@Override
	public void onSizeChanged(int width, int height) {
		if (null != zoomControlLayout) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomControlLayout.getLayoutParams();
			// Sets the zoom controls' right margin to the reported width plus 30 dp converted to
			// pixels.
			params.rightMargin = width + CameraUtil.dpToPx(30);
			zoomControlLayout.setLayoutParams(params);
		}

		// Reapplies the take-picture icon, since applyFocusSettings only calls onFlashModeChanged.
		applyFocusSettings();
	}

	@Override
	public void onPictureTaken(final byte[] data, final Camera camera) {
		setCameraState(1);
		
		boolean isBackCamera = CameraHolder.getInstance().isBackCamera();
		cameraHelper.setBitmap(CameraBitmapUtil.decodeCameraBitmap(data, isBackCamera,
				getOrientationListener().getOrientation(), true));
		Debug.e(logTag,"JpegPictureCallback isBack =  " + isBackCamera);

		cameraHelper.setData(data);
		// The bitmap above and the mirror flag both come from the same isBackCamera value, so
		// front-camera captures are marked mirrored.
		cameraHelper.setMirror(!isBackCamera);
		cameraHelper.setCameraID(getOrientationListener().getOrientation());
		cameraHelper.setPrepared(isImageCapture());
		cameraHelper.setUri(outputUri);
		cameraHelper.setMarkedImagePath(cropParam);
		
		setCameraState(1);
		// CaptureState is fully set before this launch. FROM_SETTING is forwarded unchanged, and
		// finish() removes this screen from the stack.
		Intent meiflash = new Intent(this,PictureBeautyAdjustActivity.class);
		meiflash.putExtra("FROM_SETTING", isOpenedFromSetting());
		startActivity(meiflash);
		
		finish();
	}

	public void applyFocusSettings() {
		onFlashModeChanged(CameraSettings.getFlashMode());
	}

	@Override
	public void onFocusComplete() {
	}

	@Override
	public void onPreviewStopped() {
		showToast("相机异常，拍照失败，请确认已为美陌开启相机权限。");
		// The activity is closed by FinishActivityRunnable 2000 ms later, after the error toast
		// has been shown.
		new Handler().postDelayed(new FinishActivityRunnable(this), 2000);
	}
	
	

	private void applyZoom() {
		// When getFrontCameraId returns -1, sEnabled is cleared. updateDisplayOrientation reads
		// that flag to choose between the front and rear saved orientation.
		if(CameraHolder.getInstance().getFrontCameraId() == -1){
			CameraHolder.sEnabled = false;
		}
		
		ToggleButton tbtn = (ToggleButton) findViewById(ResourceUtils.getViewId("tbtn_effect"));
		tbtn.setChecked(false);
		
		updateDisplayOrientation();
		
		// The zoom button stays visible only when the device is ready and the back camera is
		// active.
		if (!isDeviceReady() || !CameraHolder.getInstance().isBackCamera()) {
			findViewById(ResourceUtils.getViewId("ibtn_zoom_contrl")).setVisibility(View.GONE);
		}
	}
	
	/**调整摄像头方向*/
	private void updateDisplayOrientation(){
	
		// Filter-adjust launches show the camera_filter_correct dialog. When isAdjustIntent holds,
		// a cancelable start dialog waits for onCorrectStart. Otherwise the correction dialog
		// opens directly. The last two branches read the front value under opposite sEnabled
		// states.
		if(readIntentExtras()){
			showDialog(ResourceUtils.getLayoutId("camera_filter_correct"), 0);
		}else if(isAdjustIntent()){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			correctDialog = CorrectDialogFragment.newInstance(ResourceUtils.getLayoutId("camera_correct_start"), 0);
			correctDialog.show(ft, "dialog");
			ft.setCustomAnimations(ResourceUtils.getAnimId("camera_adjust_dialog_show"), 0);
			correctDialog.setListener(this);
			correctDialog.setClickEnabled(true);
			correctDialog.setCancelable(true);
			
			if(CameraHolder.sEnabled){
				correctValue = CameraSettings.getNewFrontOrientation();
				Debug.debug(logTag, "startCorrect front value:" + correctValue);
			}else{
				correctValue = CameraSettings.getNewRearOrientation();
				Debug.debug(logTag, "startCorrect rear value:" + correctValue);
			}
			
		}else{
			if(!CameraHolder.sEnabled){
				correctValue = CameraSettings.getNewFrontOrientation();
				Debug.debug(logTag, "startCorrect front value:" + correctValue);
				showCorrectDialog(ResourceUtils.getLayoutId("camera_correct_dialog"), 0,false);
			}else{
				correctValue = CameraSettings.getNewRearOrientation();
				Debug.debug(logTag, "startCorrect rear value:" + correctValue);
				showCorrectDialog(ResourceUtils.getLayoutId("camera_correct_dialog"), 0,false);
			}
		}
	}

	private boolean isOpenedFromSetting() {
		Intent intent = getIntent();

		// A missing extra counts as false, so a plain launch is treated as not coming from
		// settings.
		return intent.getBooleanExtra("FROM_SETTING", false);
	}

	/**从滤镜调整摄像头方向页面进入的intent 处理*/
	private boolean readIntentExtras() {
		Intent intent = getIntent();
		
		Boolean fromFilter = intent.getBooleanExtra("IS_FILTER_ADJUST", false);
		return fromFilter;
	}

	private void isFromSetting() {
		// Only when not opened from settings does this relaunch CameraActivity, passing the
		// primary camera id. A stored campaign id above 0 is forwarded once and reset to 0. The
		// activity finishes in both cases.
		if (!isOpenedFromSetting() ) {
			Intent settingIntent = new Intent();
			settingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			settingIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

			settingIntent.putExtra("CAMERA_FACING_INDEX", CameraHolder.getInstance().getPrimaryCameraId());
			int mCampaignId = SharedPrefsUtils.getInt2(EditPhotoActivity.argCampaignIdKey, 0);
			if (mCampaignId > 0) {
				settingIntent.putExtra(EditPhotoActivity.argCampaignIdKey, mCampaignId);
				SharedPrefsUtils.putInt2(EditPhotoActivity.argCampaignIdKey, 0);
			}
			settingIntent.setClass(this, CameraActivity.class);
			CameraHolder.getInstance().keepAlive();
			try {
				startActivity(settingIntent);
			} catch (ActivityNotFoundException e) {
				settingIntent.setComponent(null);
				startActivity(settingIntent);
			}
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		// exit
		finish();
	}

	@Override
	public void onCorrectStart() {
		Debug.debug(logTag, "onStartCorrect");
		showCorrectDialog(ResourceUtils.getLayoutId("camera_correct_dialog"), 0,false);
	}

	@Override
	public void onCameraRightClick() {
		// The correcting flag blocks repeated taps. This method clears it only on the
		// filter-adjust path.
		if (correcting)
			return;
		correcting = true;
		if(readIntentExtras()){
			correcting = false;
			CameraLauncher.setCameraMode(false);
			isFromSetting();
		}else{
			handler.post(new CameraIncorrectRunnable(this));
		}
	}

	@Override
	public void onCameraLeftClick() {
		
		// On the filter path this sets camera mode true and leaves. Otherwise it shows the
		// take-picture dialog and stores correctValue % 4 under whichever camera is current,
		// compared by id with the front camera.
		if(readIntentExtras()){
			CameraLauncher.setCameraMode(true);
			isFromSetting();
		}else{
			showDialog(ResourceUtils.getLayoutId("camera_correct_takepic"), 0);
			if(CameraHolder.getInstance().getCameraId() == CameraHolder.getInstance().getFrontCameraId()){
				CameraSettings.setNewFrontOrientation(correctValue % 4);
				Debug.debug(logTag, "onCameraCorrect front value:" + correctValue % 4);
			}else{
				CameraSettings.setNewRearOrientation(correctValue % 4);
				Debug.debug(logTag, "onCameraCorrect rear value:" + correctValue % 4);
			}
			
			correctValue = -1;	
			
			CameraSettings.setDisplayRotation(displayRotation);
			
		}
	}

	@Override
	public void onImageLeftClick() {
	}

	boolean correcting = false;

	private boolean isAdjustIntent() {
		// True when the front-camera state of CameraHolder equals sEnabled.
		return CameraHolder.getInstance().isFrontCamera() == CameraHolder.sEnabled;
	}

	
	@Override
	public void onImageRightClick() {
	}

	
	@Override
	public void onCorrectTakePicture() {

		doCaptureAction();
	}

	@Override
	public void onCorrectClose() {
		// The display rotation is persisted before isFromSetting hands back to CameraActivity.
		CameraSettings.setDisplayRotation(displayRotation);
		isFromSetting();
		finish();
	}

	/**
	 * 显示 获取正确方向的Dialog
	 * 显示 拍照结果的Dialog
	 * @param dialogId
	 * @param themes
	 * @param enable
	 */
	private void showCorrectDialog(int dialogId, int themes,boolean enable) {
		Debug.debug(logTag, "showNewDialog");
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Any fragment already tagged "dialog" is removed in the same transaction, so only one
		// correction dialog is on screen.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
			ft.addToBackStack(null);
			Debug.info("dev", "Fragment不为空");
		}
		correctDialog = CorrectDialogFragment.newInstance(dialogId, themes);
		correctDialog.show(ft, "dialog");
		ft.setCustomAnimations(ResourceUtils.getAnimId("camera_adjust_dialog_show"), 0);
		correctDialog.setListener(this);
		correctDialog.setClickEnabled(true);
		// Every caller in this class passes false, so these dialogs cannot be cancelled with back.
		correctDialog.setCancelable(enable);
	}

	/**
	 * Stores the rotation for the current camera, then releases and resumes the camera so it
	 * reopens.
	 */
	void saveCorrectValue(final int rotation) {
		if (CameraHolder.getInstance().isFrontCamera()) {
			this.frontRotation = rotation;
		} else {
			this.backRotation = rotation;
		}

		releaseCamera();
		resumeCamera();

	}

	/**显示 Dialog*/
	private void showDialog(int dialogId, int themes) {
		showCorrectDialog(dialogId, themes,false);
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reset comes before getInstance, so cameraHelper refers to cleared state.
		CaptureState.reset();

		cameraHelper = CaptureState.getInstance();

		

		super.onCreate(savedInstanceState);
		takePhotoButton = (ImageButton) findViewById(ResourceUtils.getViewId("btn_takephoto"));
		zoomControlLayout = (RelativeLayout) findViewById(ResourceUtils.getViewId("rl_camera_zoom_control"));
		flashButton = (ImageButton) findViewById(ResourceUtils.getViewId("btn_flash"));
		
		//隐藏闪光灯
		flashButton.setVisibility(View.GONE);
		
		findViewById(ResourceUtils.getViewId("rlayout_setting")).setVisibility(View.GONE);
		controlPanel.setVisibility(View.INVISIBLE);
		
		//隐藏前后摄像头切换按钮
		findViewById(ResourceUtils.getViewId("btn_camera_switch")).setVisibility(View.GONE);
		
		Debug.e(logTag, "CameraAdjustActivity onCreate start");
		
		// Runs last, after the controls are hidden, and opens the first correction dialog.
		applyZoom();
	}
}
