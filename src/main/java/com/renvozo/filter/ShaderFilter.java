/*
 * Base for filters whose GL program is built from a vertex and fragment shader file pair. When
 * only a fragment path is given, the vertex path falls back to a default.
 */
package com.renvozo.filter;

import android.opengl.GLES20;

import com.renvozo.render.GPUFilter;

public class ShaderFilter extends GPUFilter {

	protected int intensityIndex;
	
	 private String vertexShaderPath,fragmentShaderPath;
	    public ShaderFilter(String fragmentShaderPath){
	    	this("assets/real_filter/shader/Shader_Vertex.mtsl2",fragmentShaderPath);
	    }
	    
	    public ShaderFilter(String vertexShaderPath, String fragmentShaderPath) {
			// The base class gets no shader sources; the program is made later, in onInit.
			super(null, null);
			this.vertexShaderPath = vertexShaderPath;
			this.fragmentShaderPath = fragmentShaderPath;
		}

		@Override
		public void onInit(int inputTextureType){
			program = FilterJNI.getProgramByShaderPath(vertexShaderPath, fragmentShaderPath, inputTextureType);// 先从shader中创建program，才能继续进行初始化
			// Locations are looked up by name in the new program, and each is -1 if that name is
			// not active in it.
			aPositionLocation = GLES20.glGetAttribLocation(program, "aPosition");
			inputTextureLocation = GLES20.glGetUniformLocation(program, "inputTexture");
			aCameraTexCoordLocation = GLES20.glGetAttribLocation(program, "aCameraVetexCoord");
		}
		
		
	 }
