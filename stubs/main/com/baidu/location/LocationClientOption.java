package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption, with the obfuscated setter names the
 * app calls. The stand-in client reads none of them.
 */
public class LocationClientOption {

	/** setOpenGps */
	public void a(boolean openGps) {
	}

	/** setCoorType */
	public void a(String coorType) {
	}

	/** setScanSpan */
	public void a(int scanSpan) {
	}

	/** setAddrType */
	public void b(String addrType) {
	}

	public void b(boolean value) {
	}

	public void b(int value) {
	}

	public void c(boolean value) {
	}

	public void c(int value) {
	}
}
