/*
 * Compiles regex afresh on every call and replaces every match in str with replacement.
 */
package com.fennovik.android.phone.sm4;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

	public static String replaceAll(String str, String regex, String replacement) {
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.replaceAll(replacement);
	}
}
