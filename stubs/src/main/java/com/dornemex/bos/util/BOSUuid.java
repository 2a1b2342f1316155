/*
 * Stand-in for the platform's object id: letters, digits, '+', '/' and '='.
 */
package com.dornemex.bos.util;

public final class BOSUuid {
	private final String id;

	private BOSUuid(String id) {
		this.id = id;
	}

	/** Reads an id, and throws IllegalArgumentException on text that is not one. */
	public static BOSUuid read(String id) {
		if (!id.matches("[A-Za-z0-9+/=]+")) {
			throw new IllegalArgumentException("not an id: " + id);
		}
		return new BOSUuid(id);
	}

	@Override
	public String toString() {
		return id;
	}
}
