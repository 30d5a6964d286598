/*
 * Runs the camera screen. It builds the top, bottom and zoom controls over a preview and routes
 * clicks, keys and touch gestures to capture, camera switching, flash and album actions. Each
 * captured or picked image goes to PictureBeautyActivity through the shared CaptureState instance.
 * Capture works as a small state machine: takePicture moves the camera to state 3, may focus or
 * count down first, and onPictureTaken returns it to state 1. Input is ignored until isReady is
 * set, and delayed work (the readiness delay, the 3 s timer task, the countdown) runs on taskTimer
 * or handler, while results from the album picker and the beauty screen come back through
 * onActivityResult with request codes 100 and 101.
 */
package com.renvozo.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.renvozo.camera.base.BaseCameraActivity;
import com.renvozo.camera.base.CameraEventListener;
import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.base.CaptureState;
import com.renvozo.camera.device.CameraDeviceManager;
import com.renvozo.camera.ui.CameraPreview;
import com.renvozo.camera.ui.FlashSettingListener;
import com.renvozo.camera.ui.FlashSettingPopup;
import com.renvozo.camera.ui.PopupManager;
import com.renvozo.camera.ui.SettingChangeListener;
import com.renvozo.camera.ui.SettingPopupWindow;
import com.renvozo.camera.util.BitmapUtils;
import com.renvozo.camera.util.CameraBaseApplication;
import com.renvozo.camera.util.CameraLauncher;
import com.renvozo.camera.util.CameraProperty;
import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.CameraUtil;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.DeviceUtils;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.widget.RotationTextView;
import com.renvozo.render.GPUFilter;
import com.renvozo.util.app.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CameraActivity extends BaseCameraActivity implements View.OnClickListener, View.OnTouchListener, ChooseListener, CameraEventListener, SettingChangeListener, FlashSettingListener, EffectCallback {
    private ImageButton albumButton;
    SettingPopupWindow overlay = null;
    /**
     * One instance is created per activity and handed to CameraHolder in applyFocusSettings, but
     * only when the device is ready and the back camera is in use.
     */
    private final CameraZoomChangeListener stateListener = new CameraZoomChangeListener(this);
    static final String TAG3 = CameraActivity.class.getSimpleName();
    //top bar
    ImageButton flashButton;
    private ImageButton switchCameraButton;
    /**
     * Code closes the settings popup by unchecking this toggle (see updateDisplayOrientation and
     * onClick), so the change listener does the hiding.
     */
    ToggleButton settingToggle;
    RotationTextView settingText;
    //bottom bar
    private ImageButton takePhotoButton;
    /**
     * Countdown text; onPause hides it when a countdown runnable exists.
     */
    RotationTextView timingText;
    //right
    CameraPreview zoomControl;
    private ImageButton zoomButton;
    /**
     * Launcher label of the album app opened last, not a file path; onActivityResult puts it in
     * front of the load-failure toast.
     */
    private String albumPath;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private EffectFragment cameraFragment;
    /**
     * At most one is pending: restartTimerTask cancels the previous task before scheduling a new
     * one 3000 ms out, and clicks on the shutter or zoom button cancel it.
     */
    private TimerTask timerTask;
    /**
     * Cancelled through isFilterAdjustIntent before a shutter press and in onPause.
     */
    private TimerTask focusTask;
    /**
     * One background Timer thread shared by the 3 s timer task and the 1 s readiness task;
     * onDestroy cancels it, after which it accepts no more tasks.
     */
    private final Timer taskTimer = new Timer();
    /**
     * Extras of the launching intent, cached in onCreate and copied onto each intent for
     * PictureBeautyActivity.
     */
    private Bundle intentExtras;

    /**
     * Set from getPreviewFrameRate() in applyFocusSettings and passed to zoomControl.setZoomMax.
     */
    int zoomMax;
    int zoomIndex;
    /** 0 idle, 1 smooth zoom running, 2 stopping. */
    private int zoomState = 0;
    PopupManager panelManager;
    private FlashSettingPopup flashSelector = null;

    /**
     * Read from CameraSettings when the views are built; setTouchTakePhoto updates it later.
     */
    boolean touchTakeSupported = false;
    /**
     * Reset to 3 each time a timed capture starts.
     */
    int countdown = 3;
    /**
     * Created on the first timed capture and reused after that, so later calls re-post the same
     * runnable; onPause removes it from the handler.
     */
    private Runnable showAnimationTask = null;
    /**
     * takePicture sets this and onResume clears it; while it is set, further captures, camera
     * switches and clicks are refused.
     */
    boolean isTakingPicture = false;
    /**
     * Set when a camera switch starts; the activity then relaunches itself and finishes, and
     * onClick ignores every click while it is set.
     */
    private boolean isSwitchingCamera = false;
    /**
     * Cleared in onResume by showCameraDisabledError, which schedules CameraReadyTask 1000 ms
     * later; while false, onClick and onKeyDown ignore input.
     */
    boolean isReady = false;
    /**
     * 0 captures at once, and any other value starts the countdown first. The value is loaded from
     * CameraSettings and changed by setCaptureMode.
     */
    private int shootMode = 0;
    /**
     * Set when an immediate back-camera capture starts a focus pass, so onFocusComplete knows the
     * focus belongs to a capture and continues it.
     */
    boolean needFocusBeforeTake = false;

    /**
     * The CaptureState singleton taken after its reset in onCreate; image data and options are
     * written into it before PictureBeautyActivity starts.
     */
    private CaptureState pictureSaver=null;

    /**
     * Builds the settings popup once, registers it with panelManager, and then only re-shows it.
     * Unchecking hides it.
     */
    private CompoundButton.OnCheckedChangeListener settingCheckedListener = new CheckedChangeListener(this);


    //zoom control
    final void applyZoom(){
        Debug.warn(TAG3, "doZoomControl");
        if (zoomControl.isShown()) CameraUtil.fadeOut(zoomControl);
        else CameraUtil.fadeIn(zoomControl);
    }

    /**
     * Cancels the pending 3 s task if one was scheduled; the field keeps the cancelled task, and
     * cancelling it again has no effect.
     */
    final void cancelTimerTask(){
        if (timerTask != null){
            timerTask.cancel();
        }
    }

    @Override
    public void onFlashModeChanged(int mode){
        // mode indexes CameraProperty.flashIcons, so it must lie within that array. The button is
        // made visible here because onPopupShow hid it.
        flashButton.setImageResource(CameraProperty.flashIcons[mode]);
        flashButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSizeChanged(int width, int height){
        // Re-reads the stored capture type so the shutter icon matches the new layout.
        refreshCaptureMode();
    }

    @Override
    public void onEffectChanged(GPUFilter filter){
        // Ignores a null filter and any call made before gpuImage exists; open popups are closed
        // before the new filter is applied.
        if (filter != null && gpuImage != null){
            Debug.verbose(TAG3, "effectChange filter = " + filter);
            updateDisplayOrientation();
            gpuImage.setFilter(filter);
        }
    }

    @Override
    public void onPopupShow(){
        flashButton.setVisibility(View.GONE);
    }

    @Override
    public void onFlashModeSelected(int mode){
        // Stores the mode in its string form, then applies the value that getFlashMode reads back.
        setFlashMode(flashModeToString(mode));
        applyFlashMode(getFlashMode());
    }

    @Override
    public void onFocusComplete(){
        Debug.verbose(TAG3, "onAutoFocus isNeedFocusBeforeTakingPicture = " + needFocusBeforeTake);
        if (needFocusBeforeTake){
            // Focus requested by takePicture has finished: the camera stays in state 3, and
            // ResumeRunnable is posted on the handler 200 ms later.
            setCameraState(3);
            handler.postDelayed(new ResumeRunnable(this), 200);
        }
    }

    @Override
    public void setCaptureMode(int shootMode){
        // The mode is recorded even before controlPanel exists, but the icon is updated only once
        // it does.
        this.shootMode = shootMode;
        if (controlPanel != null){
            int shootModeIcon;
            // Bottom mode 0 uses the small shutter icons and shows both spacer views; any other
            // bottom mode uses the large icons and makes the spacers INVISIBLE, which keeps their
            // layout space. For example, shootMode 1 with bottom mode 0 shows the small timing
            // icon.
            if (controlPanel.getBottomMode() == 0){
                shootModeIcon = (shootMode == 0)?
                        ResourceUtils.getDrawableId("camera_take_picture_small_btn_icon"):ResourceUtils.getDrawableId("camera_timing_small_btn_icon");
                findViewById(ResourceUtils.getViewId("view_space_left")).setVisibility(View.VISIBLE);
                findViewById(ResourceUtils.getViewId("view_space_right")).setVisibility(View.VISIBLE);
            } else {
                shootModeIcon = (shootMode == 0)?
                        ResourceUtils.getDrawableId("camera_take_picture_large_btn_icon"):ResourceUtils.getDrawableId("camera_timing_large_btn_icon");
                findViewById(ResourceUtils.getViewId("view_space_left")).setVisibility(View.INVISIBLE);
                findViewById(ResourceUtils.getViewId("view_space_right")).setVisibility(View.INVISIBLE);
            }
            takePhotoButton.setImageResource(shootModeIcon);
        }
    }

    public void refreshCaptureMode(){
        setCaptureMode(CameraSettings.getTakePictureType());
    }

    @Override
    public void setTouchTakePhoto(boolean b){
        Debug.warn(TAG3, "doTouchScreenTakePicture isSupport = " + b);
        touchTakeSupported = b;
    }

    final void takePictureWithMode(int mode){
        // Skipped while pausing; otherwise the value goes to setZoomValue. applyFocusSettings
        // calls this to restore a saved non-zero zoom value.
        if (!isPausing())
        setZoomValue(mode);
    }

    /** True while paused or while the camera is not idle (state 1). */
    final boolean isBusy(){
        return isPausing() || getCameraState() != 1;
    }

    final int getZoomState(){
        return zoomState;
    }

    final void setZoomState(int state){
        zoomState = state;
    }

    /**
     * Returns false and changes nothing if the camera is already in state 3, no camera is open, or
     * a capture is under way; synchronized so two callers cannot both pass that check. Once
     * accepted, it closes popups, disables zoom and effect input and sets state 3 before choosing
     * how to shoot, so concurrent clicks and key presses see the busy state, and it returns true.
     */
    synchronized boolean takePicture(final boolean accelerate){
        if (getCameraState() != 3 && CameraHolder.getInstance().getCamera()!= null && !isTakingPicture){
            updateDisplayOrientation();
            Debug.warn(TAG3, "doTakePictureAction");
            isTakingPicture = true;
            zoomControl.setEnabled(false);
            cameraFragment.setBusy(true);
            setCameraState(3);
            CameraDeviceManager.sendCameraValues();

            // With immediate mode, the back camera focuses first and leaves the rest to
            // onFocusComplete (accelerate is passed straight to startFocus), while the front
            // camera captures without focusing. A non-zero mode on either camera starts the
            // countdown.
            if (CameraHolder.getInstance().isBackCamera()){
                if (shootMode == 0){
                    needFocusBeforeTake = true;
                    if (accelerate){
                        startFocus(true);
                    } else {
                        startFocus(false);
                    }
                } else {
                    isMeituKiss();
                }
            } else if (CameraHolder.getInstance().isFrontCamera()){
                if (shootMode == 0){
                    doCaptureAction();
                } else {
                    isMeituKiss();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes popups: when any popup is showing, it hides every panel, unchecks the settings toggle
     * and returns true; otherwise it returns false.
     */
    final boolean updateDisplayOrientation(){
        boolean isAnyPanelVisible = false;
        if (panelManager.hasPopupShowing()){
            panelManager.hideAll();
            settingToggle.setChecked(false);
            isAnyPanelVisible = true;
        }
        return isAnyPanelVisible;
    }

    /**
     * Starts a timed capture by resetting countdown to 3 and posting the countdown runnable to the
     * handler. The animation loaded here is used only when that runnable is first created.
     */
    private void isMeituKiss(){
        countdown = 3;
        Animation viewAnim = AnimationUtils.loadAnimation(this, ResourceUtils.getAnimId("camera_take_picture_timing_show"));
        if(showAnimationTask == null){
            showAnimationTask = new CountdownRunnable(this, viewAnim);
        }
        handler.post(showAnimationTask);
    }

    /**
     * Switches to the other camera by relaunching this activity with that camera's id, and does
     * nothing while a capture is running. isSwitchingCamera then blocks clicks until this instance
     * finishes.
     */
    private void readIntentExtras(){
        if (!isTakingPicture && getCameraState() != 3) {
            updateDisplayOrientation();
            isSwitchingCamera = true;
            if (CameraHolder.getInstance().isFrontCamera()) {
                restartWithFacing(CameraHolder.getInstance().getBackCameraId());
            } else {
                restartWithFacing(CameraHolder.getInstance().getFrontCameraId());
            }
        }
    }

    /**
     * Opens the flash popup. On first use it is created, anchored to flashButton with this
     * activity as the listener for the chosen mode, and registered with panelManager. Other popups
     * are hidden first so only one shows.
     */
    private void isAdjustIntent(){
        if (flashSelector == null){
            flashSelector = new FlashSettingPopup(this, flashButton);
            flashSelector.setListener(this);
            panelManager.addPopup(flashSelector);
        }
        panelManager.hideOthers(flashSelector);
        flashSelector.showPopup();
    }

    /**
     * Cancels the pending focus task, if any; runs before a shutter press and in onPause.
     */
    private void isFilterAdjustIntent(){
        if (focusTask != null){
            focusTask.cancel();
        }
    }

    /**
     * Replaces any pending timer task, so at most one is scheduled at a time.
     */
    final void restartTimerTask(){
        cancelTimerTask();
        timerTask = new CameraTimerTask(this);
        // Fires after 3000 ms on the shared Timer's thread, not on the UI thread.
        taskTimer.schedule(timerTask, 3000);
    }

    @Override
    public void onAlbumChosen(boolean useDefault, String packageName){
        pickImageFromPackage(packageName);
    }

    private void pickImageFromPackage(String s){
        // Stores the app's launcher label for the failure toast, then asks only that package for
        // an image; the reply arrives in onActivityResult with request code 100.
        albumPath = AppUtils.getLauncherLabel(this, s);
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setPackage(s);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 100 is the album pick and 101 is the beauty screen started for a result.
        switch(requestCode){
            case 100:{
                // Any result other than 0 (RESULT_CANCELED) is treated as a returned image; a
                // cancel leaves without a toast.
                if (resultCode != 0){
                    String pickImageWarnInfo = getString(ResourceUtils.getStringId("load_pic_failed_retry"));
                    if (!TextUtils.isEmpty(albumPath)){
                        pickImageWarnInfo = albumPath + pickImageWarnInfo;
                    }
                    // With no data, or when the URI cannot be resolved to a file path, control
                    // falls through to the failure toast and the saved default album is cleared.
                    if (intent != null){
                        String imagePath = BitmapUtils.getRealPathFromUri(CameraBaseApplication.getInstance(), intent.getData());
                        if (imagePath != null){
                            // Fills the shared CaptureState much as onPictureTaken does, but tags
                            // it with the picked file path and mirrors only when cameraId is the
                            // front camera's id. The previous bitmap is recycled before the beauty
                            // screen loads the new image.
                            saveRequested = true;
                            pictureSaver.setPrepared(isImageCapture());
                            pictureSaver.setUri(outputUri);
                            pictureSaver.setMarkedImagePath(cropParam);
                            pictureSaver.setRotation(cameraFragment.getFilterValue());
                            pictureSaver.setOriginalUri(cameraFragment.getStatisticsId());
                            boolean isFrontCamera = cameraId == CameraHolder.getInstance().getFrontCameraId();
                            pictureSaver.setMirror(isFrontCamera);
                            pictureSaver.setTag(imagePath);
                            BitmapUtils.recycleBitmap(pictureSaver.getBitmap());
                            Intent beautyIntent = new Intent(this, PictureBeautyActivity.class);
                            beautyIntent.putExtras(intentExtras);
                            beautyIntent.putExtra("PICTURE_FROM_ALBUM_KEY", true);

                            // For an image capture request the beauty screen is started for result
                            // 101 so its result can be passed back to the caller; otherwise it is
                            // started plainly.
                            if (pictureSaver.isPrepared()){
                                startActivityForResult(beautyIntent, 101);
                            } else {
                                startActivity(beautyIntent);
                            }
                            break;
                        }
                    }
                    showToast(pickImageWarnInfo);
                    AlbumChooserDialog.clearDefaultAlbum();
                    break;
                }
                break;
            }
            case 101:{
                // A result from the beauty screen other than a cancel goes back to this activity's
                // caller as RESULT_OK (-1) with the same data, and the camera finishes.
                if (resultCode != 0){
                    saveRequested = true;
                    setResult(-1, intent);
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View view){
        // Clicks are ignored while released is true. Once it is set, the finally block queues
        // message 9 on the handler 500 ms later on every path, including the early return for a
        // busy camera.
        if (!released) {
            released = true;
            try {
                // Clicks are dropped while the camera is in state 2 or 3, a capture or camera
                // switch is under way, or the readiness delay has not ended.
                if (getCameraState() == 3 || getCameraState() == 2 || isTakingPicture
                        || isSwitchingCamera || !isReady) {
                    Debug.warn(TAG3, "mCameraState:" + getCameraState() + " isDoingTakePicture:" + isTakingPicture + "isDoingSwitchCamera;" + isSwitchingCamera);

                    return;
                } else {
                    // Every accepted click closes the settings popup first.
                    settingToggle.setChecked(false);
                    if (view.getId() == ResourceUtils.getViewId("btn_gohome")) {
                        isFromSetting();
                    } else if (view.getId() == ResourceUtils.getViewId("btn_flash")) {
                        isAdjustIntent();
                    } else if (view.getId() == ResourceUtils.getViewId("btn_camera_switch")) {
                        readIntentExtras();
                    } else if (view.getId() == ResourceUtils.getViewId("btn_takephoto")) {
                        // The shutter cancels the pending timer and focus tasks, then captures
                        // with accelerate set to true.
                        cancelTimerTask();
                        isFilterAdjustIntent();
                        takePicture(true);
                    } else if (view.getId() == ResourceUtils.getViewId("ibtn_zoom_contrl")) {
                        cancelTimerTask();
                        applyZoom();
                    } else if (view.getId() == ResourceUtils.getViewId("btn_album")) {
                        // With no default album app saved, the chooser dialog is shown; otherwise
                        // the saved app is opened directly.
                        String albumPkg = AlbumChooserDialog.getDefaultAlbumPackage();
                        if (TextUtils.isEmpty(albumPkg)) {
                            FragmentManager fm = getSupportFragmentManager();
                            AlbumChooserDialog.newInstance().show(fm, AlbumChooserDialog.TAG);
                        } else {
                            pickImageFromPackage(albumPkg);
                        }
                    }
                }
            }
            finally {
                handler.sendEmptyMessageDelayed(9, 500);
            }
        }
    }

    /**
     * For an image capture request the caller receives RESULT_CANCELED before the activity
     * finishes.
     */
    private void isFromSetting() {
        if (isImageCapture()) {
            setResult(Activity.RESULT_CANCELED, null);
        }
        finish();
    }

    /**
     * Relaunches this activity for another camera instead of switching in place.
     * FLAG_ACTIVITY_FORWARD_RESULT passes a pending result on to the original caller. For an image
     * capture request the action, output URI and crop parameter are copied so the new instance
     * still serves that request. CameraHolder.keepAlive is called before the launch, and a fade
     * replaces the default transition as this instance finishes.
     */
    private void restartWithFacing(int newFacingId){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        if (CameraHolder.getInstance().isFrontCamera()){
            intent.putExtra("CAMERA_FACING_INDEX", newFacingId);
        }else {
            intent.putExtra("CAMERA_FACING_INDEX", newFacingId);
        }
        if (isImageCapture()){
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            Bundle extras = new Bundle();
            extras.putParcelable(MediaStore.EXTRA_OUTPUT, outputUri);
            extras.putString("crop", cropParam);
	        intent.putExtras(extras);
        }
        intent.setClass(this, CameraActivity.class);
        CameraHolder.getInstance().keepAlive();
        try {
            startActivity(intent);
        }
        catch (ActivityNotFoundException exp) {
            intent.setComponent(null);
            startActivity(intent);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    protected CameraEventListener createCameraUi(){
        return this;
    }
    
    @Override
    public void onPreviewStopped() {
        // Undoes the input lock set by takePicture.
        zoomControl.setEnabled(true);
        cameraFragment.setBusy(false);
	}

 	@Override
	public void onPictureTaken(byte[] jpegData, Camera camera) {
		// State returns to 1 first, so a picture that arrives while pausing still leaves the
		// camera idle; its data is then dropped.
		setCameraState(1);
		if (isPausing()) {
			return;
		}
    	boolean back = CameraHolder.getInstance().isBackCamera();
    	Debug.verbose(TAG3, "JpegPictureCallback isBack =  "+ back);
        pictureSaver.setData(jpegData);
        // The image is mirrored whenever it did not come from the back camera. setCameraID
        // receives the device orientation from the orientation listener.
        pictureSaver.setMirror(back ? false : true);
        pictureSaver.setCameraID(getOrientationListener().getOrientation());
        pictureSaver.setPrepared(isImageCapture());
        pictureSaver.setUri(outputUri);
        pictureSaver.setMarkedImagePath(cropParam);
        //保存滤镜类型（默认|其他）、滤镜索引
        if ("原图".equals(cameraFragment.getFilterName())){
        	int defaultIndex = cameraFragment.getEffectType();
        	if (defaultIndex != -1){
        		CameraSettings.saveEffectTypeDefaultIndex(defaultIndex);
        	}
        	int indexInList = cameraFragment.getEffectIndex();
        	Debug.verbose(TAG3, "jsg index = " + indexInList);
        	if (indexInList != -1){
        		CameraSettings.saveEffectListIndex(indexInList);
        	}
        }
        pictureSaver.setRotation(cameraFragment.getFilterValue());
        pictureSaver.setOriginalUri(cameraFragment.getStatisticsId());
        setCameraState(1);
        Intent intent = new Intent(this, PictureBeautyActivity.class);
        intent.putExtras(intentExtras);
        // The beauty screen receives the cached launch extras and whether a live effect was
        // active; for an image capture request it is started for result 101, as on the album path.
        intent.putExtra("HAS_LIVE_EFFECT", isEffectMode());
            if (pictureSaver.isPrepared()){
                startActivityForResult(intent, 101);
            } else {
                startActivity(intent);
            }
            CameraSettings.setPicturePath("");
    }


    @Override
    public void onClose() {
        // Closing a panel closes all popups and unchecks the settings toggle.
        updateDisplayOrientation();
    }

    private void updatePreviewSize() {
        // Runs in onCreate before the views are built: caches the launch extras, resets the shared
        // CaptureState and takes its fresh instance, and turns capture sound on.
        intentExtras = getIntent().getExtras();
        CaptureState.reset();
        CameraLauncher.setSoundOpen(true);
        pictureSaver=CaptureState.getInstance();
    }

    /**
     * Sets up the effect fragment, then builds the controls: it attaches gesture handling to the
     * preview frame, wires the buttons to onClick, and shows the flash, camera switch and zoom
     * controls only where the camera supports them.
     */
    private void showPreviewFailError(){
        showCannotConnectError();
        previewFrame.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this, new GestureListener(this));
        scaleDetector = new ScaleGestureDetector(this, new ZoomScaleListener(this));

        flashButton = (ImageButton) findViewById(ResourceUtils.getViewId("btn_flash"));
        // Flash is offered only on the back camera when canUseFlash() allows it; the icon index
        // comes from parsing the stored mode string.
        if (CameraHolder.getInstance().isBackCamera() && canUseFlash()){
            flashButton.setOnClickListener(this);
            flashButton.setImageResource(CameraProperty.flashIcons[parseFlashMode(getFlashMode())]);
        } else {
            flashButton.setVisibility(View.GONE);
        }
        
        switchCameraButton = (ImageButton) findViewById(ResourceUtils.getViewId("btn_camera_switch"));
        // Switching needs more than one camera; otherwise the button is hidden.
        if (CameraHolder.getInstance().hasMultipleCameras()) {
            switchCameraButton.setOnClickListener(this);
        }
        else {
            switchCameraButton.setVisibility(View.GONE);
        }
        settingToggle = (ToggleButton) findViewById(ResourceUtils.getViewId("btn_setting"));
        settingToggle.setOnCheckedChangeListener(settingCheckedListener);
        settingText = (RotationTextView) findViewById(ResourceUtils.getViewId("tv_setting"));
        findViewById(ResourceUtils.getViewId("btn_gohome")).setOnClickListener(this);
	    shootMode = CameraSettings.getTakePictureType();
        takePhotoButton = (ImageButton) findViewById(ResourceUtils.getViewId("btn_takephoto"));
        takePhotoButton.setOnClickListener(this);
        timingText = (RotationTextView) findViewById(ResourceUtils.getViewId("btn_timing"));
        touchTakeSupported = CameraSettings.isTouchTakePicture();
        
        zoomButton = (ImageButton) findViewById(ResourceUtils.getViewId("ibtn_zoom_contrl"));
        zoomButton.setOnClickListener(this);
        zoomControl = (CameraPreview) findViewById(ResourceUtils.getViewId("zoom_control"));
        zoomControl.setVisibility(View.INVISIBLE);
        
        // Must run after zoomButton and zoomControl are looked up, because it configures both.
        applyFocusSettings();
        
        albumButton = (ImageButton) findViewById(ResourceUtils.getViewId("btn_album"));
        albumButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle){
        // panelManager is created before super.onCreate so it already exists while the base class
        // sets up.
        panelManager = new PopupManager();
        super.onCreate(bundle);
        // pictureSaver and intentExtras are set before the views are built.
        updatePreviewSize();
        showPreviewFailError();
        Debug.verbose(TAG3, "机型号：" + DeviceUtils.getModel());
    }



    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Releases the two lazily created popups, drops all registered ones, and cancels taskTimer
        // so tasks still scheduled on it are discarded.
        if (overlay != null){
            overlay.release();
        }
        if (flashSelector != null){
            flashSelector.release();
        }
        panelManager.clearPopups();
        taskTimer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean ret = false;
        // Until isReady is set, every key is reported as unhandled. The camera and volume-up keys
        // take a picture and are consumed; back finishes the activity.
        if (!isReady) return ret;
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }else if (keyCode == KeyEvent.KEYCODE_CAMERA  || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            takePicture(true);
            ret = true;
        }else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onPause(){
        // Pending timer and focus tasks are cancelled before the base pause. Afterwards a queued
        // countdown step is removed and its text hidden, so the timed capture stops.
        cancelTimerTask();
        isFilterAdjustIntent();
        super.onPause();
        if (showAnimationTask != null){
            timingText.setVisibility(View.GONE);
            handler.removeCallbacks(showAnimationTask);
        }
    }
    
    /**
     * Starts the readiness delay: clears isReady and schedules CameraReadyTask to run 1000 ms
     * later on taskTimer's thread.
     */
    private void showCameraDisabledError(){
        isReady = false;
        CameraReadyTask canShowUiTask = new CameraReadyTask(this);
        taskTimer.schedule(canShowUiTask, 1000);
    }
    
    private void showCannotConnectError(){

        // Reuses an effect fragment the fragment manager already holds, such as one restored after
        // recreation. Otherwise it adds a new one with commitAllowingStateLoss, which is not
        // rejected after state has been saved, and hides its container outside effect mode.
        cameraFragment = (EffectFragment) getSupportFragmentManager().findFragmentById(ResourceUtils.getViewId("fl_fragment_container"));
        if (cameraFragment == null) {
            cameraFragment = new EffectFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            int id = ResourceUtils.getViewId("fl_fragment_container");
            ViewGroup container = (ViewGroup) findViewById(id);
     
            fragmentTransaction.replace(id, cameraFragment).commitAllowingStateLoss();
          
            if (!isEffectMode()) {
                container.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * Sets up zoom for the back camera on a ready device and otherwise hides the zoom button.
     * zoomMax comes from getPreviewFrameRate() and the starting index from getMaxZoomLevel();
     * smooth zoom is marked unsupported, and a saved non-zero zoom value is reapplied through
     * takePictureWithMode.
     */
    private void applyFocusSettings(){
        zoomMax = getPreviewFrameRate();
        if (!isDeviceReady() || !CameraHolder.getInstance().isBackCamera()){
            zoomButton.setVisibility(View.INVISIBLE);
        }else {
            zoomControl.setZoomMax(zoomMax);
            zoomControl.setZoomIndex(getMaxZoomLevel());
            boolean zoomSupport = false;
            zoomControl.setSmoothZoomSupported(zoomSupport);
            zoomControl.setOnZoomChangeListener(new ZoomPickerListener(this));
            CameraHolder.getInstance().setZoomChangeListener(stateListener);
            if (getZoomValue() != 0){
                takePictureWithMode(getZoomValue());
            }
        }

    }

    @Override
    protected void onResume(){
        // Clears the capture lock and re-enables input left from the last capture, restarts the
        // readiness delay, then calls scheduleTorchOn.
        super.onResume();
        zoomControl.setEnabled(true);
        cameraFragment.setBusy(false);
        isTakingPicture = false;
        showCameraDisabledError();
        scheduleTorchOn();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

     @Override
    public boolean onTouch(View view, MotionEvent event){
        // One pointer goes to the gesture detector and two or more to the scale detector; the
        // event is consumed either way.
        if (event.getPointerCount() == 1) {
        	Debug.verbose(TAG3, "mGestureDetector");
            gestureDetector.onTouchEvent(event);
        } else {
        	Debug.verbose(TAG3, "mScaleGestureDetector");
            scaleDetector.onTouchEvent(event);
        }
        return true;
    }
}
