/*
 * Runs an asset shader program with one image texture and three uniforms that get new random
 * values on every draw. onInit looks up the attribute and four uniforms, then passes loadTextures
 * to runOnDraw through a LaoDianYingTextureLoader. Each onDrawArraysPre calls bindTextures, which
 * binds the texture to unit 1 and writes nFrameCount, RandomValueMin and RandomValueMax. It then
 * points the attribute at the buffer built by setRotation.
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
import java.util.Random;

public class LaoDianYingFilter extends ShaderFilter {
        private int[] maskLocations = new int[1];
        /**
         * Stays -1 until the image is uploaded, and becomes -1 again after onDestroy.
         */
        private int[] textureIds = { -1 };
        private int frameCountLocation;
        private int randomMinLocation;
        private int randomMaxLocation;
        private int texCoordLocation;
        private ByteBuffer texCoordBuffer;
        private Context context;

	public LaoDianYingFilter(Context cxt) {
		super("assets/real_filter/shader/Shader_LaoDianYing.mtsl2");
	        this.context = cxt;
	        setRotation(Rotation.ROTATION_270, false, false);
	}

        /**
         * Package-visible for LaoDianYingTextureLoader. It loads the image into unit 1 only while
         * textureIds[0] is -1, then recycles the Bitmap.
         */
        final void loadTextures() {
        if(textureIds[0] == -1) {
            Bitmap inputImage = AssetBitmapLoader.loadAssetBitmap(this.context, "style/LaoDianYing.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textureIds[0] =  TextureUtil.loadTexture(inputImage, -1, false);
            inputImage.recycle();
        }
        }

        private void bindTextures() {

         GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
         GLES20.glUniform1i(maskLocations[0], 1);

         // A fresh Random draws a value from 0 to 9. Values 0 to 4 take the width branch below,
         // and 5 to 9 take the height branch.
         int nframeCount = new Random().nextInt(10);
         // 0 to 255 is divided by 255.0 in floating point; for example, 51 gives 0.2.
         float RandomMin = (float)(new Random().nextInt(256) / 255.0);
         float RandomMax;
         // With outputWidth 720 and nframeCount 3, RandomMax is RandomMin + 1/720, about RandomMin
         // + 0.00139. The division is in double, so a size of 0 gives infinity instead of an
         // exception.
         if (nframeCount < 5)
         {
                 RandomMax = (float)(RandomMin + 1.0/outputWidth);
         }
         else
         {
                 RandomMax = (float)(RandomMin + 1.0/outputHeight);
         }

         setInteger(frameCountLocation, nframeCount);
         setFloat(randomMinLocation, RandomMin);
         setFloat(randomMaxLocation, RandomMax);

        }

        @Override
	public void onDestroy() {
        super.onDestroy();
        // Deletes the name and resets it so that a later onInit reloads the image.
        GLES20.glDeleteTextures(1, textureIds, 0);
        textureIds[0] = -1;
	}

    @Override
    public void onInit(int program) {
        super.onInit(program);
        texCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        frameCountLocation = GLES20.glGetUniformLocation(getProgram(), "nFrameCount");
        randomMinLocation = GLES20.glGetUniformLocation(getProgram(), "RandomValueMin");
        randomMaxLocation = GLES20.glGetUniformLocation(getProgram(), "RandomValueMax");
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        runOnDraw(new LaoDianYingTextureLoader(this));
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCoords = TextureCoords.getRotation(rotation, flipHorizontal, flipVertical);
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
      // The buffer is rewound before each draw because the pointer reads from the current
      // position. Size 2 and stride 0 mean tightly packed pairs.
      GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
    }

	@Override
	public boolean isInitialized() {
	return super.isInitialized();
        }
}
