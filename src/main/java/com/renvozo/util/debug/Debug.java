package com.renvozo.util.debug;

import android.util.Log;

public class Debug {

	/**
	 * Debug level definition
	 * 
	 */
	public enum DebugLevel implements Comparable<DebugLevel> {
		NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE;

		/**
		 * True when this level is at or after compareTo in declaration order, e.g.
		 * VERBOSE.isSameOrLessThan(ERROR) is true.
		 */
		public boolean isSameOrLessThan(DebugLevel compareTo) {
			return this.compareTo(compareTo) >= 0;
		}

		public static final DebugLevel ALL = VERBOSE;
	}

	private static final String TAG = "MeiPai";
	private static DebugLevel level = DebugLevel.VERBOSE;

	public static void setDebugLevel(DebugLevel debugLevel) {
		level = debugLevel == null ? DebugLevel.NONE : debugLevel;
	}

	/** Nothing is buffered, so there is nothing to flush. */
	public static void flush() {
	}

	// 核心方法：级别允许时经 android.util.Log 输出，t 不为空时附带堆栈
	private static void print(DebugLevel msgLevel, String tag, String content, Throwable t) {
		if (msgLevel == DebugLevel.NONE || !level.isSameOrLessThan(msgLevel)) {
			return;
		}
		String msg = content == null ? "" : content;
		if (t != null) {
			String trace = Log.getStackTraceString(t);
			// getStackTraceString is empty for UnknownHostException; keep at least the exception text.
			if (trace.length() == 0) {
				trace = t.toString();
			}
			msg = msg.length() == 0 ? trace : msg + '\n' + trace;
		}
		Log.println(priorityOf(msgLevel), tag == null ? TAG : tag, msg);
	}

	private static int priorityOf(DebugLevel msgLevel) {
		switch (msgLevel) {
		case ERROR:
			return Log.ERROR;
		case WARNING:
			return Log.WARN;
		case INFO:
			return Log.INFO;
		case DEBUG:
			return Log.DEBUG;
		default:
			return Log.VERBOSE;
		}
	}

	public static void error(String tag, String content) {
		error(tag, content, null);
	}

	public static void error(String tag, String content, Throwable t) {
		print(DebugLevel.ERROR, tag, content, t);
	}

	public static void warn(String tag, String content) {
		warn(tag, content, null);
	}

	public static void warn(String tag, String content, Throwable t) {
		print(DebugLevel.WARNING, tag, content, t);
	}

	public static void info(String tag, String content) {
		print(DebugLevel.INFO, tag, content, null);
	}

	public static void debug(String tag, String content) {
		print(DebugLevel.DEBUG, tag, content, null);
	}

	public static void verbose(String tag, String content) {
		print(DebugLevel.VERBOSE, tag, content, null);
	}

	// 异常：均在 catch 中调用，按 ERROR 级别输出堆栈

	/** Error with stack trace under the default tag. */
	public static void logException(Throwable throwable) {
		error(TAG, null, throwable);
	}

	/** Error with stack trace under the given tag. */
	public static void logException(String tag, Throwable throwable) {
		error(tag, null, throwable);
	}

	/** Same as logException(Throwable). */
	public static void logThrowable(Throwable throwable) {
		logException(throwable);
	}

	/** Same as logException(Throwable). */
	public static void printException(Throwable throwable) {
		logException(throwable);
	}

	/** Same as logException(Throwable). */
	public static void printStackTrace(Throwable throwable) {
		logException(throwable);
	}

	/** Same as logException(String, Throwable). */
	public static void logError(String tag, Throwable throwable) {
		logException(tag, throwable);
	}

	// 带级别名的别名

	/** Debug level. */
	public static void logDebug(String tag, String content) {
		debug(tag, content);
	}

	/** Info level. */
	public static void logInfo(String tag, String content) {
		info(tag, content);
	}

	/** Warning level. */
	public static void logWarning(String tag, String content) {
		warn(tag, content);
	}

	/** Debug level; used for handler message tracing. */
	public static void logMessage(String tag, String content) {
		debug(tag, content);
	}

	/** Verbose level; used for lifecycle/callback tracing. */
	public static void trace(String tag, String content) {
		verbose(tag, content);
	}

	/** Debug level; general-purpose state logging. */
	public static void log(String tag, String content) {
		debug(tag, content);
	}

	/** Debug level under the default tag. */
	public static void log(String content) {
		debug(TAG, content);
	}

	/** Warning level under the default tag; reports missing db/params, API errors and empty data. */
	public static void warn(String content) {
		warn(TAG, content);
	}

	/** Error level under the default tag; failed downloads. */
	public static void error(String content) {
		error(TAG, content);
	}
}
