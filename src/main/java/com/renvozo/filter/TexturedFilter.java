/*
 * Adds only the abstract loadTextures hook to ShaderFilter; the shader path passes through
 * unchanged.
 */
package com.renvozo.filter;

/**
 * 带素材纹理的Shader滤镜基类；TextureLoadTask在GL线程中调用loadTextures上传纹理
 */
public abstract class TexturedFilter extends ShaderFilter {

	public TexturedFilter(String fragmentShaderPath) {
		super(fragmentShaderPath);
	}

	abstract void loadTextures();
}
