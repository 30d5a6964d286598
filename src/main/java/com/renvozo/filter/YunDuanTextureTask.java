/*
 * Runnable that, when run, calls loadTextures on the YunDuanFilter passed to its constructor.
 */
package com.renvozo.filter;

class YunDuanTextureTask implements Runnable {
	
	final YunDuanFilter mYunDuanFilter;

	YunDuanTextureTask(YunDuanFilter filter) {
		mYunDuanFilter = filter;
	}

	@Override
	public void run() {
		mYunDuanFilter.loadTextures();
	}
}
