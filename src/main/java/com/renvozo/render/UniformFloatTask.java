/*
 * Queued task that writes one float uniform at a stored location into whichever program is in use
 * on the GL thread when it runs.
 */
package com.renvozo.render;

import android.opengl.GLES20;

class UniformFloatTask implements Runnable {
	final GPUFilter filter;
	final int location;
	final float value;

	UniformFloatTask(GPUFilter filter, int location, float floatValue) {
		this.filter = filter;
		this.location = location;
		this.value = floatValue;
	}

	public void run() {
		GLES20.glUniform1f(location, value);
	}
}
