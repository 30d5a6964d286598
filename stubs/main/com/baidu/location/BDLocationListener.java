package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener, with its obfuscated method names.
 */
public interface BDLocationListener {
	/** onReceiveLocation */
	void a(BDLocation location);

	/** onReceivePoi */
	void b(BDLocation location);
}
