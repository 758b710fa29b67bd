/*
 * Holds the color string and optional visibility string of one JSON stylers object.
 */
package com.amap.api.gesture;

public final class StylerValues {

	public String color;
	public String visibility;

}
