package com.mt.jni;

import com.mt.mtxx.image.JNI;

/**
 * Stand-in for the vendor's native wrapper: the native library is absent, so there is no JNI and
 * callers keep their encoded values as they are.
 */
public class JniManager {
	public static JNI getJni() {
		return null;
	}
}
