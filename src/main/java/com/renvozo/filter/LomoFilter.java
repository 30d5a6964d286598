/*
 * A GPU filter that runs a fixed fragment shader with four extra mask textures and its own
 * texture-coordinate attribute. onInit looks up the attribute and the four sampler uniforms and
 * hands loadMaskTextures to runOnDraw. Each draw then binds the masks to texture units 1 to 4 and
 * feeds in the rotated coordinates from setTextureRotation. onDestroy deletes the masks and resets
 * them to -1, so a later init loads them again.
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

public class LomoFilter extends ShaderFilter {

	private Context context;
	private int textCoordLocation;
	private int[] maskLocations = new int[4];
	

	public LomoFilter(Context context){
		super("assets/real_filter/shader/Shader_JingDianLomo.mtsl2");
		this.context = context;
		// The constructor fixes a 270-degree rotation without flips for the coordinates.
		setTextureRotation(Rotation.ROTATION_270, false, false);
	}
	@Override
	public void onInit(int inputTextureType) {
		super.onInit(inputTextureType);
		textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
		maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
		maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
		maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_2");
		maskLocations[3] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_3");

		GLES20.glEnableVertexAttribArray(textCoordLocation);
		runOnDraw(new LomoMaskRunnable(this));
	}
	/**
	 * -1 marks a slot that has no GL texture yet; loadMaskTextures fills only those slots, so
	 * repeated calls upload each mask once.
	 */
	private int[] maskTextures = {-1,-1,-1,-1};
	final void loadMaskTextures() {
		
		if(maskTextures[0] == -1){
			Bitmap bmp = AssetBitmapLoader.loadAssetBitmap(context, "style/sucai1.jpg");
			// Each mask is uploaded with its own unit active, matching the unit it is bound to in
			// bindMaskTextures.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			maskTextures[0] = TextureUtil.loadTexture(bmp, -1, false);
			bmp.recycle();
		}
		
		if(maskTextures[1] == -1){
			Bitmap bmp = AssetBitmapLoader.loadAssetBitmap(context, "style/sucai2.jpg");
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			maskTextures[1] = TextureUtil.loadTexture(bmp, -1, false);
			bmp.recycle();	
		}
		
		if(maskTextures[2] == -1){
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			// Builds a 256 by 1 RGBA strip with four bytes per texel: each table entry goes into
			// red, green and blue, with alpha fixed at 255.
			byte[] bytes = new byte[256*4];
			int[] alphaVec = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1,1,2,2,2,3,3,4,4,4,5,6,6,6,7,7,8,8,9,9,10,11,11,12,12,13,13,14,14,15,16,17,18,19,19,19,20,21,22,23,24,25,26,27,28,29,29,30,32,33,34,35,36,38,39,40,41,44,45,46,47,49,50,51,51,53,55,57,58,59,61,62,64,65,66,68,71,72,74,75,76,78,79,81,82,85,87,88,90,91,93,94,95,97,100,101,103,104,106,107,108,110,111,114,116,117,118,120,121,122,124,127,129,131,132,133,135,136,137,139,140,141,144,145,147,148,149,151,152,153,154,157,158,160,162,163,164,166,167,168,171,172,173,174,175,176,178,179,180,182,184,185,187,188,189,190,191,192,194,195,196,197,198,199,201,202,203,204,206,207,208,209,210,211,212,213,214,216,217,218,219,219,220,221,222,223,225,226,226,227,228,229,229,230,231,232,233,234,235,235,236,237,237,238,239,240,241,242,242,243,243,244,244,245,246,247,248,248,249,250,250,251,251,253,253,254,254,255,255,255,255,255,255,255,255,255,255,255};
			for(int i=0; i<256; ++i){
				bytes[i*4+3] = (byte) 255;
				bytes[i*4+0] = (byte)alphaVec[i];
				bytes[i*4+1] = (byte)alphaVec[i];
				bytes[i*4+2] = (byte)alphaVec[i];
			}
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			maskTextures[2] = TextureUtil.loadTexture(buffer, 256, 1, -1);
		}
		
		if(maskTextures[3] == -1){
			Bitmap bmp = AssetBitmapLoader.loadAssetBitmap(context, "style/overlayMap.png");
			GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
			maskTextures[3] = TextureUtil.loadTexture(bmp, -1, false);
			bmp.recycle();	
		}
	
	}
	/**
	 * Each sampler uniform must name the same unit its texture is bound to, here units 1 to 4 for
	 * masks 0 to 3.
	 */
	private void bindMaskTextures(){
		
		// 纹理1和纹理2
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
		GLES20.glUniform1i(maskLocations[0], 1);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[1]);
		GLES20.glUniform1i(maskLocations[1], 2);
		
		// 纹理3
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[2]);
		GLES20.glUniform1i(maskLocations[2], 3);
		
		// 纹理4
		GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[3]);
		GLES20.glUniform1i(maskLocations[3], 4);
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resetting the slots to -1 lets loadMaskTextures upload all four again after a later
		// init.
		GLES20.glDeleteTextures(4, maskTextures, 0);
		maskTextures[0]=-1;
		maskTextures[1]=-1;
		maskTextures[2]=-1;
		maskTextures[3]=-1;
	}
	
	private ByteBuffer vertexBuffer;
	/**
	 * Four vertices of two floats each need 8 * 4 bytes, and glVertexAttribPointer reads the data
	 * from a direct buffer in native byte order.
	 */
	public void setTextureRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
		float[] vetexCoords = TextureCoords.getRotation(rotation, flipHorizontal, flipVertical);
		ByteBuffer buffer = ByteBuffer.allocateDirect(8 * 4) // 每个浮点型占4个字节空间
				.order(ByteOrder.nativeOrder());
		FloatBuffer vertexFloatBuffer = buffer.asFloatBuffer();
		vertexFloatBuffer.put(vetexCoords);
		// flip sets the float view's limit to the eight values just written.
		vertexFloatBuffer.flip();
		vertexBuffer = buffer;
	}
	@Override
	protected void onDrawArraysPre() {
	    GLES20. glEnableVertexAttribArray(textCoordLocation);
		bindMaskTextures();
		// Rewinds the shared byte buffer so GL starts reading at the first coordinate.
		vertexBuffer.position(0);   
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
	}
	@Override
	public boolean isInitialized() {
		// Each query also sets the value at intensityIndex to 1.0 before deferring to the base
		// check.
		setFloat(intensityIndex, 1.0f);
		return super.isInitialized();
	}
}
