/*
 * Opens CameraActivity or CameraAdjustActivity and relays camera control. startCamera and
 * startCameraWithBundle pick the adjust screen only on a first start on a device
 * CameraDeviceManager calls unknown; startCameraOrAdjust then builds the intent. Closing goes out
 * as a broadcast. Resource checks and memory release go to the shared FilterEngine from
 * RendererHolder.
 */
package com.renvozo.camera.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvozo.camera.CameraActivity;
import com.renvozo.camera.CameraAdjustActivity;
import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.device.CameraDeviceManager;
import com.renvozo.meipai.ui.EditPhotoActivity;

/**
 * SDK内相机启动器
 * 
 */
public class CameraLauncher {

    /**
     * 释放渲染器内存
     */
    public static void releaseRenderer() {
        RendererHolder.getRenderer().releaseMemory();
    }

    /**
     * 启动相机入口。 如果是第一次启动，则进入校色页面。
     * 
     * @param activity
     */
    public static void startCamera(Activity activity) {
        Bundle bundle = new Bundle();
        startCameraWithBundle(activity, bundle);

    }

    /**
     * 启动相机
     * 
     * @param activity
     * @param intent
     */

    public static void startCameraWithIntent(Activity activity, Intent intent) {
        // The camera id comes from the incoming intent's CURRENT_CAMERA_ID extra and defaults to
        // the front camera; no other extras of that intent are forwarded.
        int cameraId = intent.getIntExtra("CURRENT_CAMERA_ID",
                CameraHolder.getInstance().getFrontCameraId());
        Intent cameraIntent = new Intent(activity, CameraActivity.class);
        // If a CameraActivity is already in the task, the activities above it are finished before
        // this intent is delivered, rather than a new copy being stacked on top.
        cameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cameraIntent.putExtra("CAMERA_FACING_INDEX", cameraId);
        activity.startActivity(cameraIntent);
    }

    /**
     * 启动相机
     * 
     * @param activity
     * @param bundle
     */
    public static void startCameraWithBundle(Activity activity, Bundle bundle) {

        // GT-I9100G 上先关闭已打开的相机
        if (DeviceUtils.getModel().equals("GT-I9100G")) {
            // On this one model, the open camera is closed by broadcast before the new start.
            closeCamera(activity);
        }
        // The first-start flag is cleared before launching, so this path shows the adjust screen
        // at most once.
        if (CameraSettings.isFirstStart() && CameraDeviceManager.isDeviceUnknown()) {
            CameraSettings.setFirstStart(false);
            startCameraOrAdjust(activity, true, bundle);
        } else {
            startCameraOrAdjust(activity, false, bundle);
        }
    }

    /**
     * 启动相机
     * 
     * @param activity
     * @param isAdjustMode
     */
    public static void startCamera(Activity activity, boolean isAdjustMode) {
        startCameraOrAdjust(activity, isAdjustMode, new Bundle());
    }

    /**
     * 启动相机，美颜， 校色页面
     * 
     * @param activity
     * @param isAdjustMode
     */
    public static void startCameraOrAdjust(Activity activity, boolean isAdjustMode, Bundle bundle) {
        if (isAdjustMode) {
            Intent i = new Intent(activity, CameraAdjustActivity.class);
            i.putExtras(bundle);
            // Bundle.getInt returns 0 when the key is absent, so in that case the stored campaign
            // id is overwritten with 0.
            SharedPrefsUtils.putInt2(EditPhotoActivity.argCampaignIdKey,
                    bundle.getInt(EditPhotoActivity.argCampaignIdKey));
            // These putExtra calls come after putExtras, so they override any same-named keys the
            // caller's bundle carried.
            i.putExtra("CAMERA_FACING_INDEX", CameraHolder.getInstance().getPrimaryCameraId());
            i.putExtra("IS_ADJUST", true);
            i.putExtra("FROM_SETTING", false);
            activity.startActivity(i);

        } else {
            Intent i = new Intent(activity, CameraActivity.class);
            i.putExtras(bundle);
            // Uses the stored camera id, which falls back to the primary camera when none was ever
            // set.
            i.putExtra("CAMERA_FACING_INDEX", CameraSettings.getCameraId());
            activity.startActivity(i);
        }
    }

    /**
     * 是否有资源可以提供.
     * 
     * @param path 资源路径
     * @return true 资源检查成功
     */
    public static boolean isResourceAvailable(String path) {
        // Returns the renderer's savePicture result directly, with false as the second argument,
        // the same as the boolean overload called with false.
        return RendererHolder.getRenderer().savePicture(path, false);
    }

    /**
     * 是否有资源可以提供（分级）.
     * 
     * @param path 资源路径
     * @param level 应用资源的分级
     * @return true 资源检查成功
     */
    public static boolean isResourceAvailable(String path, int level) {
        // The level is passed through unchanged; what a level means is decided inside the
        // renderer.
        return RendererHolder.getRenderer().savePictureWithLevel(path, false, level);
    }

    /**
     * 是否有资源可以提供.
     * 
     * @param path 资源路径
     * @return true 资源检查成功
     */
    public static boolean isResourceAvailable(String path, boolean isSaveAssets) {
        return RendererHolder.getRenderer().savePicture(path, isSaveAssets);
    }

    /**
     * 启动校色页面
     * 
     * @param activity
     */
    public static void startCameraAdjust(Activity activity) {
        Intent intent = new Intent(activity, CameraAdjustActivity.class);
        intent.putExtra("CAMERA_FACING_INDEX", CameraHolder.getInstance().getPrimaryCameraId());
        intent.putExtra("FROM_SETTING", true);
        intent.putExtra("IS_ADJUST", true);
        activity.startActivity(intent);
    }

    /**
     * 设置声音是否开启
     * 
     * @param b
     */
    public static void setSoundOpen(boolean b) {
        CameraSettings.setSoundOpen(b);
    }

    /**
     * 设置打开相机的模式（校色和特效）
     * 
     * @param isAdjustMode true： 美化和校色模式 false： 特效模式
     */
    public static void setCameraMode(boolean isAdjustMode) {
        if (isAdjustMode) {
            // 1 and 2 are the values getCameraModeType reports afterwards; it returns 0 until this
            // method is called.
            CameraSettings.setCameraModeType(1);
        } else {
            CameraSettings.setCameraModeType(2);
        }
    }

    /**
     * 关闭相机
     * 
     * @param activity
     */
    public static void closeCamera(Activity activity) {
        Intent intent = new Intent();
        // Only receivers registered for this action string react, and sendBroadcast returns
        // without waiting for them.
        intent.setAction("MT_CAMERA_CLOSE_ACTIVITY_ACTION");
        activity.sendBroadcast(intent);
    }

    /**
     * 重启相机
     * 
     * @param activity
     */
    public static void restartCamera(Activity activity) {
        // GT-I9100G 上先关闭已打开的相机
        if (DeviceUtils.getModel().equals("GT-I9100G")) {
            closeCamera(activity);
        }
        // Reuses the activity's own launch intent, so the camera id comes from that intent's
        // CURRENT_CAMERA_ID extra.
        startCameraWithIntent(activity, activity.getIntent());
    }

    /**
     * 退出相机
     * 
     * @param activity
     */
    public static void finishCamera(Activity activity) {
        // The close is broadcast first, then renderer memory is released.
        closeCamera(activity);
        releaseRenderer();
    }
}
