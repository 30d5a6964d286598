/*
 * Holds request parameters as two parallel lists, keys and values, that share each index in
 * insertion order, and turns them into a map or a URL-encoded query string. Duplicate keys are
 * kept: after put("page", 1) and put("page", 2), getValue returns "1", toMap keeps "2", and
 * toEncodedString gives page=1&page=2.
 */
package com.renvozo.meipai.api;

import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <br>
 * 类描述: 请求参数封装类<br>
 */
public class ApiParams {

	private ArrayList<String> keys = new ArrayList<>();
	private ArrayList<String> values = new ArrayList<>();

	/**
	 * 查找对应的key的位置
	 */
	private int indexOfKey(String key) {
		return keys.contains(key) ? keys.indexOf(key) : -1;
	}

	/**
	 * 获取Key
	 */
	public String getKey(int index) {
		// An out-of-range index gives an empty string, not an exception.
		return (index < 0 || index >= keys.size()) ? "" : keys.get(index);
	}

	/**
	 * 获取对应Key的Value
	 */
	public String getValue(String key) {
		int index = indexOfKey(key);
		return (index < 0 || index >= keys.size()) ? null : values.get(index);
	}

	/**
	 * 获取Map对象
	 */
	public HashMap<String, Object> toMap() {
		HashMap<String, Object> map = new HashMap<String, Object>(keys.size());
		for (int i = 0; i < keys.size() && i < values.size(); i++) {
			map.put(keys.get(i), values.get(i));
		}
		return map;
	}

	public void put(String key, double value) {
		keys.add(key);
		values.add(String.valueOf(value));
	}

	public void put(String key, int value) {
		keys.add(key);
		values.add(String.valueOf(value));
	}

	public void put(String key, long value) {
		keys.add(key);
		values.add(String.valueOf(value));
	}

	/**
	 * Only this overload drops a null or empty key. It still accepts a null value, which
	 * toEncodedString skips and toMap keeps.
	 */
	public void put(String key, String value) {
		if (!TextUtils.isEmpty(key)) {
			keys.add(key);
			values.add(value);
		}
	}

	/**
	 * Example: q="a b", x=null and count=20 give q=a+b&count=20. The first flag keeps the & off
	 * the front even when leading entries are skipped.
	 */
	public String toEncodedString() {
		StringBuilder buffer = new StringBuilder();
		boolean first = true;
		for (int i = 0; i < size(); i++) {
			String currentKey = getKey(i);
			if (getValueAt(i) == null) {
				Log.i("encodeUrl", "key:" + currentKey + " 's value is null");
				continue;
			}
			if (first) {
				first = false;
			} else {
				buffer.append("&");
			}

			buffer.append(URLEncoder.encode(getKey(i)) + "="
					+ URLEncoder.encode(getValueAt(i)));
		}
		return buffer.toString();
	}

	public String getValueAt(int index) {
		return (index < 0 || index >= keys.size()) ? null : values.get(index);
	}

	/**
	 * 参数大小
	 */
	public int size() {
		return keys.size();
	}
}
