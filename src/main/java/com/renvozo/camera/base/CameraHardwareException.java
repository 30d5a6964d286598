/*
 * Checked exception that wraps a camera hardware failure; resumeCamera catches it to show the
 * cannot-connect error.
 */
package com.renvozo.camera.base;

public class CameraHardwareException extends Exception {

    /**带exception的初始化*/
    public CameraHardwareException(Throwable e) {
        super(e);
    }

}
