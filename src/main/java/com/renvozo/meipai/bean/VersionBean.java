package com.renvozo.meipai.bean;

/**
 * Reply of common/versions.json. version holds the newest version code as a decimal string.
 */
public class VersionBean extends BaseBean {
	private String version;
	private String url;
	private String caption;
	private String description;

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getCaption() {
		return caption;
	}

	public String getDescription() {
		return description;
	}
}
