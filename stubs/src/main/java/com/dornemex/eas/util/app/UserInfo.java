/*
 * Stand-in for the platform's user: only the person behind it is used.
 */
package com.dornemex.eas.util.app;

import com.dornemex.eas.basedata.person.PersonInfo;

public class UserInfo {
	private final PersonInfo person;

	public UserInfo(PersonInfo person) {
		this.person = person;
	}

	public PersonInfo getPerson() {
		return person;
	}
}
