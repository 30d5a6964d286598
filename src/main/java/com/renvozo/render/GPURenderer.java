/*
 * GLSurfaceView renderer that draws camera frames through the current GPUFilter. Work from other
 * threads, such as filter swaps, camera setup and converted preview frames, is queued in runOnDraw
 * and executed at the start of onDrawFrame on the GL thread, before drawing. adjustImageScaling
 * recomputes the quad vertices and texture coordinates from surface size, image size, rotation and
 * scale type, and runs again whenever one of these changes. A frame is drawn only while a
 * SurfaceTexture exists and the camera has not been marked stopped.
 */
package com.renvozo.render;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.renvozo.helper.Logger;
import com.renvozo.helper.TextureCoords;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 实现Gles2.0的Rednerer
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GPURenderer implements Camera.PreviewCallback,
		GLSurfaceView.Renderer {
	/**
	 * Full-screen quad in clip space as x,y pairs in triangle-strip order: bottom-left,
	 * bottom-right, top-left, top-right.
	 */
	public static final float CUBE_VERTICES[] = { -1.0f, -1.0f, 1.0f, -1.0f,
			-1.0f, 1.0f, 1.0f, 1.0f, };
	/**
	 * Guarded by synchronizing on the queue itself; onPreviewFrame queues a frame only when the
	 * queue is empty.
	 */
	private final Queue<Runnable> runOnDraw;
	GPUFilter filter = null;
	/**
	 * onSurfaceChanged calls notifyAll on this lock once the surface size is known.
	 */
	public final Object surfaceLock = new Object(); // 用于实现Surface生成前不可以被操作的
	/**
	 * Allocated on the first preview frame, sized from that frame's width and height.
	 */
	IntBuffer rgbaBuffer;
	/**
	 * Stays -1 until a texture is created; the filter skips binding while it is -1.
	 */
	int textureId = -1;
	/**
	 * 1 for 2D textures, 0 for the external OES texture; onSurfaceCreated hands it to the filter's
	 * init.
	 */
	int textureType = 1;
	private final FloatBuffer cubeBuffer;
	private final FloatBuffer textureBuffer;
	int[] textureHandles = new int[1];
	int imageWidth;
	int imageHeight;
	/**
	 * No method here changes this field, so adjustImageScaling always takes the crop branch.
	 */
	private GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;

	private Rotation rotation;
	private boolean flipHorizontal;
	private boolean flipVertical;
	SurfaceTexture surfaceTexture = null;
	private float[] transformMatrix = null;
	int surfaceWidth;
	int surfaceHeight;
	private Camera camera = null;

	private boolean cameraStopped = false; // 判断摄像机是否关闭

	public GPURenderer(GPUFilter filter) {
		this.filter = filter;
		this.runOnDraw = new LinkedList<Runnable>();
		this.cubeBuffer = ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.cubeBuffer.put(CUBE_VERTICES).position(0);
		this.textureBuffer = ByteBuffer
				.allocateDirect(TextureCoords.TEXTURE_COORDS.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// adjustImageScaling returns early here because the surface size is still 0, so
		// textureBuffer stays empty until the surface changes.
		updateRotation(Rotation.NORMAL, false, false);
	}

	private float flipCoordinate(float coordinate, float inset) {
		// Maps a coordinate of 0 to inset and anything else to 1 - inset, pulling both edges
		// inward: with inset 0.1, 0 becomes 0.1 and 1 becomes 0.9.
		return (0.0F == coordinate) ? inset : (1.0F - inset);
	}

	final void adjustImageScaling() {
		// Skipped until onSurfaceChanged has stored a non-zero size.
		if ((this.surfaceWidth == 0) || (this.surfaceHeight == 0)) {
			return;
		}
		Logger.logInfo("devuser", "GPUImageRender--->outWidth="
				+ this.surfaceWidth + " outHeight=" + this.surfaceHeight);
		Logger.logInfo("devuser", "GPUImageRender--->imageWidth="
				+ this.imageWidth + "  imageHeight=" + this.imageHeight);
		float outWidth = this.surfaceWidth;
		float outHeight = this.surfaceHeight;
		float scaledWidth = this.imageWidth;
		float scaledHeight = this.imageHeight;

		// At 90 or 270 degrees the image lies sideways, so output width and height are swapped
		// before the ratios are compared.
		if (this.rotation == Rotation.ROTATION_270
				|| this.rotation == Rotation.ROTATION_90) {
			outWidth = this.surfaceHeight;
			outHeight = this.surfaceWidth;
		}

		float widthRatio = (outWidth / scaledWidth);
		float heightRatio = (outHeight / scaledHeight);
		// 宽、高比例相差较大时，给较小比例一侧之外的一维额外加大0.12
		float widthScale = Math.max(widthRatio, heightRatio);
		float offset = 0.12f;
		// Example: an output of 1920x1080 and an image of 640x480 give ratios 3.0 and 2.25, which
		// differ by more than 0.2 with width larger; height then scales by 3.0 and width by 3.12,
		// giving 1996.8x1440.
		if (widthRatio < heightRatio && Math.abs(widthRatio - heightRatio) > 0.2f) {
			heightRatio = widthScale + offset;
		} else if (widthRatio > heightRatio && Math.abs(widthRatio - heightRatio) > 0.2f) {
			heightRatio = widthScale;
			widthScale = widthScale + offset;
		} else {
			heightRatio = widthScale;
		}
		scaledWidth *= widthScale;
		scaledHeight *= heightRatio;

		Logger.logInfo(
				"devuser",
				"GPUImageRender--->ratio1=" + widthScale + " ratio2=" + heightRatio
						+ " imageWidth=" + scaledWidth + "  imageHeight="
						+ this.imageHeight);
		// Fill ratios above 1 mean the scaled image overflows the output; in the example they are
		// 1.04 for width and about 1.333 for height.
		float widthFillRatio = scaledWidth / outWidth;
		heightRatio = scaledHeight / outHeight;
		Logger.logInfo("devuser", "GPUImageRender--->ratioHeight="
				+ heightRatio + "  ratioWidth=" + widthFillRatio);

		float cubeVertices[] = GPURenderer.CUBE_VERTICES;
		float textureCords[] = TextureCoords.getRotation(this.rotation,
				this.flipHorizontal, this.flipVertical);
		// 根据获取的比例对预览进行裁边
		if (this.scaleType == GPUImage.ScaleType.CENTER_CROP) {
			// Half the overflow is cut from each side: the example gives dstV 0.02 for even-index
			// coordinates and dstH about 0.167 for odd-index ones, so the texture spans 0.02 to
			// 0.98 and 0.167 to 0.833.
			float dstH = (heightRatio - 1.0F) / 2.0F;
			float dstV = (widthFillRatio - 1.0F) / 2.0F;
			Logger.logInfo("devuser", "GPUImageRender--->dstH=" + dstH
					+ "  dstV=" + dstV);
			textureCords = new float[] { flipCoordinate(textureCords[0], dstV),
					flipCoordinate(textureCords[1], dstH),
					flipCoordinate(textureCords[2], dstV),
					flipCoordinate(textureCords[3], dstH),
					flipCoordinate(textureCords[4], dstV),
					flipCoordinate(textureCords[5], dstH),
					flipCoordinate(textureCords[6], dstV),
					flipCoordinate(textureCords[7], dstH), };
		} else {
			Logger.logInfo("devuser",
					"GPUImageRender--->ScaleType:Center_Insert Type");
			// This branch resizes the quad itself by the fill ratios instead of cropping the
			// texture coordinates.
			cubeVertices = new float[] { GPURenderer.CUBE_VERTICES[0]
					* widthFillRatio, GPURenderer.CUBE_VERTICES[1] * heightRatio,
					GPURenderer.CUBE_VERTICES[2] * widthFillRatio,
					GPURenderer.CUBE_VERTICES[3] * heightRatio,
					GPURenderer.CUBE_VERTICES[4] * widthFillRatio,
					GPURenderer.CUBE_VERTICES[5] * heightRatio,
					GPURenderer.CUBE_VERTICES[6] * widthFillRatio,
					GPURenderer.CUBE_VERTICES[7] * heightRatio, };
		}

		// clear resets position and limit before the put, and position 0 afterwards lets GL read
		// from the start.
		this.cubeBuffer.clear();
		this.cubeBuffer.put(cubeVertices).position(0);
		this.textureBuffer.clear();
		this.textureBuffer.put(textureCords).position(0);

	}

	public void releaseSurfaceTexture() {
		// Detaches the frame listener and makes onDrawFrame skip updating and drawing; the
		// SurfaceTexture itself is not released here.
		if (this.surfaceTexture != null) {
			this.surfaceTexture.setOnFrameAvailableListener(null);
			this.cameraStopped = true;
		}
	}

	public void setTextureType(int id) {
		// The external OES texture is used only for camera id 0 above API 10; every other case
		// uses 2D.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
				&& id == 0) {
			textureType = 0;
		} else {
			textureType = 1;
		}
	}

	public void setCamera(Camera camera11) {
		this.cameraStopped = false;
		this.camera = camera11;
	}

	public void setUpTexture(Camera camera, SurfaceTexture.OnFrameAvailableListener frameAvailableListner) {
		this.cameraStopped = false;
		Logger.logError("devuser", "GPUImageRender--->setupTexture");
		this.camera = camera;
		// The preview size becomes the image size used for scaling; the camera work that follows
		// is queued to run on the GL thread at the next onDrawFrame.
		imageWidth = this.camera.getParameters().getPreviewSize().width;
		imageHeight = this.camera.getParameters().getPreviewSize().height;
		runOnDraw(new CameraPreviewStarter(this, camera, frameAvailableListner));
	}

	public void setRotation(Rotation rotation, boolean flipHorizontal,
			boolean flipVertical) {
		this.updateRotation(rotation, flipVertical, flipHorizontal);
	}

	public void setFilter(GPUFilter filter) {
		Logger.logError("devuser", "GPUImageRender--->setFilter");
		// The swap runs on the GL thread at the start of the next onDrawFrame.
		this.runOnDraw(new FilterSetter(this, filter));
	}

	protected void runOnDraw(Runnable runnable) {
		synchronized (runOnDraw) {
			runOnDraw.add(runnable);
		}
	}

	public void updateRotation(Rotation rotation, boolean flipHorizontal,
			boolean flipVertical) {
		this.rotation = rotation;
		this.flipHorizontal = flipHorizontal;
		this.flipVertical = flipVertical;
		adjustImageScaling();
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// Queued tasks run first, so a filter swap, camera setup or new preview texture takes
		// effect in this same frame.
		synchronized (this.runOnDraw) {
			while (!this.runOnDraw.isEmpty()) {
				this.runOnDraw.poll().run();
			}
		}
		try {
			if (!this.cameraStopped && this.surfaceTexture != null) {
				// updateTexImage latches the newest camera frame into the texture and has to run
				// on the thread that owns the GL context.
				this.surfaceTexture.updateTexImage();
				this.filter.onDraw(this.textureId, this.cubeBuffer,
						this.textureBuffer, this.transformMatrix);
				GLES20.glFinish();
			}
		} catch (Throwable e) {
			Logger.logError("devuser", "GPUImageRender--->onDrawFrame failed: " + e);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Runs on the camera callback thread; the conversion itself is queued for the GL thread.
		this.camera = camera;
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (rgbaBuffer == null) {
			rgbaBuffer = IntBuffer.allocate(size.width * size.height);
		}
		// Frames that arrive while any task is still pending are dropped, so only one conversion
		// waits at a time.
		if (this.runOnDraw.isEmpty()) {
			this.runOnDraw(new PreviewFrameTask(this, data, size, camera));
		}
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		Logger.logWarn("devuser", "GPUImageRender--->onSurfaceChanged");
		this.surfaceWidth = width;
		this.surfaceHeight = height;
		// The viewport covers the whole surface; the filter gets the new size and surfaceLock
		// waiters are woken before scaling is recomputed.
		GLES20.glViewport(0, 0, width, height);
		Logger.logInfo("devuser", "GPUImageRender--->viewPort Size="
				+ width + "*" + height);
		GLES20.glUseProgram(this.filter.getProgram());
		this.filter.onOutputSizeChanged(width, height);
		synchronized (this.surfaceLock) {
			this.surfaceLock.notifyAll();
		}
		adjustImageScaling();
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		Logger.logWarn("devuser", "GPUImageRender--->onSurfaceCreated");
		GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		// Compiles the filter's program with the current texture type; GLSurfaceView calls this
		// each time it creates a new EGL context.
		this.filter.init(textureType);
	}
}
