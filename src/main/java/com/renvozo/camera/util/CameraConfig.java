/*
 * Reads camera defaults from the application's resources, looking them up by name through
 * ResourceUtils. CameraBaseApplication.getInstance() must therefore be set before any call.
 * getDefaultFlashMode yields a Camera.Parameters flash constant. getDefaultFlashModeIndex maps the
 * same resource to the index that CameraSettings.getFlashMode falls back to.
 */
package com.renvozo.camera.util;

import android.hardware.Camera.Parameters;

public class CameraConfig {
    /**
     * 默认相机是后置摄像头还是前置摄像头
     * 
     * @return
     * <p>
     * true : 前置 false : 后置
     */
    public static boolean isDefaultFrontCamera() {
        return CameraBaseApplication.getInstance().getResources().getBoolean(
                ResourceUtils.getBoolId("default_open_front_camera"));
    }

    /**
     * 默认闪光灯模式，注意，这个常量是应用与Camera parameter，并不是本SDK的index
     * 
     * @return
     */
    public static String getDefaultFlashMode() {
        String mode = CameraBaseApplication.getInstance().getResources().getString(
                ResourceUtils.getStringId("default_camera_frash_mode"));
        // Text that matches none of the four known modes falls back to off, so callers always
        // receive one of the four Parameters constants.
        if (Parameters.FLASH_MODE_OFF.equals(mode)) {
            return Parameters.FLASH_MODE_OFF;
        } else if (Parameters.FLASH_MODE_ON.equals(mode)) {
            return Parameters.FLASH_MODE_ON;
        } else if (Parameters.FLASH_MODE_AUTO.equals(mode)) {
            return Parameters.FLASH_MODE_AUTO;
        } else if (Parameters.FLASH_MODE_TORCH.equals(mode)) {
            return Parameters.FLASH_MODE_TORCH;
        }
        return Parameters.FLASH_MODE_OFF;
    }

    /**
     * 默认闪光灯模式，注意，这个常量是应用与SDK index
     * 
     * @return
     */
    public static int getDefaultFlashModeIndex() {
        String mode = CameraBaseApplication.getInstance().getResources().getString(
                ResourceUtils.getStringId("default_camera_frash_mode"));
        // Index order 0 off, 1 on, 2 auto, 3 torch matches FlashMode values and the flashIcons
        // entries; unknown text gives 0.
        if (Parameters.FLASH_MODE_OFF.equals(mode)) {
            return 0;
        } else if (Parameters.FLASH_MODE_ON.equals(mode)) {
            return 1;
        } else if (Parameters.FLASH_MODE_AUTO.equals(mode)) {
            return 2;
        } else if (Parameters.FLASH_MODE_TORCH.equals(mode)) {
            return 3;
        }
        return 0;
    }
}
