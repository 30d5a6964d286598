/*
 * Draws with a shader program read from an asset path, together with five image textures loaded
 * from assets onto units 1 to 5. onInit looks up aTextCoord and the samplers mt_tempData1 to
 * mt_tempData5, then hands a YouGeTextureTask to runOnDraw so that loadTextures uploads the
 * images. Slot i of textureIds and maskHandles pairs with unit i + 1, and bindTextures repeats
 * that pairing before each draw. onDestroy deletes all five textures and restores the -1
 * sentinels.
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

public class YouGeFilter extends ShaderFilter {

	/**
	 * Sampler locations; bindTextures gives index i unit i + 1, so this order must match
	 * textureIds.
	 */
	private int[] maskHandles = new int[5];

	/**
	 * -1 marks a slot not yet uploaded; loadTextures checks each slot on its own.
	 */
	private int[] textureIds = { -1, -1, -1, -1, -1 };

	private int textCoordHandle;

	private ByteBuffer vertexBuffer;


	private Context context;


	public YouGeFilter(Context c) {
		super("assets/real_filter/shader/Shader_YouGe.mtsl2");
		this.context = c;
		setRotation(Rotation.ROTATION_270, false, false);
	}

	/**
	 * Each slot loads only while it is still -1, so a call after a partial load fills just the
	 * missing ones. Index 2 is sucai4.jpg on unit 3 and index 3 is hefeng3.png on unit 4, so the
	 * array order, not the file names, decides the unit.
	 */
	final void loadTextures() {
		if (textureIds[0] == -1) {
			Bitmap bitmap1 = AssetBitmapLoader.loadAssetBitmap(context, "style/hefeng1.png");
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			textureIds[0] = TextureUtil.loadTexture(bitmap1 ,-1,false);
			// The bitmap is recycled right after upload, so TextureUtil.loadTexture must be
			// finished with it when it returns.
			bitmap1.recycle();
		}
		if (textureIds[1] == -1) {
			Bitmap bitmap2 = AssetBitmapLoader.loadAssetBitmap(context, "style/hefeng2.png");
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			textureIds[1] = TextureUtil.loadTexture(bitmap2 ,-1,false);
			bitmap2.recycle();
		}
		if (textureIds[2] == -1) {
			Bitmap bitmap3 = AssetBitmapLoader.loadAssetBitmap(context, "style/sucai4.jpg");
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			textureIds[2] = TextureUtil.loadTexture(bitmap3 ,-1,false);
			bitmap3.recycle();
		}
		
		if (textureIds[3] == -1) {
			Bitmap bitmap4 = AssetBitmapLoader.loadAssetBitmap(context, "style/hefeng3.png");
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
			textureIds[3] = TextureUtil.loadTexture(bitmap4 ,-1,false);
			bitmap4.recycle();
		}
		
		if (textureIds[4] == -1) {
			Bitmap bitmap5 = AssetBitmapLoader.loadAssetBitmap(context, "style/sucai5.jpg");
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
			textureIds[4] = TextureUtil.loadTexture(bitmap5 ,-1,false);
			bitmap5.recycle();
		}

	}

	private void bindTextures() {

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // The uniform value is the unit index, 1 here, not the texture name.
        GLES20.glUniform1i(maskHandles[0], 1);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
        GLES20.glUniform1i(maskHandles[1], 2);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[2]);
        GLES20.glUniform1i(maskHandles[2], 3);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[3]);
        GLES20.glUniform1i(maskHandles[3], 4);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[4]);
        GLES20.glUniform1i(maskHandles[4], 5);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The count 5 equals the array length; names still at -1 are ignored by glDeleteTextures.
		GLES20.glDeleteTextures(5, textureIds, 0);
		textureIds[0] = -1;
		textureIds[1] = -1;
		textureIds[2] = -1;
		textureIds[3] = -1;
		textureIds[4] = -1;

	}

	@Override
	public void onInit(int program) {
		super.onInit(program);
		textCoordHandle = GLES20.glGetAttribLocation(getProgram(),"aTextCoord");
		// Locations are stored in the order bindTextures expects: mt_tempData1 at index 0 through
		// mt_tempData5 at index 4.
		maskHandles[0] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");
		maskHandles[1] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData2");
		maskHandles[2] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData3");
		maskHandles[3] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData4");
		maskHandles[4] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData5");
		
		GLES20.glEnableVertexAttribArray(textCoordHandle);
		runOnDraw(new YouGeTextureTask(this));
	}

	
	public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
		float[] textureCords = TextureCoords.getRotation(rotation, flipHorizontal, flipVertical);
		// Four corners with two floats each make 32 bytes; a longer array from getRotation
		// overflows the buffer.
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
		
		// Position 0 makes GL read from the first (s, t) pair of the packed 8-byte-stride data.
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(textCoordHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		
	}
	
	@Override
	public boolean isInitialized() {
        return super.isInitialized();
    }

}
