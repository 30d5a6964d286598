/*
 * Sets up a GL shader filter that samples through texture coordinates rotated by 270 degrees and
 * blends in three image textures from assets. loadTextures uploads each texture once, and
 * onDestroy deletes them and resets their ids so a later load rebuilds them. onInit looks up the
 * attribute and sampler locations, and before each draw onDrawArraysPre binds the textures and
 * points the coordinate attribute at the prepared buffer.
 */
package com.renvozo.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.helper.AssetBitmapLoader;
import com.renvozo.helper.TextureCoords;
import com.renvozo.render.Rotation;
import com.renvozo.render.TextureUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class LiuNianFilter extends ShaderFilter{
	private ByteBuffer vertexBuffer;
	private int textCoordHandle;
	private final int[] uniformLocations = new int[5];
	/**
	 * Texture ids for the three asset images; -1 marks one not yet loaded, which is what
	 * loadTextures checks.
	 */
	private final int[] textureIds = new int[] { -1 , -1, -1};
	private Context context;

	public LiuNianFilter(Context context) {
		super("assets/real_filter/shader/Shader_LiuNian.mtsl2");
		this.context = context;
		// setVertexCoords can be called again later to replace these coordinates.
		setVertexCoords(Rotation.ROTATION_270, false, false);
	}
	/*
	 * 加载滤镜所需的素材纹理
	 */
	final void loadTextures(){
			// Each texture loads only while its id is -1, so repeated calls upload nothing new
			// until onDestroy resets the ids.
			if(textureIds[0] == -1){
				Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/sucai3.jpg"); 
				GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
				textureIds[0] = TextureUtil.loadTexture(bitmap, -1, false);
				// The bitmap is not used after loadTexture, so it is recycled at once to free
				// its memory.
				bitmap.recycle();
			}
		   if(textureIds[1] == -1){
			   Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/qingse1.png");
			   GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			   textureIds[1] = TextureUtil.loadTexture(bitmap, -1, false);
			   bitmap.recycle();
		   }
		   if(textureIds[2] == -1){
			   Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/overlayMap.png");
			   GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			   textureIds[2] = TextureUtil.loadTexture(bitmap, -1, false);
			   bitmap.recycle();
		   }
	}
	/**
	 * Texture i goes on unit i+1, and its sampler uniform is set to that unit number. The ids must
	 * already hold loaded textures, and glUniform1i only reaches the program that is currently in
	 * use.
	 */
	private void bindTextures() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[0]);
		GLES20.glUniform1i(uniformLocations[0], 1);	
		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[1]);
		GLES20.glUniform1i(uniformLocations[1], 2);	
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[2]);
		GLES20.glUniform1i(uniformLocations[2], 3);	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		GLES20.glDeleteTextures(3, textureIds, 0);
		textureIds[0] = -1;
		textureIds[1] = -1;
		textureIds[2] = -1;
	}
	
	@Override
	public boolean isInitialized() {
		return super.isInitialized();
	}
	
	@Override
	public void onInit(int programId) {
		super.onInit(programId);
		
		// These lookups read the program from getProgram, so they must come after super.onInit.
		textCoordHandle = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
		uniformLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");
		uniformLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData2");
		uniformLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData3");
		GLES20.glEnableVertexAttribArray(textCoordHandle);
		runOnDraw(new FilterRenderRunnable(this));
	}
	
	public void setVertexCoords(Rotation rotation, boolean flipHorizontal,
			boolean flipVertical) {
		float[] coords = TextureCoords.getRotation(rotation, flipHorizontal, flipVertical);
		// 4 bytes per float times 8 floats gives 32 bytes, which is four vertices with two
		// coordinates each. getRotation must return at most 8 values or put overflows.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * 8);
		// GL reads the raw bytes, so they must be in the device's native byte order.
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer coorBuf = byteBuffer.asFloatBuffer();
		coorBuf.put(coords);
		((Buffer) coorBuf).flip();
		vertexBuffer = byteBuffer;
	}
	@Override
	protected void onDrawArraysPre() {
		GLES20.glEnableVertexAttribArray(textCoordHandle);
		bindTextures();
		((Buffer) vertexBuffer).position(0);
		GLES20.glVertexAttribPointer(textCoordHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
	}
	
}
