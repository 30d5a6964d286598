/*
 * Persists camera preferences through SharedPrefsUtils, with each setter and its getter sharing
 * one key. Every getter supplies a default that is used while the key has never been written.
 * Several defaults come from CameraDeviceManager, CameraConfig, CameraHolder or CameraProperty.
 * Those calls run on every read, because Java evaluates the argument before the lookup.
 */
package com.renvozo.camera.util;

import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.device.CameraDeviceManager;

/**
 * xml配置文件类
 * 
 */
public class CameraSettings {

	/**
	 * 第一次启动相机
	 * 
	 * @param v
	 */
	public static void setFirstStart(boolean v) {
		// CameraLauncher.startCameraWithBundle writes false here just before it opens the adjust
		// screen.
		SharedPrefsUtils.putBoolean2("CAMERA_FIRST_START", v);
	}

	/**
	 * 判断是否是第一次启动相机
	 * 
	 * @return
	 */
	public static boolean isFirstStart() {
		// Defaults to true, so a fresh install counts as a first start.
		return SharedPrefsUtils.getBoolean2("CAMERA_FIRST_START", true);
	}

	/**
	 * 新获取的原图尺寸(new)
	 * 
	 * @param size
	 *            原图尺寸
	 */
	public static void setNewOriginalBackImageSize(int size) {
		SharedPrefsUtils.putInt2("NEW_ORIGINAL_BACK_IMAGE_SIZE", size);
	}

	/**
	 * 新获取的原图尺寸(new)
	 * 
	 * @return 原图尺寸
	 */
	public static int getNewOriginalBackImageSize() {
		// -1 marks a size that was never recorded.
		return SharedPrefsUtils.getInt2("NEW_ORIGINAL_BACK_IMAGE_SIZE", -1);
	}

	/**
	 * 新获取的原图尺寸(new)
	 * 
	 * @param size
	 *            原图尺寸
	 */
	public static void setNewOriginalFrontImageSize(int size) {
		SharedPrefsUtils.putInt2("NEW_ORIGINAL_FRONT_IMAGE_SIZE", size);
	}

	/**
	 * 新获取的原图尺寸(new)
	 * 
	 * @return 原图尺寸
	 */
	public static int getNewOriginalFrontImageSize() {
		// -1 marks a size that was never recorded, as for the back camera.
		return SharedPrefsUtils.getInt2("NEW_ORIGINAL_FRONT_IMAGE_SIZE", -1);
	}

	/**
	 * 后置摄像头预览旋转角度新值(new)
	 * 
	 * @param orientation
	 *            旋转角度
	 */
	public static void setNewRearOrientation(int orientation) {
		SharedPrefsUtils.putInt2("NEW_REAR_ORITATION_NEW", orientation);
	}

	/**
	 * 后置摄像头预览旋转角度(new)
	 * 
	 * @return 旋转角度
	 */
	public static int getNewRearOrientation() {
		// The CameraDeviceManager fallback applies only until a value is stored under this key.
		return SharedPrefsUtils.getInt2("NEW_REAR_ORITATION_NEW",
				CameraDeviceManager.getBackPreviewValue());
	}

	/**
	 * 前置摄像头预览旋转角度新值(new)
	 * 
	 * @param orientation
	 *            旋转角度
	 */
	public static void setNewFrontOrientation(int orientation) {
		SharedPrefsUtils.putInt2("NEW_FRONT_ORITATION_NEW", orientation);
	}

	/**
	 * 前置摄像头预览旋转角度(new)
	 * 
	 * @return 旋转角度
	 */
	public static int getNewFrontOrientation() {
		// Same pattern as the rear preview: the device value applies until a stored value exists.
		return SharedPrefsUtils.getInt2("NEW_FRONT_ORITATION_NEW",
				CameraDeviceManager.getFrontPreviewValue());
	}

	/**
	 * 后置摄像头拍照旋转角度新值(new)
	 * 
	 * @param orientation
	 *            旋转角度
	 */
	public static void setNewRearImageOrientation(int orientation) {
		SharedPrefsUtils.putInt2("NEW_REAR_IMAGE_ORITATION_NEW", orientation);
	}

	/**
	 * 后置摄像头拍照旋转角度(new)
	 * 
	 * @return 旋转角度
	 */
	public static int getNewRearImageOrientation() {
		// CameraBitmapUtil multiplies this by 90, so it holds quarter turns: 3 means 270 degrees.
		return SharedPrefsUtils.getInt2("NEW_REAR_IMAGE_ORITATION_NEW",
				CameraDeviceManager.getBackPictureValue());
	}

	/**
	 * 前置摄像头拍照旋转角度新值(new)
	 * 
	 * @param orientation
	 *            旋转角度
	 */
	public static void setNewFrontImageOrientation(int orientation) {
		SharedPrefsUtils.putInt2("NEW_FRONT_IMAGE_ORITATION_NEW", orientation);
	}

	/**
	 * 前置摄像头拍照旋转角度(new)
	 * 
	 * @return 旋转角度
	 */
	public static int getNewFrontImageOrientation() {
		// Also multiplied by 90 in CameraBitmapUtil for front-camera captures.
		return SharedPrefsUtils.getInt2("NEW_FRONT_IMAGE_ORITATION_NEW",
				CameraDeviceManager.getFrontPictureValue());
	}

	/**
	 * 反转镜像前置摄像头
	 */
	public static boolean isAutoMirrorFrontCamera() {
		// Mirroring defaults to on, except for the one model string that getManualRotation also
		// special-cases. A stored value wins over that default.
		return SharedPrefsUtils.getBoolean2("AUTO_MIRROR_FRONT_CAMERA",
				!"M032".equals(DeviceUtils.getModel()));
	}

	/**
	 * 设置闪光灯模式
	 * 
	 * @param flashMode
	 *            0 : close, 1:open, 2:auto, 3:torch
	 */
	public static void setFlashMode(int flashMode) {
		// Values follow CameraProperty.SelfCam.FlashMode.value and also index flashIcons.
		SharedPrefsUtils.putInt2("CAMERA_FLASH_MODE", flashMode);
	}

	/**
	 * 获取闪光灯模式
	 * 
	 */
	public static int getFlashMode() {
		// Falls back to the index derived from the default flash mode set in resources.
		return SharedPrefsUtils.getInt2("CAMERA_FLASH_MODE",
				CameraConfig.getDefaultFlashModeIndex());
	}

	/**
	 * 是否开启美化/校色/特效
	 * 
	 * @param modeType
	 *            1 : 美化/校色, 2: 特效
	 */
	public static void setCameraModeType(int modeType) {
		SharedPrefsUtils.putInt2("CAMERA_MODE_TYPE", modeType);
	}

	/**
	 * 获取是否开关美化/校色/特效
	 * 
	 */
	public static int getCameraModeType() {
		// 0 means CameraLauncher.setCameraMode has never stored a mode.
		return SharedPrefsUtils.getInt2("CAMERA_MODE_TYPE", 0);
	}

	/**
	 * 是否开启打开触摸拍照
	 * 
	 * @param b
	 */
	public static void setTouchTakePicture(boolean b) {
		SharedPrefsUtils.putBoolean2("CAMERA_TOUCH_TAKE_PICTURE", b);
	}

	/**
	 * 判断是否开启触摸拍照
	 * 
	 * @return
	 */
	public static boolean isTouchTakePicture() {
		// The default false comes from the TFALSE enum constant.
		return SharedPrefsUtils.getBoolean2("CAMERA_TOUCH_TAKE_PICTURE",
				CameraProperty.SelfCam.Touch.TFALSE.value);
	}

	/**
	 * 设置拍照类型(普通拍照和定时拍照)
	 * 
	 * @param type
	 */
	public static void setTakePictureType(int type) {

		SharedPrefsUtils.putInt2("CAMERA_TAKE_PICTURE_TYPE", type);
	}

	/**
	 * 获取拍照类型
	 * 
	 * @return
	 */
	public static int getTakePictureType() {
		// The default is NORMAL's value, 0; TIME is 1.
		return SharedPrefsUtils.getInt2("CAMERA_TAKE_PICTURE_TYPE",
				CameraProperty.SelfCam.PhotoType.NORMAL.value);
	}

	/**
	 * 设置默认选择的摄像头
	 * 
	 * @param cameraId
	 */
	public static void setCameraId(int cameraId) {
		SharedPrefsUtils.putInt2("CAMERA_ID", cameraId);
	}

	/**
	 * 获取默认选择的摄像头
	 * 
	 * @return
	 */
	public static int getCameraId() {
		// Falls back to CameraHolder's primary camera, the same id CameraLauncher gives the adjust
		// screen.
		return SharedPrefsUtils.getInt2("CAMERA_ID",
				CameraHolder.getInstance().getPrimaryCameraId());
	}

	/**
	 * 记录所选特效的统计id
	 * 
	 * @param statisticId
	 */
	public static void setEffectStatisticsId(String statisticId) {
		SharedPrefsUtils.putString2("CAMERA_EFFECT_STATISTICS_ID", statisticId);
	}

	/**
	 * 获取记录的所选特效的统计id
	 * 
	 * @return
	 */
	public static String getEffectStatisticsId() {
		// Returns null when no effect id has been recorded.
		return SharedPrefsUtils.getString2("CAMERA_EFFECT_STATISTICS_ID", null);
	}

	/**
	 * 设置声音是否开启
	 * 
	 * @param b
	 */
	public static void setSoundOpen(boolean b) {
		SharedPrefsUtils.putBoolean2("SOUND_OPEN", b);
	}

	/**
	 * 判断声音是否开启
	 * 
	 * @return
	 */
	public static boolean isSoundOpen() {
		return SharedPrefsUtils.getBoolean2("SOUND_OPEN", true);
	}

	/**
	 * 表示用户选择的类型，是否是滤镜类型
	 * 
	 * @param index
	 * @return
	 */
	public static boolean saveEffectTypeDefaultIndex(int index) {
		// Always returns true; the result says nothing about whether the write succeeded.
		SharedPrefsUtils.putInt2("CAMERA_EFFECT_TYPE_DEFAULT_INDEX_UPDATE",
				index);
		return true;
	}

	/**
	 * 获取表示用户选择的类型，是否是滤镜类型，默认1
	 * 
	 * @return
	 */
	public static int getEffectTypeDefaultIndex() {
		// Defaults to 1 when no type has been saved.
		return SharedPrefsUtils.getInt2(
				"CAMERA_EFFECT_TYPE_DEFAULT_INDEX_UPDATE", 1);
	}

	/**
	 * 设置上次用户选择滤镜类型显示列表的索引
	 * 
	 * @param flashMode
	 * @return
	 */
	public static boolean saveEffectListIndex(int flashMode) {
		SharedPrefsUtils.putInt2("CAMERA_EFFECT_LIST_INDEX_UPDATE", flashMode);
		return true;
	}

	/**
	 * 获取上次用户选择滤镜类型显示列表的索引
	 * 
	 * @return
	 */
	public static int getEffectListIndex() {
		// -1 means no list index has been saved yet.
		return SharedPrefsUtils.getInt2("CAMERA_EFFECT_LIST_INDEX_UPDATE", -1);
	}

	/**
	 * 记录用户最后选择的资源在列表中的索引
	 * 
	 * @param flashMode
	 * @return
	 */
	public static boolean saveEffectResIndex(int flashMode) {
		SharedPrefsUtils.putInt2("CAMERA_EFFECT_RES_INDEX_UPDATE", flashMode);
		return true;
	}

	/**
	 * 获取用户最后选择的资源在列表中的索引
	 * 
	 * @return
	 */
	public static int getEffectResIndex() {
		// Defaults to 0, the first entry, when nothing has been saved.
		return SharedPrefsUtils.getInt2("CAMERA_EFFECT_RES_INDEX_UPDATE", 0);
	}

	public static void setCameraValue(boolean value) {
		SharedPrefsUtils.putBoolean2("CAMERA_VALUE", value);
	}

	public static boolean isCameraValue() {
		// Defaults to false until setCameraValue writes it.
		return SharedPrefsUtils.getBoolean2("CAMERA_VALUE", false);
	}

	/**
	 * 设置拍照照片保存路径.
	 * 
	 * @param path
	 */
	public static void setPicturePath(String path) {
		SharedPrefsUtils.putString2("CAMERA_PICTURE_PATH", path);
	}

	/**
	 * 设置拍照预览旋转的角度.
	 * 
	 * @param rotation
	 */
	public static void setDisplayRotation(int rotation) {
		SharedPrefsUtils.putInt2("CAMERA_DISPLAY_ROTATION", rotation);
	}

	public static int getDisplayRotation() {
		// -1 means no display rotation has been stored.
		return SharedPrefsUtils.getInt2("CAMERA_DISPLAY_ROTATION", -1);
	}
	
}
