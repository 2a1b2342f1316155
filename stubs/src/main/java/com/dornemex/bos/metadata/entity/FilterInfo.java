/*
 * Stand-in for the platform's filter: its items, joined by the mask ("#n" is item n), or all by AND.
 */
package com.dornemex.bos.metadata.entity;

import java.util.ArrayList;
import java.util.List;

public class FilterInfo {
	private final List<FilterItemInfo> filterItems = new ArrayList<FilterItemInfo>();
	private String maskString;

	public List<FilterItemInfo> getFilterItems() {
		return filterItems;
	}

	public String getMaskString() {
		return maskString;
	}

	public void setMaskString(String maskString) {
		this.maskString = maskString;
	}
}
