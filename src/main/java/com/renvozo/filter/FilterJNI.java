/*
 * Declares static native entry points for image filtering, shader program creation, capture,
 * saving and colour conversion. Their bodies live in the native library that the static block
 * loads when the class is first initialised.
 */
package com.renvozo.filter;

import android.content.Context;
import android.graphics.Bitmap;

public class FilterJNI {
   public native static int NDKCheckColorARGB8888Index(Bitmap bitmap);
   
   /**
    * ShaderFilter.onInit uses this to build a GL program from two shader paths and keeps the
    * returned int as its program.
    */
   public native static int getProgramByShaderPath(String vertexFile, String fragFile, int inputTextureType);
   public native static boolean onSizeChanged(int width, int height, int screenOrientation, int timeout);
   public native static Bitmap getScreenBitmap();
   public native static boolean onNativePictureTaken(byte[] data, int format, int threadAffinity);
   
   public native static int APKValidate(Context context);
   public native static boolean onNativeInsertImage(Bitmap bitmap);
   public native static boolean onNativeInsertImageByPath(String path);
   public native static boolean onSavePicture(String path, boolean saveFileOrSDCard);
   public native static boolean onSavePictureWithLevel(String path, boolean saveFileOrSDCard, int level);
   public native static boolean onReleaseMemory();

   public native static void procEffect(int type, boolean islocked, float mode);
   
   public native static int[] faceDetectWithTracking(byte[] data, int width, int height, int type, boolean mAllowDelay);
   
   public native static boolean saveWithDstSize(String path, Boolean bIsRotation, int nDstSize, int nReserveValue);
   
   public native static void YUVtoARBG(byte inputYuv[], int width, int height, int[]rgbResult);

   public native static void YUVtoRBGA(byte inputYuv[], int width, int height, int[]rgbResult);
   
   public native static boolean NDKIsSupportNeon(boolean bForceFloatVer);
   
   
   static {
      // Runs once per class load; if the library is missing, loadLibrary throws
      // UnsatisfiedLinkError here.
      System.loadLibrary("mt_realfilter");
   }
}
