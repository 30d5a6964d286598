/*
 * Opens the camera, runs its preview and coordinates focus, zoom, flash, face detection and
 * capture for camera screens, while subclasses supply the event listener through createCameraUi.
 * onCreate opens the camera on a worker thread and waits for it. It then builds either a
 * GPUImage-driven GLSurfaceView in effect mode or a plain SurfaceView, and runs and waits for the
 * preview thread. onResume reopens the camera and starts preview, surface callbacks restart
 * preview or re-run initialization, and onPause cancels timers and releases the camera.
 * cameraState is 0 after a stop or close, 1 after preview start and 2 once autofocus is requested,
 * and it gates most steps. All hardware calls go through the CameraHolder singleton.
 */
package com.renvozo.camera.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.renvozo.camera.device.CameraDeviceManager;
import com.renvozo.camera.ui.ControlPanelLayout;
import com.renvozo.camera.ui.FaceView;
import com.renvozo.camera.ui.FocusCallback;
import com.renvozo.camera.ui.FocusManager;
import com.renvozo.camera.ui.FocusRelativelayout;
import com.renvozo.camera.ui.FocusSizeListener;
import com.renvozo.camera.ui.PreviewFrameLayout;
import com.renvozo.camera.util.CameraBaseApplication;
import com.renvozo.camera.util.CameraConfig;
import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.CameraUtil;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.DeviceUtils;
import com.renvozo.camera.util.RendererHolder;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.util.ResourcesUtils;
import com.renvozo.camera.util.ViewLayerUtil;
import com.renvozo.render.FilterFactory;
import com.renvozo.render.GPUImage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 打开照相機基类Activity
 *
 */
public abstract class BaseCameraActivity extends BaseActivity implements SurfaceHolder.Callback, FocusSizeListener, FocusCallback,
        com.renvozo.camera.ui.OrientationListener {

    static final String TAG2 = BaseCameraActivity.class.getSimpleName();

    /**识别脸部的检测数据处理类*/
    private PreviewFrameProcessor faceDetector;

    /**相机预览的显示角度值*/
    int displayOrientation;

    /**是否为外部拍照请求*/
    private boolean imageCaptureIntent = false;

    /**相机标识符*/
    protected int cameraId = -1;

    /**
     * Filled from the capture intent's extras in readIntentExtras; both stay null when the intent
     * has no extras.
     */
    protected String cropParam = null;
    protected Uri outputUri = null;

    /**是否拍摄请求*/
    protected boolean saveRequested = false;

    /**照相机的是否是暂停状态*/
    boolean pausing;

    /**打开相机是否出错*/
    boolean openCameraFailed = false;

    /**相机不可实用*/
    boolean cameraDisabled = false;

    /**activity为首次相机初始化*/
    private boolean firstTimeInitialized;

    protected String flashMode;
    protected SurfaceView surfaceView;
    protected GLSurfaceView glSurfaceView;
    protected GPUImage gpuImage;

    /**设备的显示方向*/
    protected int displayRotation;

    /**后置摄像头的角度校正值*/
    protected int backRotation = 0;

    /**前置摄像头的角度校正值*/
    protected int frontRotation = 0;

    /**拍摄是否开始的状态值*/
    private int cameraState = 0;
    /** 聚焦状态值*/
    private int focusState = 0;
    /** 记录zoom的值*/
    private int zoomValue = 0;

    /**控制panel布局器*/
    protected ControlPanelLayout controlPanel;

    /**预览布局器*/
    protected PreviewFrameLayout previewFrame;

    /**SurfaceHolder对象*/
    private SurfaceHolder surfaceHolder = null;

    /**焦点管理者*/
    public FocusManager focusManager;

    /**方向检测器*/
    private OrientationListener orientationListener;

    /** 人脸检测框*/
    private FaceView faceView;

    /** 对焦框布局器*/
    private FocusRelativelayout focusIndicator;

    /**相机事件的回调*/
    CameraEventListener cameraUi = null;

    /**定时作业，打开预览*/
    private TimerTask delayedPreviewTask;
    /**定时作业，对焦结果超时*/
    private TimerTask autoFocusTask;
    /**
     * Each timer is cancelled and replaced before a new schedule, so at most one delayed-preview,
     * autofocus-timeout and torch task is pending; a Timer runs its task on its own background
     * thread.
     */
    private Timer delayPreviewTimer;
    private Timer autoFocustTime;
    private Timer toggleTorchTimer;

    /**错误回调类*/
    private final CameraErrorCallback focusCallback = new CameraErrorCallback(this);
    /**自动对焦回调函数*/
    final AutoFocusListener cameraStateCallback = new AutoFocusListener(this);

    /**消息控制句柄*/
    public final Handler handler = new UiHandler(this);

    protected boolean released = false;
    /** 错误对话框是否已经显示*/
    private boolean cameraErrorShown = false;

    private int previousState = -1;

    /**openCamera线程*/
    Thread cameraOpenThread = new Thread(new CameraOpenRunnable(this));
    /**PreviewThread线程*/
    Thread previewThread = new Thread(new PreviewThreadRunnable(this));

    /**创建相机事件回调*/
    protected abstract CameraEventListener createCameraUi();


    /** 设置Zoom值 */
    private void applyZoom() {
        // isDeviceReady is true only when CameraHolder reports zoom support, so zoom is not
        // applied on cameras without it.
        if (isDeviceReady()) {
              CameraHolder.getInstance().setZoom(zoomValue);
        }
    }

    /**
     * Picks the display rotation and converts it to a preview orientation for the open camera. The
     * rotation is a stored CameraSettings value when one exists, and otherwise the activity's
     * current rotation. A per-camera correction, counted in quarter turns, is then added.
     */
    private void updateDisplayOrientation() {
        int config = getResources().getConfiguration().orientation;
        // In landscape the first rotation seen is stored when none is saved (-1), so later calls
        // reuse it instead of recomputing it.
        if(config  ==  Configuration.ORIENTATION_LANDSCAPE){
            Debug.e(TAG2,"conConfigurationChanged ORIENTATION_LANDSCAPE");
            if(CameraSettings.getDisplayRotation()== -1){
                CameraSettings.setDisplayRotation(CameraUtil.getActivityRotation(this));
            }
        }
        int rotation = CameraSettings.getDisplayRotation();
        if (rotation != -1) {
            displayRotation = rotation;
        } else {
            displayRotation = CameraUtil.getActivityRotation(BaseCameraActivity.this);
        }
        displayOrientation = CameraUtil.getDisplayOrientation(displayRotation, CameraHolder.getInstance()
                .getCameraId());
        if (CameraHolder.getInstance().isFrontCamera()) {
            frontRotation = CameraSettings.getNewFrontOrientation();
            displayOrientation += frontRotation * 90;
        } else {
            backRotation = CameraSettings.getNewRearOrientation();
            displayOrientation += backRotation * 90;
        }

        // The correction can push the sum past 360, so it is folded back; for example, a base of
        // 270 with a rear correction of 3 gives 270 + 270 = 540, and 540 % 360 = 180.
        displayOrientation %= 360;
        Debug.log(TAG2, "mDisplayOrientation: " + displayOrientation);
        // The same value goes to the camera and to the face view, so the face boxes line up with
        // the preview.
        CameraHolder.getInstance().setDisplayOrientation(displayOrientation);
        if (faceView != null) {
            faceView.setDisplayOrientation(displayOrientation);
        }
    }

    /**
     * Compares the device model against two spellings; canUseFlash and scheduleTorchOn use the
     * result to treat this model specially.
     */
    private boolean isMeituKiss() {
        return DeviceUtils.getModel().equals("MeituKiss") || DeviceUtils.getModel().equals("Meitu Kiss");
    }

    /**
     * Reads the output URI and crop value only when extras exist, so without extras the fields
     * keep their previous values. Returns true only for the image-capture action.
     */
    private boolean readIntentExtras() {
        Intent intent = this.getIntent();
        String action = intent.getAction();
        Bundle myExtras = intent.getExtras();
        if (myExtras != null) {
            outputUri = (Uri) myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
            cropParam = myExtras.getString("crop");
        }
        return MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
    }

    /**
     * 判断是否从设置界面进入
     * @return
     */
    private boolean isFromSetting() {
        Intent intent = getIntent();
        // These intent flags all default to false when the extra is absent.
        return intent.getBooleanExtra("FROM_SETTING", false);
    }

    /**
     * 判断是否是校正界面
     * @return
     */
    private boolean isAdjustIntent() {
        Intent intent = getIntent();
        return intent.getBooleanExtra("IS_ADJUST", false);
    }

    /**
     * 判断是否是特效的校正界面
     * @return
     */
    private boolean isFilterAdjustIntent(){
        Intent intent = getIntent();
        return  intent.getBooleanExtra("IS_FILTER_ADJUST",false);
    }

    /**
     * 按标志位更新相机参数：2为zoom，4为预览尺寸
     * @param action
     */
    private void onFlashModeChanged(int action) {
        // action is a bit mask: 2 applies zoom and 4 recomputes preview size, and parameters are
        // committed either way. -1 has every bit set, so both run, while setZoomValue passes 2 for
        // zoom only. Nothing happens without an open camera. Any exception is logged and
        // swallowed.
        if (CameraHolder.getInstance().getCamera() != null) {
            try {
                if ((action & 2) != 0) {
                    applyZoom();
                }

                if ((action & 4) != 0) {
                    updatePreviewSize();
                }

                CameraHolder.getInstance().commitParameters();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void setPreviewDisplay(SurfaceHolder holder) {
        // On failure the camera is closed and the error is rethrown unchecked, so the calling
        // startPreview or surfaceChanged aborts.
        try {
            CameraHolder.getInstance().setPreviewDisplay(holder);
        } catch (Throwable e) {
            closeCamera();
            Debug.d(TAG2,"setPreviewDisplay failed");
            throw new RuntimeException("setPreviewDisplay failed", e);
        }
    }

    private void setTouchTakePhoto(boolean isTrue) {
    }

    /**
     * 取消延时打开预览的任务
     */
    private void onPopupShow() {
        // Cancels only the pending SetUpCameraTask; its Timer is left for startPreview to replace.
        if (delayedPreviewTask != null) {
            delayedPreviewTask.cancel();
        }
    }

    /**
     * 首次初始化
     */
    private void initializeFirstTime(){
        // 初始化orientation
        Debug.warn(TAG2,"initializeFirstTime mFirstTimeInitialized = "+firstTimeInitialized);
        // The flag makes repeat calls no-ops. Disabling first stops a listener created earlier by
        // resumeCamera before it is replaced. The new listener is also handed to an existing face
        // detector.
        if (!firstTimeInitialized) {
            setOrientationEnabled(false);
            orientationListener = new OrientationListener(this, CameraUtil.getActivityRotation(this));
            if(faceDetector != null){
                faceDetector.setOrientationListener(orientationListener);
            }
            setOrientationEnabled(true);
            // True when the open camera faces front; the focus manager receives it with the view
            // that actually shows the preview.
            boolean mirror = (CameraHolder.getInstance().getCameraInfoArray()[CameraHolder.getInstance().getCameraId()].facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

            if(isEffectMode()){
                focusManager.init(focusIndicator, glSurfaceView, faceView, this, mirror,displayOrientation);
            }else {
                focusManager.init(focusIndicator, surfaceView, faceView, this, mirror,displayOrientation);
            }
            applyCameraSettings();
            // Starts face detection, which onFocusTimeout does only when cameraState is 1.
            onFocusTimeout();
            firstTimeInitialized = true;
        }
    }

    static void accessShowPreviewFailError(BaseCameraActivity activity) {
        activity.showPreviewFailError();
    }

    /** 再次初始化*/
    private void initializeSecondTime() {
        // Unlike the first-time path, this only re-enables the existing orientation listener and
        // refreshes parameters.
        Debug.e(TAG2,"BaseCameraActivity initializeSecondTime");
        setOrientationEnabled(true);
        applyCameraSettings();
    }

    private void applyCameraSettings() {
        CameraHolder.getInstance().refreshParameters();
    }

    /** 若最后若对焦成功，3s后自动消失对焦框,执行记时*/
    private void onClose() {
        // The previous Timer is cancelled before a new one is created. cancelAutoFocusTask cancels only the latest task.
        autoFocusTask = new AutoFocusTask(this);
        if (autoFocustTime != null) {
            autoFocustTime.cancel();
        }
        // Scheduled 3000 ms out; onAutoFocusStart calls onClose before requesting autofocus, so
        // the timeout counts from the request.
        autoFocustTime = new Timer();
        autoFocustTime.schedule(autoFocusTask, 3000L);
    }

    /** 取消自动聚焦任务*/
    private void cancelAutoFocusTask() {
        // Nulling the field makes a second call a no-op.
        if (autoFocusTask != null) {
            autoFocusTask.cancel();
            autoFocusTask = null;
        }
    }

    static void accessApplyFocusSettings(BaseCameraActivity activity) {
        activity.applyFocusSettings();
    }

    /**
     * 打开相机错误显示
     */
    private void showCannotConnectError() {
        // All three error dialogs share cameraErrorShown, and no shown code resets it, so only the
        // first error shows a dialog for this activity.
        if (!cameraErrorShown) {
            cameraErrorShown = true;
            CameraHolder.showErrorDialog(this, ResourceUtils.getStringId("cannot_connect_camera"));
        }
    }

    /**
     * 相机禁用显示
     */
    private void showCameraDisabledError() {
        if (!cameraErrorShown) {
            cameraErrorShown = true;
            CameraHolder.showErrorDialog(this, ResourceUtils.getStringId("camera_disabled"));
        }
    }

    static void accessCancelAutoFocusTask(BaseCameraActivity activity) {
        activity.cancelAutoFocusTask();
    }

    /**
     * 相机preivew错误显示
     */
    private void showPreviewFailError(){
        if (!cameraErrorShown) {
            cameraErrorShown = true;
            CameraHolder.showErrorDialog(this, ResourceUtils.getStringId("camera_preview_fail"));
        }
    }

    static void accessInitializeFirstTime(BaseCameraActivity activity) {
        activity.initializeFirstTime();
    }

    /**
     * 参数设置
     */
    private void applyFocusSettings() {
        // Copies the camera's current parameters into the focus manager.
        focusManager.setParameters(CameraHolder.getInstance().getParameters());
    }

    /**
     * 更新参数大小
     */
    private void updatePreviewSize() {
        // The picture size is chosen first, and the preview frame takes its ratio; for example,
        // 4000x3000 gives 1.333. The double cast avoids integer division, which would give 1.
        Camera.Size pictureSize = CameraHolder.getInstance().updatePictureSize();
        previewFrame.setAspectRatio((double) pictureSize.width / pictureSize.height);
        CameraHolder.getInstance().updatePreviewSize(pictureSize, this);
        applyFlashMode(flashMode);
        if (canUseFlash()) {
            // With the null argument the focus manager picks the mode, which is then pushed to the
            // camera; this runs only where canUseFlash holds.
            focusManager.setFocusMode(null);
            CameraHolder.getInstance().setFocusMode(focusManager.getFocusMode());
        }
        CameraHolder.getInstance().configurePictureFormat();
    }

    /**
     * 相片拍摄预处理
     */
    protected void startPreview() {
        Debug.e(TAG2, "startPreview mPausing = " + pausing);
        // Skips when pausing or finishing, for example when surfaceChanged arrives after onPause,
        // or when no camera is open.
        if (pausing || isFinishing()) {
            return;
        }
        if (CameraHolder.getInstance().getCamera() == null) {
            return;
        }

        focusManager.resetTouchFocus();
        CameraHolder.getInstance().setErrorCallback(focusCallback);
        // A preview that is already running is stopped first, so starting again never stacks on a
        // live preview.
        if (cameraState != 0) {
            stopPreview();
        }

        CameraHolder.getInstance().reloadParameters();
        CameraHolder.getInstance().cancelAutoFocusIfContinuous();

        // In effect mode frames go to GPUImage's GL view, so no SurfaceHolder is attached.
        if (!isEffectMode()) {
            setPreviewDisplay(surfaceHolder);
        }
        updateDisplayOrientation();
        // -1 sets every bit, so both zoom and preview size are applied before the delayed start.
        onFlashModeChanged(-1);

        // The actual preview start is deferred to SetUpCameraTask on a Timer thread. The delay is
        // 50 ms, or 350 ms on one listed model, and any earlier delay timer is cancelled.
        int delayPreviewTime = 50;
        if (DeviceUtils.getModel().equals("GT-I9100G")) {
            delayPreviewTime = 350;
        }
        Debug.e(TAG2, "delayPreviewTime = " + delayPreviewTime);

        delayedPreviewTask = new SetUpCameraTask(this);
        if (delayPreviewTimer != null) {
            delayPreviewTimer.cancel();
        }
        delayPreviewTimer = new Timer();
        delayPreviewTimer.schedule(delayedPreviewTask, delayPreviewTime);

        // cameraState becomes 1 immediately, before the delayed task runs.
        focusState = 0;
        setCameraState(1);
        focusManager.resetState();
    }

    public boolean isFaceDetectionEnabled() {
        // True only when the model is not excluded and CameraHolder reports flash support;
        // applyFlashMode is also gated on it.
        return CameraDeviceManager.isNotExcludedModel() && CameraHolder.getInstance().isFlashSupported();
    }

    /**
     * <pre>
     * stopPreview功能：
     * 1.停止预览；
     * 2.重置相机状态及对焦状态；
     * </pre>
     */
    protected void stopPreview() {
        Debug.e(TAG2,"stopPreview mCameraState = "+cameraState);
        // Hardware is touched only when the preview was running. State and focus manager are
        // always reset, so calling this on a stopped preview only resets them.
        if (cameraState != 0) {
            if (canUseFlash()) {
                CameraHolder.getInstance().cancelAutoFocus();
            }
            if(isEffectMode()){
                // In effect mode GPUImage is released before the camera preview stops.
                gpuImage.release();
            }
            CameraHolder.getInstance().stopPreview();
        }
        setCameraState(0);
        focusManager.reset();
    }

    /**
     * <pre>
     * 1.检测照相机是否打开:若是打开，触发takePicture
     *                   若未打开，重置状态；
     * </pre>
     */
    public void doCaptureAction() {
        onBeforeCapture();
        Debug.e(TAG2,"doCaptureAction mCameraDevice "+ CameraHolder.getInstance().getCamera());
        // Without an open camera nothing is captured and the state drops to 0.
        if (CameraHolder.getInstance().getCamera() == null) {
            setCameraState(0);
        } else {
            // The JPEG rotation follows the current device orientation; without a listener no
            // rotation is set here.
            if(orientationListener != null){
                Debug.warn(TAG2,"getOrientation mOrientation:" + orientationListener.getOrientation());
                CameraHolder.getInstance().setJpegRotation(orientationListener.getOrientation());
            }else {
                Debug.warn(TAG2,"getOrientation mOrientation is null");
            }
            AudioManager audioManager = null;
            int ringerMode = 0;
            // With the shutter sound off, the ringer is silenced around takePicture and the saved
            // mode is restored afterwards. Because takePicture exceptions are caught, the restore
            // also runs on failure. Both blocks test isSoundOpen, so audioManager is set when
            // restored as long as the setting does not change in between.
            if (!CameraSettings.isSoundOpen()) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                ringerMode = audioManager.getRingerMode();
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }

            try {
                CameraHolder.getInstance().takePicture(new JpegPictureCallback(this), CameraSettings.isSoundOpen());
            }catch (Exception e){
                e.printStackTrace();
                // A failed capture returns to state 1 and tells the UI the preview stopped.
                setCameraState(1);
                cameraUi.onPreviewStopped();
                Debug.e(TAG2,"takePictureFail");
            }


            if (!CameraSettings.isSoundOpen()) {
                audioManager.setRingerMode(ringerMode);
            }
        }
    }

    protected void onBeforeCapture() {
    }

    protected boolean isImageCapture() {
        return imageCaptureIntent;
    }

    /** 是否是暂停状态*/
    public boolean isPausing() {
        return pausing;
    }

    /** 打开相机失败*/
    protected boolean isCameraUnavailable() {
        // Either flag makes onResume return before resuming the camera.
        return cameraDisabled || openCameraFailed;
    }

    public boolean canUseFlash() {
        // True for the back camera or the one model matched by isMeituKiss; autofocus requests,
        // autofocus cancel in stopPreview and the focus-mode update all depend on it.
        return CameraHolder.getInstance().isBackCamera() || isMeituKiss();
    }

    /**
     * <pre>
     * 若闪关灯处于常亮模式，特效模式下的MeituKiss利用
     * {@link TorchTask}任务在500毫秒后打开，否则直接打开
     * </pre>
     */
    protected void scheduleTorchOn() {
        // 3 is torch, as in parseFlashMode. For effect mode on the matched model, the torch is
        // turned on by TorchTask 500 ms later on a Timer thread; otherwise it is set at once.
        if (CameraSettings.getFlashMode() == 3) {
            if (isEffectMode() && isMeituKiss()) {
                TorchTask torchTask = new TorchTask(this);
                if (toggleTorchTimer != null) {
                    toggleTorchTimer.cancel();
                }
                toggleTorchTimer = new Timer();
                toggleTorchTimer.schedule(torchTask, 500L);
            } else {
                applyFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
        }
    }

    protected String getFlashMode() {
        return flashMode;
    }

    protected int getZoomValue() {
        return zoomValue;
    }

    public int getFocusState() {
        return focusState;
    }

    public int getCameraState() {
        Debug.e(TAG2,"getCameraState state = "+cameraState);
        return cameraState;
    }

    public boolean isDeviceReady() {
        return CameraHolder.getInstance().isZoomSupported();
    }

    protected int getPreviewFrameRate() {
        if (DeviceUtils.getModel().equals("MI 2S") || DeviceUtils.getModel().equals("MI 2SC")
                || DeviceUtils.getModel().equals("MI 2S") || DeviceUtils.getModel().equals("MI 2A")
                || DeviceUtils.getModel().equals("MI 2") || DeviceUtils.getModel().equals("MI 1")
                || DeviceUtils.getModel().equals("MI 1S") || DeviceUtils.getModel().equals("MI 1SC")
                || DeviceUtils.getModel().equals("MI-ONE Plus")) {
            return 30;
        }

        return CameraHolder.getInstance().getMaxZoom();
    }

    protected int getMaxZoomLevel() {
        return CameraHolder.getInstance().getZoom();
    }

    @Override
    public void onOrientationChanged(double ratio){
        Debug.warn(TAG2, "onSizeChanged:" + ratio);
        if (controlPanel != null) {
            controlPanel.setSurfaceAspectRatio(ratio);
        }
    }

    protected void applyFlashMode(String flash) {
        // Silently ignored unless the back camera is open and isFaceDetectionEnabled is true.
        if (CameraHolder.getInstance().isBackCamera() && isFaceDetectionEnabled()) {
            CameraHolder.getInstance().setFlashMode(flash);
        }
    }

    @Override
    public void onFocusSizeChanged(int w, int h) {
        // Relies on cameraUi, which onCreate creates before any layout can report a size.
        cameraUi.onSizeChanged(w, h);
    }

    /**
     * @param flashMode
     */
    protected void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }

    /**
     * 闪光灯模式转换为数值，未知值按auto处理
     * @param flashMode
     * @return
     */
    protected int parseFlashMode(String flashMode) {
        // Maps off, on, auto and torch to 0 to 3; null or any other string, for example "red-eye",
        // falls back to 2. Calling equals on the constants makes null input safe.
        int result;

        if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            result = 0;
        } else if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
            result = 1;
        } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
            result = 2;
        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            result = 3;
        } else {
            result = 2;
        }
        return result;
    }

    protected void setOrientationEnabled(boolean isEnabled){
        // A no-op until an orientation listener exists.
        if (orientationListener != null) {
            if (isEnabled) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
    }

    @Override
    public void onFocusModeChanged(int type) {
        displayController.playSound(type);
    }

    public void startFocus(boolean fromRotation) {
        if(isEffectMode()){
            // Focuses at the center of whichever view shows the preview, using integer division;
            // for example, 1080x1440 gives (540, 720).
            focusManager.onTouch(glSurfaceView.getWidth() / 2, glSurfaceView.getHeight() / 2, 0, fromRotation);
        }else {
            focusManager.onTouch(surfaceView.getWidth() / 2, surfaceView.getHeight() / 2, 0, fromRotation);
        }
        // Without autofocus support, PreviewRestartRunnable is posted on the UI handler 1000 ms
        // later.
        if (!focusManager.autoFocusSupported) {
            handler.postDelayed(new PreviewRestartRunnable(this), 1000L);
        }
    }

    public void setZoomValue(int value) {
        Debug.e(TAG2,"setZoomValue value = "+value);
        zoomValue = value;
        // Bit 2 applies only the zoom and then commits the parameters.
        onFlashModeChanged(2);
    }

    /**
     * 设置焦点
     * @param state
     */
    public void setFocusState(int state) {
        focusState = state;
    }

    /** 设置相机状态*/
    protected void setCameraState(int state) {
        Debug.e(TAG2,"setCameraState state = " + state);
        cameraState = state;

        switch (cameraState) {
            case 0:
            case 1:
                setTouchTakePhoto(true);
                break;
            case 2:
            case 3:
                setTouchTakePhoto(false);
                break;
            default:
                //do nothing
                break;
        }
    }

    protected String flashModeToString(int mode) {
        String flashMode;
        // Inverse of parseFlashMode for 0 to 3. Out-of-range values give off, while unknown
        // strings parse to auto, so a round trip holds only for 0 to 3.
        switch (mode) {
            case 0:{
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
                break;
            }
            case 1:{
                flashMode = Camera.Parameters.FLASH_MODE_ON;
                break;
            }
            case 2:{
                flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            }
            case 3:{
                flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                break;
            }
            default:{
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
                break;
            }
        }
        return flashMode;
    }

    /**
     * <pre>
     * 1.生成相机事件回调对象；
     * 2.确定当前摄像头，读取外部输入Intent；
     * 3.在cameraOpenThread线程中打开相机，失败时显示错误；
     * 4.初始化布局、对焦管理及预览视图；
     * 5.在previewThread线程中开启预览。
     * </pre>
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first so the listener exists before any callback below can fire.
        cameraUi = createCameraUi();

        // Saved state wins over the intent, and both fall back to the primary camera id;
        // onSaveInstanceState writes the same key.
        if (savedInstanceState == null) {
            cameraId = getIntent().getIntExtra("CAMERA_FACING_INDEX",  CameraHolder.getInstance().getPrimaryCameraId());
        }else {
            cameraId = savedInstanceState.getInt("CAMERA_FACING_INDEX", CameraHolder.getInstance().getPrimaryCameraId());
        }
        // Adjustment screens use the camera without storing the choice in settings.
        if ( !isAdjustIntent() ) {
            CameraSettings.setCameraId(cameraId);
        }

        imageCaptureIntent = readIntentExtras();

        RendererHolder.getRenderer().initialize(this);

        setEnabled(false);

        // 通知其他相机页面关闭
        Intent broadcastIntent = new Intent();
        // Sent after super.onCreate has registered this activity's receiver for the same action.
        broadcastIntent.setAction("MT_CAMERA_CLOSE_ACTIVITY_ACTION");
        sendBroadcast(broadcastIntent);

        //打开照相机的线程
        cameraOpenThread.start();
        // join blocks onCreate until the open finishes, and it also makes the thread's writes to
        // the failure flags visible here. The thread is dropped afterwards because a Thread cannot
        // be started twice. A failed open is checked before the disabled case, and the dialog
        // shows at most once.
        try {
            cameraOpenThread.join();
            cameraOpenThread = null;
            Debug.e(TAG2,"CameraOpenThread end mOpenCameraFail = "+openCameraFailed+" mCameraDisabled = "+cameraDisabled);
            if (openCameraFailed) {
                showCannotConnectError();
            } else if (cameraDisabled) {
                showCameraDisabledError();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        setContentView(ResourceUtils.getLayoutId("camera_base_preview_activity"));
        // Reads the rotation correction for whichever camera is now open.
        if (CameraHolder.getInstance().isBackCamera()) {
            backRotation = CameraSettings.getNewRearOrientation();
        }else {
            frontRotation = CameraSettings.getNewFrontOrientation();
        }

        controlPanel = (ControlPanelLayout) findViewById(ResourceUtils.getViewId("camera_control_layout"));
        controlPanel.setRejeustMarginListener(this);

        previewFrame = (PreviewFrameLayout)findViewById(ResourceUtils.getViewId("frame"));
        previewFrame.setOnSizeChangedListener(this);

        focusManager = new FocusManager();

        if (isFromSetting()) {
            flashMode = CameraConfig.getDefaultFlashMode();
        }else {
           flashMode = flashModeToString(CameraSettings.getFlashMode());
        }

        // The array must hold at least four ints, since indexes 0 to 3 go to the renderer.
        int[] sizes = ResourcesUtils.getResources2().getIntArray(ResourceUtils.getArrayId("camera_size"));
        Debug.e(TAG2,"sizes[0] = "+sizes[0] + " sizes[1] = "+sizes[1]);

        RendererHolder.getRenderer().onSizeChanged(sizes[0], sizes[1], sizes[2], sizes[3]);

        if(isEffectMode()){
            Debug.e(TAG2,"GPUImage");
            if(isFilterAdjustIntent()){
                // Adjustment screens use the fixed filter index 113; others use the saved effect
                // index.
                gpuImage = new GPUImage(CameraBaseApplication.getInstance(), FilterFactory.createFilter(113, CameraBaseApplication.getInstance()));
            }else {
                gpuImage = new GPUImage(CameraBaseApplication.getInstance(), FilterFactory.createFilter(CameraSettings.getEffectResIndex(), CameraBaseApplication.getInstance()));
            }
            // GPUImage is always given the back-facing id here, whatever cameraId holds.
            gpuImage.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
            glSurfaceView = (GLSurfaceView) findViewById(ResourceUtils.getViewId("camera_glsurface_view"));
            glSurfaceView.setVisibility(View.VISIBLE);
            gpuImage.setGLSurfaceView(glSurfaceView);

        }else{
            glSurfaceView = (GLSurfaceView) findViewById(ResourceUtils.getViewId("camera_glsurface_view"));
            // In plain mode the GL view gets an EmptyRenderer and the SurfaceView takes the
            // preview. The activity is its callback, so surfaceChanged drives preview start.
            glSurfaceView.setRenderer(new EmptyRenderer(this));
            surfaceView = (SurfaceView) findViewById(ResourceUtils.getViewId("camera_surface_view"));
            surfaceView.setVisibility(View.VISIBLE);
            SurfaceHolder holder = surfaceView.getHolder();
            holder.addCallback(this);
            // Push buffers are required for camera preview before Android 3.0 and ignored on later
            // versions.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        }

        //打开相机预览线程
        previewThread.start();
        // onCreate waits for the preview thread, then drops it, for the same reason as the open
        // thread.
        try {
            previewThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Debug.e(TAG2,"mCameraPreviewThread end");
        previewThread = null;

        // These views are looked up only after the preview thread finished; onFocusTimeout
        // dereferences faceView, so it must run after this point.
        focusIndicator = (FocusRelativelayout) findViewById(ResourceUtils.getViewId("focus_indicator_rotate_layout"));
        faceView = (FaceView) findViewById(ResourceUtils.getViewId("face_view"));
        ViewLayerUtil.enableHardwareLayer(faceView);

        Debug.e(TAG2,"BaseCameraActivity onCreate sucess");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 取消定时任务，标记暂停并释放相机
     */
    @Override
    protected void onPause() {
        // Pending timer tasks are cancelled first so none fires against a camera that is being
        // released.
        onPopupShow();
        cancelAutoFocusTask();
        super.onPause();
        // Set before releaseCamera so startPreview and surfaceChanged return early from now on.
        pausing = true;

        releaseCamera();
    }

    /**
     * 相机可用时恢复相机
     */
    @Override
    protected void onResume() {
        super.onResume();
        Debug.e(TAG2,"onResume");
        // When the camera is unavailable, pausing stays true, so later preview starts keep
        // returning early.
        if (isCameraUnavailable()) {
            return;
        }
        pausing = false;
        resumeCamera();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle){
        super.onSaveInstanceState(bundle);
        Debug.e(TAG2,"onSaveInstanceState mCurrentCameraId = "+cameraId);
        bundle.putInt("CAMERA_FACING_INDEX", cameraId);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected boolean isEffectMode(){
        // The choice is recomputed from the intent and settings on every call. A filter-adjust
        // intent always gives effect mode and a plain adjust intent never does. The saved mode
        // type 1 or 2 decides next. Only then do the SDK, OpenGL ES 2.0 and device-list checks
        // apply.
        boolean isEffect = true;
        if (!isFilterAdjustIntent()) {
            if (isAdjustIntent()) {
                isEffect = false;
                Debug.e(TAG2, "isEffectMode 校正");
            } else if (CameraSettings.getCameraModeType() == 1) {
                isEffect = true;
                Debug.e(TAG2, "isEffectMode 特效模式");
            } else if (CameraSettings.getCameraModeType() == 2) {
                isEffect = false;
                Debug.e(TAG2, "isEffectMode 普通模式");
            } else if (!DeviceUtils.isSdkAbove(11)) {
                isEffect = false;
                Debug.e(TAG2, "isEffectMode 低于4.0版本，用普通预览");
            } else if (!GPUImage.isOpenGLES2Supported(CameraBaseApplication.getInstance())) {
                isEffect = false;
                Debug.e(TAG2, "isEffectMode 不支持Openes 2.0");
            } else if (!CameraDeviceManager.isEffectSupported()) {
                isEffect = false;
                Debug.e(TAG2, "isEffectMode 不在机型适配列表中");
            } else {
                isEffect = true;
                Debug.e(TAG2, "isEffectMode 在机型适配列表中");
            }
        }
        return isEffect;
    }

    /**
     * <pre>
     * 1.暂停人脸检测；
     * 2.停止预览，关闭相机；
     * 3.隐藏人脸框，关闭方向监听；
     * 4.清除初始化消息。
     * </pre>
     */
    protected void releaseCamera() {
        // The face detector is paused and awaited before the preview stops, so it is not handling
        // a frame when the camera closes.
        focusManager.cancelHandler();
        if (faceDetector != null) {
            faceDetector.setPaused(true);
            faceDetector.waitForProcessing();
        }

        stopPreview();
        closeCamera();
        if (faceView != null) {
            faceView.hideIndicator();
        }

        // The listener exists only after first initialization, so it is disabled only then.
        if (firstTimeInitialized) {
            setOrientationEnabled(false);
        }
        // Drops a pending message 8 so nothing queued by resumeCamera or surfaceChanged runs after
        // release.
        handler.removeMessages(8);
        focusManager.cancelHandler();
    }

    protected void resumeCamera() {
        Debug.e(TAG2,"doOnResume mCameraState = "+cameraState);
        // The camera is reopened only when stopped. CameraHardwareException shows the connect
        // error, and any other exception shows the disabled error. Both return before
        // initialization.
        if (cameraState == 0) {
            try {
                CameraHolder.getInstance().openCameraWithRetry(cameraId);
                applyFocusSettings();
                startPreview();
                onFocusTimeout();

            } catch (CameraHardwareException e) {
                showCannotConnectError();
                return;
            } catch (Exception e) {
                showCameraDisabledError();
                return;
            }
        }

        // Initialization needs a surface, or effect mode where none is used. The first time it
        // goes through message 8 on the handler, and later it runs directly.
        if (surfaceHolder != null || isEffectMode()) {
            if (!firstTimeInitialized) {
                handler.sendEmptyMessage(8);
            }else{
                initializeSecondTime();
            }
        }

        // Ensures orientation tracking even before first initialization, which later replaces this
        // listener.
        if (orientationListener == null) {
            orientationListener = new OrientationListener(this, CameraUtil.getActivityRotation(this));
            setOrientationEnabled(true);
        }
    }

    @Override
    public void onAutoFocusStart() {
        // The 3 s timeout is armed before the request, and the state moves to 2 only if autoFocus
        // did not throw.
        if(canUseFlash()) {
            try {
                onClose();
                CameraHolder.getInstance().autoFocus(cameraStateCallback);
                setCameraState(2);
            } catch (Exception e) {
                // While pausing, failures are dropped; otherwise the UI is told focus ended, the
                // state returns to 1 and focus is reported failed.
                if (pausing) {
                    return;
                }
                cameraUi.onFocusComplete();
                setCameraState(1);
                focusManager.onAutoFocusResult(false);
            }
        }
        Debug.e(TAG2,"autoFocus");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder1) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
                               int height) {

        // A holder without a surface is ignored and not stored.
        if (surfaceHolder.getSurface() == null) {
            Debug.e(TAG2,"holder.getSurface() == null");
            return;
        }
        Debug.e(TAG2, "surfaceChanged. w=" + width + ". h=" + height + " mCameraState = "+cameraState);

        // Stored before the camera check so a later resumeCamera sees that a surface exists.
        this.surfaceHolder = surfaceHolder;

        if (CameraHolder.getInstance().getCamera() == null || pausing || isFinishing()) {
            return;
        }

        // When stopped, the preview starts and, after first initialization, face detection
        // restarts. When running, orientation is updated if rotation changed, and a newly created
        // surface is attached.
        if (cameraState == 0) {
            Debug.e(TAG2,"surfaceChanged mCameraState == PREVIEW_STOPPED startPreview");
            startPreview();
            if (firstTimeInitialized) {
                onFocusTimeout();
            }
        } else {
            if (CameraUtil.getActivityRotation(this) != displayRotation) {
                updateDisplayOrientation();
            }
            if (surfaceHolder.isCreating()) {
                setPreviewDisplay(surfaceHolder);
            }
        }

        if (!firstTimeInitialized) {
            handler.sendEmptyMessage(8);
        }else {
            initializeSecondTime();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder1) {
        Debug.e(TAG2,"surfaceDestoryed");
        // Clearing the holder keeps resumeCamera from initializing on a surface that no longer
        // exists, outside effect mode.
        stopPreview();
        this.surfaceHolder = null;
    }

    @Override
    public void onAutoFocusCancel() {
        Debug.e(TAG2,"cancelAutoFocus");
        // Cancelling returns to state 1 and recomputes the preview size through bit 4.
        CameraHolder.getInstance().cancelAutoFocus();
        setCameraState(1);
        onFlashModeChanged(4);

    }

    @Override
    public boolean isFocusReady() {
        return false;
    }

    /**
     * 空闲状态下开启人脸检测
     */
    @Override
    public void onFocusTimeout() {
        // Runs only in state 1. Each call replaces the face detector, cancelling the old one's
        // timer, and the new one receives the preview frames.
        if (cameraState == 1) {
            faceView.hideIndicator();
            faceView.setVisibility(View.VISIBLE);
            faceView.resumeDetection();
            faceView.setCurFaceDectionType(1);
            if(faceDetector!= null){
                faceDetector.cancelTimer();
            }
            faceDetector = new PreviewFrameProcessor(faceView, CameraHolder.getInstance().isBackCamera());
            faceDetector.setPaused(false);
            CameraHolder.getInstance().setPreviewCallback(faceDetector);
            if(orientationListener != null){
                faceDetector.setOrientationListener(orientationListener);
            }
        }
    }

    protected  OrientationListener getOrientationListener(){
        return orientationListener;
    }

    @Override
    public void beforeFocus() {

    }

    @Override
    public void afterFocus() {

    }

    public void closeCamera() {
        Debug.e(TAG2, "closeCamera");
        // State and touch focus are reset only when CameraHolder reports that it actually closed a
        // camera.
        boolean result = CameraHolder.getInstance().closeCamera();
        if (result) {
            setCameraState(0);
            focusManager.resetTouch();
        }
    }

}
