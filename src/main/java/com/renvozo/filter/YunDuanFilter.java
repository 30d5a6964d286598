/*
 * Draws with a shader program read from an asset path and three image textures: sucai3.jpg,
 * chengguang.png and overlayMap.png on units 1, 2 and 3, read by the samplers mt_mask_0 to
 * mt_mask_2. onInit finds those locations and the aTextCoord attribute, then hands a
 * YunDuanTextureTask to runOnDraw; that task's run uploads the images through loadTextures.
 * onDrawArraysPre binds all three units before each draw and points aTextCoord at the rotation
 * coordinates. onDestroy deletes the textures and restores the -1 sentinels.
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

public class YunDuanFilter extends ShaderFilter {

	/**
	 * Index i holds the location of mt_mask_i, and bindTextures gives it unit i + 1.
	 */
	private int[] maskHandles = new int[3];

	private int[] textureIds = { -1, -1, -1};

	private int textCoordHandle;

	private ByteBuffer vertexBuffer;


	private Context context;


	public YunDuanFilter(Context c) {
		super("assets/real_filter/shader/Shader_YunDuan.mtsl2");
		this.context = c;
		setRotation(Rotation.ROTATION_270, false, false);
	}

	/**
	 * Each slot loads only while it is -1, so a second call uploads nothing new; after onDestroy,
	 * all three load again.
	 */
	final void loadTextures() {
		if (textureIds[0] == -1) {
			Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/sucai3.jpg");
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			textureIds[0] = TextureUtil.loadTexture(bitmap ,-1,false);
			// Recycled at once after upload, so the GL texture must not depend on the bitmap
			// afterwards.
			bitmap.recycle();
		}
		if (textureIds[1] == -1) {
			Bitmap bitmap1 = AssetBitmapLoader.loadAssetBitmap(context, "style/chengguang.png");
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			textureIds[1] = TextureUtil.loadTexture(bitmap1 ,-1,false);
			bitmap1.recycle();
		}
		if (textureIds[2] == -1) {
			Bitmap bitmap2 = AssetBitmapLoader.loadAssetBitmap(context, "style/overlayMap.png");
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			textureIds[2] = TextureUtil.loadTexture(bitmap2 ,-1,false);
			bitmap2.recycle();
		}

	}

	private void bindTextures() {

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glUniform1i(maskHandles[0], 1);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
        GLES20.glUniform1i(maskHandles[1], 2);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[2]);
        // For slot 2, the unit and the uniform value are both 3; if they differed, mt_mask_2 would
        // sample a different texture.
        GLES20.glUniform1i(maskHandles[2], 3);
        
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Count 3 matches the array length; names still at -1 are ignored by glDeleteTextures.
		GLES20.glDeleteTextures(3, textureIds, 0);
		textureIds[0] = -1;
		textureIds[1] = -1;
		textureIds[2] = -1;

	}

	@Override
	public void onInit(int program) {
		super.onInit(program);
		textCoordHandle = GLES20.glGetAttribLocation(getProgram(),"aTextCoord");
		maskHandles[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
		maskHandles[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
		maskHandles[2] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_2");
		
		GLES20.glEnableVertexAttribArray(textCoordHandle);
		runOnDraw(new YunDuanTextureTask(this));
	}

	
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
		
		// Rewound so GL reads from the first coordinate; size 2 with stride 0 means packed (s, t)
		// pairs.
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(textCoordHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		
	}
	
	@Override
	public boolean isInitialized() {
        return super.isInitialized();
    }

}
