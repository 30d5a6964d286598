/*
 * Runnable that, when run, calls loadTextures on the YouGeFilter it was given.
 */
package com.renvozo.filter;

class YouGeTextureTask implements Runnable {
	
	final YouGeFilter mYouGeFilter;

	YouGeTextureTask(YouGeFilter filter) {
		mYouGeFilter = filter;
	}

	@Override
	public void run() {
		mYouGeFilter.loadTextures();
	}
}
