/*
 * Stand-in for the platform's filter comparisons. INCLUDE and NOTINCLUDE take a comma-separated list.
 */
package com.dornemex.bos.metadata.query.util;

public enum CompareType {
	EQUALS, NOTEQUALS, LIKE, INCLUDE, NOTINCLUDE
}
