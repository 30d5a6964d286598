/*
 * Thread that calls EmojiParser.getInstance() once, off the thread that starts it.
 */
package com.renvozo.meipai;

import com.renvozo.meipai.util.EmojiParser;

class InitThread extends Thread {

	final MeiPaiApplication application;

	InitThread(MeiPaiApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		super.run();
		
		EmojiParser.getInstance();
	}

}
