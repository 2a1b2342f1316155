/*
 * Stand-in for the light-app platform's service settings, read from xt-service.properties:
 * "eid.<data-centre code>" gives the enterprise id, "<eid>.<public account>.<key>" a setting.
 */
package com.dornemex.lightapp.xt;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class XTServiceConfig {
	private static XTServiceConfig instance;
	private final Properties properties = new Properties();

	public static synchronized XTServiceConfig getInstance() throws IOException {
		if (instance == null) {
			XTServiceConfig config = new XTServiceConfig();
			try (InputStream in = XTServiceConfig.class.getResourceAsStream("/xt-service.properties")) {
				config.properties.load(in);
			}
			instance = config;
		}
		return instance;
	}

	public String getEidByDbCode(String dbCode) {
		return properties.getProperty("eid." + dbCode);
	}

	public String getPubAcctProperty(String eid, String pubAcct, String key, String defaultValue) {
		return properties.getProperty(eid + "." + pubAcct + "." + key, defaultValue);
	}
}
