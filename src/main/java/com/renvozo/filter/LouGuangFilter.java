/*
 * Sets up a shader filter that samples five asset image masks alongside a fixed texture-coordinate
 * stream. The constructor picks the shader and builds the coordinate buffer. onInit looks up
 * aTextCoord and the mt_mask_0 to mt_mask_4 samplers, then passes loadTextures to runOnDraw
 * through LouGuangTextureLoader. onDrawArraysPre binds the masks and feeds the coordinates before
 * drawing, and onDestroy deletes the textures so a later init loads them again.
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

public class LouGuangFilter extends ShaderFilter {
    /**
     * Sampler locations for mt_mask_0 to mt_mask_4; index i pairs with textureIds[i] and texture
     * unit i+1.
     */
    private int[] maskHandles = new int[5];
    private int textCoordHandle;
    private ByteBuffer texCoordBuffer;
    /**
     * GL texture names for the masks; -1 marks an unloaded slot, which loadTextures checks and
     * onDestroy restores.
     */
    private int[] textureIds = new int[] { -1, -1, -1, -1, -1 };
    private Context context;

    public LouGuangFilter(Context context) {
        super("assets/real_filter/shader/Shader_LouGuang.mtsl2");
        this.context = context;
        // Builds texCoordBuffer up front, since onDrawArraysPre uses it with no null check.
        setRotation(Rotation.ROTATION_270, false, false);
    }

    /**
     * Uploads each mask only while its slot still holds -1, so repeat calls skip finished slots.
     * Each block selects the same unit that bindTextures uses for that slot, and the Bitmap is
     * recycled once its id is returned.
     */
    final void loadTextures() {
        if (textureIds[0] == -1) {
            Bitmap mask_bmp = AssetBitmapLoader.loadAssetBitmap(context,
                    "style/LouGuang1.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textureIds[0] = TextureUtil.loadTexture(mask_bmp, -1, false);
            mask_bmp.recycle();
        }
        if (textureIds[1] == -1) {
            Bitmap mask_bmp = AssetBitmapLoader.loadAssetBitmap(context,
                    "style/LouGuang2.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            textureIds[1] = TextureUtil.loadTexture(mask_bmp, -1, false);
            mask_bmp.recycle();
        }
        if (textureIds[2] == -1) {
            Bitmap mask_bmp = AssetBitmapLoader.loadAssetBitmap(context,
                    "style/LouGuang3.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            textureIds[2] = TextureUtil.loadTexture(mask_bmp, -1, false);
            mask_bmp.recycle();
        }
        if (textureIds[3] == -1) {
            Bitmap mask_bmp = AssetBitmapLoader.loadAssetBitmap(context,
                    "style/overlayMap.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            textureIds[3] = TextureUtil.loadTexture(mask_bmp, -1, false);
            mask_bmp.recycle();
        }
        if (textureIds[4] == -1) {
            Bitmap mask_bmp = AssetBitmapLoader.loadAssetBitmap(context,
                    "style/PSScreen.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            textureIds[4] = TextureUtil.loadTexture(mask_bmp, -1, false);
            mask_bmp.recycle();
        }
    }

    /**
     * The sampler gets the unit number, not the texture id: mt_mask_3 is set to 4 and so reads
     * overlayMap.png from unit 4. A unit changed here must also change in loadTextures.
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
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
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        // Back to -1 so the next loadTextures uploads all five masks again.
        textureIds[0] = -1;
        textureIds[1] = -1;
        textureIds[2] = -1;
        textureIds[3] = -1;
        textureIds[4] = -1;
    }

    @Override
    public void onInit(int ProgramID) {
        super.onInit(ProgramID);
        textCoordHandle = GLES20.glGetAttribLocation(getProgram(),
                "aTextCoord");
        maskHandles[0] = GLES20.glGetUniformLocation(getProgram(),
                "mt_mask_0");
        maskHandles[1] = GLES20.glGetUniformLocation(getProgram(),
                "mt_mask_1");
        maskHandles[2] = GLES20.glGetUniformLocation(getProgram(),
                "mt_mask_2");
        maskHandles[3] = GLES20.glGetUniformLocation(getProgram(),
                "mt_mask_3");
        maskHandles[4] = GLES20.glGetUniformLocation(getProgram(),
                "mt_mask_4");
        GLES20.glEnableVertexAttribArray(textCoordHandle);

        // loadTextures skips filled slots, so it is harmless if this Runnable runs more than once.
        runOnDraw(new LouGuangTextureLoader(this));
    }

    /**
     * Allocates a new direct, native-order buffer each call so GL reads the floats as written; 32
     * bytes hold at most 8 floats, and a longer array makes put throw BufferOverflowException.
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal,
                            boolean flipVertical) {
        float[] textureCords = TextureCoords.getRotation(rotation, flipHorizontal,
                flipVertical);
        // 4 vertices * 2 floats * 4 bytes
        ByteBuffer tBuffer = ByteBuffer.allocateDirect(32).order(
                ByteOrder.nativeOrder());
        FloatBuffer txBuffer = tBuffer.asFloatBuffer();
        txBuffer.put(textureCords);
        txBuffer.flip();
        texCoordBuffer = tBuffer;
    }

    @Override
    protected void onDrawArraysPre() {
        // Enabled on each draw, not only by the enable in onInit.
        GLES20.glEnableVertexAttribArray(textCoordHandle);
        bindTextures();
        // Rewinds so glVertexAttribPointer reads from the first coordinate.
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(textCoordHandle, 2, GLES20.GL_FLOAT,
                false, 0, texCoordBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

}
