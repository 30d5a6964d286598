/*
 * Sets up a shader filter that samples two asset masks, sucai19.png and manhua2.png, through
 * mt_mask_0 and mt_mask_1. onInit finds the attribute and sampler locations and passes
 * loadTextures to runOnDraw via ManHua2TextureLoader. Each draw binds both masks and points
 * aTextCoord at the buffer that setRotation built, and onDestroy releases the textures.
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

public class ManHua2Filter extends ShaderFilter {
    /**
     * Locations of mt_mask_0 and mt_mask_1; index i matches textureIds[i] and unit i+1.
     */
    private int[] maskHandles = new int[2];
    private int textCoordHandle;
    private ByteBuffer texCoordBuffer;
    /**
     * -1 means not yet uploaded; loadTextures tests it and onDestroy sets it again.
     */
    private int[] textureIds = new int[] { -1, -1 };
    private Context context;

    public ManHua2Filter(Context context) {
        super("assets/real_filter/shader/Shader_ManHua2.mtsl2");
        this.context = context;
        // texCoordBuffer must exist before the first draw, which dereferences it.
        setRotation(Rotation.ROTATION_270, false, false);
    }

    /**
     * Loads a mask only into an empty slot, on the unit bindTextures uses for it, recycling the
     * Bitmap after the upload.
     */
    final void loadTextures() {
        if (textureIds[0] == -1) {
            Bitmap mask_bmp = AssetBitmapLoader.loadAssetBitmap(context,
                    "style/sucai19.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textureIds[0] = TextureUtil.loadTexture(mask_bmp, -1, false);
            mask_bmp.recycle();
        }
        if (textureIds[1] == -1) {
            Bitmap mask_bmp = AssetBitmapLoader.loadAssetBitmap(context,
                    "style/manhua2.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            textureIds[1] = TextureUtil.loadTexture(mask_bmp, -1, false);
            mask_bmp.recycle();
        }
    }

    /**
     * Sampler values are unit numbers: mt_mask_1 gets 2 and reads manhua2.png from unit 2.
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glUniform1i(maskHandles[0], 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
        GLES20.glUniform1i(maskHandles[1], 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        textureIds[0] = -1;
        // Reset so a later init uploads both masks again.
        textureIds[1] = -1;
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
        GLES20.glEnableVertexAttribArray(textCoordHandle);

        runOnDraw(new ManHua2TextureLoader(this));
    }

    /**
     * Direct, native-order 32-byte buffer, room for 8 floats; more makes put throw.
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
        // Masks are bound before the coordinate pointer is set, then the buffer is rewound to its
        // first float.
        bindTextures();
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(textCoordHandle, 2, GLES20.GL_FLOAT,
                false, 0, texCoordBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

}
