/*
 * Builds a 256x1 RGBA lookup texture from three per-channel tables and binds it on texture unit 1
 * for the QingLiang shader, together with a texture-coordinate attribute buffer. The constructor
 * fills that buffer for a 270-degree rotation. onInit looks up the attribute and sampler locations
 * and hands a QingLiangTextureLoader to runOnDraw; the loader's run uploads the table. Each draw
 * goes through onDrawArraysPre, which binds the table and points the attribute at the buffer.
 * onDestroy deletes the texture and restores the -1 marker.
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
 * Shader filter "QingLiang" that samples a 256x1 RGB curve lookup texture.
 */
public class QingLiangFilter extends ShaderFilter {

    private Context context;
    private int[] tempDataLocation = new int[1];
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

    public QingLiangFilter(Context context) {
        super("assets/real_filter/shader/Shader_QingLiang.mtsl2");
        this.context = context;
        setRotation(Rotation.ROTATION_270, false, false);
    }

    /**
     * Uploads only while textureId holds -1, so repeated runs of the loader leave a single
     * texture. Package-private so QingLiangTextureLoader can call it.
     */
    final void loadLookupTexture() {
        if (textureId[0] == -1) {
            // Makes unit 1 active before the upload; bindTexture later binds the same texture on
            // that unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // 256x1 RGBA texture holding one curve value per channel
            byte[] data = new byte[1 * 256 * 4];
            // Each of the three tables is read only at indices 0 to 255, one entry per texel.
            int[] ra = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,3,5,6,9,13,14,17,17,18,19,22,23,26,30,31,32,35,36,37,39,40,43,43,45,46,48,50,52,54,56,57,58,62,63,65,66,67,69,70,71,73,76,78,79,82,83,84,86,87,87,89,91,92,93,96,97,98,100,101,104,106,107,109,110,111,112,114,116,117,119,120,121,122,124,125,126,130,131,132,133,134,136,137,138,139,142,143,144,145,146,147,148,151,153,154,155,156,157,158,160,161,162,163,164,165,166,167,168,170,171,173,174,176,177,178,179,180,181,182,183,184,184,185,186,188,189,190,192,192,193,194,195,195,196,197,197,199,200,201,201,203,204,205,205,206,207,208,208,209,210,211,212,213,214,214,215,216,217,218,218,219,220,220,221,222,222,223,224,224,225,226,226,228,228,229,230,230,231,232,233,233,234,235,235,236,236,237,238,239,239,240,241,241,241,242,243,243,244,245,245,246,246,247,248,249,249,250,250,251,252,252,253,253,254,254,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255};
            int[] ga = {0,0,0,0,0,0,0,0,0,0,0,3,5,6,9,14,15,18,19,21,23,24,26,27,31,32,33,37,39,40,41,43,45,48,49,50,53,54,56,57,58,59,62,66,67,69,70,71,73,74,75,76,80,82,83,84,86,87,88,91,92,95,96,97,98,101,102,104,105,106,109,110,111,112,114,115,116,117,119,121,122,124,125,127,128,130,131,132,133,136,137,138,139,140,142,143,144,145,147,148,150,151,152,153,154,155,156,158,160,161,162,163,164,165,166,167,168,169,170,171,172,173,174,175,176,178,179,180,181,182,183,184,184,185,186,187,188,189,190,191,192,192,193,194,196,197,197,198,198,198,199,200,201,202,203,204,205,205,206,207,208,208,209,210,211,211,212,213,214,214,215,216,216,217,218,218,218,219,220,220,221,222,222,223,224,224,225,226,226,227,228,228,229,230,230,231,231,231,232,233,233,234,235,235,236,236,237,238,238,239,239,240,241,241,241,241,242,243,243,244,245,245,246,246,246,247,248,249,249,250,250,250,250,251,252,252,253,253,254,254,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255};
            int[] ba = {0,5,14,15,19,24,26,28,39,40,41,43,46,50,52,56,57,59,59,61,65,69,70,73,75,76,80,80,84,86,87,89,91,92,93,95,100,101,101,102,106,109,110,112,114,116,117,119,120,120,122,124,126,127,128,130,132,133,134,134,136,137,139,143,144,145,146,147,148,150,152,152,154,155,156,157,158,160,161,163,164,165,166,166,167,168,169,170,172,173,174,175,176,177,178,178,179,179,180,182,183,184,184,185,187,188,189,189,190,191,192,192,192,193,193,194,195,196,197,198,199,200,201,201,201,201,202,203,204,205,206,207,208,208,208,208,209,210,210,211,212,213,214,214,214,215,216,216,216,217,217,218,218,219,220,220,221,222,222,222,223,223,224,224,225,225,226,226,227,228,228,229,230,230,230,230,231,231,231,232,232,233,233,234,235,235,236,236,237,237,237,237,238,238,239,239,240,240,241,241,242,242,242,242,242,243,244,245,245,245,246,246,246,247,247,248,249,249,249,249,250,250,250,250,251,252,252,253,253,253,253,254,254,254,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255,255};
            // Texel i takes bytes i*4 to i*4+3 in R, G, B, A order, so for i = 2 that is bytes 8
            // to 11. Values above 127 turn negative as Java bytes but keep their bit pattern, so
            // 255 still uploads as 0xFF.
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
        // The sampler uniform takes the unit index 1, matching GL_TEXTURE1, not the texture name.
        GLES20.glUniform1i(tempDataLocation[0], 1);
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
        tempDataLocation[0] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        // The texture is not built here; building happens when the loader's run calls
        // loadLookupTexture.
        runOnDraw(new QingLiangTextureLoader(QingLiangFilter.this));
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
