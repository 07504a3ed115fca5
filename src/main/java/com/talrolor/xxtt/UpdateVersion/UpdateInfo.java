/*
 * Holds one version record (version string, description and download address), set and read
 * through plain getters and setters.
 */
package com.talrolor.xxtt.UpdateVersion;

/**
 * update.txt 里的版本信息：版本号、说明和下载地址。
 */
public class UpdateInfo {
	private String version;
	private String description;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
