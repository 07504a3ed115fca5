/*
 * Downloads the update descriptor from the server and parses it into an UpdateInfo. The server
 * base comes from GetServerUrl, and the response body is split on "&" into version, description
 * and download URL fields.
 */
package com.talrolor.xxtt.UpdateVersion;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取软件信息 update.txt
 */
public class UpdateInfoService {
	
	public UpdateInfoService(Context context) {
	}
	
	// 获取版本信息
	public UpdateInfo getUpDateInfo() throws Exception {
		String path = GetServerUrl.getUrl() + "/update.txt";
		URL url;
		HttpURLConnection uc = null;
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		try {
			url = new URL(path);
			uc = (HttpURLConnection) url.openConnection();
			br = new BufferedReader(new InputStreamReader(uc.getInputStream()));
			String result;
			// readLine strips line breaks, so a multi-line response is joined into one string
			// before it is split.
			while ((result = br.readLine()) != null)
				sb.append(result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != br)
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		// If the connection or read failed, the exception is only printed and the buffer may still
		// be empty.
		String info=sb.toString();

		UpdateInfo updateInfo=new UpdateInfo();
		updateInfo.setVersion(info.split("&")[1]);
		updateInfo.setDescription(info.split("&")[2]);
		updateInfo.setUrl(info.split("&")[3]);
		return updateInfo;
	}
	
}
