/*
 * Runnable that, when run, calls loadTextures on the YouHuaFilter it was given.
 */
package com.renvozo.filter;

class YouHuaTextureTask implements Runnable {
	
	final YouHuaFilter mYouHuaFilter;

	YouHuaTextureTask(YouHuaFilter filter) {
		mYouHuaFilter = filter;
	}

	@Override
	public void run() {
		mYouHuaFilter.loadTextures();
	}
}
