/*
 * Base GLES 2.0 pass that draws one textured quad. init compiles a program from a vertex shader
 * and a fragment body, and prepends a precision line and an inputTexture sampler chosen by texture
 * type. onDraw then binds the quad and texture coordinates and draws a four-vertex triangle strip.
 * Uniform changes requested through setFloat or setInteger are queued and applied at the start of
 * the next onDraw, after the program is bound, so they may be requested from any thread.
 * Subclasses hook in through onInit, onInitialized, onDrawArraysPre and onDestroy.
 */
package com.renvozo.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.renvozo.helper.Logger;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * GLES渲染滤镜基类，在OnDrawFrame回调中调用其onDraw函数
 */
public class GPUFilter {
	private final String vertexShader;
	/**
	 * Fragment body without a sampler declaration; onInit prepends the precision line and the
	 * inputTexture uniform.
	 */
	private final String fragmentShader;
	protected int program;
	protected int inputTextureLocation;
	protected int aCameraTexCoordLocation;
	protected int aPositionLocation;
	protected int activeTexture = -1;
	protected int outputWidth;
	protected int outputHeight;
	/**
	 * Set by onInit and init, cleared by destroy; while false, onDraw runs the queued tasks but
	 * draws nothing.
	 */
	private boolean initialized;
	/**
	 * 0 selects the external OES camera texture; any other value selects a regular 2D texture.
	 */
	private int textureType;
	/**
	 * Tasks queued from any thread and run on the GL thread in onDraw; access is guarded by
	 * synchronizing on the list itself.
	 */
	private final LinkedList<Runnable> runOnDraw;

	public GPUFilter() {
		// The default pass copies inputTexture to the output unchanged; its fragment body relies
		// on onInit to declare inputTexture.
		this("attribute vec4 aPosition;\n"
				+ "attribute vec4 aCameraVetexCoord;\n"
				+ "varying vec2 mt_CameraIndex; \n"
				+ "void main()\n{\n"
				+ "    gl_Position = aPosition;\n"
				+ "    mt_CameraIndex = aCameraVetexCoord.xy;\n}",
				"varying vec2 mt_CameraIndex;"
						+ "void main()\n" + "{\n"
						+ "     gl_FragColor = texture2D(inputTexture, mt_CameraIndex);\n"
						+ "}");

	}

	public GPUFilter(String vertexShader, String fragmentShader) {
		Logger.logWarn("devuser", this.getClass().getName()
				+ "--->onCreate");
		this.runOnDraw = new LinkedList<Runnable>();
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
	}

	public void onDestroy() {
		Logger.logInfo("devuser", this.getClass().getName()
				+ "--->onDestroy");
	}

	public void onInit(int textureType) {
		Logger.logInfo("devuser", this.getClass().getName()
				+ "--->onInit");
		String fragmentShaderTemp;
		// Texture type 0 yields a shader that requires GL_OES_EGL_image_external and samples
		// through samplerExternalOES; type 1 uses sampler2D.
		if (textureType == 0) {
			fragmentShaderTemp = "#extension GL_OES_EGL_image_external : require \n"
					+ "precision mediump float;"
					+ "uniform samplerExternalOES inputTexture;\n"
					+ this.fragmentShader;
		} else {

			fragmentShaderTemp = "precision mediump float;\n\n"
					+ " uniform sampler2D inputTexture;\n"
					+ this.fragmentShader;
		}
		this.program = TextureUtil.createProgram(this.vertexShader,
				fragmentShaderTemp);
		// Subclass shaders need these same attribute and uniform names, or GL returns -1 for the
		// missing ones.
		this.aPositionLocation = GLES20.glGetAttribLocation(this.program,
				"aPosition");
		this.inputTextureLocation = GLES20.glGetUniformLocation(this.program,
				"inputTexture");
		this.aCameraTexCoordLocation = GLES20.glGetAttribLocation(this.program,
				"aCameraVetexCoord");
		this.initialized = true;
	}

	/**
	 * 设置Float类型的uniform数据，在下次绘制时生效
	 */
	protected void setFloat(int location, float floatValue) {
		// Deferred because glUniform1f acts on the program in use on the GL thread; onDraw runs it
		// right after glUseProgram.
		this.runOnDraw(new UniformFloatTask(this, location, floatValue));
	}
	
	public void onOutputSizeChanged(int width, int height) {
		Logger.logInfo("devuser", this.getClass().getName()
				+ "r--->onOutputSizeChanged");
		this.outputWidth = width;
		this.outputHeight = height;
	}

	public void onDraw(int textureId, final FloatBuffer cubeBuffer,
			final FloatBuffer textureBuffer, final float[] transformMatrix) {
		// The program is bound before the queued uniform tasks run, because glUniform calls write
		// to the program currently in use.
		GLES20.glUseProgram(this.program);
		this.runPendingOnDraw();
		if (!this.initialized) {
			return;
		}
		if (this.activeTexture != -1) {

		}
		cubeBuffer.position(0);
		// Two floats per vertex, tightly packed (stride 0); position is reset first because the
		// renderer rewrites these buffers.
		GLES20.glVertexAttribPointer(this.aPositionLocation, 2,
				GLES20.GL_FLOAT, false, 0, cubeBuffer);
		GLES20.glEnableVertexAttribArray(this.aPositionLocation);

		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(this.aCameraTexCoordLocation, 2,
				GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(this.aCameraTexCoordLocation);

		// A textureId of -1 means no texture exists yet, so nothing is bound and the sampler is
		// left as it was.
		if (textureId != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			if (textureType == 0) {
				GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
						textureId);
			} else {
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			}
			GLES20.glUniform1i(this.inputTextureLocation, 0);
		}
		// Subclass hook for extra uniforms or textures, after the inputs are bound and just before
		// the draw call.
		onDrawArraysPre();
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(this.aPositionLocation);
		GLES20.glDisableVertexAttribArray(this.aCameraTexCoordLocation);
		// Unit 0 is unbound after drawing, using the same target type that was bound.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		if (textureType == 0) {
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
		} else {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		}
	}

	protected void runOnDraw(Runnable runnable) {
		synchronized (this.runOnDraw) {
			this.runOnDraw.addLast(runnable);
		}
	}

	protected void onDrawArraysPre() {

	}

	/**
	 * Called from the renderer's onSurfaceCreated on the GL thread; stores the texture type that
	 * onDraw reads later, then builds the program through onInit.
	 */
	public final void init(int textureType) {
		Logger.logInfo("devuser", this.getClass().getName()
				+ "--->init");
		this.textureType = textureType;
		System.gc();
		onInit(this.textureType);
		Logger.logInfo("devuser", this.getClass().getName()
				+ "--->init success");
		this.initialized = true;
		onInitialized();
	}

	protected void setInteger(int location, int intValue) {
		runOnDraw(new UniformIntTask(this, location, intValue));
	}

	public boolean isInitialized() {
		return this.initialized;
	}

	public void onInitialized() {
		Logger.logInfo("devuser", this.getClass().getName()
				+ "--->onInitialized");
	}

	/**
	 * Marks the filter uninitialized before deleting the program, so a later onDraw skips drawing
	 * until init runs again.
	 */
	public final void destroy() {
		Logger.logInfo("devuser", this.getClass().getName()
				+ "--->destroy");
		this.initialized = false;
		GLES20.glDeleteProgram(this.program);
		onDestroy();
	}

	/**
	 * Runs and removes every queued task in FIFO order while holding the lock; other threads
	 * adding tasks wait until the draining ends.
	 */
	protected void runPendingOnDraw() {
		synchronized (this.runOnDraw) {
			while (!this.runOnDraw.isEmpty()) {
				this.runOnDraw.removeFirst().run();
			}
		}
	}
	
	public int getProgram() {
		return program;
	}

}
