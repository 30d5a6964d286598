/*
 * GLSurfaceView renderer whose surface-created, surface-changed and draw callbacks all do nothing,
 * so a GL surface can be set up without this renderer drawing anything.
 */
package com.renvozo.camera.base;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class EmptyRenderer implements GLSurfaceView.Renderer {
  final BaseCameraActivity mActivity;
  
  EmptyRenderer(BaseCameraActivity activity) {
    mActivity = activity;
  }
  
  public void onDrawFrame(GL10 gL) {}
   
  public void onSurfaceChanged(GL10 gL, int width, int height) {}
  
  public void onSurfaceCreated(GL10 gL, EGLConfig eGLConfig) {}
}
