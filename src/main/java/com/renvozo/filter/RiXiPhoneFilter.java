/*
 * Builds a 256x1 RGBA lookup texture from three per-channel tables and binds it on texture unit 1
 * for the RiXi_Phone shader, together with a texture-coordinate attribute buffer. The constructor
 * fills that buffer for a 270-degree rotation. onInit looks up the attribute and the mt_mask_0
 * sampler and hands a RiXiPhoneTextureLoader to runOnDraw; the loader's run uploads the table.
 * Each draw goes through onDrawArraysPre, which binds the table and points the attribute at the
 * buffer. onDestroy deletes the texture and restores the -1 marker.
 */
package com.renvozo.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.renvozo.helper.TextureCoords;
import com.renvozo.render.Rotation;
import com.renvozo.render.TextureUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shader filter "RiXi_Phone" that samples a 256x1 RGB curve lookup texture.
 */
public class RiXiPhoneFilter extends ShaderFilter {

    private Context context;
    private int[] maskLocation = new int[1];
    /**
     * Single slot for the texture name. -1 means no texture is loaded, and both loadLookupTexture
     * and onDestroy rely on that marker.
     */
    private int[] textureId = new int[]{-1};
    private int textCoordLocation;
    /**
     * Direct byte buffer backing the texture coordinates, replaced on every setRotation call.
     */
    private ByteBuffer vertexBuffer;

    public RiXiPhoneFilter(Context context) {
        super("assets/real_filter/shader/Shader_RiXi_Phone.mtsl2");
        this.context = context;
        setRotation(Rotation.ROTATION_270, false, false);
    }

    /**
     * Uploads only while textureId holds -1, so repeated runs of the loader leave a single
     * texture. Package-private so RiXiPhoneTextureLoader can call it.
     */
    final void loadLookupTexture() {
        if (textureId[0] == -1) {
            // Makes unit 1 active before the upload; bindTexture later binds the same texture on
            // that unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // 256x1 RGBA texture holding one curve value per channel
            byte[] data = new byte[1 * 256 * 4];
            // Each of the three tables is read only at indices 0 to 255, one entry per texel.
            int[] ra = {14,15,16,17,19,20,20,21,22,23,26,27,28,29,30,31,32,33,35,36,36,38,39,40,41,43,44,44,46,47,48,49,51,52,53,55,56,57,58,59,60,62,62,63,64,65,66,68,69,69,72,73,74,75,76,77,78,79,80,81,82,83,84,85,88,89,91,92,93,94,95,95,96,97,98,99,100,101,102,103,105,106,107,108,110,111,112,113,114,115,116,117,118,119,120,122,122,124,125,126,127,128,128,130,131,132,133,134,135,136,137,138,138,140,141,142,143,144,145,146,146,148,148,149,150,150,151,152,153,154,154,155,157,158,159,159,160,162,163,163,165,166,166,167,168,169,169,170,171,171,172,173,173,175,176,176,176,177,177,179,179,180,180,181,182,182,183,183,184,184,185,186,186,188,188,189,189,190,191,193,193,194,194,195,195,196,196,197,197,198,198,199,199,199,200,200,201,202,202,202,202,203,203,203,204,204,205,205,206,206,206,207,207,208,208,211,211,212,212,213,213,213,214,214,215,215,215,216,216,217,217,217,218,219,219,219,220,220,220,221,221,222,222,222,222,222,222,222,222,222,222,222,222,222,222,222};
            int[] ga = {21,22,23,24,26,27,31,32,33,34,35,37,38,39,40,41,43,44,47,49,50,51,52,53,54,56,57,58,59,60,61,62,63,66,67,68,69,70,71,72,73,74,76,77,78,79,80,84,85,86,87,89,90,91,92,93,94,95,96,97,98,99,101,102,103,105,106,107,108,109,110,111,112,113,114,115,116,118,120,121,122,123,124,125,126,127,128,129,130,131,133,134,136,137,138,139,140,141,142,143,144,145,146,147,147,148,149,150,151,154,155,156,157,157,157,158,159,160,161,162,163,164,164,165,166,167,169,170,170,171,172,173,174,174,175,176,177,178,178,180,181,181,183,184,185,185,186,187,188,188,189,190,190,191,192,192,193,194,194,195,196,196,197,198,198,199,199,200,201,201,203,204,204,205,206,206,207,207,208,208,209,209,209,210,210,211,211,212,212,213,213,214,214,215,215,216,216,216,217,217,219,220,220,221,221,222,222,222,223,223,224,224,225,225,225,226,226,227,227,228,228,228,228,228,229,229,229,231,231,232,232,232,233,234,234,234,236,236,237,237,237,238,238,238,239,239,240,240,240,240,240,240,240,240,240,240};
            int[] ba = {36,38,39,40,40,42,44,45,46,49,50,50,51,54,55,55,59,59,60,61,62,63,65,68,68,69,71,72,73,74,76,76,77,78,79,82,83,83,83,84,88,89,90,91,93,93,94,96,96,97,99,100,100,101,104,105,106,107,108,108,110,110,112,113,115,116,116,117,118,119,120,122,124,124,124,126,127,128,130,131,132,132,133,134,136,136,137,139,140,140,141,142,143,144,145,146,147,147,148,148,149,150,152,153,155,156,156,158,159,160,161,162,162,163,164,164,166,167,168,169,170,171,172,172,173,173,174,176,177,178,180,181,181,182,183,183,183,184,186,187,188,189,189,190,190,191,192,192,192,196,197,197,198,198,199,200,200,201,201,202,203,203,203,204,205,207,207,208,209,210,210,212,213,214,214,215,215,215,215,216,217,217,218,219,219,220,222,222,223,224,224,225,225,226,227,227,228,228,228,228,228,230,231,231,232,232,233,233,234,234,236,237,237,238,238,238,238,239,239,240,240,241,241,241,241,241,242,242,243,243,244,244,245,245,245,247,247,247,249,249,249,249,250,250,250,252,252,253,253,254,254,254,254,254,255,255};
            // Texel i takes bytes i*4 to i*4+3 in R, G, B, A order, so for i = 3 that is bytes 12
            // to 15. Values above 127 turn negative as Java bytes but keep their bit pattern, so
            // 222 still uploads as 0xDE.
            for (int i = 0; i < 256; i++) {
                // Alpha is fixed at 255, so every texel is opaque.
                data[i * 4 + 3] = (byte) 255;
                data[i * 4 + 0] = (byte) ra[i];
                data[i * 4 + 1] = (byte) ga[i];
                data[i * 4 + 2] = (byte) ba[i];
            }
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            textureId[0] = TextureUtil.loadTexture(byteBuffer, 256, 1, -1);
        }
    }

    private void bindTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
        // The mt_mask_0 sampler takes the unit index 1, matching GL_TEXTURE1, not the texture
        // name.
        GLES20.glUniform1i(maskLocation[0], 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, textureId, 0);
        // Resetting to -1 lets a later loadLookupTexture build the texture again.
        textureId[0] = -1;
    }

    @Override
    public void onInit(int programId) {
        super.onInit(programId);
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        // The location is -1 if the shader has no such uniform, and GL then ignores the
        // glUniform1i in bindTexture.
        maskLocation[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        // The texture is not built here; building happens when the loader's run calls
        // loadLookupTexture.
        runOnDraw(new RiXiPhoneTextureLoader(RiXiPhoneFilter.this));
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] buffer = TextureCoords.getRotation(rotation, flipHorizontal, flipVertical);
        // 32 bytes hold 8 floats, which is four vertices of two coordinates each. A longer array
        // from TextureCoords would make put throw BufferOverflowException. Native byte order is
        // needed because GL reads the raw bytes.
        ByteBuffer bBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer fBuffer = bBuffer.asFloatBuffer();
        fBuffer.put(buffer);
        ((Buffer) fBuffer).flip();
        vertexBuffer = bBuffer;
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        bindTexture();
        ((Buffer) vertexBuffer).position(0);
        // Two floats per vertex with stride 0 means tightly packed pairs. GL reads from the
        // buffer's current position, which is why the position is reset just before this call.
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}
