/*
 * Runs an asset shader program with five image textures and its own texture-coordinate attribute.
 * The constructor builds the coordinates with Rotation.ROTATION_270 and no flips. onInit looks up
 * the attribute and five sampler uniforms, then passes loadTextures to runOnDraw through a
 * HuiYiTextureLoader. Every onDrawArraysPre re-binds the textures to units 1 to 5 and points the
 * attribute at the stored buffer. textureIds is shared by loading, binding and onDestroy, and -1
 * in it means an empty slot.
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

public class HuiYiFilter extends ShaderFilter {
    /**
     * Sampler uniform locations set in onInit. Entry k is given texture unit k+1 in bindTextures.
     */
    private int[] textureLocations = new int[5];
    /**
     * -1 marks an empty slot. loadTextures fills only those slots, and onDestroy sets all five
     * back to -1.
     */
    private int[] textureIds = { -1, -1, -1, -1, -1 };
    private int texCoordLocation;
    private ByteBuffer texCoordBuffer;
    private Context context;
    
	public HuiYiFilter(Context cxt) {
		super("assets/real_filter/shader/Shader_HuiYi.mtsl2");
	    this.context = cxt;
	    setRotation(Rotation.ROTATION_270, false, false);
	}

    /**
     * Package-visible so HuiYiTextureLoader can call it. Any slot that already holds an id is
     * skipped, so a second run makes no new upload.
     */
    final void loadTextures() {
        if(textureIds[0] == -1) {
            Bitmap input = AssetBitmapLoader.loadAssetBitmap(this.context, "style/huiyi1.jpg");
            // Selects the same unit that bindTextures uses for this slot before the upload.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textureIds[0] = TextureUtil.loadTexture(input, -1, false);
            // Only the returned id is kept, so the Bitmap is recycled right after the upload.
            input.recycle();
        }
        
		if(textureIds[1] == -1) {
			Bitmap inputImage = AssetBitmapLoader.loadAssetBitmap(this.context, "style/huiyi2.png");
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			textureIds[1] =  TextureUtil.loadTexture(inputImage, -1, false);
			inputImage.recycle();
		}
        
        if(textureIds[2] == -1) {
            Bitmap inputImage_1 = AssetBitmapLoader.loadAssetBitmap(this.context, "style/huiyi3.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            textureIds[2] =  TextureUtil.loadTexture(inputImage_1, -1, false);
            inputImage_1.recycle();
        }
        
        if(textureIds[3] == -1) {
			Bitmap inputImage_3 = AssetBitmapLoader.loadAssetBitmap(this.context, "style/VignetteMap.png");
			GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
			textureIds[3] =  TextureUtil.loadTexture(inputImage_3, -1, false);
			inputImage_3.recycle();
		}

        if(textureIds[4] == -1) {
            Bitmap inputImage_2 = AssetBitmapLoader.loadAssetBitmap(this.context, "style/huiyi4.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            textureIds[4] =  TextureUtil.loadTexture(inputImage_2, -1, false);
            inputImage_2.recycle();
        }
    }

    /**
     * Slot k goes to unit k+1, and uniform k receives that unit number. glUniform1i writes to the
     * current program, so the caller must have it in use.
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
        // Deletes all five names in one call, then resets them so a later onInit schedules a full
        // reload.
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
        textureLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");
        textureLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData2");
        textureLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData3");
        textureLocations[3] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData4");
        textureLocations[4] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData5");
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // loadTextures is not called here; it is handed to runOnDraw inside a HuiYiTextureLoader.
        runOnDraw(new HuiYiTextureLoader(this));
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
      // The attribute pointer reads from the buffer's current position, which is why the buffer is
      // rewound above. Size 2 and stride 0 mean tightly packed pairs.
      GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
    }
    
    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}
