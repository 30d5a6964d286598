/*
 * Logging facade whose level methods have empty bodies. Every error, warn, info, debug and verbose
 * call, and every alias routed to them, returns without output. The static block can prepare a log
 * file under CameraProperty.rootPath, but only if enabled is already true when the class
 * initializes.
 */
package com.renvozo.camera.util;

import java.io.File;
import java.io.IOException;

public class Debug {

    /**
     * Debug level definition
     * 
     */
    public enum DebugLevel implements Comparable<DebugLevel> {
        NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE;

        public boolean isSameOrLessThan(DebugLevel compareTo) {
            // Compares declaration order, where VERBOSE comes last. So
            // VERBOSE.isSameOrLessThan(ERROR) is true and NONE.isSameOrLessThan(ERROR) is false.
            return this.compareTo(compareTo) >= 0;
        }

        /**
         * Mutable static alias for the most verbose level.
         */
        public static DebugLevel ALL = VERBOSE;
    }

    private static String tag = "Camera";
    private static String prefix = "";
    private static DebugLevel level = DebugLevel.VERBOSE;
    private static File logFile;

    /** 调试开关，默认关闭 */
    static public boolean enabled = false;

    static private long startTime = 0L;
    static {
        // Field initializers and this block run in textual order, so enabled still holds false
        // here. Setting it later at run time does not create the file, because this block runs
        // only once.
        if (enabled) {
            // Reading rootPath initializes CameraProperty first, so the path already points at
            // external storage.
            logFile = new File(CameraProperty.rootPath);
            if (!logFile.exists()) {
                logFile.mkdirs();
            }
            logFile = new File(logFile.getPath() + "/log.mt");
            try {
                // Deleting the file first leaves an empty log for each process start.
                logFile.delete();
                logFile.createNewFile();
            } catch (IOException e) {
                logException(e);
            }
        }
    }

    public static void flush() {
    }

    // 各级日志方法均为空实现，不输出任何内容
    public static void error(String tag, String content) {
        error(tag, content, null);
    }

    public static void error(String tag, String content, Throwable t) {
    }

    /** Same as {@link #error(String, String)}. */
    public static void e(String tag, String content) {
        error(tag, content);
    }

    /** Same as {@link #info(String, String)}. */
    public static void log(String tag, String content) {
        info(tag, content);
    }

    /** Same as {@link #debug(String, String)}. */
    public static void d(String tag, String content) {
        debug(tag, content);
    }

    public static void logException(String content, Throwable throwable) {
        // The static default tag is used here. logException(Throwable) passes that same tag as the
        // content.
        debug(tag, content, throwable);
    }

    public static void logException(Throwable throwable) {
        logException(tag, throwable);
    }

    public static void warn(String tag, String content) {
        warn(tag, content, null);
    }

    public static void warn(String tag, String content, Throwable t) {
    }

    public static void logException2(Throwable throwable) {
        logException(throwable);
    }

    public static void info(String tag, String content) {
        info(tag, content, null);
    }

    public static void info(String tag, String content, Throwable t) {
    }

    public static void debug(String tag, String content) {
        debug(tag, content, null);
    }

    public static void debug(String tag, String content, Throwable t) {
    }

    public static void verbose(String tag, String content) {
        // Verbose messages go through warn rather than a separate verbose method.
        warn(tag, content);
    }
}
