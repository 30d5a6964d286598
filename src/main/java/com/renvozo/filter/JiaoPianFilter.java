/*
 * Runs an asset shader program with one lookup texture, built in code from three integer arrays
 * rather than read from an image file. onInit looks up the texture-coordinate attribute and the
 * sampler, then passes loadTextures to runOnDraw through a JiaoPianTextureLoader. Each
 * onDrawArraysPre binds the table to unit 1 and points the attribute at the buffer built by
 * setRotation.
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

public class JiaoPianFilter extends ShaderFilter {
	private int[] textureLocations = new int[1];
    /**
     * Stays -1 until loadTextures uploads the table, and becomes -1 again after onDestroy.
     * loadTextures uses this value to decide whether to rebuild.
     */
    private int[] textureIds = { -1 };
    private int texCoordLocation;
    private ByteBuffer texCoordBuffer;
    private Context context;
    
	public JiaoPianFilter(Context cxt) {
		super("assets/real_filter/shader/Shader_JiaoPian.mtsl2");
		this.context = cxt;
		setRotation(Rotation.ROTATION_270, false, false);
	}


	/**
	 * Package-visible for JiaoPianTextureLoader. It does nothing while textureIds[0] holds a name.
	 */
	final void loadTextures() {
        if(textureIds[0] == -1) {
        	GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        	// The loop below indexes red, yellow and blue from 0 to 255. Each array therefore
        	// needs at least 256 entries, or the loop throws ArrayIndexOutOfBoundsException.
        	int []red = {19,19,19,19,19,19,19,19,19,19,20,20,20,20,22,22,22,23,23,24,24,24,24,24,25,
        	25,26,26,27,28,28,29,30,30,31,33,33,34,35,36,36,36,37,38,39,40,40,41,42,43,44,45,47,48,
        	49,49,50,51,52,53,54,55,56,58,59,60,62,63,64,65,66,67,68,69,70,72,73,74,75,77,78,78,81,
        	82,83,85,86,87,89,90,91,92,93,95,96,97,99,100,102,103,104,106,107,108,109,112,113,115,
        	116,117,119,119,121,122,124,125,127,128,130,131,132,133,135,136,138,139,141,142,144,
        	145,147,147,149,150,152,153,155,156,158,158,159,160,162,163,165,166,168,169,170,171,172,
        	174,175,177,178,180,181,182,184,185,186,186,187,189,190,192,193,194,196,196,197,199,200,
        	201,203,203,204,206,207,207,208,210,211,212,213,214,216,216,217,218,219,220,221,222,223,
        	224,225,226,227,228,228,229,230,231,232,233,233,234,235,236,236,237,237,238,239,240,240,
        	241,242,243,243,244,244,244,245,246,246,246,247,247,248,248,249,249,250,250,250,251,251,
        	252,252,252,253,253,253,253,254,254,254,254,254,254,254,254,254,255};
        	
        	int []yellow = {37,37,37,37,37,37,37,37,37,37,39,39,39,39,40,40,40,40,40,41,41,41,42,
        	42,43,43,44,44,45,45,45,46,47,47,48,49,49,50,51,52,52,53,53,55,56,57,57,58,59,59,60,
        	61,62,63,64,65,65,66,67,68,69,70,71,73,73,74,76,77,78,79,80,81,82,83,84,85,86,87,88,
        	90,91,92,93,94,95,97,98,98,100,101,102,104,104,106,108,109,111,112,113,114,115,117,118,
        	119,120,122,123,124,125,126,128,129,131,131,133,134,136,137,138,139,141,142,143,144,146,
        	147,149,150,151,152,154,155,156,157,159,159,160,161,163,164,166,167,168,169,171,172,173,
        	174,175,177,178,179,180,182,183,185,186,186,188,189,190,191,191,193,194,196,197,197,199,
        	200,201,203,204,204,206,207,208,209,209,210,211,213,214,214,215,216,218,219,220,221,222,
        	222,222,224,225,226,227,227,228,229,230,231,232,232,233,234,234,235,236,237,237,238,239,
        	239,240,241,241,242,243,244,244,244,245,245,245,246,246,247,248,248,249,249,249,249,250,
        	250,250,251,251,252,252,252,253,253,253,253,254,254,254,254,254,254,254,254,254,255};
        	int []blue = {51,51,51,51,51,51,51,51,51,51,52,52,52,52,52,52,52,53,53,54,54,54,55,
        	55,56,56,56,56,57,58,58,59,60,60,60,61,61,61,62,62,62,63,64,65,66,66,66,67,68,69,
        	69,70,71,72,73,73,74,75,76,77,77,78,79,80,81,82,83,83,84,85,87,88,88,89,90,91,92,
        	93,94,94,95,96,98,98,99,101,101,102,104,104,105,107,108,109,110,111,112,113,115,
        	115,116,118,119,120,121,123,123,125,126,126,128,129,130,131,133,134,135,136,137,
        	138,140,141,142,143,144,145,147,148,149,151,153,153,155,156,157,158,159,160,162,163,
        	164,165,167,167,169,170,171,172,173,175,175,177,178,179,180,181,182,183,186,187,188,
        	189,190,191,192,193,194,195,197,198,198,200,201,201,203,204,204,206,208,209,209,211,
        	212,213,213,214,216,216,217,218,219,220,220,222,223,223,224,226,227,228,228,229,230,
        	231,232,232,233,234,235,235,235,236,237,238,238,239,239,240,242,243,243,244,244,244,245,246,246,
        	247,247,247,248,248,249,249,250,250,250,250,250,251,251,251,252,252,252,252,253,253,
        	253,253,253,253,253,253,253,255};
        
        	// 256x1 RGBA lookup texture built from the per-channel curves
        	byte []color = new byte[1024];
        	// Entry i fills bytes i*4 to i*4+3 in the order red, yellow, blue, then alpha. For i =
        	// 2 these are color[8], color[9], color[10] and color[11].
        	for(int i = 0; i < 256; i++)
            {
                // (byte)255 stores the bit pattern 0xFF, which is -1 as a Java byte. GL reads it
                // as an unsigned 255, so alpha is fully opaque.
                color[i*4+3] = (byte)255;
            	// Values above 127 also turn negative as Java bytes but keep their unsigned
            	// meaning for GL. For example, 200 is stored as -56.
            	color[i*4+0] = (byte)red[i];
                color[i*4+1] = (byte)yellow[i];
                color[i*4+2] = (byte)blue[i];
            }
            // The wrapped buffer starts at position 0 and spans 1024 bytes: a width of 256, times
            // a height of 1, times 4 bytes per texel.
            ByteBuffer buffer = ByteBuffer.wrap(color);
        	textureIds[0] = TextureUtil.loadTexture(buffer, 256, 1, -1);
       }
    }

    /**
     * Binds the table to unit 1 and sets the sampler to 1. glUniform1i affects the current
     * program, so the caller must have it in use.
     */
    private void bindTextures() {
    	
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
		GLES20.glUniform1i(textureLocations[0], 1);
	}
	
    @Override
	public void onDestroy() {
        super.onDestroy();
        // Deletes the name and resets it to -1 so that a later onInit rebuilds the table.
        GLES20.glDeleteTextures(1, textureIds, 0);
        textureIds[0] = -1;
	}

    @Override
    public void onInit(int program) {
        super.onInit(program);
        texCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        textureLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        runOnDraw(new JiaoPianTextureLoader(this));
    }
    
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCoords = TextureCoords.getRotation(rotation, flipHorizontal, flipVertical);
        // 32 bytes hold 8 floats, which onDrawArraysPre reads as four (s,t) pairs of size 2.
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
      // The attribute pointer reads from the current position, so the rewind above is needed on
      // every draw. Stride 0 means tightly packed pairs.
      GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
    }
    
    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}
