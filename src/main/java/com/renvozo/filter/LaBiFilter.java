/*
 * Runs an asset shader program that receives the output size as two integer uniforms and uses no
 * extra textures.
 */
package com.renvozo.filter;

import android.opengl.GLES20;

public class LaBiFilter extends ShaderFilter {
	private int widthLocation;
	private int heightLocation;

	public LaBiFilter() {
		super("assets/real_filter/shader/Shader_LaBi.mtsl2");
	}

    @Override
	public void onDestroy() {
        super.onDestroy();
	}

    @Override
    public void onInit(int program) {
        super.onInit(program);
        widthLocation = GLES20.glGetUniformLocation(getProgram(), "width");
        heightLocation = GLES20.glGetUniformLocation(getProgram(), "height");
    }
    
    @Override
    protected void onDrawArraysPre() {
         // Writes width and height from outputWidth and outputHeight on every draw, before the
         // superclass's onDrawArraysPre runs.
         setInteger(widthLocation, outputWidth);
         setInteger(heightLocation, outputHeight);
        super.onDrawArraysPre();
        
    }
    
    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}
