package com.amap.api.gesture;

/**
 * The colours and visibilities one feature type gets from the style rules, by element.
 */
public final class StyleElement {
	public String featureType;
	public String geometryColor;
	public String geometryVisibility;
	public String fillColor;
	public String fillVisibility;
	public String strokeColor;
	public String strokeVisibility;
	public String textFillColor;
	public String textFillVisibility;
	public String textStrokeColor;
	public String textStrokeVisibility;
}
