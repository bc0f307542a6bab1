package com.zensavo.tool;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Text codec for the server: text the user typed is sent URL-encoded as UTF-8 (format, encode,
 * convertContent); text from the server and stored comment content is shown URL-decoded (convert,
 * formatMessage, formatTime), and text that is not encoded is shown as it is.
 */
public class DateFormatter {

	public String format(String text) {
		return encode(text);
	}

	public String convertContent(String text) {
		return encode(text);
	}

	public String encode(String text) {
		try {
			return URLEncoder.encode(text, "utf-8");
		} catch (Exception e) {
			return text;
		}
	}

	public String convert(String text) {
		try {
			return URLDecoder.decode(text, "utf-8");
		} catch (Exception e) {
			return text;
		}
	}

	public String formatMessage(String text) {
		return convert(text);
	}

	public String formatTime(String text) {
		return convert(text);
	}
}
