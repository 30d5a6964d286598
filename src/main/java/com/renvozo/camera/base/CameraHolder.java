/*
 * Process-wide singleton that owns the one open android.hardware.Camera, a working copy of its
 * Parameters, and the ids of the first back and first front camera found at construction.
 * openCamera raises a hold count from 0 to 1, and closeCamera drops it back through
 * stopPreviewLocked. That either releases the camera at once or, if keepAlive set a deadline still
 * in the future, posts message 1 to a background handler that retries the release once the
 * deadline passes. Several setters change only the cached mParameters, which reach the device when
 * applyParameters or commitParameters pushes them. Most camera calls are wrapped so that failures
 * are printed and swallowed.
 */
package com.renvozo.camera.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.media.CameraProfile;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

import com.renvozo.camera.util.CameraConfig;
import com.renvozo.camera.util.CameraUtil;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.PictureSizeUtils;
import com.renvozo.camera.util.ResourceUtils;

import java.io.IOException;
import java.util.List;

public class CameraHolder {
  /**
   * Created lazily in getInstance and kept for the life of the process.
   */
  private static CameraHolder sInstance;
  
  /**
   * Handler on the "CameraHolder" HandlerThread; here it only carries the delayed release message
   * 1.
   */
  private final Handler mHandler;
  
  private int mNumberOfCameras;
  
  private Camera mCamera;
  
  /**
   * Id of the open camera, or -1 when none is open; isFrontCamera and isBackCamera compare against
   * it.
   */
  private int mCameraId = -1;
  
  /**
   * Lowest camera index whose facing is 0, the back constant of Camera.CameraInfo, or -1 if there
   * is none.
   */
  private int mBackCameraId = -1;
  
  /**
   * Lowest camera index whose facing is 1, the front constant, or -1 if there is none.
   */
  private int mFrontCameraId = -1;
  
  /**
   * Working copy of the camera parameters that setters edit and applyParameters writes to the
   * device; it is set to null when the camera is released.
   */
  private Camera.Parameters mParameters;
  
  /**
   * When true and more than one camera exists, the front camera becomes the primary id; it is set
   * once from CameraConfig in the static block.
   */
  public static boolean sEnabled = false;
  
  private Camera.CameraInfo[] mCameraInfo;
  
  /**
   * Wall-clock time in ms before which releaseIfIdle defers the release; 0 means release at once.
   * keepAlive sets it and openCamera clears it.
   */
  private long mIdleDeadline = 0L;
  
  /**
   * Holds the last result of getParameters and is written only there.
   */
  private Camera.Parameters mCachedParameters;
  
  /**
   * Count of open holds. openCamera and the close path assert it is 0 or 1, so in practice it
   * works as an open flag.
   */
  int mRefCount = 0;
  
  static {
    sEnabled = CameraConfig.isDefaultFrontCamera()? true : false;
  }
  
  /**
   * Starts the handler thread, then queries every camera once, filling mCameraInfo and keeping the
   * lowest index of each facing. For example, facings back, front, back give back id 0 and front
   * id 1.
   */
  private CameraHolder() {
    HandlerThread handlerThread = new HandlerThread("CameraHolder");
    handlerThread.start();
    this.mHandler = new CameraHandler(this, handlerThread.getLooper());
    this.mNumberOfCameras = Camera.getNumberOfCameras();
    this.mCameraInfo = new Camera.CameraInfo[this.mNumberOfCameras];
    for (int i = 0; i < this.mNumberOfCameras; i++) {
      this.mCameraInfo[i] = new Camera.CameraInfo();
      Camera.getCameraInfo(i, this.mCameraInfo[i]);
      if (this.mBackCameraId == -1 && (this.mCameraInfo[i]).facing == 0)
        this.mBackCameraId = i; 
      if (this.mFrontCameraId == -1 && (this.mCameraInfo[i]).facing == 1)
        this.mFrontCameraId = i; 
    } 
  }
  
  /**
   * Drops the hold from 1 to 0 and stops the preview, printing rather than throwing on errors. It
   * then calls releaseIfIdle, whose assertion needs the count to be 0 already.
   */
  private synchronized void stopPreviewLocked() {
    CameraUtil.assertTrue((this.mRefCount == 1));
    this.mRefCount--;
    try {
      this.mCamera.stopPreview();
    } catch (Exception e) {
      e.printStackTrace();
    } 
    releaseIfIdle();
  }
  
  /**
   * Must be called with the count at 0 and a camera open. Example: keepAlive at time t sets the
   * deadline to t+3000; a close at t+1000 posts message 1 delayed 2000 ms, and CameraHandler calls
   * back here then, releasing only if the count is still 0.
   */
  final synchronized void releaseIfIdle() {
    CameraUtil.assertTrue((this.mRefCount == 0));
    CameraUtil.assertTrue((this.mCamera != null));
    long time = System.currentTimeMillis();
    if (time < this.mIdleDeadline) {
      this.mHandler.sendEmptyMessageDelayed(1, this.mIdleDeadline - time);
    } else {
      this.mCamera.release();
      this.mCamera = null;
      this.mParameters = null;
      this.mCameraId = -1;
    } 
  }
  
  /**
   * Reads fresh parameters from the device and falls back to the cached mParameters if the read
   * returns null or throws. A null mCamera, for instance, raises a NullPointerException that is
   * caught here.
   */
  private Camera.Parameters getSafeParameters() {
    Camera.Parameters p = null;
    try {
      p = this.mCamera.getParameters();
      if (p == null)
        p = this.mParameters; 
    } catch (Exception e) {
      e.printStackTrace();
      p = this.mParameters;
    } 
    return p;
  }
  
  /**
   * Synchronized so that two threads cannot both build an instance and start two handler threads.
   */
  public static synchronized CameraHolder getInstance() {
    if (sInstance == null)
      sInstance = new CameraHolder(); 
    return sInstance;
  }
  
  /**
   * Shows a dialog that cannot be cancelled and whose single button dismisses it and finishes the
   * activity; message is a string resource id.
   */
  public static void showErrorDialog(Activity activity, int message) {
    ExitDialogListener finish = new ExitDialogListener(activity);
    (new AlertDialog.Builder(activity)).setCancelable(false).setTitle(ResourceUtils.getStringId("camera_error_title")).setMessage(message).setNeutralButton(ResourceUtils.getStringId("camera_dialog_ok"), finish).show();
  }
  
  /**
   * Pushes parameters to the device, printing and ignoring any failure, so the cache can differ
   * from what the device actually accepted.
   */
  private void applyParameters(Camera.Parameters params) {
    try {
      this.mCamera.setParameters(params);
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  public boolean isFrontCamera() {
    return (this.mCameraId == this.mFrontCameraId);
  }
  
  public boolean isBackCamera() {
    return (this.mCameraId == this.mBackCameraId);
  }
  
  public Camera.CameraInfo[] getCameraInfoArray() {
    return this.mCameraInfo;
  }
  
  /**
   * Returns the front id when sEnabled is true and more than one camera exists, otherwise the back
   * id; the result is -1 if that facing is absent.
   */
  public int getPrimaryCameraId() {
    if (sEnabled && hasMultipleCameras())
      return this.mFrontCameraId; 
    return this.mBackCameraId;
  }
  
  /**
   * Always the opposite choice to getPrimaryCameraId under the same condition.
   */
  public int getSecondaryCameraId() {
    if (sEnabled && hasMultipleCameras())
      return this.mBackCameraId; 
    return this.mFrontCameraId;
  }
  
  public Camera getCamera() {
    return this.mCamera;
  }
  
  /**
   * Requires the count to be 0. If a different camera is open it is released first; the same id is
   * reconnected and given back the cached parameters instead of being reopened. Open failures
   * become CameraHardwareException.
   */
  public synchronized Camera openCamera(int cameraId) throws CameraHardwareException {
    CameraUtil.assertTrue((this.mRefCount == 0));
    if (this.mCamera != null && this.mCameraId != cameraId) {
      this.mCamera.release();
      this.mCamera = null;
      this.mCameraId = -1;
    } 
    if (this.mCamera == null) {
      try {
        Debug.error("CameraHolder", "open camera " + cameraId);
        this.mCamera = Camera.open(cameraId);
        this.mCameraId = cameraId;
      } catch (RuntimeException e) {
        Debug.debug("CameraHolder", "fail to connect Camera", e);
        throw new CameraHardwareException(e);
      } 
      // Caches the device's parameters; later setters edit this copy.
      this.mParameters = this.mCamera.getParameters();
    } else {
      try {
        // The same camera is already held, so reconnect reattaches it to this process before the
        // cached parameters are pushed back.
        this.mCamera.reconnect();
      } catch (IOException e) {
        Debug.debug("CameraHolder", "reconnect failed.");
        throw new CameraHardwareException(e);
      } 
      this.mCamera.setParameters(this.mParameters);
    } 
    this.mRefCount++;
    // Clears any pending delayed release and the keep-alive deadline, so the idle handler cannot
    // free the camera just handed out.
    this.mHandler.removeMessages(1);
    this.mIdleDeadline = 0L;
    return this.mCamera;
  }
  
  public void autoFocus(Camera.AutoFocusCallback cb) {
    try {
      if (this.mCamera != null)
        this.mCamera.autoFocus(cb); 
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  public void setErrorCallback(Camera.ErrorCallback cb) {
    if (this.mCamera != null)
      this.mCamera.setErrorCallback(cb); 
  }
  
  public void setZoomChangeListener(Camera.OnZoomChangeListener listener) {
    if (this.mCamera != null)
      this.mCamera.setZoomChangeListener(listener); 
  }
  
  /**
   * Clears the preview callback first so that no preview frames reach it during capture. With
   * isShutter an empty shutter callback is passed; otherwise the shutter callback is null.
   */
  public void takePicture(Camera.PictureCallback cb, boolean isShutter) {
    this.mCamera.setPreviewCallback(null);
    if (isShutter) {
      this.mCamera.takePicture(new EmptyShutterCallback(this), null, cb);
    } else {
      this.mCamera.takePicture(null, null, cb);
    } 
  }
  
  public void setPreviewCallback(Camera.PreviewCallback cb) {
    if (this.mCamera != null)
      this.mCamera.setPreviewCallback(cb); 
  }
  
  /**
   * Asks CameraUtil for the supported preview size best suited to the target's aspect ratio; a
   * 1920x1080 target, for example, gives a ratio of about 1.78. The preview size is written to the
   * device only when it differs from the current one. size.height must be nonzero.
   */
  public void updatePreviewSize(Camera.Size size, Activity activity) {
    List<Camera.Size> supportedSizes = this.mParameters.getSupportedPreviewSizes();
    for (Camera.Size s : supportedSizes)
      Debug.verbose("CameraHolder", "Camera PreviewSize support s.width = " + s.width + " s.height = " + s.height); 
    Camera.Size optimalSize = CameraUtil.getOptimalPreviewSize(activity, supportedSizes, (double) size.width / size.height);
    Camera.Size original = this.mParameters.getPreviewSize();
    Debug.verbose("CameraHolder", "Camera PreviewSize optimalSize.width = " + optimalSize.width + " optimalSize.height = " + optimalSize.height);
    Debug.verbose("CameraHolder", "Camera PreviewSize original.width = " + original.width + " original.height = " + original.height);
    if (!original.equals(optimalSize)) {
      this.mParameters.setPreviewSize(optimalSize.width, optimalSize.height);
      applyParameters(this.mParameters);
    } 
    Camera.Size newSize = this.mParameters.getPreviewSize();
    Debug.verbose("CameraHolder", "Camera PreviewSize original.width = " + newSize.width + " original.height = " + newSize.height);
  }
  
  public void setPreviewDisplay(SurfaceHolder holder) {
    Debug.verbose("CameraHolder", "setPreviewDisplay");
    try {
      if (this.mCamera != null)
        this.mCamera.setPreviewDisplay(holder); 
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  /**
   * If the cached mode is torch, off is written to the device first and then the requested mode,
   * so a switch away from torch always passes through off. Any failure, including a null cached
   * flash mode, is logged and not thrown.
   */
  public void setFlashMode(String mode) {
    try {
      if (this.mCamera != null) {
        if (this.mParameters.getFlashMode().equals("torch")) {
          this.mParameters.setFlashMode("off");
          applyParameters(this.mParameters);
        } 
        Debug.verbose("CameraHolder", "setFlashMode = " + mode);
        this.mParameters.setFlashMode(mode);
        applyParameters(this.mParameters);
      } 
    } catch (Exception ex) {
      Debug.logException("设置闪光灯模式出错", ex);
    } 
  }
  
  /**
   * Lets the camera survive for 3000 ms after the next close, because releaseIfIdle waits until
   * this deadline.
   */
  public synchronized void keepAlive() {
    CameraUtil.assertTrue((this.mRefCount == 1 || this.mRefCount == 0));
    this.mIdleDeadline = System.currentTimeMillis() + 3000L;
  }
  
  public void openCameraWithRetry(int cameraId) throws CameraHardwareException {
    try {
      openCamera(cameraId);
    } catch (CameraHardwareException ex) {
      // On engineering builds, where Build.TYPE is "eng", the failure is rethrown as a
      // RuntimeException; otherwise the original exception is rethrown.
      if ("eng".equals(Build.TYPE))
        throw new RuntimeException("openCamera failed", ex); 
      throw ex;
    } 
  }
  
  /**
   * Changes the cache only; the device sees the change after commitParameters or another apply.
   */
  public void setFocusMode(String mode) {
    try {
      this.mParameters.setFocusMode(mode);
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  public void configurePictureFormat() {
    try {
      // Takes the JPEG quality for CameraProfile level 2 on the open camera and sets picture
      // format 256, ImageFormat.JPEG, in the cache only.
      int quality = CameraProfile.getJpegEncodingQualityParameter(CameraHolder.getInstance().getCameraId(), 2);
      this.mParameters.setJpegQuality(quality);
      this.mParameters.setPictureFormat(256);
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  public void setDisplayOrientation(int degrees) {
    try {
      this.mCamera.setDisplayOrientation(degrees);
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  /**
   * Changes the cached zoom only; startSmoothZoom is the call that drives the device directly.
   */
  public void setZoom(int value) {
    try {
      this.mParameters.setZoom(value);
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  /**
   * Detaches the zoom, error and preview listeners before stopping so that no callbacks arrive
   * during release. Returns false when no camera is open. It must follow a matching openCamera,
   * because stopPreviewLocked asserts a count of 1.
   */
  public boolean closeCamera() {
    boolean stopped = false;
    if (this.mCamera != null) {
      this.mCamera.setZoomChangeListener(null);
      this.mCamera.setErrorCallback(null);
      this.mCamera.setPreviewCallback(null);
      stopPreviewLocked();
      stopped = true;
    } 
    return stopped;
  }
  
  public void startPreview() {
    try {
      if (this.mCamera != null)
        this.mCamera.startPreview(); 
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  public void startSmoothZoom(int value) {
    try {
      if (this.mCamera != null)
        this.mCamera.startSmoothZoom(value); 
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  public void stopPreview() {
    try {
      this.mCamera.stopPreview();
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  /**
   * Folds the orientation into the cached parameters through CameraUtil, then writes them to the
   * device.
   */
  public void setJpegRotation(int orientation) {
    CameraUtil.applyRotation(this.mParameters, getCameraId(), orientation);
    applyParameters(this.mParameters);
  }
  
  /**
   * Returns true only when a camera is open and its supported flash modes include "on"; a null
   * list or any failure gives false.
   */
  public boolean isFlashSupported() {
    try {
      if (this.mCamera != null && getSafeParameters().getSupportedFlashModes() != null)
        return getSafeParameters().getSupportedFlashModes().contains("on"); 
    } catch (Exception e) {
      e.printStackTrace();
    } 
    return false;
  }
  
  /**
   * Acts only when the open camera is the back camera; in every other case it does nothing.
   */
  public void cancelAutoFocus() {
    if (isBackCamera())
      try {
        this.mCamera.cancelAutoFocus();
      } catch (Exception e) {
        e.printStackTrace();
      }  
  }
  
  /**
   * Cancels only when the cached focus mode is continuous-picture.
   */
  public void cancelAutoFocusIfContinuous() {
    if ("continuous-picture".equals(this.mParameters.getFocusMode()))
      cancelAutoFocus(); 
  }
  
  /**
   * Refreshes the cache from the device first, and reports zoom support only for the back camera.
   */
  public boolean isZoomSupported() {
    this.mParameters = getSafeParameters();
    return (this.mParameters != null && this.mParameters.isZoomSupported() && isBackCamera());
  }
  
  /**
   * Refreshes the cache and returns 0 when no parameters are available; getMaxZoom below works the
   * same way.
   */
  public int getZoom() {
    this.mParameters = getSafeParameters();
    return (this.mParameters == null) ? 0 : this.mParameters.getZoom();
  }
  
  public int getMaxZoom() {
    this.mParameters = getSafeParameters();
    return (this.mParameters == null) ? 0 : this.mParameters.getMaxZoom();
  }
  
  public void refreshParameters() {
    if (this.mCamera != null)
      this.mParameters = getSafeParameters(); 
  }
  
  public void stopSmoothZoom() {
    try {
      if (this.mCamera != null)
        this.mCamera.stopSmoothZoom(); 
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  public void commitParameters() {
    applyParameters(this.mParameters);
  }
  
  public void reloadParameters() {
    this.mParameters = getSafeParameters();
  }
  
  /**
   * Unlike the getters above, these four read the device directly, return null when no camera is
   * open, and leave the cache untouched.
   */
  public List<Camera.Size> getSupportedPictureSizes2() {
    if (this.mCamera == null)
      return null; 
    return this.mCamera.getParameters().getSupportedPictureSizes();
  }
  
  public List<Camera.Size> getSupportedPreviewSizes2() {
    if (this.mCamera == null)
      return null; 
    return this.mCamera.getParameters().getSupportedPreviewSizes();
  }
  
  public Camera.Size getPictureSize2() {
    if (this.mCamera == null)
      return null; 
    return this.mCamera.getParameters().getPictureSize();
  }
  
  public Camera.Size getPreviewSize2() {
    if (this.mCamera == null)
      return null; 
    return this.mCamera.getParameters().getPreviewSize();
  }
  
  /**
   * Stores the result in mCachedParameters but does not update mParameters; on a failed read the
   * result is the cached working copy.
   */
  public Camera.Parameters getParameters() {
    this.mCachedParameters = getSafeParameters();
    return this.mCachedParameters;
  }
  
  /**
   * Caches the supported sizes for the current facing, then sets the optimal size in the cache
   * only; the device sees it after the next apply. Returns the size now held in the cache.
   */
  public Camera.Size updatePictureSize() {
    PictureSizeUtils.cachePictureSizes(this.mParameters, getInstance().isFrontCamera());
    PictureSize size = PictureSizeUtils.getOptimalPictureSize(Boolean.valueOf(getInstance().isFrontCamera()));
    this.mParameters.setPictureSize(size.width, size.height);
    Debug.verbose("CameraHolder", "Camera Picturesize.width = " + size.width + " size.height = " + size.height);
    return this.mParameters.getPictureSize();
  }
  
  public int getBackCameraId() {
    return this.mBackCameraId;
  }
  
  public int getFrontCameraId() {
    return this.mFrontCameraId;
  }
  
  public int getCameraId() {
    return this.mCameraId;
  }
  
  public boolean hasMultipleCameras() {
    return (this.mNumberOfCameras > 1);
  }
}
