package com.garvodor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This is a string looking like
 *
 *    KEY-1=value-one;KEY-2=value-two;KEY-3=value-three
 */
public class KeyValueList {
	/**
	 * Insertion order is kept, so toString writes pairs in the order they were parsed or put.
	 */
	private final Map<String, String> map = new LinkedHashMap<>();

	/**
	 * Create an empty KeyValueList.
	 */
	public KeyValueList() {
	}

	public KeyValueList(String keyValueList) {
		String[] pairs = StringUtil.splitEscaped(keyValueList, ';', '\\');
		for (String pair: pairs) {
			int pos = pair.indexOf('=');
			// Pairs without '=' or with an empty key are dropped. A repeated key replaces the
			// earlier value but keeps its first position.
			if (pos > 0) {
				String key = pair.substring(0, pos);
				String value = pair.substring(pos + 1);

				map.put(key, value);
			}
		}
	}

	@Override
	public String
	toString() {
		StringBuilder sb = new StringBuilder(100);
		for (Map.Entry<String, String> entry: map.entrySet()) {
			if (sb.length() > 0)
				sb.append(';');
			// Only the value is escaped; keys are written as they stand.
			sb.append(entry.getKey()).append('=').append(StringUtil.escapeChars(entry.getValue(), ';', '\\'));
		}
		return sb.toString();
	}

	/**
	 * @param key
	 * @return the value of the specified key, or null if key is not mapped
	 */
	public String getValue(String key) {
		return map.get(key);
	}

	/**
	 * Maps the specified key to the specified value.
	 *
	 * @param key
	 * @param value
	 */
	public void put(String key, String value) {
		map.put(key, value);
	}

	/**
	 * Compares the specified object with this KeyValueList for equality.
	 * Returns true if and only if the specified object is also a KeyValueList
	 * and has the same mappings.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof KeyValueList))
			return false;

		return map.equals(((KeyValueList)obj).map);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}
}
