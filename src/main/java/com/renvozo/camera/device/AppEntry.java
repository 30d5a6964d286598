/*
 * Pairs an app package name with the short code reported for it.
 */
package com.renvozo.camera.device;

 class AppEntry {
	 public String packageName;
	 public String shortName;
	 public AppEntry(String pkgName, String shortName) {
		 this.packageName = pkgName;
		 this.shortName = shortName;
	}
 }
