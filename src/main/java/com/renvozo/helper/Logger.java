/*
 * No-op logging: each method ignores its tag and message.
 */
package com.renvozo.helper;

public class Logger {
	
	static public void logInfo(String tag, String msg) {
	}
	
	static public void logError(String tag, String msg) {
	}

	static public void logWarn(String tag, String msg) {
	}
	
}
