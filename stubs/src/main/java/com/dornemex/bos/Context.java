/*
 * Stand-in for the platform's session context: the data-centre code and the signed-in user.
 * The platform itself cannot be had; the sign-in stand-in (XTContextFilter) creates it.
 */
package com.dornemex.bos;

import com.dornemex.eas.util.app.UserInfo;

public class Context {
	private final String ais;
	private final UserInfo userInfo;

	public Context(String ais, UserInfo userInfo) {
		this.ais = ais;
		this.userInfo = userInfo;
	}

	/** The data-centre code. */
	public String getAIS() {
		return ais;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
