/*
 * Draws with a shader program read from an asset path and two image textures from assets:
 * YouHua.jpg on unit 1 for mt_mask_0 and MTVividLight50.png on unit 2 for mt_mask_1. onInit finds
 * the locations and hands a YouHuaTextureTask to runOnDraw; that task's run uploads the images
 * through loadTextures. Before each draw, onDrawArraysPre binds both units and points aTextCoord
 * at the coordinates from setRotation. onDestroy deletes the textures and restores -1.
 */
package com.renvozo.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.helper.AssetBitmapLoader;
import com.renvozo.helper.TextureCoords;
import com.renvozo.render.Rotation;
import com.renvozo.render.TextureUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class YouHuaFilter extends ShaderFilter {

	private int[] maskHandles = new int[2];

	private int[] textureIds = { -1, -1};

	private int textCoordHandle;

	private ByteBuffer vertexBuffer;


	private Context context;


	public YouHuaFilter(Context c) {
		super("assets/real_filter/shader/Shader_YouHua.mtsl2");
		this.context = c;
		setRotation(Rotation.ROTATION_270, false, false);
	}

	/**
	 * Skips any slot that already holds a name, so it uploads only what the initial -1 or
	 * onDestroy left empty.
	 */
	final void loadTextures() {
		if (textureIds[0] == -1) {
			Bitmap bitmap1 = AssetBitmapLoader.loadAssetBitmap(context, "style/YouHua.jpg");
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			textureIds[0] = TextureUtil.loadTexture(bitmap1 ,-1,false);
			// Recycled right after upload, so the bitmap must not be needed once loadTexture
			// returns.
			bitmap1.recycle();
		}
		if (textureIds[1] == -1) {
			Bitmap bitmap2 = AssetBitmapLoader.loadAssetBitmap(context, "style/MTVividLight50.png");
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			textureIds[1] = TextureUtil.loadTexture(bitmap2 ,-1,false);
			bitmap2.recycle();
		}
	}

	private void bindTextures() {

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glUniform1i(maskHandles[0], 1);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
        // Value 2 names texture unit 2, matching the glActiveTexture call above; a mismatch would
        // make mt_mask_1 sample another texture.
        GLES20.glUniform1i(maskHandles[1], 2);
        
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Count 2 equals the array length; slots still at -1 are ignored by glDeleteTextures.
		GLES20.glDeleteTextures(2, textureIds, 0);
		textureIds[0] = -1;
		textureIds[1] = -1;

	}

	@Override
	public void onInit(int program) {
		super.onInit(program);
		textCoordHandle = GLES20.glGetAttribLocation(getProgram(),"aTextCoord");
		maskHandles[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
		maskHandles[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
		
		GLES20.glEnableVertexAttribArray(textCoordHandle);
		runOnDraw(new YouHuaTextureTask(this));
	}

	
	/**
	 * Makes no GL calls, so the constructor can call it before onInit; it builds eight floats in
	 * 32 bytes.
	 */
	public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
		float[] textureCords = TextureCoords.getRotation(rotation, flipHorizontal, flipVertical);
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuf = byteBuffer.asFloatBuffer();
		vertexBuf.put(textureCords);
		vertexBuf.flip();
		vertexBuffer = byteBuffer;
	}

	@Override
	protected void onDrawArraysPre() {
		
		GLES20.glEnableVertexAttribArray(textCoordHandle);
		bindTextures();
		
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(textCoordHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		
	}
	
	@Override
	public boolean isInitialized() {
        return super.isInitialized();
    }

}
