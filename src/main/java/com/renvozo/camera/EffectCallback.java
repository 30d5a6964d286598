/*
 * Interface that receives the newly chosen GPU filter and a close notice.
 */
package com.renvozo.camera;

import com.renvozo.render.GPUFilter;

public interface EffectCallback {

	public void onEffectChanged(GPUFilter filter);
	
	public void onClose();
	
}
