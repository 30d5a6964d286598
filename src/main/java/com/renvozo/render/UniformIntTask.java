/*
 * Integer counterpart of the float task: sets one int uniform at a stored location on the program
 * that is current when it runs.
 */
package com.renvozo.render;

import android.opengl.GLES20;

class UniformIntTask implements Runnable {
	final GPUFilter filter;
	final int location;
	final int value;

	UniformIntTask(GPUFilter filter, int location, int value) {
		this.filter = filter;
		this.location = location;
		this.value = value;
	}

	public void run() {
		GLES20.glUniform1i(location, value);
	}
}
