/*
 * Runs an asset shader program with five image textures, sampled through uniforms mt_mask_0 to
 * mt_mask_4, plus its own texture-coordinate attribute. The constructor builds the coordinates
 * with Rotation.ROTATION_270 and no flips. onInit resolves the attribute and the five samplers,
 * then passes loadTextures to runOnDraw through a KuAiTextureLoader. Every onDrawArraysPre binds
 * slot k to unit k+1 and points the attribute at the stored buffer. textureIds is shared by
 * loading, binding and onDestroy, and uses -1 for an empty slot.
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

public class KuAiFilter extends ShaderFilter {
	/**
	 * Filled by onInit. Entry k pairs with texture unit k+1 in bindTextures.
	 */
	private int[] textureLocations = new int[5];
    /**
     * -1 marks a slot with no texture. loadTextures fills only those slots, and onDestroy sets all
     * five back.
     */
    private int[] textureIds = { -1, -1, -1, -1,-1 };
    private int texCoordLocation;
    private ByteBuffer texCoordBuffer;
    private Context context;
    
	public KuAiFilter(Context cxt) {
		super("assets/real_filter/shader/Shader_KuAi.mtsl2");
		this.context = cxt;
		setRotation(Rotation.ROTATION_270, false, false);
	}

	
	/**
	 * Package-visible for KuAiTextureLoader. A slot is skipped once it holds a name, so a repeat
	 * run uploads nothing.
	 */
	final void loadTextures() {
        if(textureIds[0] == -1) {
            Bitmap inputImage = AssetBitmapLoader.loadAssetBitmap(this.context, "style/kujiu1.png");
            // Selects the unit that bindTextures uses for this slot before uploading. The Bitmap
            // is recycled once its id is stored.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textureIds[0] =  TextureUtil.loadTexture(inputImage, -1, false);
            inputImage.recycle();
        }
        if(textureIds[1] == -1) {
            Bitmap inputImage = AssetBitmapLoader.loadAssetBitmap(this.context, "style/kujiu2.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            textureIds[1] =  TextureUtil.loadTexture(inputImage, -1, false);
            inputImage.recycle();
        }
        
        if(textureIds[2] == -1) {
            Bitmap inputImage = AssetBitmapLoader.loadAssetBitmap(this.context, "style/kujiu3.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            textureIds[2] =  TextureUtil.loadTexture(inputImage, -1, false);
            inputImage.recycle();
        }

        if(textureIds[3] == -1) {
            Bitmap inputImage = AssetBitmapLoader.loadAssetBitmap(this.context, "style/kujiu4.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            textureIds[3] =  TextureUtil.loadTexture(inputImage, -1, false);
            inputImage.recycle();
        }
        if(textureIds[4] == -1) {
            Bitmap inputImage = AssetBitmapLoader.loadAssetBitmap(this.context, "style/kujiu5.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            textureIds[4] =  TextureUtil.loadTexture(inputImage, -1, false);
            inputImage.recycle();
        }
    }

	/**
	 * glUniform1i writes to the current program, so this method relies on the caller having that
	 * program in use.
	 */
	private void bindTextures() {
		 
		 GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		 GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
		 GLES20.glUniform1i(textureLocations[0], 1);
		  
		 GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		 GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
		 GLES20.glUniform1i(textureLocations[1], 2);
		  
		 GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		 GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[2]);
		 GLES20.glUniform1i(textureLocations[2], 3);
		  
		 GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
		 GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[3]);
		 GLES20.glUniform1i(textureLocations[3], 4);
		 
		 GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
		 GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[4]);
		 GLES20.glUniform1i(textureLocations[4], 5);
	}
    
    @Override
	public void onDestroy() {
        super.onDestroy();
        // All five names are deleted together and then reset, so a later onInit reloads every
        // texture.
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
        texCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        textureLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        textureLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
        textureLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_2");
        textureLocations[3] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_3");
        textureLocations[4] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_4");
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // Texture loading is handed to runOnDraw instead of running here.
        runOnDraw(new KuAiTextureLoader(this));
    }
    
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCoords = TextureCoords.getRotation(rotation, flipHorizontal, flipVertical);
        // 8 floats of 4 bytes each give four (s,t) pairs. put throws BufferOverflowException if
        // getRotation returns more than 8 floats.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(textureCoords);
        ((Buffer) floatBuffer).flip();
        texCoordBuffer = byteBuffer;
      }
    
    @Override
    protected void onDrawArraysPre() {
      GLES20.glEnableVertexAttribArray(texCoordLocation);
      bindTextures();
      ((Buffer) texCoordBuffer).position(0);
      // The attribute pointer reads from the buffer's current position, so the rewind above runs
      // on every draw. Size 2 and stride 0 mean tightly packed pairs.
      GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
    }
    
    @Override
    public boolean isInitialized() {
    	    return super.isInitialized();
    }
}
