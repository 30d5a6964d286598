package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error (obfuscated name e): b is the message, c the detail.
 */
public class e {
	public String b;
	public String c;
}
