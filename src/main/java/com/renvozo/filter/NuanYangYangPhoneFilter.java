/*
 * Sets up a shader filter whose single extra texture is a 256 by 1 RGBA lookup strip built from
 * three per-channel integer tables instead of an image asset. loadTextures packs entry i of
 * LUT_RED, LUT_GREEN and LUT_BLUE into texel i with alpha fixed at 255 and uploads the strip once
 * on unit 1. onInit finds aTextCoord and mt_mask_0 and passes loadTextures to runOnDraw via
 * NuanYangYangPhoneTextureLoader. Each draw binds the strip and feeds the rotated coordinates, and
 * onDestroy deletes the texture and resets its id.
 */
package com.renvozo.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.renvozo.render.Rotation;
import com.renvozo.helper.TextureCoords;
import com.renvozo.render.TextureUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class NuanYangYangPhoneFilter extends ShaderFilter {
    private int[] maskHandles = new int[1];
    private int textCoordHandle;
    private ByteBuffer texCoordBuffer;
    /**
     * -1 until the lookup strip is uploaded; onDestroy sets it back.
     */
    private int[] textureIds = new int[] { -1 };
    private Context context;

    public NuanYangYangPhoneFilter(Context context) {
        super("assets/real_filter/shader/Shader_NuanYangYang_Phone.mtsl2");
        this.context = context;
        // Builds texCoordBuffer, which onDrawArraysPre uses without checking for null.
        setRotation(Rotation.ROTATION_270, false, false);
    }

    /**
     * Runs only while the id is -1, so the strip is built at most once per init. Unit 1 is
     * selected first to match bindTextures.
     */
    final void loadTextures() {
        if (textureIds[0] == -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            int lutWidth = 256;
            int lutHeight = 1;

            // one opaque RGBA texel per input level
            byte[] texData = new byte[1024];
            // The loop reads indexes 0 to 255 from each table, so each table needs at least 256
            // entries or it throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < lutWidth; i++) {
                // Texel i takes bytes i*4 to i*4+3 in R, G, B, A order; for i = 10 that is bytes
                // 40 to 43. The byte -1 has the bit pattern 0xFF, which is 255 when read as
                // unsigned, so every texel is fully opaque.
                texData[i * 4 + 3] = -1;
                // The cast keeps the low eight bits: 226 is stored as -30, whose bits are the
                // unsigned value 226, so entries up to 255 survive.
                texData[i * 4 + 0] = (byte) LUT_RED[i];
                texData[i * 4 + 1] = (byte) LUT_GREEN[i];
                texData[i * 4 + 2] = (byte) LUT_BLUE[i];
            }
            ByteBuffer buffer = ByteBuffer.wrap(texData);
            // Width 256 and height 1 match the 1024 bytes filled above.
            textureIds[0] = TextureUtil.loadTexture(buffer, lutWidth,
                    lutHeight, -1);
        }
    }

    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // Sets the sampler to unit 1, not to the texture name.
        GLES20.glUniform1i(maskHandles[0], 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        // Reset so a later loadTextures rebuilds the strip.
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

        // Safe to run more than once, since loadTextures returns early after the first upload.
        runOnDraw(new NuanYangYangPhoneTextureLoader(this));
    }

    /**
     * Direct, native-order 32-byte buffer; an array of more than 8 floats makes put throw.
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
        // Rewinds so the attribute reads from the first coordinate.
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(textCoordHandle, 2, GLES20.GL_FLOAT,
                false, 0, texCoordBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    /**
     * Red output per input level; entry i becomes byte i*4 of the strip.
     */
    private static final int[] LUT_RED = { 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 19, 21, 24, 28, 32, 36, 37, 39,
            40, 42, 47, 50, 51, 52,
            54, 55, 58, 59, 62, 64, 65, 66, 69, 70, 72, 74, 75, 75, 77, 80, 82, 84, 84, 85, 86, 89, 90, 92, 93,
            93, 94, 96, 98, 100, 102, 102, 103, 104, 105, 106, 109, 110, 112, 112, 113, 114, 115, 115, 116, 118,
            120, 121, 121, 122, 123, 125, 127, 128, 129, 130, 130, 131, 132, 133, 133, 134, 135, 136, 137, 138,
            139, 141, 142, 143, 144, 145, 146, 146, 148, 148, 148, 149, 150, 150, 151, 152, 152, 153, 154, 156,
            157, 158, 158, 158, 159, 160, 161, 162, 163, 163, 163, 164, 165, 165, 166, 167, 167, 168, 168, 170,
            171, 172, 173, 173, 173, 173, 174, 175, 176, 176, 177, 177, 177, 177, 178, 180, 180, 181, 182, 182,
            182, 182, 183, 184, 185, 185, 185, 186, 186, 186, 187, 188, 189, 189, 190, 190, 190, 190, 191, 193,
            193, 193, 194, 194, 194, 194, 194, 194, 195, 196, 198, 198, 199, 199, 199, 200, 201, 201, 201, 201,
            201, 201, 202, 202, 203, 204, 204, 204, 204, 204, 205, 206, 206, 207, 208, 208, 208, 208, 208, 208,
            208, 210, 212, 212, 212, 212, 212, 213, 213, 213, 214, 214, 214, 214, 214, 216, 216, 216, 217, 217,
            217, 217, 217, 218, 218, 219, 220, 220, 220, 220, 220, 222, 222, 222, 222, 222, 222, 222, 222, 222,
            223, 225, 225, 226, 226, 226 };

    /**
     * Green output per input level, written to byte i*4+1.
     */
    private static final int[] LUT_GREEN = { 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15,
            15, 19, 22, 28, 29, 30, 33,
            37, 38, 40, 42, 43, 47, 47, 50, 52, 54, 56, 56, 59, 60, 64, 65, 67, 68, 70, 71, 72, 74, 75, 76, 78,
            82, 83, 84, 85, 86, 88, 89, 90, 91, 94, 94, 96, 97, 98, 101, 102, 102, 103, 104, 106, 108, 108, 109,
            110, 112, 113, 115, 116, 118, 118, 119, 120, 121, 123, 124, 125, 125, 127, 129, 130, 130, 131, 132,
            132, 134, 135, 136, 137, 138, 139, 141, 141, 141, 142, 144, 145, 146, 147, 148, 148, 150, 150, 151,
            151, 152, 154, 156, 157, 158, 158, 159, 160, 160, 161, 162, 163, 163, 164, 165, 165, 166, 166, 167,
            168, 170, 171, 172, 173, 173, 173, 174, 175, 176, 176, 177, 177, 178, 178, 179, 180, 181, 182, 182,
            184, 184, 185, 185, 185, 185, 186, 188, 188, 188, 189, 190, 190, 191, 193, 193, 193, 193, 194, 194,
            194, 196, 198, 198, 198, 198, 199, 200, 201, 202, 202, 202, 202, 203, 204, 204, 205, 205, 205, 205,
            206, 207, 208, 208, 208, 208, 209, 210, 212, 212, 212, 213, 213, 214, 214, 215, 215, 216, 216, 217,
            217, 217, 218, 219, 220, 221, 221, 221, 222, 222, 222, 222, 223, 223, 225, 225, 225, 226, 226, 227,
            228, 228, 229, 229, 229, 229, 230, 231, 231, 231, 231, 231, 232, 233, 234, 234, 234, 235, 236, 236,
            236, 236, 236, 236 };

    /**
     * Blue output per input level, written to byte i*4+2.
     */
    private static final int[] LUT_BLUE = { 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 38, 40,
            40, 42, 43, 47, 47, 47, 48,
            50, 51, 53, 53, 54, 55, 56, 56, 56, 59, 60, 61, 62, 62, 64, 65, 66, 68, 68, 69, 70, 70, 71, 73, 73,
            74, 75, 75, 76, 76, 77, 78, 80, 82, 82, 83, 84, 85, 85, 86, 86, 87, 88, 89, 90, 90, 91, 92, 93, 93,
            94, 94, 96, 97, 98, 99, 100, 100, 100, 101, 102, 102, 103, 103, 104, 106, 107, 107, 108, 108, 109,
            110, 112, 112, 113, 113, 114, 114, 115, 116, 117, 118, 118, 119, 120, 121, 121, 121, 122, 122, 123,
            124, 125, 125, 127, 128, 129, 129, 129, 130, 130, 131, 132, 132, 133, 134, 134, 135, 135, 135, 136,
            137, 138, 139, 139, 139, 141, 141, 142, 142, 143, 144, 145, 146, 147, 148, 148, 148, 149, 149, 149,
            150, 150, 150, 151, 152, 153, 154, 156, 156, 157, 158, 158, 158, 158, 158, 159, 160, 161, 162, 163,
            163, 163, 164, 164, 165, 165, 166, 167, 167, 168, 168, 170, 170, 171, 172, 172, 173, 174, 174, 174,
            175, 176, 176, 176, 177, 177, 177, 178, 179, 180, 181, 182, 182, 182, 182, 183, 184, 185, 185, 185,
            186, 187, 188, 188, 188, 189, 189, 190, 191, 192, 192, 193, 193, 193, 194, 194, 194, 194, 195, 196,
            196, 196, 198, 199, 201, 201, 201, 201, 202, 202, 202, 203, 204, 204, 204, 204, 205, 206, 207, 207,
            208 };
}
