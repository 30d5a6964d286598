/*
 * Wraps a call to loadTextures on the given LiuNianFilter, so that call can be handed over
 * wherever a Runnable is accepted.
 */
package com.renvozo.filter;

class FilterRenderRunnable implements Runnable {

	final LiuNianFilter renderer;

	FilterRenderRunnable(LiuNianFilter renderer) {
		this.renderer = renderer;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void run() {
		renderer.loadTextures();
	}
}
