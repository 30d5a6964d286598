/*
 * Wraps loadMaskTextures on the given LomoFilter; LomoFilter.onInit passes it to runOnDraw, so the
 * masks load from there instead of inside onInit.
 */
package com.renvozo.filter;

class LomoMaskRunnable implements Runnable {

	final LomoFilter filter;

	LomoMaskRunnable(LomoFilter filter) {
		this.filter = filter;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void run() {
		filter.loadMaskTextures();
	}
}
