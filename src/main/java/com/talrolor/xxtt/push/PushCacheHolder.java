/*
 * Stores string values in shared preferences with a lifetime. saveKeyValueForTime writes the value
 * plus two companion entries, key+DURATION and key+LAST_TIME. getValueForKey returns the value
 * only while compareTime finds it unexpired, and compareTime deletes all three entries once the
 * lifetime has passed.
 */
package com.talrolor.xxtt.push;

import com.talrolor.utils.SharedPreferencesUtil;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.ToutiaoApplication;

/**
 * 提供缓存服务
 */
public class PushCacheHolder {

	private static PushCacheHolder pushCacheHolder;
	private static SharedPreferencesUtil share;

	public static PushCacheHolder getInstance() {
		if (pushCacheHolder == null) {
			synchronized (PushCacheHolder.class) {
				if (pushCacheHolder == null) {
					pushCacheHolder = new PushCacheHolder();
				}
				if (share == null)
					share = SharedPreferencesUtil.createShare(ToutiaoApplication.getContext());
			}
		}
		return pushCacheHolder;
	}

	public synchronized void saveKeyValueForTime(String key, String value,
			long duration) {
		// Blank keys are rejected with NullPointerException before anything is written.
		if (StringUtils.isBlank(key)) {
			throw new NullPointerException();
		}
		share.save(key, value);
		share.saveLong(key + "DURATION", duration);
		share.saveLong(key + "LAST_TIME", System.currentTimeMillis());
	}

	public synchronized String getValueForKey(String key) {
		String value = null;

		if (compareTime(key)) {
			value = share.read(key);
		} else {
			value = null;
		}
		return value;
	}

	/**
	 * 判断缓存的值是否仍在有效期内，过期则清除
	 */
	public boolean compareTime(String key) {
		boolean isInTime = false;
		String value = share.read(key);

		// 判断是否已过期
		if (value != null) {
			long duration = share.readLong(key + "DURATION");
			long last_time = share.readLong(key + "LAST_TIME");
			// The entry expires once elapsed time reaches the duration. For example, saved at 1000
			// with duration 500, a read at 1499 keeps it, and a read at 1500 removes all three
			// entries.
			if (duration <= System.currentTimeMillis() - last_time) {
				share.clean(key);
				share.clean(key + "DURATION");
				share.clean(key + "LAST_TIME");
				value = null;
				isInTime = false;
			}else{
				isInTime=true;
			}
		}else{
			isInTime=false;
		}
		return isInTime;
		

	}
}
