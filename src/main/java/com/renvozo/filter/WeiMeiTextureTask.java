/*
 * Runnable that, when run, calls loadTextures on the WeiMeiFilter it was given.
 */
package com.renvozo.filter;

class WeiMeiTextureTask implements Runnable {
	
	final WeiMeiFilter mWeiMeiFilter;

	WeiMeiTextureTask(WeiMeiFilter filter) {
		mWeiMeiFilter = filter;
	}

	@Override
	public void run() {
		mWeiMeiFilter.loadTextures();
	}
}
