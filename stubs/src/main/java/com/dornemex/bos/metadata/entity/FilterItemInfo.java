/*
 * Stand-in for the platform's filter item: a property compared with a value.
 */
package com.dornemex.bos.metadata.entity;

import com.dornemex.bos.metadata.query.util.CompareType;

public class FilterItemInfo {
	private final String propertyName;
	private final Object value;
	private final CompareType compareType;

	public FilterItemInfo(String propertyName, Object value, CompareType compareType) {
		this.propertyName = propertyName;
		this.value = value;
		this.compareType = compareType;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public Object getValue() {
		return value;
	}

	public CompareType getCompareType() {
		return compareType;
	}
}
