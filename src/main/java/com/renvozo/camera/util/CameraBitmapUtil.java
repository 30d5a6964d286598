/*
 * Turns captured image bytes into an upright bitmap. decodeCameraBitmap decodes a downsampled copy
 * and adds up three angles: the EXIF angle, an optional per-model correction from
 * getManualRotation and a stored quarter-turn count. It then rotates the bitmap and, for a front
 * camera with auto mirroring on, flips it. Each intermediate bitmap is recycled once a different
 * one replaces it.
 */
package com.renvozo.camera.util;

import android.graphics.Bitmap;
import android.os.Build;

public class CameraBitmapUtil {
	/**
	 * Returns an extra angle in degrees for three listed device models and 0 for all others. For
	 * example, the second model's rear camera gives 180 - 90 = 90 at screenRotation 90, -90 at 270
	 * and 360 at 0.
	 */
	public static int getManualRotation(boolean isFrontCam , int screenRotation){
		int exifOrientation;
		Debug.warn("CameraBitmapUtil","isFrontCam : " + isFrontCam + " screenRotation = " + screenRotation);
		if(Build.MODEL.equals("M032")){
			exifOrientation = 0;
			Debug.warn("CameraBitmapUtil", "M032");
			
            if (isFrontCam && (screenRotation == 90 || screenRotation == 270)) {
            	exifOrientation = 180;
			}
		}else if(Build.MODEL.equals("M040")){
			if (isFrontCam) {
				exifOrientation = 360 - screenRotation;
			} else {
				exifOrientation = (screenRotation == 90 || screenRotation == 270) ? 180 - screenRotation
						: 360 - screenRotation;
			}
		}else if (Build.MODEL.equals("HTC Incredible S")){
			exifOrientation = 0;
            if (isFrontCam && (screenRotation == 90 || screenRotation == 270)) {
            	exifOrientation = 180;
			}
 
		}else{		
			exifOrientation = 0;
		}
		return exifOrientation;
	}
	
    public static Bitmap decodeCameraBitmap(byte[] data, boolean isRearCam, int screenRotation,boolean forceNoManualRotate){
    	Debug.verbose("CameraBitmapUtil", "isBack = " + isRearCam);
    	Bitmap newBitmap = null;
    	//generate bitmap from byte[]
    	Bitmap bt = BitmapUtils.decodeByteArray(data,1024, 1024); 
    	//get orientation related to the normal orientation
    	int orientaion = ExifUtils.readOrientation(data);
    	Debug.warn("CameraBitmapUtil"," read exif from byte orientation = " + orientaion);
    	
    	if(!forceNoManualRotate){
    		// getManualRotation takes a front-camera flag, hence the negation.
    		orientaion += getManualRotation(!isRearCam, screenRotation);
    	}
    	if (isRearCam) {
    		// The stored setting counts quarter turns, so a stored 1 adds 90 degrees.
    		orientaion += CameraSettings.getNewRearImageOrientation()*90;
		}else{
			orientaion += CameraSettings.getNewFrontImageOrientation()*90;
		}
    	Debug.warn("CameraBitmapUtil", "exifOrientation addManualOrientation:orientation"+orientaion + " screenRotation = " + screenRotation);
    	
    	if (!isRearCam && !forceNoManualRotate && CameraSettings.isAutoMirrorFrontCamera()) {
    		// The sum can pass 360, and % 360 wraps it back. A negative sum stays negative and is
    		// applied as a rotation the other way.
    		Bitmap tempBitmap = BitmapUtils.rotateBitmap(bt, (orientaion)%360);
    		// Only recycle the decoded bitmap when rotation produced a different object, so a
    		// bitmap still in use is not freed.
    		if (tempBitmap != bt) {
    			BitmapUtils.recycleBitmap(bt);    				
			}
    		newBitmap = BitmapUtils.mirrorHorizontal(tempBitmap);
    		if (tempBitmap != newBitmap) {
    			BitmapUtils.recycleBitmap(tempBitmap);
			}
		}else {
    		newBitmap = BitmapUtils.rotateBitmap(bt, (orientaion)%360);
    		if (newBitmap != bt) {
    			BitmapUtils.recycleBitmap(bt);
			}
		}
    	
    	return newBitmap;
    }
}
