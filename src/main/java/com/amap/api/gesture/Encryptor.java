/*
 * Stand-in for the map maker's encryption of the device information, whose key can't be had: there
 * is no cipher; encrypt() returns the input unchanged as Base64 text.
 */
package com.amap.api.gesture;

public final class Encryptor {
	public static String encrypt(byte[] data) {
		return Base64Codec.encode(data);
	}
}
