package com.zensavo.tool;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Text codec for the server: text the user typed is sent URL-encoded as UTF-8 (encodeInput, encode,
 * encodeReply); text from the server and stored comment content is shown URL-decoded (decode,
 * decodeMessage, decodeContent), and text that is not encoded is shown as it is.
 */
public class UrlCodec {

	public String encodeInput(String text) {
		return encode(text);
	}

	public String encodeReply(String text) {
		return encode(text);
	}

	public String encode(String text) {
		try {
			return URLEncoder.encode(text, "utf-8");
		} catch (Exception e) {
			return text;
		}
	}

	public String decode(String text) {
		try {
			return URLDecoder.decode(text, "utf-8");
		} catch (Exception e) {
			return text;
		}
	}

	public String decodeMessage(String text) {
		return decode(text);
	}

	public String decodeContent(String text) {
		return decode(text);
	}
}
