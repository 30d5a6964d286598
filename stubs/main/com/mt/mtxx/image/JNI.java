package com.mt.mtxx.image;

/**
 * Stand-in for the vendor's native codec; its library is absent here, so nothing creates it
 * (JniManager.getJni() returns null).
 */
public class JNI {
	public native String ToolMtEncode(String value, boolean flag);
}
