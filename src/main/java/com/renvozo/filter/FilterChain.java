package com.renvozo.filter;

import android.opengl.GLES20;

import com.renvozo.helper.TextureCoords;
import com.renvozo.render.GPUFilter;
import com.renvozo.render.GPURenderer;
import com.renvozo.render.Rotation;
import com.renvozo.render.TextureUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * 滤镜链：依次运行各滤镜，前一个滤镜画到帧缓冲，其纹理作为后一个滤镜的输入，最后一个画到屏幕
 */
public class FilterChain extends GPUFilter {
	private final List<GPUFilter> filters;
	private int[] frameBuffers;
	private int[] frameTextures;
	private final FloatBuffer cubeBuffer;
	/**
	 * t = 0 of a framebuffer texture is the bottom of what was drawn into it, while the unrotated
	 * coordinates put t = 0 at the top; later passes read it with them mirrored vertically.
	 */
	private final FloatBuffer textureBuffer;

	public FilterChain(List<GPUFilter> filters) {
		this.filters = filters;
		cubeBuffer = floatBuffer(GPURenderer.CUBE_VERTICES);
		textureBuffer = floatBuffer(TextureCoords.getRotation(Rotation.NORMAL, false, true));
	}

	private static FloatBuffer floatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	/** The first filter reads the input texture type; the later ones read framebuffer textures. */
	@Override
	public void onInit(int textureType) {
		for (int i = 0; i < filters.size(); i++) {
			filters.get(i).init(i == 0 ? textureType : 1);
		}
	}

	@Override
	public void onDestroy() {
		deleteFrameBuffers();
		for (GPUFilter filter : filters) {
			filter.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		for (GPUFilter filter : filters) {
			filter.onOutputSizeChanged(width, height);
		}
		deleteFrameBuffers();
		int count = filters.size() - 1;
		frameBuffers = new int[count];
		frameTextures = new int[count];
		GLES20.glGenFramebuffers(count, frameBuffers, 0);
		for (int i = 0; i < count; i++) {
			// An empty texture of the output size
			frameTextures[i] = TextureUtil.loadTexture(null, width, height, -1);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
					GLES20.GL_TEXTURE_2D, frameTextures[i], 0);
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	private void deleteFrameBuffers() {
		if (frameBuffers != null) {
			GLES20.glDeleteTextures(frameTextures.length, frameTextures, 0);
			GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
			frameBuffers = null;
			frameTextures = null;
		}
	}

	/**
	 * The first pass gets the caller's buffers (rotation and crop); every later pass draws a full
	 * quad from the previous pass's framebuffer texture.
	 */
	@Override
	public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer,
			float[] transformMatrix) {
		if (!isInitialized() || frameBuffers == null) {
			return;
		}
		int input = textureId;
		for (int i = 0; i < filters.size(); i++) {
			boolean last = i == filters.size() - 1;
			if (!last) {
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			}
			filters.get(i).onDraw(input, i == 0 ? cubeBuffer : this.cubeBuffer,
					i == 0 ? textureBuffer : this.textureBuffer, transformMatrix);
			if (!last) {
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
				input = frameTextures[i];
			}
		}
	}
}
