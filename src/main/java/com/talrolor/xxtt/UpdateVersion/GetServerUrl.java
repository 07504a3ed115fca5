/*
 * Supplies the base server URL that update requests append file paths to.
 */
package com.talrolor.xxtt.UpdateVersion;

/**
 * 取出并返回服务器URL
 */
public class GetServerUrl {

	// 服务器URL
	static String url = "http://192.168.1.100:8080/PersonalHomePage";

	public static String getUrl() {
		return url;
	}
}
