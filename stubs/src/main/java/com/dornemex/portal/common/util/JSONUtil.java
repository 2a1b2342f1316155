/*
 * Stand-in for the portal's JSON utility: JSON of maps, lists and DTOs through gson.
 */
package com.dornemex.portal.common.util;

import com.google.gson.Gson;

public class JSONUtil {
	private static final Gson GSON = new Gson();

	public static String getJson4Object(Object object) {
		return GSON.toJson(object);
	}
}
