package com.amap.api.gesture;

/**
 * One rule of a JSON map style: which feature and element it styles, and how.
 */
public final class StyleRule {
	public String featureType;
	public String elementType;
	public StylerValues styler;
}
