/*
 * Stand-in for the portal's date utility.
 */
package com.dornemex.portal.plt.cp.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTool {
	/** The date in the given pattern; no date gives "". */
	public static String dateToString(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}
}
