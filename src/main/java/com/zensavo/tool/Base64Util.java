package com.zensavo.tool;

import java.util.Base64;

/**
 * Standard Base64 without line breaks; decode skips line breaks in its input.
 */
public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
