/*
 * Connects a camera and a GLSurfaceView to a GPURenderer and a current filter. setUpCamera feeds
 * frames through a SurfaceTexture above API 10, or through preview callbacks otherwise, then sets
 * the rotation and requests a frame. Because setUpCamera dereferences glSurfaceView,
 * setGLSurfaceView has to be called first. CameraFrameListener reads previewState, and setUpCamera
 * and setFilter both reset it to 3, which lets incoming frames trigger redraws.
 */
package com.renvozo.render;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.renvozo.helper.Logger;

/**
 * GPUImage实现了Camera的预览过程，它持有一个GLSurfaceView和一个Renderer
 * 类。外部可以通过setFilter来设置滤镜处理类型。
 */
public class GPUImage {

	private GPUFilter filter;
	/**
	 * Read directly by CameraFrameListener; null until setGLSurfaceView is called.
	 */
	GLSurfaceView glSurfaceView;
	/**
	 * Static, so the value is shared by every GPUImage instance.
	 */
	static  private int cameraId;
	private final Context context;
	private final GPURenderer renderer;
	private ScaleType scaleType = ScaleType.CENTER_INSIDE;
	int previewState = 3;

	public static enum ScaleType {
		CENTER_INSIDE, CENTER_CROP
	}

	public GPUImage(final Context context, GPUFilter filter) {
		Logger.logWarn("devuser", "GPUImage--->onCreate");
		if (!isOpenGLES2Supported(context)) {
			Logger.logInfo("devuser","GPUImage--->no support");
			throw new IllegalStateException(
					"OpenGL ES 2.0 is not supported on this phone.");
		}
		this.context = context;
		this.filter = filter;
		this.renderer = new GPURenderer(this.filter);
	}

	@TargetApi(11)
	private void setupSurfaceTexture(Camera camera) {
		CameraFrameListener listener = new CameraFrameListener(this);
		renderer.setUpTexture(camera, listener);
	}

	public static boolean isOpenGLES2Supported(final Context context) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its high 16 bits, so 0x20000 means ES 2.0.
		final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
		return supportsEs2;
		
	}

	public void release() {
		renderer.releaseSurfaceTexture();
	}

	public void setCameraId(int cameraId2) {
		cameraId = cameraId2;
		// Id 0 selects the external OES texture above API 10; the renderer passes the type to the
		// filter in onSurfaceCreated, so the change takes effect at the next surface creation.
		renderer.setTextureType(cameraId);
	}

	public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal,
			boolean flipVertical) {
		previewState = 3;
		Logger.logInfo("devuser", "GPUImage--->setUpCamera");
		// Above API 10 frames come through a SurfaceTexture and are drawn on demand; otherwise the
		// view renders continuously and the renderer converts YUV preview callbacks itself.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			setupSurfaceTexture(camera);
		} else {
			glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			renderer.setCamera(camera);
			camera.setPreviewCallback(renderer);
			camera.startPreview();
		}

		Rotation rotation = Rotation.NORMAL; 
		Logger.logInfo("devuser", "GPUImage--->rotation="+degrees);
		// Only 90, 180 and 270 map to a rotation; any other value, such as 45 or -90, leaves
		// NORMAL.
		switch (degrees) {
		case 90:
			rotation = Rotation.ROTATION_90;
			break;
		case 180:
			rotation = Rotation.ROTATION_180;
			break;
		case 270:
			rotation = Rotation.ROTATION_270;
			break;
		default:
			break;
		}
		renderer.setRotation(rotation, flipHorizontal, flipVertical);
		glSurfaceView.requestRender();
	}

	public void setGLSurfaceView(GLSurfaceView view) {
		this.glSurfaceView = view;
		// The client version has to be set before setRenderer; WHEN_DIRTY means a frame is drawn
		// only after requestRender.
		this.glSurfaceView.setEGLContextClientVersion(2);
		this.glSurfaceView.setRenderer(this.renderer);
		this.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public void setFilter(GPUFilter filter) {
		previewState = 3;
		this.filter = filter;
		// The renderer swaps the filter on the GL thread at its next frame, and the render request
		// below makes that frame happen.
		this.renderer.setFilter(this.filter);
		requestRender();
	}

	public void requestRender() {
		if (this.glSurfaceView != null) {
			this.glSurfaceView.requestRender();
		}
	}
}
