/*
 * Stand-in for the platform's sort type.
 */
package com.dornemex.bos.metadata.data;

public enum SortType {
	ASCEND, DESCEND;

	public String getName() {
		return name();
	}

	/** Takes ASCEND, DESCEND, ASC or DESC; anything else gives null. */
	public static SortType getEnum(String name) {
		if ("ASC".equals(name)) {
			return ASCEND;
		}
		if ("DESC".equals(name)) {
			return DESCEND;
		}
		for (SortType type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return null;
	}
}
