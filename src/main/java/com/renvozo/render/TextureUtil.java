package com.renvozo.render;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.renvozo.helper.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * GLES 2.0 纹理与着色器程序的工具方法，须在GL线程调用
 */
public class TextureUtil {

	/**
	 * Compiles both shaders and links them. Returns 0 if either shader or the link fails.
	 */
	public static int createProgram(String vertexShader, String fragmentShader) {
		int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
		if (vertex == 0) {
			return 0;
		}
		int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
		if (fragment == 0) {
			GLES20.glDeleteShader(vertex);
			return 0;
		}
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertex);
		GLES20.glAttachShader(program, fragment);
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		// The shaders are flagged for deletion; they live on while the program holds them.
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);
		if (status[0] == 0) {
			Logger.logError("devuser", "TextureUtil--->link failed: " + GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			return 0;
		}
		return program;
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			Logger.logError("devuser", "TextureUtil--->compile failed: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	/**
	 * Uploads the bitmap to the currently active texture unit. reuseId -1 creates a texture;
	 * otherwise that texture's pixels are replaced. Returns the texture id.
	 */
	public static int loadTexture(Bitmap bitmap, int reuseId, boolean recycle) {
		int textureId;
		if (reuseId == -1) {
			textureId = newTexture();
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		} else {
			textureId = reuseId;
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
		}
		if (recycle) {
			bitmap.recycle();
		}
		return textureId;
	}

	/**
	 * Uploads width x height RGBA bytes (e.g. a 256x1 lookup table), as loadTexture(Bitmap...).
	 */
	public static int loadTexture(ByteBuffer rgba, int width, int height, int reuseId) {
		return upload(rgba, width, height, reuseId);
	}

	/**
	 * Uploads a camera preview frame already converted to RGBA (YUVtoRBGA), as loadTexture.
	 */
	public static int updateTexture(IntBuffer rgba, Camera.Size size, int textureId) {
		return upload(rgba, size.width, size.height, textureId);
	}

	private static int upload(Buffer pixels, int width, int height, int reuseId) {
		int textureId;
		if (reuseId == -1) {
			textureId = newTexture();
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
					GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		} else {
			textureId = reuseId;
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
					GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		}
		return textureId;
	}

	/** Generates and binds a 2D texture with linear filtering, clamped at the edges. */
	private static int newTexture() {
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		return ids[0];
	}
}
