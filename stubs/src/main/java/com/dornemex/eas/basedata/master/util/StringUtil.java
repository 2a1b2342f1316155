/*
 * Stand-in for the platform's StringUtil.
 */
package com.dornemex.eas.basedata.master.util;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
