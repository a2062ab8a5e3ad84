/*
 * Checks the form of input: isEmail trims the text first, and null never passes.
 */
package org.zalrorix.framework.util;

import java.util.regex.Pattern;

/**
 * Checks the form of user input.
 */
public class StringValidator {

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}
}
