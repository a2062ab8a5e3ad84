/*
 * Wraps the platform codec with UTF-8 on both sides. NO_WRAP keeps encoded text on one line, so it
 * cannot break a CRLF-split packet line.
 */
package com.torbenix.message.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of the UTF-8 bytes of a text, as the message packets carry their content.
 */
public class Base64 {

	public static String encode(String text) {
		// The platform class is fully qualified because this class's own name hides it. For
		// example, "hi" encodes to "aGk=".
		return android.util.Base64.encodeToString(
				text.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
	}

	public static String decode(String text) {
		// DEFAULT accepts line breaks in its input. Malformed Base64 makes the platform throw
		// IllegalArgumentException.
		return new String(android.util.Base64.decode(text,
				android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
