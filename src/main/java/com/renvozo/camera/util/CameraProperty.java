/*
 * Shared camera constants and mutable globals: flash icon ids, the preview size, the storage root,
 * and the SelfCam enums. CameraSettings uses the value fields of those enums as getter defaults.
 */
package com.renvozo.camera.util;

import android.os.Environment;

/**
 * 该类，用于存储相机所需要的公共变量
 * 
 */
public class CameraProperty {

    /**
     * 闪光灯的图标, indexed by flash mode 0 off, 1 on, 2 auto, 3 torch
     */
    static public final int[] flashIcons = {
            ResourceUtils.getDrawableId("camera_flash_off_icon"),
            ResourceUtils.getDrawableId("camera_flash_on_icon"),
            ResourceUtils.getDrawableId("camera_flash_auto_icon"),
            ResourceUtils.getDrawableId("camera_flash_torch_icon") };
    /**
     * Public and non-final, so any code may change the preview size that all readers share.
     */
    public static int previewWidth = 1350;
    public static int previewHeight = 1350;
    public static String rootPath = "/sdcard/SMYXJ/";

    /**
     * 相机自定义属性
     * 
     */
    public static class SelfCam {

        /**
         * 闪光灯模式
         */
        public enum FlashMode {

            /**
             * Declaration order differs from value order: AUTO has ordinal 1 but value 2. Use
             * value, not ordinal, to index flashIcons or to compare with stored flash-mode ints.
             */
            CLOSE(0), AUTO(2), OPEN(1), LIGHT(3);

            FlashMode(final int value) {
                this.value = value;
            }

            public int value;
        }

        /**
         * 拍照类型
         */
        public enum PhotoType {
            NORMAL(0), TIME(1);

            PhotoType(final int value) {
                this.value = value;
            }

            public int value;
        }

        /**
         * 触摸拍照开关类型
         */
        public enum Touch {
            TTRUE(true), TFALSE(false);

            Touch(final boolean value) {
                this.value = value;
            }

            boolean value;
        }

        /**
         * 前后置摄像头 选择 类型
         */
        public enum CameraWhich {
            FRONT(0), BACK(1);

            CameraWhich(final int value) {
                this.value = value;
            }

            public int value;
        }
    }

    static {
        // Static initializers run in textual order, so this replaces the literal above with the
        // external storage directory plus /SMYXJ/ during class initialization.
        rootPath = Environment.getExternalStorageDirectory() + "/SMYXJ/";
    }
}
