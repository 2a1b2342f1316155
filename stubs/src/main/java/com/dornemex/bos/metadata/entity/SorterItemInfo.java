/*
 * Stand-in for the platform's sorter item.
 */
package com.dornemex.bos.metadata.entity;

import com.dornemex.bos.metadata.data.SortType;

public class SorterItemInfo {
	private final String propertyName;
	private SortType sortType;

	public SorterItemInfo(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public SortType getSortType() {
		return sortType;
	}

	public void setSortType(SortType sortType) {
		this.sortType = sortType;
	}
}
