/*
 * Lets the user correct the stored picture orientation for the front or rear camera. onCreate
 * starts the camera and finishes when CaptureState holds no data. Otherwise it shows
 * CorrectDialogFragment, loads the saved quarter-turn count and displays the picture, mirroring it
 * first when auto-mirroring applies. The dialog reports clicks through CorrectListener. A right
 * click rotates the preview one more step from the original bitmap. A left click stores
 * rotateCount % 4 in CameraSettings, opens the camera or CameraAdjustActivity, and finishes.
 */
package com.renvozo.camera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ToggleButton;

import com.renvozo.camera.base.BaseActivity;
import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.base.CaptureState;
import com.renvozo.camera.util.BitmapUtils;
import com.renvozo.camera.util.CameraLauncher;
import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.DeviceUtils;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.widget.DynamicsView;

import java.util.Timer;

public class PictureBeautyAdjustActivity extends BaseActivity implements CorrectListener {

	private DynamicsView dynamicsView;
	private CaptureState pictureEntity = null;
	private CorrectDialogFragment correctDialog = null;
	private Bitmap originalBitmap;
	private Bitmap rotatedBitmap;
	/**
	 * Current quarter-turn count, kept in 0..3 after each rotation; initialOrientation holds its
	 * starting value, so preview angles are measured relative to the stored setting.
	 */
	private int rotateCount = 0;
	private int initialOrientation = 0;
	
	/**
	 * These dimensions are cached on the first rotation; 0 means not read yet.
	 */
	private int bitmapWidth = 0;
	private int bitmapHeight = 0;
	private int viewWidth = 0;
	private int viewHeight = 0;

	/**
	 * Guards onImageRightClick against re-entry while a rotation is being applied.
	 */
	private boolean isRotating = false;
	
	private Handler handler = new AdjustHandler(this);

	private void initViews() {
		dynamicsView = (DynamicsView)findViewById(ResourceUtils.getViewId("dynamics_view"));
		findViewById(ResourceUtils.getViewId("rlayout_check_bottom")).setVisibility(View.GONE);
	}
	
	/**
	 * Removes any earlier fragment tagged "dialog" before showing a new one that cannot be
	 * cancelled.
	 */
	private void showCorrectDialog(int resId, int correctType) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
			ft.addToBackStack(null);
			Debug.info("CorrectPictureBeautyFragment", "Fragment不为空");
		}

		correctDialog = CorrectDialogFragment.newInstance(resId, correctType);
		correctDialog.show(ft, "dialog");
		ft.setCustomAnimations(ResourceUtils.getAnimId("camera_adjust_dialog_show"), 0);
		correctDialog.setListener(this);
		correctDialog.setClickEnabled(true);
		correctDialog.setCancelable(false);
	}
	
	/**
	 * true opens the back camera with IS_FILTER_ADJUST set, false opens the secondary camera
	 * without it; FROM_SETTING is passed on in both cases.
	 */
	private void gotoCameraAdjust(boolean isFilterAdjust) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		intent.putExtra("FROM_SETTING", isFromSetting());
		intent.putExtra("IS_ADJUST", true);
		if(isFilterAdjust){
			intent.putExtra("CAMERA_FACING_INDEX",  CameraHolder.getInstance().getBackCameraId());
			intent.putExtra("IS_FILTER_ADJUST", true);
		}
		else{
			intent.putExtra("CAMERA_FACING_INDEX",  CameraHolder.getInstance().getSecondaryCameraId());
			intent.putExtra("IS_FILTER_ADJUST", false);
		}
		intent.setClass(this, CameraAdjustActivity.class);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setComponent(null);
			startActivity(intent);
		}
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * Removes the correction dialog on the UI thread; {@link FinishTimerTask} calls this from its
	 * Timer thread.
	 */
	void dismissDialogs() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (correctDialog != null && correctDialog.isAdded()) {
					correctDialog.dismissAllowingStateLoss();
				}
			}
		});
	}

	private boolean isFromSetting() {
		return this.getIntent().getBooleanExtra("FROM_SETTING", false);
	}
	
	/**
	 * Restart when not in front camera mode or when the device has a single camera.
	 */
	private boolean shouldRestartCamera() {
		if (!isFrontCameraMode() || !CameraHolder.getInstance().hasMultipleCameras()) {
			return true;
		}
		return false;
	}
	
	private boolean isFrontCameraMode() {
		return pictureEntity.isMirror() == CameraHolder.sEnabled;
	}

	private void gotoCamera() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		intent.putExtra("CAMERA_FACING_INDEX",  CameraHolder.getInstance().getPrimaryCameraId());
		intent.setClass(this, CameraActivity.class);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setComponent(null);
			startActivity(intent);
		}
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * When launched from settings, closing does not reopen the camera.
	 */
	private void returnToCamera() {
		if(!isFromSetting()){
			gotoCamera();
		}
	}

	@Override
	public void onCorrectStart() {
	}

	@Override
	public void onCorrectTakePicture() {
	}

	@Override
	public void onCameraLeftClick() {
	}

	@Override
	public void onCameraRightClick() {
	}

	@Override
	public void onImageRightClick() {
		if (!isRotating) {
			isRotating = true;
			if (bitmapWidth == 0) {
				bitmapWidth = pictureEntity.getBitmap().getWidth();
			}
			if (bitmapHeight == 0) {
				bitmapHeight = pictureEntity.getBitmap().getHeight();
			}
			if (viewWidth == 0) {
				viewWidth = dynamicsView.getWidth();
			}
			if (viewHeight == 0) {
				viewHeight = dynamicsView.getHeight();
			}
			// The angle is applied to originalBitmap, not to the last rotation. Example:
			// initialOrientation 1 and rotateCount 1 give value 0 and a 90-degree turn, and
			// rotateCount becomes 2; the next click gives value 90 and a 180-degree turn.
			int value = (rotateCount++ - initialOrientation) * 90;
			Debug.verbose("CorrectPictureBeautyFragment", "onImgIncorrect width = " + 
					bitmapWidth + " height = " + bitmapHeight + " degree = " + value);
        	// The previous rotated copy is recycled unless it is the original itself.
        	if (rotatedBitmap != this.originalBitmap) {
        		BitmapUtils.recycleBitmap(rotatedBitmap);
			}
    		rotatedBitmap = BitmapUtils.rotateBitmap(originalBitmap, value + 90, false);

			dynamicsView.setTempBitmapOri(rotatedBitmap);
			dynamicsView.fitToView();
			dynamicsView.invalidate();
			
			// After a wrap, value can be negative, for example -270, and -270 + 90 = -180 is the
			// same turn as 180.
			rotateCount %= 4;

			Debug.error("CorrectPictureBeautyFragment", "onImgIncorrect mValue:" +
					rotateCount);

			isRotating = false;
		}
	}

	@Override
	public void onImageLeftClick() {
		
		// The count is stored as the rear setting when the picture is not mirrored, and as the
		// front setting otherwise.
		if(!pictureEntity.isMirror()){
			CameraSettings.setNewRearImageOrientation(rotateCount % 4);
		}
		else{
			CameraSettings.setNewFrontImageOrientation(rotateCount % 4);
		}

		Debug.warn("CorrectPictureBeautyFragment", "onImgCorrect mValue:" +
				rotateCount % 4);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if(prev != null){
			ft.remove(prev);
			Debug.info("CorrectPictureBeautyFragment", "Fragment\u4e0dnull");
		}
		
		if (shouldRestartCamera()) {
			
			// When isSdkAbove(11) is false, the camera is reopened and FinishTimerTask is
			// scheduled 100 ms later on a new Timer; otherwise CameraAdjustActivity opens in
			// filter mode.
			if(!DeviceUtils.isSdkAbove(11))
			{
				this.returnToCamera();
				FinishTimerTask checkTask = new FinishTimerTask(this);
				(new Timer()).schedule(checkTask, 100L);
			}
			else{
				gotoCameraAdjust(true);
			}

		} else {
			gotoCameraAdjust(false);
		}

		finish();
	}

	@Override
	public void onCorrectClose() {
		this.returnToCamera();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pictureEntity = CaptureState.getInstance();
		// Without capture bytes there is nothing to correct, so the camera is started and this
		// activity ends.
		if (pictureEntity.getData() == null) {
			CameraLauncher.startCamera(this, true);
			finish();
		} else {
			setContentView(ResourceUtils.getLayoutId("camera_picture_beauty_activity"));

			initViews();

			showCorrectDialog(ResourceUtils.getLayoutId("camera_correct_dialog"), 1);

			if(!pictureEntity.isMirror()){
				rotateCount = CameraSettings.getNewRearImageOrientation();
				Debug.error("CorrectPictureBeautyFragment", "get rear imageOrientation:" +
						rotateCount);
			}
			else{
				rotateCount = CameraSettings.getNewFrontImageOrientation();
				Debug.error("CorrectPictureBeautyFragment", "get front imageOrientation:" +
						rotateCount);
			}
			initialOrientation = this.rotateCount;

			this.originalBitmap = pictureEntity.getBitmap();
			// Portrait pictures are mirrored horizontally, landscape ones vertically, and square
			// ones not at all; the old bitmap is recycled only when a distinct one came back.
			if (CameraSettings.isAutoMirrorFrontCamera() && pictureEntity.isMirror()) {
				Bitmap mirrored = null;
				if (originalBitmap.getWidth() < originalBitmap.getHeight()) {
					mirrored = BitmapUtils.mirrorHorizontal(originalBitmap);
				} else if (originalBitmap.getWidth() > originalBitmap.getHeight()) {
					mirrored = BitmapUtils.mirrorVertical(originalBitmap);
				}

				if (mirrored != null && mirrored != this.originalBitmap) {
					BitmapUtils.recycleBitmap(this.originalBitmap);
					this.originalBitmap = mirrored;
				}
			}

			dynamicsView.setTempBitmapOri(this.originalBitmap);
			ToggleButton checkBtn = (ToggleButton)findViewById(ResourceUtils.getViewId("tbtn_beauty"));
			checkBtn.setChecked(false);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycles the entity bitmap as well as both working bitmaps.
		BitmapUtils.recycleBitmap(pictureEntity.getBitmap());
		BitmapUtils.recycleBitmap(rotatedBitmap);
		BitmapUtils.recycleBitmap(originalBitmap);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onStop() {

		super.onStop();
	}
}
