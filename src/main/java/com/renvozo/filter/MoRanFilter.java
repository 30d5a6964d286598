/*
 * Sets up a shader filter that samples one asset mask, moran1.png, through mt_mask_0 on unit 1.
 * onInit finds aTextCoord and the sampler and passes loadTextures to runOnDraw via
 * MoRanTextureLoader. onDrawArraysPre binds the mask and feeds the coordinates, and onDestroy
 * frees the texture and marks it unloaded.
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

public class MoRanFilter extends ShaderFilter {
    private int[] maskHandles = new int[1];
    private int textCoordHandle;
    private ByteBuffer texCoordBuffer;
    /**
     * -1 until the mask is uploaded; onDestroy restores -1.
     */
    private int[] textureIds = new int[] { -1 };
    private Context context;

    public MoRanFilter(Context context) {
        super("assets/real_filter/shader/Shader_MoRan.mtsl2");
        this.context = context;
        // Creates texCoordBuffer, which every draw needs.
        setRotation(Rotation.ROTATION_270, false, false);
    }

    /**
     * Skips the upload if a texture already exists; the Bitmap is recycled after its id is stored.
     */
    final void loadTextures() {
        if (textureIds[0] == -1) {
            Bitmap mask_bmp = AssetBitmapLoader.loadAssetBitmap(context,
                    "style/moran1.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textureIds[0] = TextureUtil.loadTexture(mask_bmp, -1, false);
            mask_bmp.recycle();
        }
    }

    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // The sampler gets unit 1, matching the unit chosen in loadTextures.
        GLES20.glUniform1i(maskHandles[0], 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        textureIds[0] = -1;
    }

    @Override
    public void onInit(int ProgramID) {
        super.onInit(ProgramID);
        textCoordHandle = GLES20.glGetAttribLocation(getProgram(),
                "aTextCoord");
        maskHandles[0] = GLES20.glGetUniformLocation(getProgram(),
                "mt_mask_0");
        GLES20.glEnableVertexAttribArray(textCoordHandle);

        // Because loadTextures is guarded by the -1 check, running it again is harmless.
        runOnDraw(new MoRanTextureLoader(this));
    }

    /**
     * 32-byte direct buffer in native order, enough for 8 floats.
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
        GLES20.glEnableVertexAttribArray(textCoordHandle);
        bindTextures();
        // Rewinds before glVertexAttribPointer so reading starts at the first coordinate.
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(textCoordHandle, 2, GLES20.GL_FLOAT,
                false, 0, texCoordBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

}
