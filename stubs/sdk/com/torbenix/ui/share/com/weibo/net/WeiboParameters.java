package com.torbenix.ui.share.com.weibo.net;

/*
 * Stand-in for the Sina Weibo SDK that the app carried in this package: a sign-in and posting
 * service that can't be had here. Only the members the app calls.
 */
import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	public Map<String, String> getValues() {
		return values;
	}
}
