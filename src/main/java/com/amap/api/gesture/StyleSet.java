/*
 * Maps string keys to style elements. getStyle returns null for an absent key, and putStyle
 * replaces any earlier entry.
 */
package com.amap.api.gesture;

import java.util.HashMap;

public final class StyleSet {

	public HashMap<String, StyleElement> styles = new HashMap<String, StyleElement>();

	public final StyleElement getStyle(String key) {
		return styles.get(key);
	}

	public final void putStyle(String key, StyleElement style) {
		styles.put(key, style);
	}

}
