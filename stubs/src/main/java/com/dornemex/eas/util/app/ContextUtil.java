/*
 * Stand-in for the platform's ContextUtil: the signed-in user of a context.
 */
package com.dornemex.eas.util.app;

import com.dornemex.bos.Context;

public class ContextUtil {
	public static UserInfo getCurrentUserInfo(Context ctx) {
		return ctx.getUserInfo();
	}
}
