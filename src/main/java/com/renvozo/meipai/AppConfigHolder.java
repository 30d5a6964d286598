/*
 * Holds the single AppConfig, created when this class is first initialized.
 */
package com.renvozo.meipai;

class AppConfigHolder {
	static final AppConfig instance = new AppConfig();
}
