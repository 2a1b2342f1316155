/*
 * Stand-in for the platform's person: only its id is used.
 */
package com.dornemex.eas.basedata.person;

import com.dornemex.bos.util.BOSUuid;

public class PersonInfo {
	private final BOSUuid id;

	public PersonInfo(BOSUuid id) {
		this.id = id;
	}

	public BOSUuid getId() {
		return id;
	}
}
